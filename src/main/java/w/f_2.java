/*
 * A zero-thickness line widget with one anchor: top when n0 is 0, left when n0 is 1. addToSolver
 * places that anchor in this order of precedence: a pending final value, an offset k0 from the
 * parent's start, an offset l0 from its end, or fraction j0 of the parent's end position.
 * updateFromSolver copies the solved position back and stretches the line across the parent.
 * Orientation must be set before solving so that m0 and the anchor lists agree with n0.
 */
package w;

import androidx.constraintlayout.solver.ArrayRow;
import androidx.constraintlayout.solver.LinearSystem;
import androidx.constraintlayout.solver.SolverVariable;
import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;
import androidx.constraintlayout.solver.widgets.ConstraintWidgetContainer;

import java.util.ArrayList;

public final class f_2 extends ConstraintWidget {
    /**
     * Set by setFinalValue and cleared once addToSolver applies that value. While it is set, both
     * isResolved methods report true.
     */
    public boolean o0;
    /**
     * Fraction of the parent's end position; -1 means unset.
     */
    public float j0 = -1.0F;
    /**
     * Offset from the parent's start edge; -1 means unset.
     */
    public int k0 = -1;
    /**
     * Offset back from the parent's end edge; -1 means unset.
     */
    public int l0 = -1;
    /**
     * Starts as mTop to match the default orientation of 0.
     */
    public ConstraintAnchor m0 = mTop;
    public int n0;

    public f_2() {
        int i = 0;
        n0 = 0;
        // Replaces the inherited anchor list with m0 alone and points every side slot at m0, so
        // any side lookup yields the same anchor.
        mAnchors.clear();
        mAnchors.add(m0);
        int length = mListAnchors.length;
        for (; i < length; i++) {
            mListAnchors[i] = m0;
        }
    }

    @Override
    public final void updateFromSolver(LinearSystem system, boolean optimizeWrap) {
        if (mParent == null) {
            return;
        }
        ConstraintAnchor anchor = this.m0;
        int value = system.getObjectVariableValue(anchor);
        // Orientation 1 makes a vertical line. For example, a solved value of 120 in a 400-high
        // parent gives position (120, 0) and size 0×400.
        if (n0 == 1) {
            mX = value;
            mY = 0;
            setHeight(mParent.getHeight());
            setWidth(0);
        } else {
            mX = 0;
            mY = value;
            setWidth(mParent.getWidth());
            setHeight(0);
        }
    }

    public final void setFinalValue(int margin) {
        m0.setFinalValue(margin);
        o0 = true;
    }

    public final void setOrientation(int orientation) {
        // Returning early keeps the current anchor and any connections already made to it.
        if (this.n0 == orientation) {
            return;
        }
        this.n0 = orientation;
        ArrayList<?> unused = null;
        mAnchors.clear();
        m0 = this.n0 == 1 ? mLeft : mTop;
        mAnchors.add(m0);
        ConstraintAnchor[] sideAnchors = mListAnchors;
        int length = sideAnchors.length;
        for (int i = 0; i < length; i++) {
            sideAnchors[i] = m0;
        }
    }

    @Override
    public final void addToSolver(LinearSystem system, boolean optimizeWrap) {
        // Assumes the parent is a ConstraintWidgetContainer.
        ConstraintWidget parent = (ConstraintWidgetContainer) mParent;
        if (parent == null) {
            return;
        }
        ConstraintAnchor begin = parent.getAnchor(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = parent.getAnchor(ConstraintAnchor.Type.RIGHT);
        boolean isParentDimensionWrap = mParent != null && mParent.mListDimensionBehaviors[0] == DimensionBehaviour.WRAP_CONTENT;
        // Horizontal lines use the parent's top and bottom anchors and its vertical dimension
        // behaviour, index 1, in place of left, right and index 0.
        if (n0 == 0) {
            begin = parent.getAnchor(ConstraintAnchor.Type.TOP);
            end = parent.getAnchor(ConstraintAnchor.Type.BOTTOM);
            isParentDimensionWrap = mParent != null && mParent.mListDimensionBehaviors[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // A final value pins the guide directly. When the parent wraps, strength-5 inequalities
        // keep the end edge at or beyond the guide, and for the l0 case also keep the start edge
        // at or before it.
        if (o0) {
            ConstraintAnchor anchor = this.m0;
            if (anchor.hasFinalValue()) {
                SolverVariable guide = system.createObjectVariable(anchor);
                system.addEquality(guide, this.m0.getFinalValue());
                if (k0 != -1) {
                    if (isParentDimensionWrap) {
                        system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
                    }
                } else if (l0 != -1 && isParentDimensionWrap) {
                    SolverVariable endVariable = system.createObjectVariable(end);
                    system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
                    system.addGreaterThan(endVariable, guide, 0, 5);
                }
                // The final value is applied once, and later passes fall through to the offset
                // rules below.
                o0 = false;
                return;
            }
        }
        if (k0 != -1) {
            SolverVariable guide = system.createObjectVariable(this.m0);
            // For example, with k0 = 16 the guide equals the begin edge plus 16, at strength 8.
            system.addEquality(guide, system.createObjectVariable(begin), k0, 8);
            if (isParentDimensionWrap) {
                system.addGreaterThan(system.createObjectVariable(end), guide, 0, 5);
            }
        } else if (l0 != -1) {
            SolverVariable guide = system.createObjectVariable(this.m0);
            SolverVariable endVariable = system.createObjectVariable(end);
            // For example, with l0 = 16 the guide sits 16 before the end edge.
            system.addEquality(guide, endVariable, -l0, 8);
            if (isParentDimensionWrap) {
                system.addGreaterThan(guide, system.createObjectVariable(begin), 0, 5);
                system.addGreaterThan(endVariable, guide, 0, 5);
            }
        } else if (this.j0 != -1.0F) {
            // Position the guide as a fraction of the parent's extent
            SolverVariable guide = system.createObjectVariable(this.m0);
            SolverVariable endVariable = system.createObjectVariable(end);
            float percent = this.j0;
            // The row -guide + percent·end is added as an equality to zero, so guide = percent ×
            // end. For example, j0 = 0.25 with the end edge at 400 puts the guide at 100.
            ArrayRow row = system.createRow();
            row.variables.put(guide, -1.0F);
            row.variables.put(endVariable, percent);
            system.addConstraint(row);
        }
    }

    @Override
    public final boolean allowedInBarrier() {
        return true;
    }

    @Override
    public final ConstraintAnchor getAnchor(ConstraintAnchor.Type anchorType) {
        // Ordinals follow ConstraintAnchor.Type's order: 1 and 3 are LEFT and RIGHT, 2 and 4 are
        // TOP and BOTTOM. Those sides return m0 only when they match the orientation. NONE,
        // BASELINE and the center types return null, and a side that does not match the
        // orientation throws AssertionError with the type name.
        switch (anchorType.ordinal()) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
                return null;
            case 1:
            case 3:
                if (n0 == 1) {
                    return m0;
                }
                break;
            case 2:
            case 4:
                if (n0 == 0) {
                    return m0;
                }
                break;
            default:
                break;
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public final boolean isResolvedHorizontally() {
        // Reports resolution only while a final value is waiting to be applied.
        return o0;
    }

    @Override
    public final boolean isResolvedVertically() {
        return o0;
    }
}
