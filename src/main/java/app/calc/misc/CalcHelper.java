/*
 * Gathers static helpers of the calculator together with an upload callback that only logs.
 * saveParameters copies the two values passed in into CodeConfig and persists CodeConfig's
 * settings in one batch. formatMoney and convertBase turn number text into display strings and
 * return a fallback instead of throwing. isOperator, isBitOperator, priority and divideExact serve
 * the expression evaluator. The static methods share no state beyond CodeConfig.
 */
package app.calc.misc;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.simplecalculate.data.CodeConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;

import app.number.NumberConverter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Calculator helpers: saving the settings, money in words, base conversion and the operator rules of
 * the expression evaluator. An instance is the upload callback: kind 0 the device data, 1 the menu counts.
 */
public final class CalcHelper implements Callback {
    /**
     * 0 names the device-data upload in the log, and any other value names the menu counts.
     */
    public final int kind;

    public CalcHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Every HTTP status, error codes included, arrives here and is only logged; the body is
        // not read.
        Timber.d("upload %s answered %s", kind == 0 ? "device data" : "menu counts", response.code());
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // Only logs the failure; nothing is retried.
        Timber.e(t, "upload %s failed", kind == 0 ? "device data" : "menu counts");
    }

    /** Writes CodeConfig to "main_parameter" under the keys MainActivity.onCreate reads. */
    public static void saveParameters(int historyIndex, int pager, Context context) {
        // The static fields are set first, so the app sees the new history index and pager at
        // once, even before the asynchronous write ends.
        CodeConfig.historyIndex = historyIndex;
        CodeConfig.pager = pager;
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences.Editor editor = context.getSharedPreferences("main_parameter", 0).edit();
        // Several keys differ from their fields: autoHeight1 holds fractionMode, historyID the
        // history index, and convertVolumeIndexL/R the leftUnitIndex and rightUnitIndex fields. A
        // key may only change together with its reader, or the stored value is lost. menuOder
        // holds the permutation table as Arrays.toString text such as "[2, 0, 1]". apply() writes
        // in the background and reports no failure.
        editor.putBoolean("x64", CodeConfig.x64).putBoolean("deg", CodeConfig.deg).putInt("pager", pager)
                .putBoolean("intervalEnable", CodeConfig.intervalEnable)
                .putBoolean("longShortcutEnable", CodeConfig.longShortcutEnable)
                .putBoolean("inverseEnable", CodeConfig.inverseEnable).putInt("autoHeight1", CodeConfig.fractionMode)
                .putInt("themeMode", CodeConfig.themeMode).putBoolean("guideEnable4", CodeConfig.guideEnable4)
                .putInt("historyID", historyIndex)
                .putInt("convertAreaIndexL", CodeConfig.areaLeftIndex)
                .putInt("convertAreaIndexR", CodeConfig.areaRightIndex)
                .putInt("convertSpeedIndexL", CodeConfig.convertSpeedIndexL)
                .putInt("convertSpeedIndexR", CodeConfig.convertSpeedIndexR)
                .putInt("convertLengthIndexL", CodeConfig.lengthLeftIndex)
                .putInt("convertLengthIndexR", CodeConfig.lengthRightIndex)
                .putInt("convertTempIndexL", CodeConfig.convertTempIndexL)
                .putInt("convertTempIndexR", CodeConfig.convertTempIndexR)
                .putInt("convertMemoryIndexL", CodeConfig.convertMemoryIndexL)
                .putInt("convertMemoryIndexR", CodeConfig.convertMemoryIndexR)
                .putInt("convertPowerIndexL", CodeConfig.powerLeftIndex)
                .putInt("convertPowerIndexR", CodeConfig.powerRightIndex)
                .putInt("convertVolumeIndexL", CodeConfig.leftUnitIndex)
                .putInt("convertVolumeIndexR", CodeConfig.rightUnitIndex)
                .putInt("convertMoneyIndexL", CodeConfig.moneyLeftIndex)
                .putInt("convertMoneyIndexR", CodeConfig.moneyRightIndex)
                .putInt("convertHeatIndexL", CodeConfig.heatLeftIndex)
                .putInt("convertHeatIndexR", CodeConfig.heatRightIndex)
                .putInt("convertAngleIndexL", CodeConfig.angleUnitLeft)
                .putInt("convertAngleIndexR", CodeConfig.angleUnitRight)
                .putInt("convertResistanceIndexL", CodeConfig.resistanceUnitLeft)
                .putInt("convertResistanceIndexR", CodeConfig.resistanceUnitRight)
                .putInt("scale", CodeConfig.scale).putBoolean("voice", CodeConfig.voice)
                .putBoolean("vibrator", CodeConfig.vibrator).putBoolean("pTag", CodeConfig.pTag)
                .putBoolean("enableTag", CodeConfig.enableTag).putBoolean("statistic", CodeConfig.statistic)
                .putBoolean("moreStatistic", CodeConfig.moreStatistic).putInt("themeType", CodeConfig.themeType)
                .putInt("customColor", CodeConfig.customColor)
                .putBoolean("fillThemeEnable", CodeConfig.fillThemeEnable)
                .putBoolean("waveThemeEnable", CodeConfig.waveThemeEnable)
                .putInt("languageType", CodeConfig.languageType)
                .putBoolean("historyShortcutEnable", CodeConfig.historyShortcutEnable)
                .putBoolean("forceUpdateEnable", CodeConfig.forceUpdateEnable)
                .putInt("startupCount", CodeConfig.startupCount)
                .putBoolean("memoryFunEnable", CodeConfig.memoryFunEnable)
                .putString("menuOder", Arrays.toString(CodeConfig.permutationTable))
                .putBoolean("moreFunLayoutMode", CodeConfig.moreFunLinearMode)
                .putBoolean("wallpaperEnable", CodeConfig.wallpaperEnable)
                .putInt("wallpaperIndex", CodeConfig.wallpaperIndex)
                .putInt("fontSizeStandard", CodeConfig.fontSizeStandard)
                .putBoolean("fractionDialogEnable", CodeConfig.fractionDialogEnable)
                .apply();
    }

    /** The amount in Chinese capital numerals, rounded to fen ("err" when it is not a number). */
    public static String formatMoney(String amount) {
        try {
            // Rounding to two places, HALF_UP, happens before conversion: "12.345" becomes "12.35"
            // and "7" becomes "7.00". toPlainString keeps exponent forms out, so "1E+10" reaches
            // NumberConverter as "10000000000.00".
            return NumberConverter.convert(new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        } catch (RuntimeException e) {
            // Any runtime failure, whether from parsing or from NumberConverter, yields err.
            return "err";
        }
    }

    /**
     * The whole part of a decimal number in base 2, 8 or 16 (upper case), as a 32-bit two's complement
     * unless x64; radix 10 and text that is not a number come back unchanged.
     */
    public static String convertBase(String dec, int radix, Boolean x64) {
        long value;
        try {
            // Fractions are cut toward zero, so "12.9" gives 12 and "-3.7" gives -3; beyond the
            // long range only the low 64 bits remain.
            value = new BigDecimal(dec).longValue();
        } catch (RuntimeException e) {
            // Unparsable text comes back as it was.
            return dec;
        }
        // This check comes after parsing, so radix 10 returns the original text with any fraction
        // kept.
        if (radix == 10) {
            return dec;
        }
        // Every radix other than 2 or 8 gives hexadecimal, and negatives print in two's
        // complement, so -1 in base 16 gives FFFFFFFFFFFFFFFF.
        if (x64) {
            return (radix == 2 ? Long.toBinaryString(value)
                    : radix == 8 ? Long.toOctalString(value) : Long.toHexString(value)).toUpperCase();
        }
        // The cast keeps the low 32 bits, so -1 gives FFFFFFFF and 4294967296 gives 0.
        int bits = (int) value;
        return (radix == 2 ? Integer.toBinaryString(bits)
                : radix == 8 ? Integer.toOctalString(bits) : Integer.toHexString(bits)).toUpperCase();
    }

    public static boolean isOperator(String token) {
        // Matching is exact and case-sensitive, so "and" or " + " are not operators.
        return "+".equals(token) || "-".equals(token) || "*".equals(token) || "/".equals(token)
                || isBitOperator(token);
    }

    public static boolean isBitOperator(String token) {
        return "<<".equals(token) || ">>".equals(token) || "AND".equals(token) || "OR".equals(token)
                || "XOR".equals(token) || "NOT".equals(token);
    }

    /** Binding strength, higher binds first: NOT, then * /, + -, shifts, AND, XOR, OR. */
    public static int priority(String operator) {
        // OR shares 0 with any unknown token, so both rank lowest; by these numbers + (4) outranks
        // << (3), which makes 1 + 2 << 1 group as (1 + 2) << 1. A null operator throws
        // NullPointerException in the string switch.
        switch (operator) {
            case "NOT":
                return 6;
            case "*":
            case "/":
                return 5;
            case "+":
            case "-":
                return 4;
            case "<<":
            case ">>":
                return 3;
            case "AND":
                return 2;
            case "XOR":
                return 1;
            default:
                return 0;
        }
    }

    /** a / b in decimal arithmetic, so 0.3 / 0.1 gives 3 and not 2.9999999999999996. */
    public static double divideExact(double a, double b) {
        // BigDecimal.valueOf takes the double's shortest decimal text, so 0.1 stays exactly 0.1.
        // The quotient keeps 20 places, rounded HALF_UP, before turning back into a double: 1 / 3
        // gives 0.33333333333333333333 and then 0.3333333333333333. A zero b throws
        // ArithmeticException instead of giving infinity.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 20, RoundingMode.HALF_UP).doubleValue();
    }
}
