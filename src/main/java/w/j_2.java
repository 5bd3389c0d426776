/*
 * Container widget that keeps child widgets in the list j0 and passes lifecycle calls on to them.
 */
package w;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public abstract class j_2 extends ConstraintWidget {
    public ArrayList j0;

    @Override
    public void reset() {
        // Empties the child list before the base reset. j0 must be non-null here.
        j0.clear();
        super.reset();
    }

    @Override
    public final void resetSolverVariables(Cache cache) {
        // Resets this widget's own variables first, then each child's, all with the same cache.
        super.resetSolverVariables(cache);
        int size = j0.size();
        for (int i = 0; i < size; i++) {
            ((ConstraintWidget) j0.get(i)).resetSolverVariables(cache);
        }
    }

    public abstract void G();
}
