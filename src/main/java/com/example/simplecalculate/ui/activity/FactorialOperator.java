/*
 * Defines an exp4j operator that computes n! by repeated multiplication and rejects negatives,
 * fractions and NaN.
 */
package com.example.simplecalculate.ui.activity;

import net.objecthunter.exp4j.operator.Operator;

/**
 * 阶乘运算符：n! 只接受非负整数。
 */
public final class FactorialOperator extends Operator {

    public FactorialOperator(int numberOfOperands, int precedence, String symbol, boolean leftAssociative) {
        super(symbol, numberOfOperands, leftAssociative, precedence);
    }

    @Override
    public double apply(double... args) {
        double n = args[0];
        // NaN also fails here, because floor(NaN) is NaN and NaN never equals itself.
        if (n < 0 || n != Math.floor(n)) {
            throw new IllegalArgumentException("Factorial needs a non-negative integer: " + n);
        }
        // Past 170! the product overflows to Infinity, which the caller reports.
        double result = 1.0;
        // Stopping at Infinity bounds the work: for n = 1e9 the loop ends after i = 171 instead of
        // running a billion times, and n = 0 or 1 skips the loop and returns 1.
        for (int i = 2; i <= n && result != Double.POSITIVE_INFINITY; i++) {
            result *= i;
        }
        return result;
    }
}
