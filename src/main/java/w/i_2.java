/*
 * Sets the position and size of MATCH_PARENT widgets directly from a container of known size, one
 * axis at a time. On each handled axis, both side anchors are pinned in the solver and the axis is
 * marked resolved with code 2.
 */
package w;

import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

public abstract class i_2 {
    public static final boolean[] a = new boolean[3];

    public static void a(ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget widget) {
        // Resets both axes to -1 first, so an axis skipped below stays unresolved.
        widget.mHorizontalResolution = -1;
        widget.mVerticalResolution = -1;
        DimensionBehaviour horizontalBehaviour = container.mListDimensionBehaviors[0];
        DimensionBehaviour[] behaviours = widget.mListDimensionBehaviors;
        // A wrap-content container has no fixed width to copy, so only a fixed container width
        // qualifies.
        if (horizontalBehaviour != DimensionBehaviour.WRAP_CONTENT && behaviours[0] == DimensionBehaviour.MATCH_PARENT) {
            ConstraintAnchor left = widget.mLeft;
            int leftMargin = left.mMargin;
            int containerWidth = container.getWidth();
            ConstraintAnchor right = widget.mRight;
            // For example, a 400-wide container with margins 8 and 12 puts left at 8 and right at
            // 388, giving width 380. If minWidth is 400, the width grows to 400 while the right
            // anchor stays at 388.
            int rightPosition = containerWidth - right.mMargin;
            // Creating the variables first ensures that getSolverVariable returns a variable for
            // each anchor.
            system.createObjectVariable(left);
            system.createObjectVariable(right);
            system.addEquality(left.getSolverVariable(), leftMargin);
            system.addEquality(right.getSolverVariable(), rightPosition);
            widget.mHorizontalResolution = 2;
            widget.setX(leftMargin);
            int width = rightPosition - leftMargin;
            widget.setWidth(width);
            int minWidth = widget.getMinWidth();
            if (width < minWidth) {
                widget.setWidth(minWidth);
            }
        }
        if (container.mListDimensionBehaviors[1] != DimensionBehaviour.WRAP_CONTENT && behaviours[1] == DimensionBehaviour.MATCH_PARENT) {
            ConstraintAnchor top = widget.mTop;
            int topMargin = top.mMargin;
            int containerHeight = container.getHeight();
            ConstraintAnchor bottom = widget.mBottom;
            int bottomPosition = containerHeight - bottom.mMargin;
            system.createObjectVariable(top);
            system.createObjectVariable(bottom);
            system.addEquality(top.getSolverVariable(), topMargin);
            system.addEquality(bottom.getSolverVariable(), bottomPosition);
            // When the widget has a baseline or visibility 8, the baseline is pinned at the top
            // margin plus the baseline distance.
            if (widget.getBaselineDistance() > 0 || widget.getVisibility() == 8) {
                ConstraintAnchor baseline = widget.mBaseline;
                system.createObjectVariable(baseline);
                system.addEquality(baseline.getSolverVariable(), widget.getBaselineDistance() + topMargin);
            }
            widget.mVerticalResolution = 2;
            widget.setY(topMargin);
            int height = bottomPosition - topMargin;
            widget.setHeight(height);
            int minHeight = widget.getMinHeight();
            if (height < minHeight) {
                widget.setHeight(minHeight);
            }
        }
    }

    /**
     * True only if every bit of flag is set in value. For example, b(6, 2) is true, b(6, 3) is
     * false, and a flag of 0 always gives true.
     */
    public static final boolean b(int value, int flag) {
        return (value & flag) == flag;
    }
}
