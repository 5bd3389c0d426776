package w;

import com.example.simplecalculate.ui.account.EnumNameUtils;

/**
 * Object with a single anchor: m0 is the only entry in K and fills every slot of J. n0 decides
 * whether m0 is B or C.
 */
public final class f_2 extends d_2 {
    public boolean o0;
    public float j0 = -1.0F;
    public int k0 = -1;
    public int l0 = -1;
    public c_2 m0 = C;
    public int n0;

    /**
     * Starts with n0 0 and m0 set to C, so K holds that one anchor and every J slot points at it.
     */
    public f_2() {
        int i = 0;
        n0 = 0;
        K.clear();
        K.add(m0);
        int length = J.length;
        for (; i < length; i++) {
            J[i] = m0;
        }
    }

    @Override
    public final void F(v.d_2 system, boolean optimizeWrap) {
        // Without M nothing is resolved and R, S, A and D keep their values.
        if (M == null) {
            return;
        }
        c_2 anchor = this.m0;
        int value = v.d_2.n(anchor);
        // With n0 1 the value goes to R and M.i() goes to A. Otherwise the value goes to S and
        // M.l() goes to D. The other pair is zeroed.
        if (n0 == 1) {
            R = value;
            S = 0;
            A(M.i());
            D(0);
        } else {
            R = 0;
            S = value;
            D(M.l());
            A(0);
        }
    }

    /**
     * Sets o0 so the next b() call takes the direct path, provided m0.c holds then.
     */
    public final void G(int margin) {
        m0.i(margin);
        o0 = true;
    }

    public final void H(int orientation) {
        // Same orientation: K and J are left untouched.
        if (this.n0 == orientation) {
            return;
        }
        this.n0 = orientation;
        ArrayList<?> unused = null;
        K.clear();
        // K and J are rebuilt so they always hold the current m0. Orientation 1 selects B and any
        // other value selects C.
        m0 = this.n0 == 1 ? B : C;
        K.add(m0);
        c_2[] sideAnchors = J;
        int length = sideAnchors.length;
        for (int i = 0; i < length; i++) {
            sideAnchors[i] = m0;
        }
    }

    @Override
    public final void b(v.d_2 system, boolean optimizeWrap) {
        d_2 parent = (e_2) M;
        if (parent == null) {
            return;
        }
        // The defaults suit n0 1, using anchor types 2 and 4 and M.i0[0]. With n0 0 they switch to
        // 3 and 5 and M.i0[1].
        c_2 begin = parent.g(2);
        c_2 end = parent.g(4);
        boolean isParentDimensionWrap = M != null && M.i0[0] == 2;
        if (n0 == 0) {
            begin = parent.g(3);
            end = parent.g(5);
            isParentDimensionWrap = M != null && M.i0[1] == 2;
        }
        // Direct path: the value from m0.c() is fixed, and the strength-5 bounds are added only
        // when M's behaviour is 2. Clearing o0 makes this run once per G call.
        if (o0) {
            c_2 anchor = this.m0;
            if (anchor.c) {
                v.j_2 guide = system.k(anchor);
                system.d(guide, this.m0.c());
                if (k0 != -1) {
                    if (isParentDimensionWrap) {
                        system.f(system.k(end), guide, 0, 5);
                    }
                } else if (l0 != -1 && isParentDimensionWrap) {
                    v.j_2 endVariable = system.k(end);
                    system.f(guide, system.k(begin), 0, 5);
                    system.f(endVariable, guide, 0, 5);
                }
                o0 = false;
                return;
            }
        }
        // Precedence is k0, then l0, then j0. A value of -1 or -1.0F means unset.
        if (k0 != -1) {
            v.j_2 guide = system.k(this.m0);
            system.e(guide, system.k(begin), k0, 8);
            if (isParentDimensionWrap) {
                system.f(system.k(end), guide, 0, 5);
            }
        } else if (l0 != -1) {
            v.j_2 guide = system.k(this.m0);
            v.j_2 endVariable = system.k(end);
            // l0 is passed negated against end, while k0 is passed unchanged against begin.
            system.e(guide, endVariable, -l0, 8);
            if (isParentDimensionWrap) {
                system.f(guide, system.k(begin), 0, 5);
                system.f(endVariable, guide, 0, 5);
            }
        } else if (this.j0 != -1.0F) {
            // Position the guide as a fraction of the parent's extent
            v.j_2 guide = system.k(this.m0);
            v.j_2 endVariable = system.k(end);
            float percent = this.j0;
            // guide gets coefficient -1 and endVariable gets j0. For example, j0 0.25 gives -1 and
            // 0.25.
            v.c_2 row = system.l();
            row.d.c(guide, -1.0F);
            row.d.c(endVariable, percent);
            system.c(row);
        }
    }

    @Override
    public final boolean c() {
        return true;
    }

    @Override
    public final c_2 g(int anchorType) {
        // Only the anchor matching n0 is returned. Types mapped to 1 or 3 need n0 1, and types
        // mapped to 2 or 4 need n0 0. Types 0 and 5 to 8 give null, and any other mismatch throws
        // AssertionError.
        switch (v.i_2.d(anchorType)) {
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
        throw new AssertionError(EnumNameUtils.anchorTypeName(anchorType));
    }

    /**
     * u() and v() both report o0, so both turn false after the direct path in b().
     */
    @Override
    public final boolean u() {
        return o0;
    }

    @Override
    public final boolean v() {
        return o0;
    }
}
