/*
 * Shows the feedback form: a three-tab category picker, a message box with an optional hint from
 * the launching activity, a contact field and a submit button, all tinted with the user's theme
 * color. onCreateView wires the views and fills a FeedbackData with device details. onResume
 * reloads local records and a persisted count map, and onPause writes that map back. The map lives
 * in a private SharedPreferences file that FuncRequestFragment also uses, and the submit callbacks
 * raise its count under the d_2.m() key. Static helpers build a device summary and mask listed
 * words.
 */
package com.example.simplecalculate.ui.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import app.calculator.BaseCalcFragment;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.data.FeedbackData;
import com.example.simplecalculate.ui.activity.FeedbackActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.ExpressionWatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.PreferenceStore;
import timber.log.Timber;

import org.litepal.LitePal;

import app.ui.handlers.ClickHandler;

import text.TextTemplate;

import theme.ThemeColors;

import util.AppUtils;

@SuppressLint("SimpleDateFormat")
public class FeedbackFragment extends BaseCalcFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Number of successful submissions stored under the d_2.m() key. It is loaded in onResume and
     * incremented by FeedbackCallback.
     */
    public int submitCount;
    public List<DataBaseCalculate> records = new ArrayList<>();

    public Button firstTab;

    public CheckBox agreeCheckBox;
    public Button submitButton;
    public ProgressBar progressBar;
    public Button[] tabButtons;

    public Button secondTab;
    public Button thirdTab;
    /**
     * Map returned by loadOperatorLog, holding a "contact" entry and a string count under the
     * d_2.m() key. It is null before onResume and after onDestroyView.
     */
    public Map countMap;
    public TextView contactText;
    public TextView adTextView;

    public FeedbackData deviceInfo;
    /**
     * Index, from 0 to 2, of the chosen tab. updateTabs copies it into deviceInfo.category.
     */
    public int selectedType;
    /**
     * Filled by resolveAccentColor from the launching intent and used as the message hint. It
     * stays null when the intent passes no message.
     */
    public String defaultMessage;

    public int themeColorAttr;
    public int themeColorAttrAlt;

    @Override
    public final void resolveAccentColor() {
        // The theme values are copied only here, so a later change to CodeConfig takes effect only
        // when onCreateView runs again.
        themeColorAttr = CodeConfig.themeType;
        themeColorAttrAlt = CodeConfig.customColor;
        Intent intent = requireActivity().getIntent();
        // The optional "data" bundle carries the caller's "name", which is only logged, and a
        // "msg" that becomes the hint when it is not empty.
        Bundle dataBundle = intent.getBundleExtra("data");
        if (dataBundle != null) {
            String activityName = dataBundle.getString("name");
            String message = dataBundle.getString("msg");
            Timber.d("%s进入反馈页面，添加默认消息：%s", activityName, message);
            if (AppUtils.isNotEmpty(message)) {
                defaultMessage = message;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateTabs() {
        // resolveColor returns 0 when no custom color applies, in which case the color resource is
        // used instead.
        int themeColor = ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext());
        // Use default theme color if not found
        if (themeColor == 0) themeColor = ContextCompat.getColor(requireContext(), 2131099710);
        int themeColor2 = ContextCompat.getColor(requireContext(), 2131099768);
        // Only the tab whose index equals selectedType is marked selected and given the theme
        // color. The other two get the second resource color.
        for (int i = 0; i < 3; i++) {
            tabButtons[i].setSelected(i == selectedType);
            tabButtons[i].setTextColor(tabButtons[i].isSelected() ? themeColor : themeColor2);
        }

        deviceInfo.category = selectedType;
        // Below Android Q, only the selected tab's stroke is refreshed after each change. On Q and
        // later, onResume has already stroked every tab.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext()) != 0) {
                applyStrokeColor(ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext()));
            }
        }
    }

    public final void applyStrokeColor(int themeColor) {
        // Each tab background must be a StateListDrawable whose current drawable is a
        // GradientDrawable, or the casts throw. Only selected tabs get the 4-pixel stroke.
        if (thirdTab.isSelected()) {
            StateListDrawable listDrawable = (StateListDrawable) thirdTab.getBackground();
            GradientDrawable bgDrawable = (GradientDrawable) listDrawable.getCurrent();
            bgDrawable.setStroke(4, themeColor);
        }
        if (secondTab.isSelected()) {
            StateListDrawable listDrawable = (StateListDrawable) secondTab.getBackground();
            GradientDrawable bgDrawable = (GradientDrawable) listDrawable.getCurrent();
            bgDrawable.setStroke(4, themeColor);
        }
        if (firstTab.isSelected()) {
            StateListDrawable listDrawable = (StateListDrawable) firstTab.getBackground();
            GradientDrawable bgDrawable = (GradientDrawable) listDrawable.getCurrent();
            bgDrawable.setStroke(4, themeColor);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131492977, container, false);
        // This must run before the hint is set below, because it is what fills defaultMessage.
        resolveAccentColor();
        Toolbar toolbar = rootView.findViewById(R.id.toolbar_2);
        ((FeedbackActivity) requireActivity()).setupToolbar(toolbar);

        deviceInfo = new FeedbackData();
        submitButton = rootView.findViewById(R.id.button);
        EditText messageEditText = rootView.findViewById(R.id.input_text);
        agreeCheckBox = rootView.findViewById(R.id.radio);
        firstTab = rootView.findViewById(R.id.tab_0);
        secondTab = rootView.findViewById(R.id.tab_1);
        thirdTab = rootView.findViewById(R.id.tab_2);
        adTextView = rootView.findViewById(R.id.t_spec);
        // The tab order here matches FeedbackClickListener's indices, so tabButtons[i] is the tab
        // for selectedType i.
        tabButtons = new Button[3];
        tabButtons[0] = firstTab;
        tabButtons[1] = secondTab;
        tabButtons[2] = thirdTab;
        if (AppUtils.isNotEmpty(defaultMessage)) {
            messageEditText.setHint(defaultMessage);
        }

        // Tab click listeners
        firstTab.setSelected(true);
        firstTab.setTextColor(ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext()) == 0 ? ContextCompat.getColor(requireContext(), 2131099710) : ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext()));
        firstTab.setOnClickListener(new FeedbackClickListener(this, 0));
        secondTab.setOnClickListener(new FeedbackClickListener(this, 1));
        thirdTab.setOnClickListener(new FeedbackClickListener(this, 2));
        messageEditText.addTextChangedListener(new ExpressionWatcher(3, this));
        // Index 3 opens the web page, and index 4, given to the toolbar below, closes the
        // activity.
        adTextView.setOnClickListener(new FeedbackClickListener(this, 3));

        contactText = rootView.findViewById(R.id.input_email_phone);
        progressBar = rootView.findViewById(R.id.s_progress);
        // Device details are gathered once per view. The category is added later by updateTabs.
        deviceInfo.androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceInfo.deviceModel = AppUtils.getBrand();
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        deviceInfo.flag = false;
        deviceInfo.configValue = AppUtils.getConfigValue(requireContext(), "parameter5");

        submitButton.setOnClickListener(
                new ClickHandler(this, 13, messageEditText));
        toolbar.setNavigationOnClickListener(new FeedbackClickListener(this, 4));
        return rootView;
    }

    /**
     * 构建设备信息
     */
    public static String buildDeviceInfo(@NonNull Context context) {
        // The install time is the first saved countdown's target date when the stored list has one
        // entry or more. Otherwise it is the current time formatted by d_2.y with the pattern
        // shown.
        String jsonValue = PreferenceStore.getInstance(context).getString("countdown_list_install");
        String installDate = d_2.y("yyyy-MM-dd HH:mm:ss", new Date());
        if (AppUtils.isNotEmpty(jsonValue)) {
            Gson gson = new Gson();
            Type typeToken = new TypeToken<List<CountdownData>>() {
            }.getType();
            List<CountdownData> countdowns = gson.fromJson(jsonValue, typeToken);
            if (countdowns.size() >= 1) installDate = countdowns.get(0).getTargetDate();
        }
        // The three {} slots are filled in order. The first gets the brand, a "*" and the screen
        // width in pixels, for example "Brand*1080".
        return TextTemplate.format("""

                        屏幕分辨率信息：{}
                        版本信息：{}
                        安装时间：{}

                        """, AppUtils.getBrand() + "*" + context.getResources().getDisplayMetrics().widthPixels, AppUtils.getVersionName(context), installDate);
    }

    @NonNull
    public static String filterSensitiveWords(String input) {
        // Each replace runs on the output of the one before, so the order decides what gets
        // masked: "妈的" becomes "**" before the single-character rule for "妈" can see it. Matching
        // is case-sensitive, which is why both "TMD" and "tmd" are listed.
        return input.replace("玩意", "**").replace("垃圾", "**").replace("智障", "**").replace("儿子", "**").replace("孙子", "**").replace("主席", "**").replace("有病", "**").replace("妈的", "**").replace("脑残", "**").replace("你妈", "**").replace("妈蛋", "**").replace("死人", "*")
                .replace("废物", "**").replace("微信", "**").replace("淘宝", "**").replace("京东", "**").replace("尼玛", "**").replace("破", "*").replace("烂", "*").replace("爸", "*").replace("妈", "*").replace("爷", "*").replace("妹", "*").replace("骚", "*").replace("操", "*").replace("傻", "*")
                .replace("杀", "*").replace("烧", "*").replace("抢", "*").replace("尿", "*").replace("屎", "*").replace("舔", "*").replace("抠", "*").replace("扣", "*").replace("耻", "*").replace("揍", "*").replace("鸟", "*").replace("逼", "*").replace("妈B", "**").replace("B样", "**")
                .replace("傻叉", "**").replace("TMD", "**").replace("NMD", "**").replace("NND", "**").replace("tmd", "**").replace("QQ", "**").replace("nnd", "**").replace("www", "***").replace(".com", "***").replace("fuck", "***").replace("vagina", "**");
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static Map loadOperatorLog(@NonNull Context context) {
        // The map starts empty with room for 32 entries, and an empty or missing stored string
        // returns it as is.
        Map map = new HashMap(32);
        SharedPreferences sp = context.getSharedPreferences("operator_log", Context.MODE_PRIVATE);
        String result = sp.getString("map", "");
        if (AppUtils.isNotEmpty(result)) {
            Gson gson = new Gson();
            Type typeToken = new TypeToken<Map>() {
            }.getType();
            // When the stored map has no entry under the current d_2.m() key, every other count is
            // dropped. Only "contact" survives, defaulting to "", and a fresh count of "0" is
            // added. For example, {"contact":"123","k1":"4"}, when d_2.m() now gives "k2", becomes
            // {"contact":"123","k2":"0"}.
            map = gson.fromJson(result, typeToken);
            if (!map.containsKey(d_2.m())) {
                String contact = (String) map.get("contact");
                map.clear();
                map.put("contact", contact == null ? "" : contact);
                map.put(d_2.m(), "0");
            }
        }
        return map;
    }

    public static void saveOperatorLog(@NonNull Context context, @NonNull Map map) {
        // An empty map is never written, so storage stays as it was. apply() commits the change in
        // the background.
        if (map.size() > 0) {
            Gson gson = new Gson();
            String jsonStr = gson.toJson(map);
            SharedPreferences.Editor editor = context.getSharedPreferences("operator_log", Context.MODE_PRIVATE).edit();
            editor.putString("map", jsonStr);
            editor.apply();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public final void onResume() {
        super.onResume();
        int chosenColor = ThemeColors.resolveColor(themeColorAttr, themeColorAttrAlt, requireContext());
        if (chosenColor != 0) {
            // Material按钮背景色设置
            submitButton.getBackground().setColorFilter(chosenColor, PorterDuff.Mode.SRC_OVER);

            // 配置CheckBox单选按钮颜色
            int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
            // The checked state uses the theme color, and every other state a fixed gray.
            int[] colors = new int[]{chosenColor, 0xFFAFB0B1};
            CompoundButtonCompat.setButtonTintList(agreeCheckBox, new ColorStateList(states, colors));

            // Tab按钮边框背景色设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                StateListDrawable thirdTabDrawable = (StateListDrawable) thirdTab.getBackground();
                GradientDrawable thirdTabDrawableShape = (GradientDrawable) thirdTabDrawable.getStateDrawable(0);
                thirdTabDrawableShape.setStroke(4, chosenColor);
                StateListDrawable secondTabDrawable = (StateListDrawable) secondTab.getBackground();
                GradientDrawable secondTabDrawableShape = (GradientDrawable) secondTabDrawable.getStateDrawable(0);
                secondTabDrawableShape.setStroke(4, chosenColor);
                StateListDrawable firstTabDrawable = (StateListDrawable) firstTab.getBackground();
                GradientDrawable firstTabDrawableShape = (GradientDrawable) firstTabDrawable.getStateDrawable(0);
                firstTabDrawableShape.setStroke(4, chosenColor);
            } else {
                applyStrokeColor(chosenColor);
            }
        }
        // 加载本地数据
        records = LitePal.findAll(DataBaseCalculate.class);
        countMap = loadOperatorLog(requireContext());
        Timber.d("加载统计次数信息%s", countMap.toString());
        String countStr = (String) countMap.get(d_2.m());
        // A missing count reads as 0. Otherwise the stored string is parsed, so "3" gives 3.
        submitCount = (countStr != null) ? Integer.parseInt((String) countMap.get(d_2.m())) : 0;
        contactText.setText((CharSequence) countMap.get("contact"));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Views are released once the view is destroyed, which is why both callbacks check
        // progressBar for null.
        progressBar = null;
        countMap = null;
        contactText = null;
        submitButton = null;
        agreeCheckBox = null;
        firstTab = null;
        secondTab = null;
        thirdTab = null;
        tabButtons = null;
        adTextView = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persists the map, including any count a submit callback raised while the screen was
        // shown.
        saveOperatorLog(requireContext(), countMap);
    }
}
