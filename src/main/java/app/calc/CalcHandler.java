/*
 * Gathers calculator helpers and several framework callbacks in one class whose behaviour is
 * chosen by the int type and the Object value it holds, each callback casting value to the class
 * it expects. Static methods format amounts with grouping separators, spell numbers in Chinese,
 * trim zeros and rewrite a display expression into an evaluable one. For type 21, value is a
 * StringBuilder, and charFromEnd, insertFromEnd, deleteFromEnd, deleteRange and length2 edit it
 * with positions counted back from the end; insertAtCursor and deleteLastToken work on such
 * instances. The receiver of appendExpressionToken, insertAtCursor and isNegativeSign must hold
 * the last result as a String, which roundAndStore writes and the type 10 constructor starts at
 * "0". The other callbacks serve Glide (a digest pool, a loader factory, a stream encoder),
 * Material widgets, navigation and location results, each picking its branch by type.
 */
package app.calc;

import android.content.Context;

import callbacks.ResultListener;

import com.bigkoo.pickerview.listener.CustomListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import model.BodyMetrics;
import app.location.MenuFragment;
import app.location.LocationHelper;
import app.number.NumberConverter;
import util.AppUtils;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.ui.account.AccountEditDialog;
import com.example.simplecalculate.ui.account.ButtonClickListener;
import com.example.simplecalculate.ui.account.ConfigFragment;
import com.example.simplecalculate.ui.activity.AccountsActivity;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.date.CountdownAddDialogFragment;
import com.example.simplecalculate.ui.date.DateOverviewFragment;
import com.example.simplecalculate.ui.financial.MoreFunListFragment;
import com.example.simplecalculate.ui.financial.MoreMenuListActivity;
import com.example.simplecalculate.ui.location.LocationFragment;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.pool.FactoryPools;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.regex.Pattern;

import org.litepal.LitePal;

import timber.log.Timber;

/**
 * Only the methods that match the instance's type do useful work; a method that casts value to a
 * class the instance does not hold fails with ClassCastException.
 */
