/*
 * Implements exp4j one-argument functions that take or return degrees, choosing the formula by
 * kind; only kind 5 works in radians.
 */
package com.example.simplecalculate.ui.activity;

import net.objecthunter.exp4j.function.Function;

/**
 * 角度制三角函数。kind：0 Cos，1 Sin，2 Atan，3 Acos，4 Asin，5 tan（弧度），6 Tan。
 */
public final class AngleFunction extends Function {
    public final int kind;

    public AngleFunction(String name, int kind) {
        super(name, 1);
        this.kind = kind;
    }

    @Override
    public double apply(double... args) {
        double x = args[0];
        switch (kind) {
            case 0:
                return Math.cos(Math.toRadians(x));
            case 1:
                return Math.sin(Math.toRadians(x));
            case 2:
                // The inverse functions convert their radian result back to degrees; for example,
                // Atan(1) gives 45.
                return Math.toDegrees(Math.atan(x));
            case 3:
                return Math.toDegrees(Math.acos(x));
            case 4:
                return Math.toDegrees(Math.asin(x));
            case 5:
                return Math.tan(x);
            // For example, 270 % 180 is 90 and -90 % 180 is -90, and abs flags both, so Tan(270)
            // returns +Infinity instead of a huge finite value caused by rounding in toRadians.
            default:
                // tan is undefined at 90° plus any multiple of 180°.
                return Math.abs(x % 180) == 90 ? Double.POSITIVE_INFINITY : Math.tan(Math.toRadians(x));
        }
    }
}
