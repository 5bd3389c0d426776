/*
 * Reuses the speed converter with kelvin-based temperature tables, set in the constructor, and
 * with its own stored pair of CodeConfig indices.
 */
package app.calculator;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;

/**
 * Temperature converter (tab 2): the speed page with temperature units (base unit kelvin) and its
 * own picker pager and stored units.
 */
public class TempCalcFragment extends SpeedCalcFragment {

    public TempCalcFragment() {
        unitNameIds = new int[]{R.string.temp_celsius, R.string.temp_fahrenheit, R.string.temp_kelvin,
                R.string.temp_rankine, R.string.temp_reaumur};
        scales = new double[]{1, 5 / 9.0, 1, 5 / 9.0, 1.25};
        // Worked example: 212 °F gives (212 + 459.67) * 5/9 = 373.15 K, then (373.15 - 273.15) / 1
        // = 100 °C; likewise 80 Réaumur gives 80 * 1.25 + 273.15 = 373.15 K.
        offsets = new double[]{273.15, 459.67 * 5 / 9, 0, 0, 273.15};
        pager = 2;
        insetsMode = 20;
    }

    @Override
    public int leftIndex() {
        return CodeConfig.convertTempIndexL;
    }

    @Override
    public int rightIndex() {
        return CodeConfig.convertTempIndexR;
    }

    @Override
    public void setIndices(int left, int right) {
        CodeConfig.convertTempIndexL = left;
        CodeConfig.convertTempIndexR = right;
    }
}
