/*
 * Value holder for a speed unit. Name and factor come from the caller, while symbol is looked up
 * in SpeedCalFragment.unitLabels by index only when index lies within FACTORS; otherwise symbol
 * stays null.
 */
package app.calculator;

import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

public final class SpeedUnit {
	public static final double[] FACTORS = {0.001, 6.213712E-4d, 1.0d, 1.09361d};
	public final double factor;
	public final int index;
	public final String name;
	public String symbol;

	public SpeedUnit(double factor, int index, String name) {
		this.name = name;
		this.factor = factor;
		this.index = index;
		if (index >= 0 && index < FACTORS.length) {
			double d = FACTORS[index];
			String[] names = SpeedCalFragment.unitLabels;
			this.symbol = names[index];
		}
	}
}