public final class CalcHandler implements FactoryPools.Factory, ModelLoaderFactory, Encoder, AccessibilityViewCommand,
        ResultListener, CustomListener, OnApplyWindowInsetsListener {

    /**
     * 决定本实例提供哪一种行为
     */
    public int type;
    /**
     * Its class follows from the constructor: a StringBuilder for type 21, the String "0" for 10,
     * a BodyMetrics for 20, a nested CalcHandler for 7 and for other int-only types, a Glide pool
     * for the no-argument constructor, or whatever the two-argument constructor receives.
     * roundAndStore replaces it with a String.
     */
    public Object value;

    public CalcHandler() {
        type = 5;
        // A thread-safe Glide pool of at most 10 objects; when it has no free object it calls
        // create() on this instance, so it hands out SHA-256 MessageDigest instances.
        value = FactoryPools.threadSafe(10, this);
    }

    /**
     * The sign comes from the negative flag, not from amount: amount 12345 with negative false
     * gives "+" followed by formatAmount's "123.45".
     */
    public static String formatSignedAmount(Context context, long amount, boolean negative) {
        return (negative ? "-" : "+") + formatAmount(context, amount);
    }

    /**
     * 去掉末尾的分隔符后反转字符串
     *
     * @param str1    要处理的字符串
     * @param ampstr2 分隔符
     * @return
     */
    public static String reverseFilll(String str1, String ampstr2) {
        // Drops one character when str ends with the separator, then reverses. The grouping
        // methods call it before grouping, so groups are counted from the decimal point outwards,
        // and again after, where it removes the separator left behind a last full group:
        // "654,321," becomes "123,456".
        return (str1.endsWith(ampstr2) ? new StringBuilder(str1.substring(0, str1.length() - 1)) : new StringBuilder(str1)).reverse().toString();
    }

    /**
     * Returns num itself for anything it does not convert: text with an upper-case E, a decimal
     * whose integer part is zero, empty or longer than 15 digits, and any input that throws, such
     * as a non-numeric integer part. A leading "-" is removed for the conversion and given back as
     * 负.
     */
    public static String toChineseAmount(String num) {
        try {
            String data;
            //有e取消转中文
            if(num.matches(".*[E].*")) {
                return num;
            }
            boolean negative = false;
            if (num.startsWith("-")) {
                negative = true;
                data = num.substring(1);
            } else {
                negative = false;
                data = num;
            }

            if (data.matches(".*[.].*")) {
                String[] arrData = data.split("[.]", 2);
                // Only the first dot splits. The integer part goes through NumberConverter with
                // ".00" appended, the last two characters of the converter's output are cut off
                // again, and then 点 and the fraction spelled digit by digit are added, so "12.05"
                // ends with 点零五. A zero integer part such as "0.5" comes back as given.
                if (arrData[0].length() <= 15 && Double.parseDouble(arrData[0]) != 0) {
                    //输出万，亿
                    data = NumberConverter.convert(arrData[0] + ".00");
                    data = data.substring(0, data.length() - 2);
                    data = data+"点"+chineseChar(arrData[1]);
                } else {
                    return num;
                }
            } else {
                // Integer input takes the same ".00" round trip; if the converter answers "err"
                // the plain digits are kept, otherwise its last two characters are dropped.
                String result = NumberConverter.convert(data + ".00");
                if ("err".equals(result)) {
                    result = data;
                }else {
                    result = result.substring(0, result.length() - 2);
                }
                data = result;
            }

            if (negative) {
                data = "负" + data;
            }

            return data;
        } catch (Exception localException) {
            // Failures are logged and fall through to returning the input unchanged.
            localException.printStackTrace();
            Timber.e("数字转文字发送错误");
        }
        return num;
    }

    /**
     * Null gives an empty string. Zeros are trimmed only when a dot is present, so "100" stays
     * whole while "12.500" becomes "12.5" and "3.000" becomes "3".
     */
    public static String stripTrailingZeros(String numStr) {
        if(numStr == null) {
            return "";
        } else {
            if(numStr.matches(".*[.].*")) {
                while(numStr.endsWith("0")) {
                    numStr = numStr.substring(0, numStr.length() - 1);
                }

                // Removes the dot left behind once every fraction digit was zero.
                if(numStr.endsWith(".")) {
                    numStr = numStr.substring(0, numStr.length() - 1);
                }
            }

            return numStr;
        }

    }

    /**
     * Index counts back from the end, 0 being the last character; deleteFromEnd applies its own
     * range check.
     */
    public static void deleteAtCursor(CalcHandler handler, int index) {
        handler.deleteFromEnd(index);
    }

    /**
     * 删除最后的字符串
     * @param expressionBuilder 计算式对象
     * @param stringBuilder 计算式字符串
     */
    public static void deleteLastToken(CalcHandler expressionBuilder, CalcHandler stringBuilder) {

        //表达式获取字符串
        StringBuilder expressionsb = (StringBuilder) expressionBuilder.value;
        //直接获取字符串
        StringBuilder stringsb = (StringBuilder) stringBuilder.value;
        //判断表达式长度大于0
        if (expressionsb.length() > 0) {
            // 去除空格
            while(expressionsb.toString().endsWith(" ")) {
                // Only the expression is trimmed of trailing spaces before its last character is
                // read. Both arguments must hold a StringBuilder (type 21), and since the two
                // strings spell a token differently, each case below removes that token's own
                // length from each builder.
                expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
            }

            //获取当前字符
            String currentCharStr = expressionsb.substring(expressionsb.length() - 1);
            //判断最后的字符
            switch (currentCharStr) {
                // The constants e and π stand as one character in the expression but as a
                // 22-character literal in the second builder, the same literals that the constant
                // branches of appendExpressionToken and insertAtCursor insert.
                case "e":
                case "π":
                    stringsb.delete(stringsb.length() - 22, stringsb.length());
                    expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
                    //前面是数字时，一并删除插入的乘号
                    if (Pattern.matches(".*[.0-9]$", expressionsb)) {
                        // Those constant branches put "*" before a literal that follows a number,
                        // so when a digit or dot now ends the expression, that sign goes too.
                        stringsb.delete(stringsb.length() - 1, stringsb.length());
                    }
                    break;
                case "%":
                    // The second builder loses four characters for the percent sign, then one more
                    // if a "/" is left at its end; the expression loses only the sign.
                    stringsb.delete(stringsb.length() - 4, stringsb.length());
                    if (stringsb.toString().endsWith("/")) {
                        stringsb.delete(stringsb.length() - 1, stringsb.length());
                    }
                    expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
                    break;
                // A bracket that ends a function name takes the whole name: the fixed names below
                // delete their own lengths from each builder, and any other "(" deletes one
                // character from each and then the run of letters before it, so "2+sin(" becomes
                // "2+".
                case "(":
                    //判断不能删除的字符，例如lg(
                    if(expressionsb.toString().endsWith("lg(")) {
                        stringsb.delete(stringsb.length() - 6, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 3, expressionsb.length());
                    } else if (expressionsb.toString().endsWith("acot(")) {
                        // acot( is tested before cot( because a string ending in acot( also ends
                        // in cot(.
                        stringsb.delete(stringsb.length() - 7, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 5, expressionsb.length());
                    } else if (expressionsb.toString().endsWith("cot(")) {
                        stringsb.delete(stringsb.length() - 6, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 4, expressionsb.length());
                        // As with e and π, a digit or dot left at the end of the expression means
                        // one more character is dropped from the second builder.
                        if (Pattern.matches(".*[.0-9]$", expressionsb)) {
                            stringsb.delete(stringsb.length() - 1, stringsb.length());
                        }
                    } else if (expressionsb.toString().endsWith("√(")) {
                        stringsb.delete(stringsb.length() - 5, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 2, expressionsb.length());
                    } else {
                        //删除处理
                        stringsb.delete(stringsb.length() - 1, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
                        //循环删除表达式末尾的字母
                        for(int nextChar = expressionsb.length() - 1; expressionsb.length() > 0 && nextChar >= 0; --nextChar) {
                            Character nextCharStr = expressionsb.charAt(nextChar);
                            if (Character.isLetter(nextCharStr)) {

                                expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
                            } else {
                                break;
                            }
                        }
                        // The same letter sweep runs on the second builder on its own, so both
                        // lose the whole function name.
                        for(int nextChar = stringsb.length() - 1; stringsb.length() > 0 && nextChar >= 0; --nextChar) {
                            Character nextCharStr = stringsb.charAt(nextChar);
                            if (Character.isLetter(nextCharStr)) {
                                stringsb.delete(stringsb.length() - 1, stringsb.length());
                            } else {
                                break;
                            }
                        }
                    }
                    break;
                // A final D or T marks a three-letter word such as AND or NOT, which takes three
                // characters from each builder.
                case "D":
                case "T":
                    stringsb.delete(stringsb.length() - 3, stringsb.length());
                    expressionsb.delete(expressionsb.length() - 3, expressionsb.length());
                    break;
                case "R":
                    // XOR takes three characters from the second builder and four from the
                    // expression; a final R that is not part of XOR falls into the two-symbol case
                    // below.
                    if(expressionsb.toString().endsWith("XOR")) {
                        stringsb.delete(stringsb.length() - 3, stringsb.length());
                        expressionsb.delete(expressionsb.length() - 4, expressionsb.length());
                        break;
                    }
                    // fall through
                case "<":
                // OR, << and >> remove two characters from the second builder and three from the
                // expression.
                case ">":
                    stringsb.delete(stringsb.length() - 2, stringsb.length());
                    expressionsb.delete(expressionsb.length() - 3, expressionsb.length());
                    break;
                // Any other final character, such as a digit or a plain operator, is one character
                // in both builders.
                default:
                    //删除最后一个字符串
                    stringsb.delete(stringsb.length() - 1, stringsb.length());
                    //表达式长度-1
                    expressionsb.delete(expressionsb.length() - 1, expressionsb.length());
                    break;
            }
        }
    }

    /**
     * 数字转中文数字
     * @param chineseInput
     * @return
     */
    public static String chineseChar(String chineseInput) {
        // Only an all-digit string is converted, each digit replaced in place by its Chinese
        // numeral, so "305" gives "三零五". The empty string also matches and comes back empty, and
        // anything else is returned as given.
        if(!chineseInput.matches("^[0-9]*$")) {
            return chineseInput;
        } else {
            char[] data = chineseInput.toCharArray();

            for (int i = 0; i < data.length; ++i) {
                if (data[i] == '0') {
                    data[i] = '零';
                } else if (data[i] == '1') {
                    data[i] = '一';
                } else if (data[i] == '2') {
                    data[i] = '二';
                } else if (data[i] == '3') {
                    data[i] = '三';
                } else if (data[i] == '4') {
                    data[i] = '四';
                } else if (data[i] == '5') {
                    data[i] = '五';
                } else if (data[i] == '6') {
                    data[i] = '六';
                } else if (data[i] == '7') {
                    data[i] = '七';
                } else if (data[i] == '8') {
                    data[i] = '八';
                } else if (data[i] == '9') {
                    data[i] = '九';
                }

            }

            return new String(data);
        }
    }

    /**
     * Accepts only text that starts with data:image, contains a comma, and has a header before the
     * comma ending in ;base64. Each failed check throws IllegalArgumentException, as does a
     * payload that android.util.Base64 cannot decode. The decoded bytes are returned in memory.
     */
    public static ByteArrayInputStream decodeImageDataUrl(String dataUrl) {
        if (!dataUrl.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        }
        int commaIndex = dataUrl.indexOf(',');
        if (commaIndex == -1) {
            throw new IllegalArgumentException("Missing comma in data URL.");
        }
        if (!dataUrl.substring(0, commaIndex).endsWith(";base64")) {
            throw new IllegalArgumentException("Not a base64 image data URL.");
        }
        byte[] bytes = Base64.decode(dataUrl.substring(commaIndex + 1), Base64.DEFAULT);
        return new ByteArrayInputStream(bytes);
    }

    /**
     * Rewrites a display expression for evaluation. A dangling operator-and-bracket pair, then one
     * trailing operator, are dropped. The number before each percent sign is wrapped in an opening
     * bracket, and each percent sign becomes "/100)", closing it. For example, "20%×3" gives
     * "(20/100)*3" and "50%+1" gives "(50/100)+1".
     */
    public static String normalize(String str) {
        if (endsWithOpenOperator(str)) {
            str = str.substring(0, str.length() - 2);
        }
        if (endsWithOperator(str)) {
            str = str.substring(0, str.length() - 1);
        }
        // split drops trailing empty pieces, so "20%" yields only "20"; the endsWith check below
        // still wraps that last piece and restores its percent sign.
        String[] parts = str.split("%");
        StringBuilder res = new StringBuilder();
        for(int i = 0; i < parts.length; i++) {
            // In str, every piece but the last is followed by a percent sign; the last one is
            // followed by one only when str ends with it.
            if ((parts.length > 1 && i < parts.length - 1) || (str.endsWith("%"))) {
                String part = parts[i];
                res.append(addOpeningBracket(part));
                res.append("%");
            } else {
                res.append(parts[i]);
            }
        }

        return res.toString()
                .replace(" ", "")
                .replace("%+", "/100)+")
                .replace("%-", "/100)-")
                .replace("%×", "/100)*")
                .replace("%÷", "/100)/")
                .replace("%)", "/100))")
                .replace("%", "/100)*")
                .replace("*/", "/")
                .replace("×", "*")
                .replace("÷", "/")
                ;
    }

    /**
     * Groups digits with tag, counting from the decimal point; fraction digits are never grouped
     * and an empty tag returns str. The sign is removed and added back, and the string is reversed
     * so the integer digits become the part after the first dot. With groups of three,
     * "-1234567.89" reverses to "98.7654321", groups to "98.765,432,1" and comes back as
     * "-1,234,567.89".
     */
    public static String formatWithSeparator(Context context, String str, String tag) {
        if(tag.isEmpty()) {
            return str;
        } else {
            boolean hasSing = false;
            if(Pattern.matches("^-.*", str)) {
                hasSing = true;
                str = str.substring(1);
            } else {
                hasSing = false;
            }

            String tStr = reverseFilll(str, tag);
            String localStr;
            // The group size is three when CodeConfig.intervalEnable is set, four when it is not
            // set and AppUtils.isChinese(context) is true, and three otherwise; the branch without
            // a dot makes the same choice.
            if(Pattern.matches(".*[.].*", tStr)) {
                String[] parts = tStr.split("[.]", 2);
                // Groups of three, or of four on wide screens unless intervalEnable is set.
                if(CodeConfig.intervalEnable) {
                    localStr = parts[0] + "." + parts[1].replaceAll("(.{3})", "$1" + tag);
                } else if(AppUtils.isChinese(context)) {
                    localStr = parts[0] + "." + parts[1].replaceAll("(.{4})", "$1" + tag);
                } else {
                    localStr = parts[0] + "." + parts[1].replaceAll("(.{3})", "$1" + tag);
                }
            } else if(CodeConfig.intervalEnable) {
                // Without a dot, the whole reversed string is the integer part: "123456" becomes
                // "654,321," here, and the reverseFilll call below drops the trailing separator.
                localStr = tStr.replaceAll("(.{3})", "$1" + tag);
            } else if(AppUtils.isChinese(context)) {
                localStr = tStr.replaceAll("(.{4})", "$1" + tag);
            } else {
                localStr = tStr.replaceAll("(.{3})", "$1" + tag);
            }

            localStr = reverseFilll(localStr, tag);
            if(hasSing) {
                localStr = "-" + localStr;
            }

            return localStr;
        }

    }

    /**
     * 每4位插入分隔符
     * @param s
     * @param amp
     * @return
     */
    public static String groupByFour(String s, String amp) {
        // Same reverse, group and reverse steps as formatWithSeparator, with a fixed group of
        // four; an empty separator returns s. "-12345678" with " " gives "-1234 5678".
        if(amp.isEmpty()) {
            return s;
        } else {
            String str = s;
            boolean hasSing = false;
            if(Pattern.matches("^-.*", str)) {
                hasSing = true;
                str = str.substring(1);
            } else {
                hasSing = false;
            }

            String tStr = reverseFilll(str, amp);
            String localStr;
            if(Pattern.matches(".*[.].*", tStr)) {
                String[] parts = tStr.split("[.]", 2);
                localStr = parts[0] + "." + parts[1].replaceAll("(.{4})", "$1" + amp);
            } else {
                localStr = tStr.replaceAll("(.{4})", "$1" + amp);
            }

            localStr = reverseFilll(localStr, amp);
            if(hasSing) {
                localStr = "-" + localStr;
            }

            return localStr;
        }
    }

    /**
     * 在末尾数字之前插入左括号
     */
    public static String addOpeningBracket(String str) {
        // Inserts "(" before the number that ends str, scanning left over digits, ".", "E" and
        // "e"; a "-" counts only when it directly follows E or e, as the sign of an exponent.
        // "50+20" gives "50+(20" and "3×1.2E-5" gives "3×(1.2E-5". When no number ends str,
        // openClsCharLoc stays 0 and the bracket goes to the front; an empty string gives "(".
        StringBuilder prevStr = new StringBuilder(str);
        int openClsCharLoc = 0;
        for(int i = str.length() - 1; i >= 0; --i) {
            char currentChar = str.charAt(i);
            if (currentChar != '0' && currentChar != '1' && currentChar != '2' && currentChar != '3' && currentChar != '4' && currentChar != '5' && currentChar != '6' && currentChar != '7' && currentChar != '8' && currentChar != '9' && currentChar != '.' && currentChar != 'E' && currentChar != 'e') {
                //只有科学计数法中的负号属于数字
                if (currentChar != '-') {
                    break;
                }
                if (i - 1 < 0 || str.charAt(i - 1) != 'E' && str.charAt(i - 1) != 'e') {
                    break;
                }
            }
            openClsCharLoc = i;
        }
        prevStr.insert(openClsCharLoc, "(");
        return prevStr.toString();
    }

    /**
     * Looks only at the last character; "(" and "=" count as operators here, so callers that strip
     * with it also remove an open bracket or an equals sign.
     */
    public static boolean endsWithOperator(String str) {
        return str.endsWith("-") || str.endsWith("+") || str.endsWith("×") || str.endsWith("÷") || str.endsWith("*") || str.endsWith("/") || str.endsWith("(") || str.endsWith("=");
    }

    /**
     * True for an operator directly followed by "(", or for an empty pair "()". normalize and the
     * "=" branches cut these two characters before checking endsWithOperator.
     */
    public static boolean endsWithOpenOperator(String str) {
        return str.endsWith("+(") || str.endsWith("-(") || str.endsWith("×(") || str.endsWith("÷(") || str.endsWith("*(") || str.endsWith("/(") || (str.endsWith("()"));
    }

    /**
     * Divides cents by 100.0, prints two decimals with DecimalFormat (HALF_EVEN rounding,
     * default-locale symbols), trims zeros and groups with ",". For example, 150000 gives
     * "1500.00", then "1500", then "1,500" with groups of three, or "1500" with groups of four.
     */
    public static String formatAmount(Context context, long cents) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return formatWithSeparator(context, stripTrailingZeros(df.format(cents / 100.0)), ",");
    }

    /**
     * value must be the AccountsActivity. Indexes 0 to 3 each navigate its NavController to a
     * fixed destination id, and any other index does nothing.
     */
    public final void selectPage(int index) {
        AccountsActivity activity = (AccountsActivity) value;
        NavController controller = activity.navController;
        int destinationId;
        if (index == 0) {
            destinationId = 2131297426;
        } else if (index == 1) {
            destinationId = 2131297423;
        } else if (index == 2) {
            destinationId = 2131297428;
        } else if (index == 3) {
            destinationId = 2131297420;
        } else {
            return;
        }
        controller.navigate(destinationId);
    }

    /**
     * Type 14 treats value as a MainActivity and loads a history entry; any other type treats it
     * as a DateOverviewFragment and navigates. Both turn the zero-based adapter position into a
     * one-based index.
     */
    public final void onItemClick(View view, int position) {
        switch (type) {
            case 14: {
                int index = position + 1;
                Timber.d("calculate_loadHistory() 索引值:%s", index);
                MainActivity activity = (MainActivity) value;
                activity.historyIndex = index;
                // The global restore flag and the index are both set before initCalculator runs,
                // so that call finds them.
                CodeConfig.restoreHistory = true;
                activity.initCalculator();
                return;
            }
            default: {
                DateOverviewFragment fragment = (DateOverviewFragment) value;
                NavController controller = Navigation.findNavController(view);
                NavDestination currentDestination = controller.getCurrentDestination();
                Bundle bundle = new Bundle();
                bundle.putString("name", com.bumptech.glide.d_2.v(fragment));
                bundle.putInt("index", position + 1);
                // One fixed destination is chosen when the current destination has one particular
                // id, and another in every other case, including when there is no current
                // destination.
                controller.navigate(currentDestination != null && currentDestination.getId() == 2131296746
                        ? 2131296383 : 2131296745, bundle);
                return;
            }
        }
    }

    /**
     * Type 17 serves MoreFunListFragment and any other type serves MenuFragment. Both share the
     * fraction toggle and the jump to the main calculator page, and unless a case returns early,
     * both finish by handing data to LocationHelper.launchMenuTarget.
     */
    public final void onMenuClick(MenuData data) {
        switch (type) {
            case 17: {
                MoreFunListFragment fragment = (MoreFunListFragment) value;
                timber.log.Timber.d("%s_更多菜单界面---执行点击:%s", data.getNavigateResId(), data.getFunCode().name());
                boolean toMainPage = false;
                boolean logicMode = false;
                switch (data.getFunCode()) {
                    case FRACTION_CAL: {
                        Context context = fragment.requireContext();
                        // The fraction item toggles CodeConfig.fractionMode between 2 and 1:
                        // leaving mode 2 shows a toast, and entering it also sets
                        // fractionSwitched.
                        if (CodeConfig.fractionMode == 2) {
                            CodeConfig.fractionMode = 1;
                            Toast.makeText(context.getApplicationContext(), 2131886436, Toast.LENGTH_SHORT).show();
                        } else {
                            CodeConfig.fractionSwitched = true;
                            CodeConfig.fractionMode = 2;
                        }
                        toMainPage = true;
                        break;
                    }
                    case MAIN_CAL:
                        toMainPage = true;
                        break;
                    case LOGIC_CAL:
                        toMainPage = true;
                        logicMode = true;
                        break;
                    // TAX_CAL, LOAN_CAL and RUN_SPEED_CAL fall through one another, so each item
                    // is compared with its own case's resource id and with those of the cases
                    // after it. The first match navigates or opens an activity and returns; with
                    // no match, the item goes on to LocationHelper.
                    case TAX_CAL:
                        if (data.getNavigateResId() == 2131297761) {
                            fragment.navigateTo(data.getNavigateResId());
                            return;
                        }
                        // fall through
                    case LOAN_CAL:
                        if (data.getNavigateResId() == 2131297291) {
                            fragment.navigateTo(data.getNavigateResId());
                            return;
                        }
                        // fall through
                    case RUN_SPEED_CAL:
                        if (data.getNavigateResId() == 2131297672) {
                            int navigateResId = data.getNavigateResId();
                            // This target opens in MoreMenuListActivity, which receives the
                            // resource id as a decimal string under fragmentId, with popEnable set
                            // to true.
                            Intent intent = new Intent(fragment.requireContext(), MoreMenuListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("fragmentId", String.valueOf(navigateResId));
                            bundle.putBoolean("popEnable", true);
                            intent.putExtras(bundle);
                            fragment.startActivity(intent);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Jumping to the main page sets CodeConfig.pager to 1 and sets bitwiseMode to true
                // only for LOGIC_CAL, clearing it for the fraction and main items. The pager is
                // moved only when the host activity is a MainActivity.
                if (toMainPage) {
                    FragmentActivity activity = fragment.requireActivity();
                    CodeConfig.pager = 1;
                    CodeConfig.bitwiseMode = logicMode;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).mainPager.setCurrentItem(1);
                    }
                }
                new LocationHelper(data, fragment.requireContext()).launchMenuTarget();
                return;
            }
            default: {
                MenuFragment fragment = (MenuFragment) value;
                // The keyboard is hidden and the search box loses focus before any item is
                // handled, including those that return early.
                fragment.hideKeyboard();
                fragment.searchInput.clearFocus();
                boolean toMainPage = false;
                boolean logicMode = false;
                switch (data.getFunCode()) {
                    case FRACTION_CAL: {
                        Context context = fragment.requireContext();
                        if (CodeConfig.fractionMode == 2) {
                            CodeConfig.fractionMode = 1;
                            Toast.makeText(context.getApplicationContext(), 2131886436, Toast.LENGTH_SHORT).show();
                        } else {
                            CodeConfig.fractionSwitched = true;
                            CodeConfig.fractionMode = 2;
                        }
                        toMainPage = true;
                        break;
                    }
                    case MAIN_CAL:
                        toMainPage = true;
                        break;
                    case LOGIC_CAL:
                        toMainPage = true;
                        logicMode = true;
                        break;
                    case HISTORY:
                        // History opens only when LitePal finds at least one DataBaseCalculate
                        // row; otherwise a toast is shown and nothing else happens. findAll loads
                        // every row, and only the size of the list is used.
                        if (LitePal.findAll(DataBaseCalculate.class).size() <= 0) {
                            Toast.makeText(fragment.requireContext().getApplicationContext(),
                                    fragment.getString(2131886471), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        break;
                    case AREA:
                    case LENGTH:
                    case SPEED:
                    case TEMP:
                    case MEMORY:
                    case POWER:
                    case VOLUME:
                    case MONEY:
                    case TIME:
                    case WEIGHT:
                    case HEAT:
                    case ANGEL:
                    case RESISTANCE:
                    case PRESSURE:
                    case DENSITY:
                        // Converter items switch the ConvertActivity's tab to the item's CalFun id
                        // and return when the menu sits in that activity; hosted anywhere else,
                        // they go on to LocationHelper.
                        if (fragment.requireActivity() instanceof ConvertActivity) {
                            Fragment current = fragment;
                            CalFun funCode = data.getFunCode();
                            ConvertActivity activity = (ConvertActivity) current.requireActivity();
                            int id = funCode.getId();
                            activity.converterTabs.setCurrentTab(id, false);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                if (toMainPage) {
                    FragmentActivity activity = fragment.requireActivity();
                    CodeConfig.pager = 1;
                    CodeConfig.bitwiseMode = logicMode;
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).mainPager.setCurrentItem(1);
                    }
                }
                new LocationHelper(data, fragment.requireContext()).launchMenuTarget();
                return;
            }
        }
    }

    /**
     * 处理拼接字符串
     * @param s 拼接符号
     * @param builder 计算式字符串
     */
    public final void appendExpressionToken(String s, StringBuilder builder) {
        // Appends token s to builder under the calculator's key rules, always at the end. This
        // instance's value must be a String holding the last result, which is put in front of an
        // operator typed into an empty builder unless it is "0".
        Timber.d("不带索引ExpressionTransition插入前stringReplace:%s", s);

        // A finished expression ends with "=", which is removed so new input continues it.
        if (builder.toString().endsWith("=")) {
            builder.deleteCharAt(builder.length() - 1);
        }

        // cStrArray is a snapshot taken after that removal; the "()" and "." branches scan it
        // rather than the live builder.
        char[] cStrArray = builder.toString().toCharArray();
        switch (s) {
            case "-":
                // A second minus replaces the first: the old one is deleted and the new one
                // appended, so "5-" stays "5-". On an empty builder with the last result "12",
                // this yields "12-".
                if (builder.toString().endsWith("-")) {
                    builder.deleteCharAt(builder.length() - 1);
                } else if (builder.length() == 0 && !((String) value).equals("0")) {
                    builder.append((String) value);
                }
                builder.append(s);
                break;
            case "=":
                // Closes an expression: a trailing capital letter, comparison sign or space gets a
                // 0 operand, a dangling operator-and-bracket pair and then one operator are
                // removed, a trailing dot gets a 0, and open brackets are closed.
                if (Pattern.matches(".*[A-Z>< ]$", builder.toString())) {
                    builder.append("0");
                }
                if (endsWithOpenOperator(builder.toString())) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                if (endsWithOperator(builder.toString())) {
                    builder.delete(builder.length() - 1, builder.length());
                } else if (builder.toString().endsWith(".")) {
                    builder.append("0");
                }
                // Iterates over a copy of the text: each "(" appends ")" and each ")" removes the
                // last character, so the net effect is one added ")" per unmatched "(". "2×(3+4"
                // gains one and becomes "2×(3+4)"; "(1)" appends then removes, and stays "(1)".
                for (char content : builder.toString().toCharArray()) {
                    if (content == '(') {
                        builder.append(")");
                    }
                    if (content == ')') {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                }
                break;
            case "()":
                // The bracket key opens "(" on an empty builder or after an operator, which
                // includes "(". After a digit, e, π, ")" or "!", it closes with ")" when more "("
                // than ")" are counted, and does nothing otherwise: "2×(3" becomes "2×(3)", while
                // "2" stays "2".
                if (builder.length() != 0 && !endsWithOperator(builder.toString())) {
                    if (!Character.isDigit(cStrArray[cStrArray.length - 1]) && !builder.toString().endsWith("e")
                            && !builder.toString().endsWith("π") && !builder.toString().endsWith(")")
                            && !builder.toString().endsWith("!")) {
                        break;
                    }
                    int count = 0;
                    for (char c : cStrArray) {
                        if (Character.valueOf(c).equals('(')) {
                            count++;
                        }
                        if (Character.valueOf(c).equals(')')) {
                            count--;
                        }
                    }
                    if (count > 0) {
                        builder.append(")");
                    }
                    break;
                }
                builder.append("(");
                break;
            case ".": {
                //一个数字只能用一个小数点
                if (builder.toString().endsWith(")")) {
                    break;
                }
                // The scan remembers whether a dot has appeared since the last +, -, *, /, ÷, × or
                // ^, or since a "(" that follows the last dot. So "1.5+2" accepts a dot and "1.5"
                // does not, and no leading 0 is added.
                boolean hasDot = false;
                int dotSta = 0;
                for (int i = 0; i < cStrArray.length; ++i) {
                    char ctemp = cStrArray[i];
                    if (ctemp == '.') {
                        dotSta = i;
                        hasDot = true;
                    } else if (ctemp == '+' || ctemp == '-' || ctemp == '*' || ctemp == '/' || ctemp == '÷' || ctemp == '×' || ctemp == '^' || ctemp == '(' && dotSta < i) {
                        hasDot = false;
                    }
                }
                if (!hasDot) {
                    builder.append(s);
                }
                break;
            }
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "e":
            case "e^(":
            case "π":
            case "sin(":
            case "cos(":
            case "tan(":
            case "cot(":
            case "asin(":
            case "acos(":
            case "atan(":
            case "acot(":
            case "atan(1/":
            case "Asin(":
            case "Atan(":
            case "Acos(":
            case "Atan(1/":
            case "Cos(":
            case "Sin(":
            case "Cot(":
            case "Tan(":
            case "lg(":
            case "log10(":
            case "ln(":
            case "log(":
            case "sqrt(":
            case "√(":
                // Digits, e, π and function openers are refused after ")", "e", "π" or "!"; unlike
                // the constants below, no multiplication sign is inserted for them.
                if (!builder.toString().endsWith(")") && !builder.toString().endsWith("e")
                        && !builder.toString().endsWith("π") && !builder.toString().endsWith("!")) {
                    builder.append(s);
                }
                break;
            //PI和自然指数等常量
            case "2.71828182845904523536":
            case "3.14159265358979323846":
            case "2.71828182845904523536^(":
            case "10^(":
            case "1/tan(":
            case "1/Tan(":
                // These literals and prefixes get a "*" when they follow anything but an operator,
                // so "2" followed by the π literal gives "2*3.14159265358979323846".
                if (builder.length() > 0 && !endsWithOperator(builder.toString())) {
                    builder.append("*");
                }
                builder.append(s);
                break;
            case "NOT":
                // NOT is refused right after a digit, and when typed after NOT it replaces it, so
                // NOT never doubles.
                if (Pattern.matches(".*[0-9]$", builder.toString())) {
                    break;
                }
                if (builder.toString().endsWith("NOT")) {
                    builder.delete(builder.length() - 3, builder.length());
                }
                builder.append(s);
                break;
            //逻辑运算符依次替换末尾已有的运算符
            case "XOR":
                // The cases fall through in the order XOR, OR, AND, <<, >>. Entering at one of
                // them removes a trailing copy of it and of each operator after it in the chain,
                // so the new operator replaces one already at the end: "5<<" followed by "AND"
                // gives "5AND".
                if (builder.toString().endsWith("XOR")) {
                    builder.delete(builder.length() - 3, builder.length());
                }
                // fall through
            case "OR":
                if (builder.toString().endsWith("OR")) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                // fall through
            case "AND":
                if (builder.toString().endsWith("AND")) {
                    builder.delete(builder.length() - 3, builder.length());
                }
                // fall through
            case "<<":
                if (builder.toString().endsWith("<<")) {
                    builder.delete(builder.length() - 2, builder.length());
                }
                // fall through
            case ">>":
                // On an empty builder the last result is placed first: with "7" stored, ">>" gives
                // "7>>".
                if (builder.length() != 0) {
                    if (builder.toString().endsWith(">>")) {
                        builder.delete(builder.length() - 2, builder.length());
                    }
                    builder.append(s);
                    break;
                }
                builder.append((String) value);
                builder.append(s);
                break;
            default:
                // Any other token ending in a digit is appended unchanged. Other operators go
                // after the last result on an empty builder, and otherwise replace every trailing
                // operator, "(" and "=" included: "2×(" followed by "+" gives "2+".
                if (Pattern.matches(".*[0-9]$", s)) {
                    builder.append(s);
                    break;
                }
                if (builder.length() == 0) {
                    builder.append((String) value);
                    builder.append(s);
                    break;
                }
                while (endsWithOperator(builder.toString())) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                builder.append(s);
                break;
        }

        Timber.d("不带索引ExpressionTransition插入前stringReplace:%s", builder.toString());
    }

    /**
     * Inserts at the end; the boolean is insertAtCursor's result.
     */
    public final boolean appendToken(CalcHandler cal, String str) {
        return insertAtCursor(cal, str, 0);
    }

    /**
     * 插入指定位置
     *
     * @param cal       计算式对象
     * @param str       要插入的字符串
     * @param insertLoc 插入位置
     * @return
     */
    public final boolean insertAtCursor(CalcHandler cal, String str, int insertLoc) {
        // Same key rules as appendExpressionToken, applied to cal, a type 21 instance read through
        // toString, at insertLoc characters back from the end; this instance still supplies the
        // last result as a String. Returns true only when "()" added a ")", when a "." was refused
        // at the end after ")" or ".", or when a token from the digit-and-function group was
        // refused.
        Timber.tag("ExpressionTransition插入前").d("%s, 插入位置：%s,字符:%S ", cal, insertLoc, str);

        // The trailing "=" is removed before cStrArray is taken, so the snapshot matches the
        // edited text.
        if (cal.toString().endsWith("=")) {
            cal.deleteFromEnd(0);
        }
        char[] cStrArray = cal.toString().toCharArray();
        boolean isInsert = false;
        switch (str) {
            case "-":
                // charFromEnd(insertLoc) is the character just left of the cursor, and
                // deleteFromEnd(insertLoc) removes that same character, after which the new minus
                // lands in its place: "12-3" with insertLoc 1 stays "12-3".
                if (cal.charFromEnd(insertLoc).equals("-")) {
                    cal.deleteFromEnd(insertLoc);
                } else if (cal.length2() == 0 && !((String) value).equals("0")) {
                    cal.insertFromEnd(insertLoc, (String) value);
                }
                cal.insertFromEnd(insertLoc, str);
                break;
            case "=":
                // The "=" branch always edits the end of the text, whatever insertLoc is.
                if (Pattern.matches(".*[A-Z>< ]$", cal.toString())) {
                    cal.insertFromEnd(0, "0");
                }
                if (endsWithOpenOperator(cal.toString())) {
                    cal.deleteRange(cal.length2() - 2, cal.length2());
                }
                //小数点后要补0
                if (endsWithOperator(cal.toString())) {
                    cal.deleteRange(cal.length2() - 1, cal.length2());
                } else if (cal.toString().endsWith(".")) {
                    cal.insertFromEnd(0, "0");
                }

                for(char c : cal.toString().toCharArray()) {
                    if (c == '(') {
                        cal.insertFromEnd(0, ")");
                    }
                    if (c == ')') {
                        cal.deleteFromEnd(0);
                    }
                }
                break;
            case "()": {
                String current = cal.toString();
                // The text left of the cursor (current without its last insertLoc characters)
                // decides whether to open: empty text or an operator before the cursor gets "(".
                // The closing checks that follow look at the end of the whole text and also accept
                // "%", and the bracket count covers the whole text.
                if (cal.length2() == 0 || endsWithOperator(current.substring(0, current.length() - insertLoc))) {
                    cal.insertFromEnd(insertLoc, "(");
                    break;
                }
                if (!Character.isDigit(cStrArray[cStrArray.length - 1]) && !cal.toString().endsWith("e")
                        && !cal.toString().endsWith("π") && !cal.toString().endsWith(")")
                        && !cal.toString().endsWith("!") && !cal.toString().endsWith("%")) {
                    break;
                }
                int count = 0;
                for(char c : cStrArray) {
                    if (Character.valueOf(c).equals('(')) {
                        count++;
                    }
                    if (Character.valueOf(c).equals(')')) {
                        count--;
                    }
                }
                if (count > 0) {
                    cal.insertFromEnd(insertLoc, ")");
                    isInsert = true;
                }
                break;
            }
            case ".":
                // At the end, a dot is refused after ")" or "."; away from the end, the dot is
                // tried in the text and kept only if every piece between operators and brackets is
                // still a valid decimal number.
                if (!cal.toString().endsWith(")") && !cal.toString().endsWith(".") || insertLoc != 0) {
                    boolean hasDot;
                    if (insertLoc != 0) {
                        String numStr = cal.toString();
                        boolean isdecimal;
                        // insertLoc must lie inside the text, so a cursor at the very start is
                        // refused. "12+34" with insertLoc 1 tries "12+3.4", whose pieces "12" and
                        // "3.4" pass; "1.2" with insertLoc 1 tries "1..2" and fails. Pieces
                        // holding letters, such as a function name, also fail the pattern.
                        if (numStr != null && !numStr.isEmpty() && insertLoc >= 0 && insertLoc < numStr.length()) {
                            //插入小数点后每个数都必须合法
                            StringBuilder usheet = new StringBuilder(numStr);
                            usheet.insert(usheet.length() - insertLoc, '.');
                            String[] parts = usheet.toString().split("[+\\-*/÷×()]");
                            isdecimal = true;
                            for(String part : parts) {
                                if (part.length() > 0 && !Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?$").matcher(part).matches()) {
                                    isdecimal = false;
                                    break;
                                }
                            }
                        } else {
                            isdecimal = false;
                        }
                        hasDot = !isdecimal;
                    } else {
                        // At the end, the same dot scan as in appendExpressionToken decides.
                        hasDot = false;
                        int dotSta = 0;
                        for (int i = 0; i < cStrArray.length; ++i) {
                            char ctemp = cStrArray[i];
                            if (ctemp == '.') {
                                dotSta = i;
                                hasDot = true;
                            } else if (ctemp == '+' || ctemp == '-' || ctemp == '*' || ctemp == '/' || ctemp == '÷' || ctemp == '×' || ctemp == '^' || ctemp == '(' && dotSta < i) {
                                hasDot = false;
                            }
                        }
                    }
                    if (!hasDot) {
                        cal.insertFromEnd(insertLoc, str);
                    }
                } else {
                    isInsert = true;
                }
                break;
            case "0":
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "e":
            case "e^(":
            case "π":
            case "sin(":
            case "cos(":
            case "tan(":
            case "cot(":
            case "asin(":
            case "acos(":
            case "atan(":
            case "acot(":
            case "atan(1/":
            case "Asin(":
            case "Atan(":
            case "Acos(":
            case "Atan(1/":
            case "Cos(":
            case "Sin(":
            case "Cot(":
            case "Tan(":
            case "lg(":
            case "log10(":
            case "ln(":
            case "log(":
            case "sqrt(":
            case "√(":
                // The ")" test uses the character before the cursor, while the e, π and "!" tests
                // use the end of the whole text.
                if (cal.charFromEnd(insertLoc).endsWith(")") || cal.toString().endsWith("e") || cal.toString().endsWith("π") || cal.toString().endsWith("!")) {
                    isInsert = true;
                } else {
                    cal.insertFromEnd(insertLoc, str);
                }
                break;
            case "2.71828182845904523536":
            case "3.14159265358979323846":
            case "2.71828182845904523536^(":
            case "10^(":
            case "1/tan(":
            case "1/Tan(":
                // The "*" is always added at the end of the text, while the constant goes to
                // insertLoc; with the cursor at the end both land together, as in
                // appendExpressionToken.
                if (cal.length2() > 0 && !endsWithOperator(cal.toString())) {
                    cal.insertFromEnd(0, "*");
                }
                cal.insertFromEnd(insertLoc, str);
                break;
            case "NOT":
                if (Pattern.matches(".*[0-9]$", cal.toString())) {
                    break;
                }
                if (cal.toString().endsWith("NOT")) {
                    cal.deleteRange(cal.length2() - 3, cal.length2());
                }
                cal.insertFromEnd(insertLoc, str);
                break;
            case "XOR":
                if (cal.toString().endsWith("XOR")) {
                    cal.deleteRange(cal.length2() - 3, cal.length2());
                }
                // fall through
            case "OR":
                if (cal.toString().endsWith("OR")) {
                    cal.deleteRange(cal.length2() - 2, cal.length2());
                }
                // fall through
            case "AND":
                if (cal.toString().endsWith("AND")) {
                    cal.deleteRange(cal.length2() - 3, cal.length2());
                }
                // fall through
            case "<<":
                if (cal.toString().endsWith("<<")) {
                    cal.deleteRange(cal.length2() - 2, cal.length2());
                }
                // fall through
            case ">>":
                // Earlier operators are stripped from the end, and an empty text gets the last
                // result at the end, but the new operator is inserted at the cursor.
                if (cal.length2() == 0) {
                    cal.insertFromEnd(0, (String) value);
                } else if (cal.toString().endsWith(">>")) {
                    cal.deleteRange(cal.length2() - 2, cal.length2());
                }
                cal.insertFromEnd(insertLoc, str);
                break;
            default:
                //是数值部分，直接拼接
                if (Pattern.matches(".*[0-9]$", str)) {
                    cal.insertFromEnd(insertLoc, str);
                    break;
                }
                // For a non-numeric token, every operator directly left of the cursor is deleted
                // before inserting: "3+4" with insertLoc 1 and "×" loses the "+" and becomes
                // "3×4".
                if (cal.length2() == 0) {
                    cal.insertFromEnd(0, (String) value);
                } else {
                    while (true) {
                        String current = cal.toString();
                        if (!endsWithOperator(current.substring(0, current.length() - insertLoc))) {
                            break;
                        }
                        cal.deleteFromEnd(insertLoc);
                    }
                }
                cal.insertFromEnd(insertLoc, str);
                break;
        }
        Timber.tag("ExpressionTransition插入后").d(cal.toString());
        return isInsert;
    }

    /**
     * 拼接等号处理
     *
     * @param prec
     * @param str
     * @return
     */
    public final String roundAndStore(int prec, String str) {
        // Rounds a computed result for display and stores it in value as the last result; a
        // negative precision means 11 places. A str that cannot be parsed throws
        // NumberFormatException.
        prec = prec < 0 ? 11 : prec;
        // "Infinity", "-Infinity" and "NaN" cannot be rounded; they show as ∞, -∞ and NaN, and
        // also reset the stored last result to "0".
        if (str.equals("Infinity") || str.equals("-Infinity") || str.equals("NaN")) {
            this.value = "0";
            return str.replace("Infinity", "∞");
        } else {
            // The double is rounded HALF_UP at prec places through its shortest string form: with
            // prec 11, "0.30000000000000004" rounds to 0.3.
            BigDecimal b1 = new BigDecimal(String.valueOf(Double.parseDouble(str)));
            str = String.valueOf(b1.setScale(prec, RoundingMode.HALF_UP).doubleValue());
            // A whole value loses its fraction, "3.0" becoming "3". Otherwise BigDecimal prints
            // the double in plain form when its exponent allows, "1.0E-5" becoming "0.000010", and
            // the regexes then trim trailing zeros and a bare dot to give "0.00001"; a result
            // still in E notation is left as it is.
            if (Math.round(Double.parseDouble(str)) - Double.parseDouble(str) == 0.0D) {
                str = String.valueOf((long) Double.parseDouble(str));
            } else {
                str = (new BigDecimal(str)).toString();
                if (str.indexOf(".") > 0 && !str.contains("E") && !str.contains("e")) {
                    str = str.replaceAll("0+?$", "");
                    str = str.replaceAll("[.]$", "");
                }
            }

            this.value = str;
            return str;
        }
    }

    /**
     * 获取从后往前第n位的字符
     *
     * @param n 要获取的后第n位
     * @return
     */
    public final String charFromEnd(int n) {
        // Returns the character n places back from the end as a one-character String, n = 0 being
        // the last: for "12+3", n = 1 gives "+". An empty text, or an n past the start, returns
        // ""; the latter is also logged.
        if(length2() == 0) {
            return "";
        } else if(n + 1 > length2()) {
            Timber.e("StrBuilder 获取字符串操作出现溢出");
            return "";
        } else {
            return ((StringBuilder) value).toString().substring(length2() - n - 1, length2() - n);
        }
    }

    /**
     * value must be a SwipeDismissBehavior, and a layout direction of 1 means right-to-left. With
     * SWIPE_DIRECTION_ANY neither direction test matches, so the view moves by +getWidth(), then
     * becomes transparent, and true reports the command as handled.
     */
    @Override
    public final boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) value;
        if (behavior.canSwipeDismissView(view)) {
            boolean rtl = ViewCompat.getLayoutDirection(view) == 1;
            // The behaviour keeps its direction to itself; the app leaves it at the default, any.
            int swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
            // Only when canSwipeDismissView(view) is true, the view is moved a full width left or right,
            // the side flipping with layout direction, and made fully transparent.
            view.offsetLeftAndRight(swipeDirection == 0 && rtl || swipeDirection == 1 && !rtl ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    /**
     * Type 12 reports to a ConfigFragment with a string fetched from its context; any other type
     * reports to a LocationFragment, using the resource id directly. Both toast on the application
     * context.
     */
    @Override
    public final void onSuccess() {
        switch (type) {
            case 12:
                Toast.makeText(((ConfigFragment) value).requireContext().getApplicationContext(),
                        ((ConfigFragment) value).requireContext().getString(2131886420), Toast.LENGTH_SHORT).show();
                return;
            default:
                Toast.makeText(((LocationFragment) value).requireContext().getApplicationContext(), 2131886737, Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * The location string is saved through AppUtils.saveLocation for both types; only type 12 also
     * shows a toast.
     */
    @Override
    public final void onError(String location) {
        switch (type) {
            case 12:
                AppUtils.saveLocation(((ConfigFragment) value).requireContext(), location);
                Toast.makeText(((ConfigFragment) value).requireContext().getApplicationContext(),
                        ((ConfigFragment) value).requireContext().getString(2131886419), Toast.LENGTH_SHORT).show();
                return;
            default:
                AppUtils.saveLocation(((LocationFragment) value).requireContext(), location);
                return;
        }
    }

    /**
     * Called by the pool built in the no-argument constructor when it has no free object; each
     * call returns a new SHA-256 MessageDigest. SHA-256 is required on every Java platform, and a
     * missing provider would surface as a RuntimeException.
     */
    @Override
    public final Object create() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 从末尾往前数第location位插入，位置无效时追加到末尾
     *
     * @param location
     * @param sequence
     */
    public final void insertFromEnd(int location, CharSequence sequence) {
        // A location of 0, below 0 or past the length appends. Otherwise the text goes before the
        // character location places from the end: "1234" with location 1 gives "123x4", and a
        // location equal to the length inserts at the front.
        if (location == 0 || location > length2() || location <= 0) {
            ((StringBuilder) value).append(sequence);
        } else {
            ((StringBuilder) value).insert(length2() - location, sequence);
        }
    }

    /**
     * Type 4 builds Glide's stream loader for files and any other type the file descriptor loader;
     * value is not used.
     */
    @Override
    public final ModelLoader build(MultiModelLoaderFactory factory) {
        switch (type) {
            case 4:
                return new FileLoader.StreamFactory().build(factory);
            default:
                return new FileLoader.FileDescriptorFactory().build(factory);
        }
    }

    /**
     * Nothing is held between builds, so there is nothing to release.
     */
    @Override
    public final void teardown() {
    }

    /**
     * Type 11 styles the picker's two buttons from an AccountEditDialog and any other type from a
     * CountdownAddDialogFragment; each button gets a listener built with this handler and code 0
     * or 1.
     */
    @Override
    public final void customLayout(View view) {
        switch (type) {
            case 11: {
                Button button = (Button) view.findViewById(2131296458);
                Button button1 = (Button) view.findViewById(2131296455);
                button.setTextColor(((AccountEditDialog) value).textColor);
                button1.setTextColor(((AccountEditDialog) value).textColor);
                button.setOnClickListener(new ButtonClickListener(this, 0));
                button1.setOnClickListener(new ButtonClickListener(this, 1));
                return;
            }
            default: {
                Button button = (Button) view.findViewById(2131296458);
                Button button1 = (Button) view.findViewById(2131296455);
                button.setTextColor(((CountdownAddDialogFragment) value).themeColor);
                button1.setTextColor(((CountdownAddDialogFragment) value).themeColor);
                button.setOnClickListener(new com.example.simplecalculate.ui.date.HostClickListener(this, 0));
                button1.setOnClickListener(new com.example.simplecalculate.ui.date.HostClickListener(this, 1));
                return;
            }
        }
    }

    /**
     * value must be the BodyMetrics created for type 20. It is stamped with the current time in
     * milliseconds and a datetime string from d_2.x, gets its BMI, and is returned as the same
     * mutated object.
     */
    public final BodyMetrics convert() {
        BodyMetrics record = (BodyMetrics) value;
        record.timestamp = System.currentTimeMillis();
        record.datetime = com.bumptech.glide.d_2.x(new Date().getTime(), "yyyy-MM-dd'T'HH:mm:ss'Z'");
        double height = record.height;
        double bmi = 0.0;
        if (height != 0.0) {
            double weight = record.weight;
            // Height is in metres, as WeightBmiFragment stores it: 70 kg and 1.75 m give 70 /
            // 3.0625 ≈ 22.86. A zero height or weight leaves bmi at 0 instead of dividing.
            if (weight != 0.0) {
                //身高单位为米
                bmi = weight / (height * height);
            }
        }
        record.bmi = bmi;
        return record;
    }

    /**
     * Copies the stream into file through a 65536-byte buffer borrowed from the ArrayPool in
     * value; the finally block returns the buffer on success and failure alike. Success is
     * reported only after the copy and the close have completed; an IOException yields false.
     */
    @Override
    public final boolean encode(Object data, File file, Options options) {
        InputStream is = (InputStream) data;
        ArrayPool arrayPool = (ArrayPool) value;
        byte[] buf = arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.close();
            success = true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            // After success the stream is already closed, and closing a FileOutputStream again has
            // no effect; errors here are ignored. The input stream is not closed here.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            arrayPool.put(buf);
        }
        return success;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (type) {
            case 22: {
                // The bar keeps its last insets to itself, so every change is laid out again.
                AppBarLayout appBarLayout = (AppBarLayout) value;
                // Insets count only when the bar fits system windows. The bar draws only when it
                // has a status bar foreground and a positive top inset; otherwise
                // setWillNotDraw(true) lets the view skip drawing. The insets are returned
                // unconsumed.
                WindowInsetsCompat newInsets = ViewCompat.getFitsSystemWindows(appBarLayout) ? insets : null;
                appBarLayout.setWillNotDraw(!(appBarLayout.getStatusBarForeground() != null && newInsets != null
                        && newInsets.getSystemWindowInsetTop() > 0));
                    appBarLayout.requestLayout();
                return insets;
            }
            default:
                // The bottom sheet dialog keeps its edge-to-edge callback to itself and follows the
                // insets on its own.
                return insets;
        }
    }

    /**
     * 删除
     *
     * @param start 开始索引
     * @param end   结束索引
     */
    public final void deleteRange(int start, int end) {
        ((StringBuilder) value).delete(start, end);
    }

    /**
     * 删除从后往前第index位的字符
     *
     * @param index
     */
    public final void deleteFromEnd(int index) {
        // index counts back from the end: "12+3" with index 1 loses "+" and becomes "123". An
        // empty text is left alone, and an index past the start is logged without deleting
        // anything.
        if(length2() == 0) {
            return;
        }

        if(index + 1 <= length2()) {
            ((StringBuilder) value).delete(length2() - index - 1, length2() - index);
        } else {
            Timber.e("StrBuilder 类删除操作出现溢出");
        }
    }

    /**
     * Types 8 and 9 both print the object identity together with the held fragment.
     */
    @Override
    public final String toString() {
        switch (type) {
            case 8:
                return super.toString() + "{fragment=" + (Fragment) value + "}";
            case 9:
                return super.toString() + "{fragment=" + (Fragment) value + "}";
            // Only type 21 prints its expression text; insertAtCursor reads cal
            // through this.
            case 21:
                return ((StringBuilder) value).toString();
            default:
                return super.toString();
        }
    }

    /**
     * 判断插入位置之前是否为运算符
     *
     * @param location 从末尾数的位置
     * @param str
     */
    public final boolean isNegativeSign(int location, String str) {
        // Looks at the text left of the point location characters back from the end. Returns true
        // when that text ends with -, *, ×, /, ( or +, or is empty while the last result is "0"; a
        // location at or past the length gives true. "5×3" with location 1 leaves "5×" and gives
        // true.
        Timber.Tree logger = Timber.Forest;
        logger.d("符号判断字符串1：%s,位置:%s", str, location);

        if(location < str.length()) {
            str = str.substring(0, str.length() - location);
            logger.d("符号判断字符串2：%s", str);
            return str.endsWith("-") || str.length() == 0 && "0".equals((String) value) || str.endsWith("*") || str.endsWith("×") || str.endsWith("/") || str.endsWith("(") || str.endsWith("+");
        }else {
            return true;
        }

    }

    /**
     * value must be a StringBuilder, so length2 and the editing methods work only on type 21
     * instances.
     */
    public final int length2() {
        return ((StringBuilder) value).length();
    }

    /**
     * Chooses value from type: 7 gets a nested CalcHandler holding the digest pool, 10 the last
     * result "0", 20 a new BodyMetrics, 21 an empty expression builder, and any other type a type
     * 3 CalcHandler that points back at this instance.
     */
    public CalcHandler(int type) {
        this.type = type;
        if (type == 7) {
            value = new CalcHandler();
        } else if (type == 10) {
            value = "0";
        } else if (type == 20) {
            value = new BodyMetrics();
        } else if (type == 21) {
            value = new StringBuilder();
        } else {
            value = new CalcHandler(3, this);
        }
    }

    /**
     * Stores both as given; value must match what the methods for that type cast it to.
     */
    public CalcHandler(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Wraps a toggle group as type 25.
     */
    public CalcHandler(MaterialButtonToggleGroup group) {
        this(25, group);
                }
}
