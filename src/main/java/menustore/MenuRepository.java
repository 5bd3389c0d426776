/*
 * Builds the default menu list in memory, without storage. DEFAULT_ORDER supplies indexes into
 * FUNCTIONS, and each index becomes one MenuData. That entry's target activity class name and
 * extras depend on which function it is. The converter functions all open one activity and pass
 * their function id as the tab to show. Every built entry is enabled and visible, and its id is
 * its FUNCTIONS index rather than its list position.
 */
package menustore;

import android.content.Context;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.example.simplecalculate.ui.menu.data.MenuData;

import util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The default menu: one entry per feature, in the default order.
 */
public final class MenuRepository {
    private static final String ACTIVITY = "com.example.simplecalculate.ui.activity.";

    /**
     * The array index is the entry id. A function whose index is missing from DEFAULT_ORDER never
     * appears in the list.
     */
    private static final CalFun[] FUNCTIONS = {
            CalFun.SETTING, CalFun.MAIN_CAL, CalFun.LOGIC_CAL, CalFun.HISTORY, CalFun.DATE, CalFun.BMI,
            CalFun.ACCOUNT, CalFun.LOCATION, CalFun.MORE_FUN, CalFun.FEEDBACK, CalFun.ABOUT, CalFun.HELP,
            CalFun.RELATIVE, CalFun.AREA, CalFun.LENGTH, CalFun.SPEED, CalFun.TEMP, CalFun.MEMORY,
            CalFun.POWER, CalFun.VOLUME, CalFun.MONEY, CalFun.TIME, CalFun.WEIGHT, CalFun.HEAT,
            CalFun.ANGEL, CalFun.FRACTION_CAL, CalFun.RESISTANCE, CalFun.PRESSURE, CalFun.DENSITY,
            CalFun.RUN_SPEED_CAL, CalFun.LOAN_CAL, CalFun.TAX_CAL};

    // the order a new install shows, as CodeConfig's default permutation table
    private static final int[] DEFAULT_ORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 24, 25, 26, 27};

    public static List<MenuData> loadDefaultMenus(Context context) {
        List<MenuData> menus = new ArrayList<>();
        for (int id : DEFAULT_ORDER) {
            // With the default order, list position 24 holds FUNCTIONS[28], DENSITY. So DENSITY,
            // RUN_SPEED_CAL, LOAN_CAL and TAX_CAL come before ANGEL.
            CalFun fun = FUNCTIONS[id];
            Map<String, String> extras = new HashMap<>();
            String target;
            switch (fun) {
                case SETTING: target = ACTIVITY + "SettingsActivity"; break;
                // The three calculator modes share the main activity, and no extra is added here
                // to tell them apart.
                case MAIN_CAL: case LOGIC_CAL: case FRACTION_CAL: target = ACTIVITY + "MainActivity"; break;
                case HISTORY: target = ACTIVITY + "HistoryActivity"; break;
                case DATE: target = ACTIVITY + "DateActivity"; break;
                case BMI: target = "com.example.simplecalculate.ui.weight.WeightActivity"; break;
                case ACCOUNT: target = ACTIVITY + "AccountsActivity"; break;
                case LOCATION: target = "com.example.simplecalculate.ui.location.LocationActivity"; break;
                case FEEDBACK: target = ACTIVITY + "FeedbackActivity"; break;
                case ABOUT: target = ACTIVITY + "AboutActivity"; break;
                case HELP:
                    target = ACTIVITY + "WebActivity";
                    extras.put("title", context.getString(R.string.about_help));
                    // The help page's language follows AppUtils.isChinese, choosing between two
                    // bundled asset files.
                    extras.put("url", AppUtils.isChinese(context)
                            ? "file:///android_asset/helpCN.html" : "file:///android_asset/helpEn.html");
                    break;
                case MORE_FUN: case RUN_SPEED_CAL:
                    target = "com.example.simplecalculate.ui.financial.MoreMenuListActivity";
                    // Both entries that share this activity get an empty fragmentId.
                    extras.put("fragmentId", "");
                    break;
                case LOAN_CAL: case TAX_CAL:
                    target = "com.example.simplecalculate.ui.financial.FinancialActivity";
                    extras.put("fragmentId", "");
                    break;
                default:
                    // the converters open ConvertActivity on their own tab
                    target = ACTIVITY + "ConvertActivity";
                    // The tab passed is fun.getId() as text, not the index into FUNCTIONS.
                    extras.put("currentPage", String.valueOf(fun.getId()));
                    break;
            }
            // The id is the FUNCTIONS index. For example, DENSITY gets id 28 although it sits at
            // list position 24.
            MenuData data = new MenuData(id, 0, 0, 0);
            data.setId(id);
            data.setFunCode(fun);
            data.setTargetSuperClass(target);
            data.setBoundData(extras);
            data.setCondition(true);
            data.setVisibleEnable(true);
            menus.add(data);
        }
        return menus;
    }
}
