/*
 * Base for helper widgets that keep k0 referenced widgets in the array j0.
 */
package w;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.Helper;
import androidx.constraintlayout.solver.widgets.analyzer.Grouping;
import androidx.constraintlayout.solver.widgets.analyzer.WidgetGroup;

import java.util.ArrayList;

public abstract class h_2 extends ConstraintWidget implements Helper {
    public ConstraintWidget[] j0;
    public int k0;

    /**
     * First adds all k0 widgets to the group, then searches each one's dependents in the given
     * orientation and collects them into list. j0 must hold at least k0 entries.
     */
    public final void G(int orientation, WidgetGroup group, ArrayList list) {
        int index = 0;
        for (int i = 0; i < k0; i++) {
            ConstraintWidget widget = j0[i];
            group.add(widget);
        }
        for (; index < k0; index++) {
            Grouping.findDependents(j0[index], orientation, list, group);
        }
    }
}
