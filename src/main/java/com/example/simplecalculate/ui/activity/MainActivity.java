/*
 * Runs the calculator screen: three keypads (programmer, standard, scientific) live as pages of a
 * ViewPager, and every key sends clicks to onClick and long presses to onLongClick. Those handlers
 * edit two CalcHandler buffers side by side: displayBuffer holds what the user sees and
 * expressionBuffer holds the text that gets evaluated. updateResultDisplay previews each edit
 * through evaluateExpression, which hands function or factorial text to exp4j and computes the
 * rest itself with a tokenizer, a postfix conversion and BigDecimal or long bit arithmetic. The
 * equals key saves each calculation as a DataBaseCalculate row through LitePal and rebuilds the
 * history lists with queryHistory. Settings go from SharedPreferences into CodeConfig in onCreate
 * and reach the fields through loadSettings on every onResume, where queryHistory must run before
 * initCalculator because initCalculator reads the lists it refills.
 */
package com.example.simplecalculate.ui.activity;

import app.ui.handlers.ClickHandler;
import app.ui.handlers.SinglePageAdapter;
import app.ui.handlers.ViewListPagerAdapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

import app.calc.CalcHandler;

import app.ui.callbacks.MultiHandler;
import app.ui.callbacks.MultiListener;

import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.data.DataBaseCalculate;
import com.example.simplecalculate.service.RequestWork;
import com.example.simplecalculate.service.SendMenuWork;
import com.example.simplecalculate.service.UpdateService;
import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.example.simplecalculate.ui.account.DialogStateCallback;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.example.simplecalculate.ui.date.DateOverviewFragment;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;
import com.example.simplecalculate.widget.CalTextView;
import com.example.simplecalculate.widget.WaveView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import common.ButtonGroup;
import common.ExpressionWatcher;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.BlurViewFacade;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import fraction.Fraction;
import fraction.MemoryValue;

import app.calc.misc.CalcHelper;

import app.history.view.AccountFragmentLogic;
import app.history.view.SelectableItem;
import app.history.view.SelectionAdapter;

import io.noties.markwon.Markwon;
import io.noties.markwon.core.CorePlugin;
import io.noties.markwon.ext.latex.JLatexMathPlugin;
import io.noties.markwon.html.HtmlPlugin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator3;

import memorykeys.MemoryButtonListener;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.math3.fraction.BigFraction;

import org.litepal.LitePal;

import tasks.LatexRenderTask;

import theme.ThemeColors;

import store.PreferenceStore;

import timber.log.Timber;

import util.AppUtils;

/***
 *  计算器主界面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener,
        TextToSpeech.OnInitListener {

    public static final int DEFAULT_ZERO;

    // 界面对象
    public CalTextView expressionView;
    /**
     * Receives the display text after every key press; its selection is the only source of the
     * insertion point, which onExpressionTap turns into cursorFromEnd and appendInput puts back
     * after each setText.
     */
    public EditText inputEditText;
    public TextView resultTextView;
    /**
     * Also holds state: the angle-mode click handler picks the new mode from whether this label
     * currently reads "Rad" or "Deg", so the toggle only acts while it shows one of those two
     * texts.
     */
    public TextView angleModeTextView;
    public TextView hintTextView;
    /**
     * initCalculator sets its height to a fifth of the screen height or to zero; queryHistory and
     * updateLatex only draw into it while that height is positive and the panel is VISIBLE.
     */
    public LinearLayout advancedPanel;
    public RecyclerView historyRecyclerView;
    public TextView latexTextView;
    public CircleIndicator3 pageIndicator;
    public ImageButton historyEntryButton;
    /**
     * Page indexes follow the order of pageViews in onCreate: 0 is the programmer keypad, 1 the
     * standard keypad and 2 the scientific keypad. pagerType and CodeConfig.pager use the same
     * numbering.
     */
    public ViewPager mainPager;
    /**
     * Gets a SinglePageAdapter in onResume after EditMenuOrderFragment.applyMenuOrder has applied
     * the stored permutation table; pageIndicator is bound to it there as well.
     */
    public ViewPager2 featurePager;
    public LinearLayout resultCard;
    public WaveView waveView;

    // 标准键盘
    public Button clearButton;
    /**
     * These standard-keypad operator keys and dotButton carry two label sets that
     * setFunctionLabels switches. onClick and onLongClick do not read the labels; they read
     * secondaryModeOn to choose between arithmetic and bitwise tokens.
     */
    public Button parenButton;
    public Button percentButton;
    public Button divideButton;
    public Button multiplyButton;
    public Button minusButton;
    public Button plusButton;
    public Button dotButton;
    public Button equalsButton;
    public ImageButton deleteButton;
    public Button num0Button;
    public Button num1Button;
    public Button num2Button;
    public Button num3Button;
    public Button num4Button;
    public Button num5Button;
    public Button num6Button;
    public Button num7Button;
    public Button num8Button;
    public Button num9Button;
    public Button memoryAddButton;
    public Button memoryRecallButton;
    public Button memoryClearButton;
    public Button memorySubtractButton;

    // 科学键盘
    public Button sciClearButton;
    public Button sciParenButton;
    public Button sciPercentButton;
    public Button sciDivideButton;
    public Button sciMultiplyButton;
    public Button sciMinusButton;
    public Button sciPlusButton;
    public Button sciDotButton;
    public Button sciEqualsButton;
    public ImageButton sciDeleteButton;
    public Button sciNum0Button;
    public Button sciNum1Button;
    public Button sciNum2Button;
    public Button sciNum3Button;
    public Button sciNum4Button;
    public Button sciNum5Button;
    public Button sciNum6Button;
    public Button sciNum7Button;
    public Button sciNum8Button;
    public Button sciNum9Button;
    /**
     * The selected state of the cot, tan, cos, sin, square, power, ln and lg keys works as the
     * inverse-function flag. toggleInverse flips all eight together, onClick reads it to choose
     * inverse tokens, and toggleInverse and onResume test cotButton's state alone.
     */
    public Button cotButton;
    public Button tanButton;
    public Button cosButton;
    public Button sinButton;
    public Button rootButton;
    public Button sqrtButton;
    public Button squareButton;
    public Button powerButton;
    public Button lnButton;
    public Button lgButton;
    public Button eButton;
    public Button piButton;

    // 程序员键盘
    public Button progClearButton;
    public Button upperCaseButton;
    public ImageButton progDeleteButton;
    /**
     * resetModeColors deselects all four base buttons and each select method then selects one of
     * them. formatByBase and appendDigit read which one is selected to learn the base of the typed
     * digits.
     */
    public Button decimalModeButton;
    public Button binaryModeButton;
    public Button octalModeButton;
    public Button hexModeButton;
    /**
     * The A to F keys. setInverseEnabled disables them in every base except hexadecimal, and
     * resetModeColors enables them again.
     */
    public Button hexAButton;
    public Button hexBButton;
    public Button hexCButton;
    public Button hexDButton;
    public Button hexEButton;
    public Button hexFButton;
    public Button progNum0Button;
    public Button progNum1Button;
    public Button progNum2Button;
    public Button progNum3Button;
    public Button progNum4Button;
    public Button progNum5Button;
    public Button progNum6Button;
    public Button progNum7Button;
    public Button progNum8Button;
    public Button progNum9Button;
    public Button progDotButton;

    /** 内存功能按钮组 */
    public ButtonGroup buttonGroupHolder;

    /** 禁用按键颜色 */
    public int defaultTextColor;
    /** 历史页码 */
    public int historyIndex;
    /**
     * Null when the system offers no vibrator service; every vibrate call in this class checks for
     * null first.
     */
    public Vibrator vibrator;
    public AudioManager audioManager;
    /**
     * A new instance is created on every onResume with this activity as its init listener;
     * onDestroy stops and shuts down whichever instance is current.
     */
    public TextToSpeech textToSpeech;
    /** 是否正在朗读 */
    public boolean updateRunning;
    /**
     * Copied from CodeConfig.historyShortcutEnable. When false, a tap on the result view only
     * plays the key sound.
     */
    public boolean historyEnabled;
    /**
     * onResume shows the four memory keys only while this is true and bitwise mode is off;
     * otherwise they are set to GONE.
     */
    public boolean memoryFunEnabled;
    /**
     * Passed to AccountFragmentLogic as "enableMoreStatistics" and used by toSelectableItems to
     * decide whether numeric rows start checked.
     */
    public boolean statisticEnabled;
    /**
     * Backed by the "main_parameter" preferences file, which onCreate reads into CodeConfig before
     * loadSettings copies the values into fields.
     */
    public SharedPreferences settingsPrefs;
    /**
     * Created in onResume from resultCard. onPause and the history-entry click both call it, which
     * is safe because onResume always runs before either can.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public int themeType;
    public int customColor;
    /**
     * The color that ThemeColors.resolveColor gives for themeType and customColor, or a fixed
     * color resource when that resolution returns 0; mode buttons and the cursor use it.
     */
    public int themeColor;
    public boolean customThemeEnabled;
    public boolean waveThemeEnabled;
    /**
     * Copied from CodeConfig.fractionMode. 0 hides the extra panel, 1 shows the history list, and
     * 2 shows the LaTeX fraction view, or the history list instead while bitwise mode is on.
     */
    public int autoHeightMode;
    /**
     * setDefaultNightMode maps it in onCreate: 0 gives MODE_NIGHT_NO, 1 gives MODE_NIGHT_YES and 2
     * gives MODE_NIGHT_FOLLOW_SYSTEM; any other value leaves the default mode alone.
     */
    public int themeMode;
    public boolean stateFlag;
    /**
     * Copied from CodeConfig.wallpaperEnable. It controls both the BlurView setup and whether the
     * wallpaper ImageViews are shown and loaded; onPause writes it back.
     */
    public boolean blurBackgroundEnabled;
    /**
     * Values 1 to 3 pick one of three wallpaper drawables in onCreate; any other value uses the
     * default drawable.
     */
    public int wallpaperIndex;
    public CountdownData countdownInfo;
    /**
     * The start page index taken from CodeConfig.pager. Several methods treat 0 as the programmer
     * page and 1 as the standard page, so a value that no longer matches the visible page changes
     * which branches run until loadSettings refreshes it.
     */
    public int pagerType;
    /** 光标距末尾的位置 */
    public int cursorFromEnd;
    /**
     * Set by onExpressionTap. While true, appendInput puts the selection back at cursorFromEnd
     * characters from the end after replacing the text; focusInput and resetCursorState clear it.
     */
    public boolean cursorMoved;
    /** 位运算模式 */
    public boolean secondaryModeOn;
    public int languageType;
    /**
     * The key font size from CodeConfig.fontSizeStandard, passed to every
     * ThemeColors.applyFontSize call.
     */
    public int keypadMode;
    /**
     * The stored launch count plus one, set in onCreate only after the guide has been completed
     * and written back to CodeConfig in onPause.
     */
    public int startupCount;
    /**
     * Stays -1 until AudioManager is read in onCreate and onResume. The 100 ms vibrations on mode
     * toggles, clears and errors fire only when it equals 2, AudioManager.RINGER_MODE_NORMAL.
     */
    public int lastRingerMode = -1;
    /** 待朗读文本 */
    public final StringBuffer expressionStringBuffer = new StringBuffer();
    /** 计算表达式 */
    public final CalcHandler expressionBuffer = new CalcHandler(21);
    /** 显示表达式 */
    public final CalcHandler displayBuffer = new CalcHandler(21);
    /**
     * The five lists below are refilled together by queryHistory, so element i of each comes from
     * the i-th DataBaseCalculate row. This one joins display and result with a newline and feeds
     * the history RecyclerView.
     */
    public final ArrayList displayHistory = new ArrayList<>();
    /**
     * Holds each row's calculate result; initCalculator reads the restored result from here.
     */
    public final ArrayList expressionHistory = new ArrayList<>();
    /**
     * Holds each row's evaluable expression string, which initCalculator puts back into
     * expressionBuffer.
     */
    public final ArrayList expressionList = new ArrayList<>();
    /**
     * Holds each row's display string; initCalculator reads the text to show from here.
     */
    public final ArrayList historyResults = new ArrayList<>();
    public final ArrayList historyTimes = new ArrayList<>();
    /**
     * The raw rows from the last LitePal.findAll. openHistory and showStatistics check its size,
     * and the equals key reloads it right after saving.
     */
    public List historyList = new ArrayList<>();
    /**
     * Shared insertion helper for both buffers. Its value field also holds the last result or
     * converted value as a String, which the programmer-mode and upper-case paths read; every
     * error path resets it to "0".
     */
    public final CalcHandler expressionHelper = new CalcHandler(10);
    public final CalcHelper formatHelper = new CalcHelper(7);
    /**
     * onCreate fills it with the programmer, standard and scientific keypad views in that order;
     * the ViewPager adapter shares this list.
     */
    public ArrayList pageViews = new ArrayList<>();

    static {
        DEFAULT_ZERO = 0;
    }

    /** 历史记录转为可选条目 */
    public static ArrayList toSelectableItems(ArrayList list, boolean enableMoreStatistics) {
        // Builds one SelectableItem per row in list order. The title is the display followed by
        // the result: rows saved by the equals key have a display ending in "=", so "2+3=" and "5"
        // give "2+3=5". The value is the result and the description is the note.
        ArrayList selectableItems = new ArrayList<>();
        // The unchecked cast assumes every element is a DataBaseCalculate; any other element type
        // throws ClassCastException inside the loop.
        for (DataBaseCalculate calculate : (ArrayList<DataBaseCalculate>) list) {
            String text = calculate.getCalculateDisplay() + calculate.getCalculateResult();
            String value = calculate.getCalculateResult();
            String note = calculate.getNoteStr();
            // A row starts checked only when its result parses as a number under
            // NumberUtils.isNumber and more statistics are enabled; "12.5" qualifies, while an
            // error text never does.
            boolean checked = NumberUtils.isNumber(calculate.getCalculateResult()) && enableMoreStatistics;
            SelectableItem item = new SelectableItem();
            item.checked = checked;
            item.value = value;
            item.title = text;
            item.describe = note;
            selectableItems.add(item);
        }
        return selectableItems;
    }

    /** 加载壁纸图片 */
    public static void loadImageResource(Context context, int resId, ImageView imageView) {
        // Measures the ImageView with UNSPECIFIED specs so the request gets the view's natural
        // size before layout. The height is read after the first measure and the width after the
        // second, though both use the same spec.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        imageView.measure(heightSpec, heightSpec);
        int height = imageView.getMeasuredHeight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        imageView.measure(widthSpec, widthSpec);
        int width = imageView.getMeasuredWidth();
        // Glide loads the drawable without animation at the measured size, applies CenterCrop and
        // then RoundedCorners(24) in that order so the corners are cut from the cropped image, and
        // uses the AUTOMATIC disk cache strategy.
        RequestManager requestManager = Glide.with(context);
        Integer resource = resId;
        BaseRequestOptions options = (RequestBuilder) ((RequestBuilder) requestManager.asDrawable()
                .load(resource).dontAnimate()).override(width, height);
        Transformation[] transformations = {new CenterCrop(), new RoundedCorners(24)};
        ((RequestBuilder) ((RequestBuilder) options.transform(
                new MultiTransformation(transformations))).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(imageView);
    }

    /***
     * 光标设置
     */
    public static void setCursorColor(EditText editText, int color) {
        // getTextCursorDrawable and setTextCursorDrawable exist only from API 29, so on older
        // devices this method does nothing and the cursor keeps its theme color.
        if (Build.VERSION.SDK_INT >= 29) {
            Drawable drawable = editText.getTextCursorDrawable();
            // The drawable is tinted in place and then set back on the EditText so the field uses
            // the tinted copy.
            drawable.setTint(color);
            editText.setTextCursorDrawable(drawable);
        }
    }

    /** 十六进制逻辑 */
    public final void selectHexMode() {
        // setFunctionLabels(TRUE) runs first and also sets secondaryModeOn, so hexadecimal counts
        // as a bitwise mode. resetModeColors then enables every digit and letter key again, and
        // only the dot is disabled afterwards.
        setFunctionLabels(Boolean.TRUE);
        resetModeColors();
        hexModeButton.setSelected(true);
        hexModeButton.setTextColor(-1);
        progDotButton.setEnabled(false);
        progDotButton.setTextColor(defaultTextColor);
        // The current value is converted only on the programmer page (pagerType 0); base 16 with a
        // space separator makes showDisplayValue group the converted digits with groupByFour.
        if (pagerType == 0) {
            showDisplayValue(16, " ");
        }
        hintTextView.setText(2131886104);
        // With secondaryModeOn now true, updateHistoryPanel hides the LaTeX view and lets
        // queryHistory decide whether the history list shows.
        updateHistoryPanel();
    }

    /** 初始化界面，恢复历史记录 */
    public final void initCalculator() {
        // Puts one history row back into the display when CodeConfig.restoreHistory is set and
        // historyIndex is positive. historyIndex counts from 1, so index 3 reads element 2 of the
        // lists that queryHistory must already have refilled.
        Timber.Tree log = Timber.Forest;
        log.d("calculate_initCalculator() 索引值:%s", historyIndex);
        try {
            // The panel gets heightPixels / 5 only on the standard page (current item 1) and with
            // autoHeightMode not 0, for example 480 pixels on a 2400-pixel-tall screen; otherwise
            // it gets 0, which makes queryHistory and updateLatex skip drawing.
            advancedPanel.getLayoutParams().height = mainPager.getCurrentItem() == 1 && autoHeightMode != 0
                    ? getResources().getDisplayMetrics().heightPixels / 5 : 0;
            if (CodeConfig.restoreHistory) {
                ArrayList results = expressionHistory;
                if (results.size() > 0 && historyIndex > 0) {
                    // Both buffers are emptied first so the restored row replaces the current
                    // input instead of being added to it.
                    expressionBuffer.deleteRange(0, expressionBuffer.length2());
                    displayBuffer.deleteRange(0, displayBuffer.length2());
                    // The display text comes from historyResults and, further down, the result
                    // comes from expressionHistory, which matches how queryHistory fills those two
                    // lists.
                    String display = (String) historyResults.get(historyIndex - 1);
                    log.d("返回查询History: " + display + ",位置：" + (historyIndex - 1));
                    // On any page after index 0 the last character of the stored display is
                    // dropped: for a row saved by the equals key that is the trailing "=", so
                    // "2+3=" becomes "2+3" and can be edited further. The programmer page keeps it
                    // whole.
                    displayBuffer.insertFromEnd(0, mainPager.getCurrentItem() > 0
                            ? display.substring(0, display.length() - 1) : display);
                    log.d("返回显示History: %s,位置：%s", display, historyIndex - 1);
                    // expressionList supplies the evaluable form of the same row, so the two
                    // buffers stay paired as the equals key saved them.
                    expressionBuffer.insertFromEnd(0, (CharSequence) expressionList.get(historyIndex - 1));
                    // On first start the row is shown as a finished calculation: a trailing "=" is
                    // ensured, the result is shown and kept in expressionHelper.value for later
                    // base conversion, and both buffers are emptied so the next key starts new
                    // input.
                    if (CodeConfig.firstStart) {
                        log.d("MainActivity动作第一次启动MainActivity ");
                        if (!displayBuffer.toString().endsWith("=")) {
                            displayBuffer.insertFromEnd(0, "=");
                        }
                        String text = displayBuffer.toString();
                        expressionView.setText(text);
                        inputEditText.setText(text);
                        inputEditText.setTextSize(0, expressionView.getTextSize());
                        resultTextView.setText((CharSequence) results.get(historyIndex - 1));
                        expressionHelper.value = (String) results.get(historyIndex - 1);
                        // Clearing after the views are filled leaves the restored text only on
                        // screen, not in the buffers.
                        displayBuffer.deleteRange(0, displayBuffer.length2());
                        expressionBuffer.deleteRange(0, expressionBuffer.length2());
                    } else {
                        // Otherwise the buffers keep the restored text, so further keys extend the
                        // old calculation.
                        expressionView.setText(displayBuffer.toString());
                        inputEditText.setText(displayBuffer.toString());
                        inputEditText.setTextSize(0, expressionView.getTextSize());
                        resultTextView.setText((CharSequence) results.get(historyIndex - 1));
                    }
                    log.d("MainActivity动作执行init（）%s ", CodeConfig.firstStart);
                    angleModeTextView.setText("");
                    hintTextView.setText("");
                    // Clearing the flag makes the restore happen once for each time the flag is
                    // set.
                    CodeConfig.restoreHistory = false;
                }
            }
            // Cleared on every call, even when nothing was restored; onResume tests this flag for
            // the shortcut page before calling here.
            CodeConfig.firstStart = false;
        } catch (Exception e) {
            // Any exception, for example a historyIndex larger than the reloaded lists after rows
            // were deleted, is printed and swallowed, so the screen just keeps its current text.
            e.printStackTrace();
        }
    }

    /** 初始化参数设置 */
    public final void loadSettings() {
        // Copies the CodeConfig statics into fields. It runs in onCreate and again on every
        // onResume, so changes other screens make to CodeConfig take effect when this screen
        // returns.
        Timber.d("加载配置信息");
        // onResume reads this copy of CodeConfig.bitwiseMode right after loadSettings to choose
        // between selectBinaryMode and selectDecimalMode.
        secondaryModeOn = CodeConfig.bitwiseMode;
        int color;
        // themeType and customColor are assigned inside the condition, so the second resolveColor
        // call sees the new values. A result of 0 means there is no theme color and a fixed color
        // resource is used instead.
        if (ThemeColors.resolveColor(themeType = CodeConfig.themeType, customColor = CodeConfig.customColor,
                this) == 0) {
            color = ContextCompat.getColor(this, 2131099767);
        } else {
            color = ThemeColors.resolveColor(themeType, customColor, this);
        }
        themeColor = color;
        customThemeEnabled = CodeConfig.fillThemeEnable;
        waveThemeEnabled = CodeConfig.waveThemeEnable;
        autoHeightMode = CodeConfig.fractionMode;
        themeMode = CodeConfig.themeMode;
        pagerType = CodeConfig.pager;
        languageType = CodeConfig.languageType;
        keypadMode = CodeConfig.fontSizeStandard;
        historyEnabled = CodeConfig.historyShortcutEnable;
        memoryFunEnabled = CodeConfig.memoryFunEnable;
        statisticEnabled = CodeConfig.moreStatistic;
        blurBackgroundEnabled = CodeConfig.wallpaperEnable;
        wallpaperIndex = CodeConfig.wallpaperIndex;
    }

    /** 查询历史数据并加载历史布局 */
    public final void queryHistory() {
        // Reloads every DataBaseCalculate row and rebuilds the five parallel lists. It is called
        // after each equals press, on every resume and from updateHistoryPanel, and it rebuilds
        // the history RecyclerView only when the panel conditions below hold.
        List list = historyList = LitePal.findAll(DataBaseCalculate.class);
        ArrayList displays = displayHistory;
        ArrayList expressions = expressionList;
        ArrayList shownDisplays = historyResults;
        ArrayList results = expressionHistory;
        ArrayList times = historyTimes;
        // All five lists are cleared first so they match the fresh query instead of collecting
        // duplicates from earlier calls.
        displays.clear();
        expressions.clear();
        shownDisplays.clear();
        results.clear();
        times.clear();
        for (DataBaseCalculate calculate : (List<DataBaseCalculate>) list) {
            displays.add(calculate.getCalculateDisplay() + "\n" + calculate.getCalculateResult());
            expressions.add(calculate.getCalculateExpression());
            shownDisplays.add(calculate.getCalculateDisplay());
            results.add(calculate.getCalculateResult());
            times.add(calculate.getCalculateTime());
        }
        Timber.Tree log = Timber.Forest;
        log.d("数据查询display QueryHistory: %s", shownDisplays.toString());
        log.d("数据查询Expression QueryHistory: %s", expressions.toString());
        // The list is shown only when the panel has a positive height and is VISIBLE (0).
        if (advancedPanel.getLayoutParams().height > 0 && advancedPanel.getVisibility() == 0) {
            int mode = autoHeightMode;
            // Mode 1 always shows the history list; mode 2 shows it only in bitwise mode, where
            // updateLatex draws nothing.
            if (mode == 1 || secondaryModeOn && mode == 2) {
                historyRecyclerView.setVisibility(0);
                log.d("加载历史记录");
                // A vertical, non-reversed manager with stackFromEnd, so the list fills from the
                // bottom and the last rows of the list are visible first.
                LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
                manager.setStackFromEnd(true);
                manager.setOrientation(1);
                historyRecyclerView.setLayoutManager(manager);
                // A new adapter is built on every call and replaces the previous one, so the list
                // always reflects the rows just loaded.
                SelectionAdapter adapter = new SelectionAdapter(displays);
                int color = ThemeColors.resolveColor(themeType, themeColor, this);
                // With the custom theme the accent is a text color derived from the resolved
                // color, or from a color resource when that resolves to 0; without the custom
                // theme it is a fixed color resource.
                int colorPrimary = color == 0 || !customThemeEnabled ? getColor(2131099685) : color;
                adapter.accentColor = customThemeEnabled ? ThemeColors.toTextColor(this, colorPrimary)
                        : getColor(2131099772);
                historyRecyclerView.setAdapter(adapter);
                adapter.callback = new CalcHandler(14, this);
            }
        }
    }

    /** 八进制逻辑 */
    public final void selectOctMode() {
        // resetModeColors runs first so that only A to F, 8, 9 and the dot end up disabled.
        // setFunctionLabels(TRUE) runs last, so bitwise mode turns on only after any conversion
        // has been done.
        resetModeColors();
        octalModeButton.setSelected(true);
        octalModeButton.setTextColor(-1);
        Boolean disabled = Boolean.FALSE;
        // setInverseEnabled disables A to F and setLogEnabled disables 8, 9 and the dot; both
        // paint the keys with defaultTextColor, which onCreate must already have set.
        setInverseEnabled(defaultTextColor, disabled);
        setLogEnabled(defaultTextColor, disabled);
        if (pagerType == 0) {
            showDisplayValue(8, " ");
        }
        setFunctionLabels(Boolean.TRUE);
        hintTextView.setText(2131886137);
        updateHistoryPanel();
    }

    /** 声音逻辑 */
    public final void playSound() {
        // Plays only while CodeConfig.voice is on. Each call creates its own MediaPlayer and
        // releases it on completion, so quick repeated presses each get their own player.
        if (CodeConfig.voice) {
            MediaPlayer player = MediaPlayer.create(this, 2131820544);
            player.setOnCompletionListener(mp -> mp.release());
            player.start();
        }
    }

    /** 输入框获取焦点并重置光标状态 */
    public final void focusInput() {
        // Called from onStart and after clears. It focuses the input without a soft keyboard
        // (turned off in onCreate), hides the caret, installs DisabledActionModeCallback for text
        // selection and resets cursor tracking so insertion goes back to the end.
        inputEditText.requestFocus();
        inputEditText.setCursorVisible(false);
        inputEditText.setCustomSelectionActionModeCallback(new DisabledActionModeCallback());
        cursorFromEnd = 0;
        cursorMoved = false;
        refreshInput();
    }

    /** 重置光标状态 */
    public final void resetCursorState() {
        // Same reset as focusInput without requesting focus or replacing the action-mode callback;
        // the equals key uses it so the next input goes to the end of a new expression.
        cursorFromEnd = 0;
        cursorMoved = false;
        inputEditText.setCursorVisible(false);
        inputEditText.setSelected(false);
        refreshInput();
    }

    /** 按键字体大小适配 */
    public final void updateKeypadLayout() {
        // Applies keypadMode to every keypad in groups. The boolean passed to
        // ThemeColors.applyFontSize is true for digit and main operator keys and false for
        // function, memory and control keys, so each group gets its own treatment.
        ThemeColors.applyFontSize(keypadMode, true, divideButton, num7Button, num8Button, num9Button, num4Button,
                num5Button, num6Button, minusButton, num1Button, num2Button, num3Button, plusButton, num0Button,
                dotButton, equalsButton);
        ThemeColors.applyFontSize(keypadMode, false, memoryAddButton, memoryRecallButton, memoryClearButton,
                memorySubtractButton, clearButton, parenButton);
        ThemeColors.applyFontSize(keypadMode, true, hexDButton, hexEButton, hexFButton, hexAButton, hexBButton,
                hexCButton, progNum7Button, progNum8Button, progNum9Button, progNum4Button, progNum5Button,
                progNum6Button, progNum1Button, progNum2Button, progNum3Button, progDotButton, progNum0Button);
        ThemeColors.applyFontSize(keypadMode, false, progClearButton, upperCaseButton, hexModeButton,
                octalModeButton, binaryModeButton, decimalModeButton);
        ThemeColors.applyFontSize(keypadMode, true, eButton, sciDivideButton, sciNum7Button, sciNum8Button,
                sciNum9Button, sciMultiplyButton, sciNum4Button, sciNum5Button, sciNum6Button, sciMinusButton,
                sciNum1Button, sciNum2Button, sciNum3Button, sciPlusButton, sciDotButton, sciNum0Button,
                sciNum0Button, sciPercentButton, sciEqualsButton);
        ThemeColors.applyFontSize(keypadMode, false, cotButton, tanButton, cosButton, sinButton, rootButton,
                sqrtButton, squareButton, powerButton, lnButton, lgButton, piButton, sciClearButton, sciParenButton);
    }

    /** 统计 */
    public final void showStatistics() {
        // Opens the statistics dialog only when both the long-press shortcut and statistics flags
        // are on; with no history rows it shows a toast and returns instead.
        if (CodeConfig.longShortcutEnable && CodeConfig.statistic) {
            if (historyList.size() == 0) {
                Toast.makeText(getApplicationContext(), getString(2131886471), 0).show();
                return;
            }
            AccountFragmentLogic fragment = new AccountFragmentLogic();
            Bundle args = new Bundle();
            // The dialog receives a new ArrayList built from historyList, so later reloads of
            // historyList do not change the list it holds.
            args.putParcelableArrayList("dataBaseCalculates", new ArrayList<>(historyList));
            args.putBoolean("enableMoreStatistics", statisticEnabled);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "history_statics_dialog");
            fragment.callback = new ActivityCallback(this, 0);
        }
    }

    /** 背景模糊处理 */
    public final void setupBlur(ViewGroup container, BlurView blurView) {
        // Skips silently when either view is missing. API 31 and later use RenderEffectBlur and
        // older devices use RenderScriptBlur; the window background serves as the frame-clear
        // drawable behind the blurred content, with radius 20.
        if (container != null && blurView != null) {
            Drawable windowBackground = getWindow().getDecorView().getBackground();
            BlurViewFacade controller;
            if (Build.VERSION.SDK_INT >= 31) {
                controller = blurView.setupWith(container, new RenderEffectBlur());
            } else {
                controller = blurView.setupWith(container, new RenderScriptBlur(this));
            }
            controller.setFrameClearDrawable(windowBackground);
            controller.setBlurRadius(20.0F);
        }
    }

    /** 功能切换逻辑 */
    public final void setFunctionLabels(Boolean newState) {
        // Switches the labels of the standard keypad's six operator keys and its dot between two
        // sets, then stores the flag in secondaryModeOn, which every key handler and mode method
        // reads. The hex, octal and binary paths pass TRUE; the decimal paths and onCreate pass
        // FALSE.
        if (newState) {
            parenButton.setText(2131886624);
            percentButton.setText(2131886702);
            divideButton.setText(2131886507);
            multiplyButton.setText(2131886867);
            minusButton.setText(2131886630);
            plusButton.setText(2131886205);
            dotButton.setText(2131886780);
            // Only the plus, minus and multiply keys get a new size treatment here, and it is the
            // opposite one for each label set.
            ThemeColors.applyFontSize(keypadMode, false, plusButton, minusButton, multiplyButton);
        } else {
            parenButton.setText(2131886785);
            percentButton.setText(2131886638);
            divideButton.setText(2131886350);
            multiplyButton.setText(2131886606);
            minusButton.setText(2131886780);
            plusButton.setText(2131886196);
            dotButton.setText(2131886351);
            ThemeColors.applyFontSize(keypadMode, true, multiplyButton, minusButton, plusButton);
        }
        secondaryModeOn = newState;
    }

    /** 二进制下禁用的数字键 */
    public final void setAdvancedEnabled(int normalColor, Boolean enable) {
        // Controls the 2 to 7 keys of the programmer page. Only selectBinaryMode disables them,
        // which leaves 0 and 1 as the only digits.
        progNum7Button.setEnabled(enable);
        progNum7Button.setTextColor(normalColor);
        progNum4Button.setEnabled(enable);
        progNum4Button.setTextColor(normalColor);
        progNum5Button.setEnabled(enable);
        progNum5Button.setTextColor(normalColor);
        progNum6Button.setEnabled(enable);
        progNum6Button.setTextColor(normalColor);
        progNum2Button.setEnabled(enable);
        progNum2Button.setTextColor(normalColor);
        progNum3Button.setEnabled(enable);
        progNum3Button.setTextColor(normalColor);
    }

    /** 十六进制字母键 */
    public final void setInverseEnabled(int normalColor, Boolean enable) {
        // Controls the A to F keys. Every base except hexadecimal disables them, and
        // resetModeColors enables them again before each switch.
        hexDButton.setEnabled(enable);
        hexDButton.setTextColor(normalColor);
        hexEButton.setEnabled(enable);
        hexEButton.setTextColor(normalColor);
        hexFButton.setEnabled(enable);
        hexFButton.setTextColor(normalColor);
        hexAButton.setEnabled(enable);
        hexAButton.setTextColor(normalColor);
        hexBButton.setEnabled(enable);
        hexBButton.setTextColor(normalColor);
        hexCButton.setEnabled(enable);
        hexCButton.setTextColor(normalColor);
    }

    /** 八进制下禁用的按键 */
    public final void setLogEnabled(int normalColor, Boolean enable) {
        // Controls 8, 9 and the programmer dot, which octal and binary disable; hexadecimal
        // disables the dot on its own.
        progNum9Button.setEnabled(enable);
        progNum9Button.setTextColor(normalColor);
        progNum8Button.setEnabled(enable);
        progNum8Button.setTextColor(normalColor);
        progDotButton.setEnabled(enable);
        progDotButton.setTextColor(normalColor);
    }

    /** 重置模式颜色逻辑 */
    public final void resetModeColors() {
        // Deselects all four base buttons, paints them with themeColor and enables every digit and
        // letter group with a single color resource. Each select method calls this first and then
        // disables what its base does not allow.
        int color = ContextCompat.getColor(this, 2131099766);
        hexModeButton.setSelected(false);
        hexModeButton.setTextColor(themeColor);
        octalModeButton.setSelected(false);
        octalModeButton.setTextColor(themeColor);
        binaryModeButton.setSelected(false);
        binaryModeButton.setTextColor(themeColor);
        decimalModeButton.setSelected(false);
        decimalModeButton.setTextColor(themeColor);
        Boolean enabled = Boolean.TRUE;
        setInverseEnabled(color, enabled);
        setAdvancedEnabled(color, enabled);
        setLogEnabled(color, enabled);
    }

    /** 逆函数切换逻辑 */
    public final void toggleInverse() {
        // Uses cotButton's selection as the current state and flips the selection and labels of
        // all eight keys together, so the tan, cos, sin, square, power, ln and lg cases in onClick
        // see one consistent state. The cot case reads tanButton, which this keeps in step.
        Context applicationContext;
        int message;
        if (!cotButton.isSelected()) {
            cotButton.setSelected(true);
            tanButton.setSelected(true);
            cosButton.setSelected(true);
            sinButton.setSelected(true);
            cotButton.setText(2131886234);
            tanButton.setText(2131886236);
            cosButton.setText(2131886233);
            sinButton.setText(2131886235);
            squareButton.setSelected(true);
            powerButton.setSelected(true);
            lnButton.setSelected(true);
            lgButton.setSelected(true);
            squareButton.setText(2131886135);
            powerButton.setText(2131886136);
            lnButton.setText(2131886134);
            lgButton.setText(2131886125);
            applicationContext = getApplicationContext();
            message = 2131886502;
        } else {
            cotButton.setSelected(false);
            tanButton.setSelected(false);
            cosButton.setSelected(false);
            sinButton.setSelected(false);
            cotButton.setText(2131886304);
            tanButton.setText(2131886787);
            cosButton.setText(2131886303);
            sinButton.setText(2131886761);
            squareButton.setSelected(false);
            powerButton.setSelected(false);
            lnButton.setSelected(false);
            lgButton.setSelected(false);
            squareButton.setText(2131886651);
            powerButton.setText(2131886868);
            lnButton.setText(2131886512);
            lgButton.setText(2131886509);
            applicationContext = getApplicationContext();
            message = 2131886818;
        }
        // A short toast reports the new state; the 100 ms vibration fires only in normal ringer
        // mode.
        Toast.makeText(applicationContext, message, 0).show();
        Vibrator localVibrator = vibrator;
        if (localVibrator != null && lastRingerMode == 2) {
            localVibrator.vibrate(100L);
        }
    }

    /** 历史记录逻辑 */
    public final void openHistory() {
        // Opens HistoryActivity only when at least one row is loaded; historyList is refreshed by
        // queryHistory and by every equals press.
        if (historyList.size() > 0) {
            startActivity(new Intent(this, HistoryActivity.class));
        }
    }

    /** 无朗读内容的按键反馈 */
    public final void appendEmptyInput() {
        // An empty string skips speech, so appendInput falls back to playSound.
        appendInput("");
    }

    /** 按键反馈：振动、朗读或按键音，并同步输入框 */
    public final void appendInput(String text) {
        // The shared end of most key presses: it vibrates for 50 ms when CodeConfig.vibrator is
        // on, queues speech or plays the click, then copies displayBuffer into the EditText and
        // puts the cursor back.
        Vibrator localVibrator = vibrator;
        if (localVibrator != null && CodeConfig.vibrator) {
            localVibrator.vibrate(50L);
        }
        // Speech needs non-empty text that does not start with "e" and voice turned on. The spoken
        // text is the toChineseAmount conversion with '陆' replaced by '六', added to the pending
        // text in expressionStringBuffer.
        if (AppUtils.isNotEmpty(text) && !text.startsWith("e") && CodeConfig.voice) {
            String spoken = CalcHandler.toChineseAmount(text).replace('陆', '六');
            expressionStringBuffer.append(spoken);
            // A reading thread starts only while updateRunning is false, so quick presses add to
            // the pending text instead of starting more threads.
            if (!updateRunning) {
                new Thread(new ActivityTask(this, 0)).start();
            }
        } else {
            // playSound checks CodeConfig.voice itself, so with voice off no sound plays on this
            // branch either.
            playSound();
        }
        inputEditText.setFocusable(true);
        inputEditText.setText(displayBuffer.toString());
        // ActivityTask(this, 1) is posted so it runs after the new text has been applied.
        inputEditText.post(new ActivityTask(this, 1));
        if (cursorMoved) {
            EditText editText = inputEditText;
            // The offset counts from the end, so it survives text being added in front: "12+34"
            // with cursorFromEnd 2 puts the selection at index 3, just before "3".
            editText.setSelection(editText.length() - cursorFromEnd);
            Timber.d("输入后右侧光标位置：%s", cursorFromEnd);
        }
    }

    /** 启动更新服务 */
    public final void startUpdateService() {
        // Started after an equals press only when CodeConfig.checkUpdate is set.
        startService(new Intent(this, UpdateService.class));
    }

    /** 自动计算并显示结果 */
    public final void updateResultDisplay() {
        // The preview color: with the custom theme, the theme's text color is blended toward white
        // on a dark theme color or toward black otherwise with factor 0.75; without it, a fixed
        // color resource. The equals key later switches to the full color.
        int textColor = ThemeColors.toTextColor(this, themeColor);
        resultTextView.setTextColor(customThemeEnabled ? AppUtils.blendColors(textColor,
                AppUtils.isDarkColor(themeColor) ? -1 : -16777216, 0.75) : getColor(2131099771));
        try {
            Timber.d("自动计算显示表达式：%s,计算表达式：%s", displayBuffer, expressionBuffer);
            // The display text is evaluated when it holds only digits, the four operator signs,
            // dot, parentheses and percent, so "2×3" is read from the display. Anything else, such
            // as "√(4)", makes it use expressionBuffer, which holds "sqrt(4)".
            resultTextView.setText(CalcHandler.formatWithSeparator(this, evaluateExpression(
                    Pattern.matches("^[0-9-+×÷.()%]+$", displayBuffer.toString()) ? displayBuffer
                            : expressionBuffer), ","));
            // updateLatex redraws the fraction view only when the panel is shown, bitwise mode is
            // off and autoHeightMode is 2.
            updateLatex();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("autoDisplayResult()自动计算异常出现 ");
            resultTextView.setText(2131886700);
        }
    }

    /** 二进制逻辑 */
    public final void selectBinaryMode() {
        secondaryModeOn = true;
        resetModeColors();
        binaryModeButton.setSelected(true);
        binaryModeButton.setTextColor(-1);
        Boolean disabled = Boolean.FALSE;
        setInverseEnabled(defaultTextColor, disabled);
        setLogEnabled(defaultTextColor, disabled);
        setAdvancedEnabled(defaultTextColor, disabled);
        if (pagerType == 0) {
            showDisplayValue(2, " ");
            hintTextView.setText(2131886085);
        }
        setFunctionLabels(Boolean.TRUE);
        updateHistoryPanel();
    }

    /** 公共点击方式 */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Handles every key and display view. Labelled breaks choose the ending: break dispatch
        // ends with appendEmptyInput (feedback without speech), break announce ends with
        // appendInput(speech), and a plain break in the inner switch falls into the clear-all
        // block. Any exception shows the error string and resets expressionHelper.value to "0".
        CalcHandler helper = expressionHelper;
        try {
            int id = view.getId();
            dispatch:
            switch (id) {
                // The history-entry button toggles the bottom sheet between STATE_EXPANDED (3) and
                // STATE_COLLAPSED (4), hides the soft keyboard and plays the key sound.
                case 2131296426: {
                    BottomSheetBehavior behavior = bottomSheetBehavior;
                    if (behavior.getState() == 3) {
                        behavior.setState(4);
                    } else {
                        behavior.setState(3);
                    }
                    AppUtils.hideKeyboard(this, view);
                    playSound();
                    return;
                }
                // Taps on the input field or the expression view either place the editing cursor
                // or open history, as onExpressionTap decides.
                case 2131297311:
                case 2131297777:
                    onExpressionTap();
                    playSound();
                    return;
                case 2131297788:
                    if (historyEnabled) {
                        openHistory();
                    }
                    playSound();
                    return;
                // Switches between degree and radian mode from the label's current text and stores
                // the choice in CodeConfig.deg; a label showing anything else changes nothing here
                // but still clears the input below.
                case 2131297825: {
                    if ("Rad".equals(angleModeTextView.getText().toString())) {
                        Toast.makeText(getApplicationContext(), 2131886329, 0).show();
                        angleModeTextView.setText(2131886092);
                        CodeConfig.deg = true;
                    } else if ("Deg".equals(angleModeTextView.getText().toString())) {
                        Toast.makeText(getApplicationContext(), 2131886685, 0).show();
                        CodeConfig.deg = false;
                        angleModeTextView.setText(2131886141);
                    }
                    Vibrator localVibrator = vibrator;
                    if (localVibrator != null && lastRingerMode == 2) {
                        localVibrator.vibrate(100L);
                    }
                    // The current input is wiped after a mode switch, including both buffers, so
                    // no expression is kept across the change.
                    expressionView.setText("");
                    resultTextView.setText("");
                    displayBuffer.deleteRange(0, displayBuffer.length2());
                    expressionBuffer.deleteRange(0, expressionBuffer.length2());
                    // Leaves the outer switch, so the handler ends with appendEmptyInput.
                    break;
                }
                default: {
                    // 朗读内容
                    String speech = "5";
                    announce:
                    {
                        switch (id) {
                            // The standard and programmer clear keys also blank the angle label;
                            // the plain break then falls into the clear-all block below the inner
                            // switch.
                            case 2131296465:
                            case 2131296520:
                                angleModeTextView.setText("");
                                break;
                            // appendOperator picks the parenthesis pair or NOT from
                            // secondaryModeOn, and the spoken word is chosen the same way.
                            case 2131296466:
                                appendOperator("()", "()", "NOT", "NOT");
                                appendInput(secondaryModeOn ? "非" : "括号");
                                return;
                            // The standard percent key inserts "%" into both buffers, while the
                            // scientific percent key writes "/100*" into the expression instead.
                            case 2131296467:
                                appendOperator("%", "%", ">>", ">>");
                                appendInput(secondaryModeOn ? "右移" : "百分号");
                                return;
                            case 2131296468:
                                appendOperator("÷", "/", "<<", "<<");
                                appendInput(secondaryModeOn ? "左移" : "除");
                                return;
                            // Each digit case lists one standard and one scientific key id; both
                            // insert the digit into both buffers at cursorFromEnd and refresh the
                            // preview.
                            case 2131296469:
                            case 2131296489:
                                speech = "7";
                                appendToExpressions("7", "7");
                                break announce;
                            case 2131296470:
                            case 2131296490:
                                speech = "8";
                                appendToExpressions("8", "8");
                                break announce;
                            case 2131296471:
                            case 2131296491:
                                speech = "9";
                                appendToExpressions("9", "9");
                                break announce;
                            case 2131296472:
                                appendOperator("×", "*", "XOR", "XOR");
                                speech = secondaryModeOn ? "异或" : "乘以";
                                break announce;
                            case 2131296473:
                            case 2131296493:
                                speech = "4";
                                appendToExpressions("4", "4");
                                break announce;
                            case 2131296474:
                            case 2131296494:
                                appendToExpressions("5", "5");
                                break announce;
                            // These digit cases speak directly and return, which has the same
                            // effect as setting speech and breaking to announce.
                            case 2131296475:
                            case 2131296495:
                                appendToExpressions("6", "6");
                                appendInput("6");
                                return;
                            case 2131296476:
                                appendOperator("-", "-", "OR", "OR");
                                if (secondaryModeOn) {
                                    speech = "或";
                                } else {
                                    // Outside bitwise mode the spoken word depends on whether
                                    // isNegativeSign judges the new minus to be a sign rather than
                                    // a subtraction.
                                    speech = helper.isNegativeSign(cursorFromEnd + 1, displayBuffer.toString())
                                            ? "负" : "减";
                                }
                                break announce;
                            case 2131296477:
                            case 2131296497:
                                appendToExpressions("1", "1");
                                appendInput("1");
                                return;
                            case 2131296478:
                            case 2131296498:
                                appendToExpressions("2", "2");
                                appendInput("2");
                                return;
                            case 2131296479:
                            case 2131296499:
                                appendToExpressions("3", "3");
                                appendInput("3");
                                return;
                            case 2131296480:
                                appendOperator("+", "+", "AND", "AND");
                                speech = secondaryModeOn ? "与" : "加";
                                break announce;
                            case 2131296481:
                            case 2131296501:
                                appendToExpressions("0", "0");
                                appendInput("0");
                                return;
                            // The standard dot inserts "." at the cursor into both buffers outside
                            // bitwise mode.
                            case 2131296482: {
                                if (!secondaryModeOn) {
                                    helper.insertAtCursor(displayBuffer, ".", cursorFromEnd);
                                    helper.insertAtCursor(expressionBuffer, ".", cursorFromEnd);
                                } else {
                                    // In bitwise mode this key appends a minus sign to the end of
                                    // both buffers instead of a point, and the spoken word follows
                                    // isNegativeSign.
                                    helper.appendToken(displayBuffer, "-");
                                    helper.appendToken(expressionBuffer, "-");
                                }
                                expressionView.setTextCal(displayBuffer.toString());
                                updateResultDisplay();
                                String contentDot = "点";
                                if (secondaryModeOn) {
                                    contentDot = helper.isNegativeSign(cursorFromEnd + 1, displayBuffer.toString())
                                            ? "负" : "减";
                                }
                                appendInput(contentDot);
                                return;
                            }
                            // Standard delete removes a character at the cursor from the display
                            // and then copies the whole display into the expression buffer. For
                            // example, after the deletion "2×" becomes the expression text as
                            // well, and evaluateExpression reads the display itself while it holds
                            // only basic symbols.
                            case 2131296483: {
                                CalcHandler.deleteAtCursor(displayBuffer, cursorFromEnd);
                                expressionBuffer.deleteRange(0, expressionBuffer.length2());
                                expressionBuffer.insertFromEnd(0, displayBuffer.toString());
                                expressionView.setTextCal(displayBuffer.toString());
                                updateResultDisplay();
                                appendInput("退格");
                                return;
                            }
                            // The standard equals key blanks the angle label and then, with no
                            // break, continues into the scientific equals case.
                            case 2131296484:
                                angleModeTextView.setText("");
                                // 继续执行等号逻辑
                            case 2131296504: {
                                hintTextView.setText("");
                                // An empty expression buffer ends the press with no result, no
                                // history row and no feedback.
                                if (expressionBuffer.length2() == 0) {
                                    return;
                                }
                                // Evaluation runs before "=" is appended, using the same
                                // display-or-expression choice as the live preview.
                                String result = evaluateExpression(
                                        Pattern.matches("^[0-9-+×÷.()%]+$", displayBuffer.toString())
                                                ? displayBuffer : expressionBuffer);
                                helper.appendToken(displayBuffer, "=");
                                helper.appendToken(expressionBuffer, "=");
                                // A trailing "=" is guaranteed even when appendToken did not add
                                // one; initCalculator drops that last character when it restores a
                                // row to an editing page.
                                if (!displayBuffer.toString().endsWith("=")) {
                                    displayBuffer.insertFromEnd(0, "=");
                                }
                                // The finished result gets the full theme text color, unlike the
                                // blended preview color used by updateResultDisplay.
                                resultTextView.setTextColor(customThemeEnabled
                                        ? ThemeColors.toTextColor(this, themeColor) : getColor(2131099773));
                                expressionView.setTextCal(displayBuffer.toString());
                                // Speaks the equals prefix followed by the toChineseAmount form of
                                // the result, then resets the cursor so the next input starts at
                                // the end.
                                appendInput("等于" + CalcHandler.toChineseAmount(result));
                                resetCursorState();
                                resultTextView.setText(CalcHandler.formatWithSeparator(this, result, ","));
                                Timber.d("打印计算结果:%s", result);
                                // 保存历史数据到数据库
                                DataBaseCalculate dataBaseCalculate = new DataBaseCalculate();
                                // The saved row holds both buffers, now ending in "=", the result,
                                // and the string from d_2.w() as its calculate time.
                                String expression = expressionBuffer.toString();
                                String display = displayBuffer.toString();
                                String time = com.bumptech.glide.d_2.w();
                                dataBaseCalculate.setCalculateExpression(expression);
                                dataBaseCalculate.setCalculateDisplay(display);
                                dataBaseCalculate.setCalculateResult(result);
                                dataBaseCalculate.setCalculateTime(time);
                                dataBaseCalculate.save();
                                // historyIndex becomes the row count, which in initCalculator's
                                // 1-based scheme points at the newest row.
                                if ((historyList = LitePal.findAll(DataBaseCalculate.class)).size() > 0) {
                                    historyIndex = historyList.size();
                                }
                                // 最多保留800条，超出时删除最早一条
                                if (historyList.size() > 800) {
                                    // With 801 rows the smallest id is deleted and historyIndex
                                    // drops from 801 to 800. historyList still holds 801 entries
                                    // until queryHistory runs at the end of this case.
                                    Class calculateClass = DataBaseCalculate.class;
                                    LitePal.deleteAll(DataBaseCalculate.class, "id = ?",
                                            Integer.toString(LitePal.min(calculateClass, "id", int.class)
                                                    .intValue()));
                                    historyIndex--;
                                }
                                // The fraction view is redrawn before the buffers are emptied, so
                                // it shows the finished expression.
                                updateLatex();
                                displayBuffer.deleteRange(0, displayBuffer.length2());
                                expressionBuffer.deleteRange(0, expressionBuffer.length2());
                                if (CodeConfig.checkUpdate) {
                                    startUpdateService();
                                }
                                // Reloading rebuilds the parallel lists and, when the panel is in
                                // history mode, the RecyclerView with the new row.
                                queryHistory();
                                return;
                            }
                            // The scientific clear key goes straight to the clear-all block
                            // through a plain break.
                            case 2131296485:
                                break;
                            case 2131296486:
                                helper.appendToken(displayBuffer, "()");
                                helper.appendToken(expressionBuffer, "()");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("括号");
                                return;
                            // Percent writes "/100*" into the expression and "%" into the display,
                            // so 50, %, 2 evaluates 50/100*2 = 1.
                            case 2131296487:
                                appendToExpressions("/100*", "%");
                                speech = "百分号";
                                break announce;
                            case 2131296488:
                                helper.appendToken(displayBuffer, "÷");
                                helper.appendToken(expressionBuffer, "/");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("除");
                                return;
                            case 2131296492:
                                helper.appendToken(displayBuffer, "×");
                                helper.appendToken(expressionBuffer, "*");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("乘以");
                                return;
                            // When the display ends with "%", the last character of the
                            // expression, the "*" from "/100*", is removed first, so 50, %, -
                            // gives "50/100-" instead of "50/100*-".
                            case 2131296496: {
                                if (displayBuffer.length2() > 0 && displayBuffer.toString().endsWith("%")) {
                                    int last = expressionBuffer.length2() - 1;
                                    ((StringBuilder) expressionBuffer.value).deleteCharAt(last);
                                }
                                helper.appendToken(displayBuffer, "-");
                                helper.appendToken(expressionBuffer, "-");
                                expressionView.setText(displayBuffer.toString());
                                speech = helper.isNegativeSign(cursorFromEnd + 1, displayBuffer.toString())
                                        ? "负" : "减";
                                break announce;
                            }
                            case 2131296500:
                                helper.appendToken(displayBuffer, "+");
                                helper.appendToken(expressionBuffer, "+");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("加");
                                return;
                            case 2131296502:
                                helper.appendToken(displayBuffer, ".");
                                helper.appendToken(expressionBuffer, ".");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("点");
                                return;
                            // deleteLastToken is given both buffers together so they shrink in
                            // step, then the preview is recalculated.
                            case 2131296503:
                                CalcHandler.deleteLastToken(displayBuffer, expressionBuffer);
                                expressionView.setText(displayBuffer.toString());
                                updateResultDisplay();
                                appendInput("退格");
                                return;
                            // cot is written into the expression as 1/tan( and its inverse as
                            // atan(1/; the capitalised names used when CodeConfig.isEnabled() is
                            // true are the ones registered as AngleFunction in evaluateExpression.
                            // The angle label follows the same flag.
                            case 2131296505: {
                                String function;
                                if (tanButton.isSelected()) {
                                    helper.appendToken(displayBuffer, "acot(");
                                    function = !CodeConfig.isEnabled() ? "atan(1/" : "Atan(1/";
                                } else {
                                    helper.appendToken(displayBuffer, "cot(");
                                    function = !CodeConfig.isEnabled() ? "1/tan(" : "1/Tan(";
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                angleModeTextView.setText(CodeConfig.isEnabled() ? 2131886092 : 2131886141);
                                break dispatch;
                            }
                            // tan, cos and sin follow one pattern: the key's selection (set by
                            // toggleInverse) chooses the inverse name, and CodeConfig.isEnabled()
                            // switches the expression side to the capitalised AngleFunction name
                            // while the display keeps the lowercase form.
                            case 2131296506: {
                                String function;
                                if (tanButton.isSelected()) {
                                    function = "atan(";
                                    helper.appendToken(displayBuffer, "atan(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Atan(";
                                    }
                                } else {
                                    function = "tan(";
                                    helper.appendToken(displayBuffer, "tan(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Tan(";
                                    }
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                angleModeTextView.setText(CodeConfig.isEnabled() ? 2131886092 : 2131886141);
                                break dispatch;
                            }
                            case 2131296507: {
                                String function;
                                if (cosButton.isSelected()) {
                                    function = "acos(";
                                    helper.appendToken(displayBuffer, "acos(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Acos(";
                                    }
                                } else {
                                    function = "cos(";
                                    helper.appendToken(displayBuffer, "cos(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Cos(";
                                    }
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                angleModeTextView.setText(CodeConfig.isEnabled() ? 2131886092 : 2131886141);
                                break dispatch;
                            }
                            case 2131296508: {
                                String function;
                                if (sinButton.isSelected()) {
                                    function = "asin(";
                                    helper.appendToken(displayBuffer, "asin(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Asin(";
                                    }
                                } else {
                                    function = "sin(";
                                    helper.appendToken(displayBuffer, "sin(");
                                    if (CodeConfig.isEnabled()) {
                                        function = "Sin(";
                                    }
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                angleModeTextView.setText(CodeConfig.isEnabled() ? 2131886092 : 2131886141);
                                break dispatch;
                            }
                            // Root inserts "^(1/" in the expression and "^(1÷" in the display, so
                            // 8, root, 3 and ")" evaluates 8^(1/3) = 2.
                            case 2131296509:
                                appendToExpressions("^(1/", "^(1÷");
                                break dispatch;
                            case 2131296510:
                                helper.appendToken(displayBuffer, "√(");
                                helper.appendToken(expressionBuffer, "sqrt(");
                                expressionView.setText(displayBuffer.toString());
                                break dispatch;
                            // Square writes ^(2), or ^(-1) while the inverse state is on: 4 then
                            // gives 16 or 0.25.
                            case 2131296511:
                                if (!squareButton.isSelected()) {
                                    appendToExpressions("^(2)", "^(2)");
                                    break dispatch;
                                }
                                appendToExpressions("^(-1)", "^(-1)");
                                break dispatch;
                            // Power opens "^(" normally and inserts "!" while the inverse state is
                            // on; evaluateExpression handles "!" with FactorialOperator.
                            case 2131296512:
                                if (!powerButton.isSelected()) {
                                    helper.appendToken(displayBuffer, "^(");
                                    helper.appendToken(expressionBuffer, "^(");
                                    expressionView.setText(displayBuffer.toString());
                                    break dispatch;
                                }
                                appendToExpressions("!", "!");
                                break dispatch;
                            // The display shows ln( while the expression gets log(, which exp4j
                            // evaluates as the natural logarithm; the inverse writes e^( with e
                            // spelled out as a 21-digit constant.
                            case 2131296513: {
                                String function;
                                if (!lnButton.isSelected()) {
                                    helper.appendToken(displayBuffer, "ln(");
                                    function = "log(";
                                } else {
                                    helper.appendToken(displayBuffer, "e^(");
                                    function = "2.71828182845904523536^(";
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                break dispatch;
                            }
                            // lg maps to exp4j's log10(, and its inverse to 10^(.
                            case 2131296514: {
                                String function;
                                if (!lgButton.isSelected()) {
                                    helper.appendToken(displayBuffer, "lg(");
                                    function = "log10(";
                                } else {
                                    function = "10^(";
                                    helper.appendToken(displayBuffer, "10^(");
                                }
                                helper.appendToken(expressionBuffer, function);
                                expressionView.setText(displayBuffer.toString());
                                break dispatch;
                            }
                            // The 21-digit constant goes into the expression only when appendToken
                            // reports false for the display; the π key below follows the same
                            // rule.
                            case 2131296515:
                                if (!helper.appendToken(displayBuffer, "e")) {
                                    helper.appendToken(expressionBuffer, "2.71828182845904523536");
                                }
                                expressionView.setText(displayBuffer.toString());
                                updateResultDisplay();
                                break dispatch;
                            case 2131296516:
                                if (!helper.appendToken(displayBuffer, "π")) {
                                    helper.appendToken(expressionBuffer, "3.14159265358979323846");
                                }
                                expressionView.setText(displayBuffer.toString());
                                updateResultDisplay();
                                break dispatch;
                            // The hex letter keys go through appendDigit like the programmer
                            // digits and end with unspoken feedback through break dispatch.
                            case 2131296517:
                                appendDigit("D");
                                break dispatch;
                            case 2131296518:
                                appendDigit("E");
                                break dispatch;
                            case 2131296519:
                                appendDigit("F");
                                break dispatch;
                            case 2131296521:
                                appendDigit("A");
                                break dispatch;
                            case 2131296522:
                                appendDigit("B");
                                break dispatch;
                            case 2131296523:
                                appendDigit("C");
                                break dispatch;
                            // Switches to decimal and shows the formatMoney form of the current
                            // number in the result view, speaking it as well.
                            case 2131296524: {
                                // 十进制并显示大写金额
                                resetModeColors();
                                decimalModeButton.setSelected(true);
                                decimalModeButton.setTextColor(-1);
                                secondaryModeOn = false;
                                Boolean disabled = Boolean.FALSE;
                                setInverseEnabled(defaultTextColor, disabled);
                                showDisplayValue(10, ",");
                                setFunctionLabels(disabled);
                                hintTextView.setText(2131886144);
                                angleModeTextView.setText("");
                                // With no pending expression, the last stored value is reused, but
                                // only when the expression view shows something and the value is
                                // not "0", unless the view itself shows "0".
                                if (expressionBuffer.length2() == 0) {
                                    if (expressionView.getText().toString().length() > 0
                                            && (!"0".equals((String) helper.value)
                                            || "0".equals(expressionView.getText().toString()))) {
                                        String upperCase = CalcHelper.formatMoney((String) helper.value);
                                        resultTextView.setText(upperCase);
                                        appendInput("大写" + upperCase);
                                        String formatted = CalcHandler.formatWithSeparator(this,
                                                (String) helper.value, ",");
                                        expressionView.setText(formatted);
                                        inputEditText.setText(formatted);
                                    }
                                    return;
                                }
                                // With pending input, the display is shown with comma grouping,
                                // the expression text goes to formatMoney, and both buffers are
                                // emptied.
                                String formatted = CalcHandler.formatWithSeparator(this, displayBuffer.toString(),
                                        ",");
                                expressionView.setText(formatted);
                                inputEditText.setText(formatted);
                                String upperCase = CalcHelper.formatMoney(expressionBuffer.toString());
                                appendInput("大写" + upperCase);
                                resultTextView.setText(upperCase);
                                displayBuffer.deleteRange(0, displayBuffer.length2());
                                expressionBuffer.deleteRange(0, expressionBuffer.length2());
                                return;
                            }
                            case 2131296525:
                                speech = "7";
                                appendDigit("7");
                                break announce;
                            case 2131296526:
                                speech = "8";
                                appendDigit("8");
                                break announce;
                            case 2131296527:
                                speech = "9";
                                appendDigit("9");
                                break announce;
                            // The four base keys switch modes through their select methods and
                            // give the key sound instead of speech.
                            case 2131296528:
                                selectHexMode();
                                playSound();
                                return;
                            case 2131296529:
                                speech = "4";
                                appendDigit("4");
                                break announce;
                            case 2131296530:
                                appendDigit("5");
                                break announce;
                            case 2131296531:
                                appendDigit("6");
                                appendInput("6");
                                return;
                            case 2131296532:
                                selectOctMode();
                                playSound();
                                return;
                            case 2131296533:
                                appendDigit("1");
                                appendInput("1");
                                return;
                            case 2131296534:
                                appendDigit("2");
                                appendInput("2");
                                return;
                            case 2131296535:
                                appendDigit("3");
                                appendInput("3");
                                return;
                            case 2131296536:
                                selectBinaryMode();
                                playSound();
                                return;
                            case 2131296537:
                                appendDigit("0");
                                appendInput("0");
                                return;
                            // The programmer dot writes to the display only; formatByBase then
                            // keeps it in decimal mode, where it is not disabled.
                            case 2131296538:
                                helper.appendToken(displayBuffer, ".");
                                expressionView.setText(displayBuffer.toString());
                                appendInput("点");
                                return;
                            // Programmer delete removes the last display character and, when the
                            // expression buffer holds input from another page, empties both
                            // buffers.
                            case 2131296539:
                                if (displayBuffer.length2() != 0) {
                                    displayBuffer.deleteRange(displayBuffer.length2() - 1, displayBuffer.length2());
                                    if (expressionBuffer.length2() > 0) {
                                        displayBuffer.deleteRange(0, displayBuffer.length2());
                                        expressionBuffer.deleteRange(0, expressionBuffer.length2());
                                    }
                                    TextView textView;
                                    String text;
                                    if (displayBuffer.length2() != 0) {
                                        // The remaining digits are converted again in the current
                                        // base and stored in expressionHelper.value; the
                                        // expression view gets comma grouping and the result view
                                        // the raw digits grouped by four.
                                        String value = formatByBase(displayBuffer, CodeConfig.x64);
                                        Timber.tag("MainActivity删除后值").d(value);
                                        helper.value = value;
                                        expressionView.setText(CalcHandler.formatWithSeparator(this,
                                                displayBuffer.toString(), ","));
                                        textView = resultTextView;
                                        text = CalcHandler.groupByFour(displayBuffer.toString(), " ");
                                    } else {
                                        expressionView.setText(displayBuffer.toString());
                                        textView = resultTextView;
                                        text = displayBuffer.toString();
                                    }
                                    textView.setText(text);
                                    appendInput("退格");
                                    return;
                                }
                                expressionView.setText(displayBuffer.toString());
                                appendInput("退格");
                                return;
                            case 2131296540:
                                selectDecimalMode();
                                playSound();
                                return;
                            // An id with no case shows "err" and resets the stored value to "0".
                            default:
                                resultTextView.setText("err");
                                helper.value = "0";
                                return;
                        }
                        // 清空
                        expressionBuffer.deleteRange(0, expressionBuffer.length2());
                        // Reached from the three clear keys: empties both buffers and their views
                        // and resets the stored value to "0".
                        displayBuffer.deleteRange(0, displayBuffer.length2());
                        expressionView.setText(displayBuffer.toString());
                        resultTextView.setText(expressionBuffer.toString());
                        helper.value = "0";
                        hintTextView.setText("");
                        // With historyIndex at 0, initCalculator restores nothing until a new
                        // equals press or an intent sets it again.
                        historyIndex = 0;
                        focusInput();
                        // With empty buffers, updateLatex clears the fraction view whenever the
                        // panel is active.
                        updateLatex();
                        speech = "清空";
                    }
                    appendInput(speech);
                    return;
                }
            }
            // Reached through break dispatch or the outer break, so those keys give vibration or
            // the key sound without speech.
            appendEmptyInput();
        } catch (Exception e) {
            // Any exception from the key handling, such as a failed evaluation, shows the error
            // string and resets the stored value so later conversions do not use a stale result.
            e.printStackTrace();
            Timber.e("mainERR");
            resultTextView.setText(getString(2131886700));
            helper.value = "0";
            Vibrator localVibrator = vibrator;
            if (localVibrator != null && lastRingerMode == 2) {
                localVibrator.vibrate(100L);
            }
        }
    }

    /**
     * The platform calls this only for changes the manifest lists under configChanges. This
     * instance is finished, a fresh MainActivity is started and recreate is also called.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        finish();
        startActivity(new Intent(this, MainActivity.class));
        recreate();
    }

    /**
     * Loads every stored setting into CodeConfig before loadSettings copies them into fields; the
     * layout, pages, button lookups and listeners follow, because they read those fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        Timber.d("MainActivity动作执行initData（）文件中加载配置参数");
        CodeConfig.x64 = (settingsPrefs = getSharedPreferences("main_parameter", 0)).getBoolean("x64", false);
        CodeConfig.deg = settingsPrefs.getBoolean("deg", true);
        CodeConfig.pager = settingsPrefs.getInt("pager", 1);
        CodeConfig.intervalEnable = settingsPrefs.getBoolean("intervalEnable", false);
        CodeConfig.longShortcutEnable = settingsPrefs.getBoolean("longShortcutEnable", true);
        CodeConfig.inverseEnable = settingsPrefs.getBoolean("inverseEnable", false);
        CodeConfig.fractionMode = settingsPrefs.getInt("autoHeight1", 1);
        CodeConfig.themeMode = settingsPrefs.getInt("themeMode", 2);
        CodeConfig.guideEnable4 = settingsPrefs.getBoolean("guideEnable4", true);
        // The saved 1-based history position that initCalculator uses to restore a row.
        historyIndex = settingsPrefs.getInt("historyID", 0);
        CodeConfig.areaLeftIndex = settingsPrefs.getInt("convertAreaIndexL", 6);
        CodeConfig.areaRightIndex = settingsPrefs.getInt("convertAreaIndexR", 3);
        CodeConfig.convertSpeedIndexL = settingsPrefs.getInt("convertSpeedIndexL", 7);
        CodeConfig.convertSpeedIndexR = settingsPrefs.getInt("convertSpeedIndexR", 0);
        CodeConfig.lengthLeftIndex = settingsPrefs.getInt("convertLengthIndexL", 6);
        CodeConfig.lengthRightIndex = settingsPrefs.getInt("convertLengthIndexR", 5);
        CodeConfig.convertTempIndexL = settingsPrefs.getInt("convertTempIndexL", 0);
        CodeConfig.convertTempIndexR = settingsPrefs.getInt("convertTempIndexR", 2);
        CodeConfig.convertMemoryIndexL = settingsPrefs.getInt("convertMemoryIndexL", 3);
        CodeConfig.convertMemoryIndexR = settingsPrefs.getInt("convertMemoryIndexR", 0);
        CodeConfig.powerLeftIndex = settingsPrefs.getInt("convertPowerIndexL", 1);
        CodeConfig.powerRightIndex = settingsPrefs.getInt("convertPowerIndexR", 0);
        CodeConfig.leftUnitIndex = settingsPrefs.getInt("convertVolumeIndexL", 3);
        CodeConfig.rightUnitIndex = settingsPrefs.getInt("convertVolumeIndexR", 11);
        CodeConfig.moneyLeftIndex = settingsPrefs.getInt("convertMoneyIndexL", 1);
        CodeConfig.moneyRightIndex = settingsPrefs.getInt("convertMoneyIndexR", 0);
        CodeConfig.heatLeftIndex = settingsPrefs.getInt("convertHeatIndexL", 3);
        CodeConfig.heatRightIndex = settingsPrefs.getInt("convertHeatIndexR", 1);
        CodeConfig.angleUnitLeft = settingsPrefs.getInt("convertAngleIndexL", 0);
        CodeConfig.angleUnitRight = settingsPrefs.getInt("convertAngleIndexR", 2);
        CodeConfig.resistanceUnitLeft = settingsPrefs.getInt("convertResistanceIndexL", 3);
        CodeConfig.resistanceUnitRight = settingsPrefs.getInt("convertResistanceIndexR", 1);
        CodeConfig.scale = settingsPrefs.getInt("scale", 11);
        CodeConfig.voice = settingsPrefs.getBoolean("voice", false);
        CodeConfig.vibrator = settingsPrefs.getBoolean("vibrator", false);
        CodeConfig.pTag = settingsPrefs.getBoolean("pTag", false);
        CodeConfig.enableTag = settingsPrefs.getBoolean("enableTag", true);
        CodeConfig.statistic = settingsPrefs.getBoolean("statistic", true);
        CodeConfig.moreStatistic = settingsPrefs.getBoolean("moreStatistic", true);
        CodeConfig.themeType = settingsPrefs.getInt("themeType", 9);
        CodeConfig.customColor = settingsPrefs.getInt("customColor", 2719737);
        CodeConfig.fillThemeEnable = settingsPrefs.getBoolean("fillThemeEnable", false);
        CodeConfig.waveThemeEnable = settingsPrefs.getBoolean("waveThemeEnable", false);
        CodeConfig.languageType = settingsPrefs.getInt("languageType", 0);
        CodeConfig.historyShortcutEnable = settingsPrefs.getBoolean("historyShortcutEnable", true);
        CodeConfig.forceUpdateEnable = settingsPrefs.getBoolean("forceUpdateEnable", false);
        CodeConfig.startupCount = settingsPrefs.getInt("startupCount", 0);
        CodeConfig.memoryFunEnable = settingsPrefs.getBoolean("memoryFunEnable", false);
        // Stored as a list's toString form. The default lists 32 entries, with 28 to 31 placed
        // before 24 to 27.
        String menuOrder = settingsPrefs.getString("menuOder",
                "[0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 28, 29, 30, 31, 24, 25, 26, 27]");
        // 去除两端方括号后转换为 int 数组
        String[] stringValues = menuOrder.substring(1, menuOrder.length() - 1).split(", ");
        int[] orderTable = new int[stringValues.length];
        // Each piece is parsed in order, so "[2, 0, 1]" becomes {2, 0, 1}; onResume passes the
        // table to applyMenuOrder.
        for (int i = 0; i < stringValues.length; i++) {
            orderTable[i] = Integer.parseInt(stringValues[i]);
        }
        CodeConfig.permutationTable = orderTable;
        CodeConfig.moreFunLinearMode = settingsPrefs.getBoolean("moreFunLayoutMode", false);
        CodeConfig.wallpaperEnable = settingsPrefs.getBoolean("wallpaperEnable", true);
        CodeConfig.wallpaperIndex = settingsPrefs.getInt("wallpaperIndex", 0);
        CodeConfig.fontSizeStandard = settingsPrefs.getInt("fontSizeStandard", 32);
        CodeConfig.fractionDialogEnable = settingsPrefs.getBoolean("fractionDialogEnable", true);
        loadSettings();
        // The language is applied before setContentView so the inflated layouts pick up its
        // strings.
        AppUtils.applyLanguage(this, languageType);
        // Night mode follows themeMode: 0 gives MODE_NIGHT_NO, 1 MODE_NIGHT_YES and 2
        // MODE_NIGHT_FOLLOW_SYSTEM.
        int mode = themeMode;
        if (mode == 0) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else if (mode == 1) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else if (mode == 2) {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
        setContentView(2131492910);
        // 记录启动次数
        if (!CodeConfig.guideEnable4) {
            // Runs only after the guide has been completed: the incremented count is kept in the
            // field, saved back in onPause, and one RequestWork is enqueued.
            startupCount = CodeConfig.startupCount + 1;
            Timber.d("app启动次数统计%s", startupCount);
            OneTimeWorkRequest requestWork = new OneTimeWorkRequest.Builder(RequestWork.class).build();
            WorkManager.getInstance(this).enqueue(Collections.singletonList(requestWork));
        }
        // SendMenuWork is enqueued on every create, whether or not the guide is still pending.
        OneTimeWorkRequest menuWork = new OneTimeWorkRequest.Builder(SendMenuWork.class).build();
        WorkManager.getInstance(this).enqueue(Collections.singletonList(menuWork));
        // The wave view is shown only when both the custom theme and the wave theme are on;
        // gravity 81 is Gravity.BOTTOM | CENTER_HORIZONTAL, and the params go to its animation
        // listener.
        if (customThemeEnabled && waveThemeEnabled) {
            (waveView = (WaveView) findViewById(2131297995)).setVisibility(0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 81;
            waveView.setOnWaveAnimationListener(new MultiListener(7, params));
        }
        featurePager = (ViewPager2) findViewById(2131297940);
        pageIndicator = (CircleIndicator3) findViewById(2131297938);
        resultCard = (LinearLayout) findViewById(2131296451);
        // Phones are locked to portrait (1 is SCREEN_ORIENTATION_PORTRAIT); tablets keep free
        // rotation.
        if (!AppUtils.isTablet(this)) {
            setRequestedOrientation(1);
        }
        AudioManager manager = (AudioManager) getSystemService("audio");
        audioManager = manager;
        if (manager != null) {
            // The first ringer-mode reading for the vibration checks; onResume reads it again.
            lastRingerMode = manager.getRingerMode();
        }
        vibrator = (Vibrator) getSystemService("vibrator");
        // 日间模式使用浅色状态栏
        if ((getResources().getConfiguration().uiMode & 0x30) == 16) {
            // uiMode masked with 0x30 equal to 16 means UI_MODE_NIGHT_NO; flag 8192 is
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which gives dark status-bar icons.
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }
        mainPager = (ViewPager) findViewById(2131297984);
        LayoutInflater inflater = getLayoutInflater();
        // This inflation order fixes the page indexes used everywhere else: programmer 0, standard
        // 1, scientific 2.
        pageViews.add(inflater.inflate(2131493137, null, false));
        pageViews.add(inflater.inflate(2131493135, null, false));
        pageViews.add(inflater.inflate(2131493136, null, false));
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter();
        pagerAdapter.views = pageViews;
        mainPager.setAdapter(pagerAdapter);
        // Opens on the page loadSettings took from CodeConfig.pager.
        mainPager.setCurrentItem(pagerType);
        expressionView = (CalTextView) findViewById(2131297777);
        inputEditText = (EditText) findViewById(2131297311);
        resultTextView = (TextView) findViewById(2131297788);
        hintTextView = (TextView) findViewById(2131297826);
        angleModeTextView = (TextView) findViewById(2131297825);
        advancedPanel = (LinearLayout) findViewById(2131297986);
        historyRecyclerView = (RecyclerView) findViewById(2131297314);
        historyEntryButton = (ImageButton) findViewById(2131296426);
        latexTextView = (TextView) findViewById(2131297049);
        expressionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        expressionView.setClickable(true);
        resultTextView.setClickable(true);
        // The soft keyboard never appears on focus; the keypads are the only way to type.
        inputEditText.setShowSoftInputOnFocus(false);
        mainPager.addOnPageChangeListener(new MainPageChangeListener(this));
        View standardPage = (View) pageViews.get(1);
        View scientificPage = (View) pageViews.get(2);
        View programmerPage = (View) pageViews.get(0);
        memoryAddButton = (Button) standardPage.findViewById(2131296461);
        memoryRecallButton = (Button) standardPage.findViewById(2131296462);
        memoryClearButton = (Button) standardPage.findViewById(2131296463);
        Button subtractButton = memorySubtractButton = (Button) standardPage.findViewById(2131296464);
        // 内存功能按钮组
        Button[] memoryButtons = {memoryClearButton, memoryRecallButton, memoryAddButton, subtractButton};
        TextView displayView = resultTextView;
        // The memory keys form a ButtonGroup whose MemoryValue starts at 0.0. Its four buttons get
        // MemoryButtonListener codes 0 to 3 in clear, recall, add, subtract order, and the result
        // view is its display.
        ButtonGroup group = new ButtonGroup();
        MemoryValue memory = new MemoryValue();
        memory.value = 0.0;
        group.memory = memory;
        View firstButton = memoryButtons[0];
        group.clearButton = firstButton;
        group.recallButton = memoryButtons[1];
        group.addButton = memoryButtons[2];
        group.subtractButton = memoryButtons[3];
        group.displayView = displayView;
        firstButton.setOnClickListener(new MemoryButtonListener(group, 0));
        ((Button) group.recallButton).setOnClickListener(new MemoryButtonListener(group, 1));
        ((Button) group.addButton).setOnClickListener(new MemoryButtonListener(group, 2));
        ((Button) group.subtractButton).setOnClickListener(new MemoryButtonListener(group, 3));
        buttonGroupHolder = group;
        // The group's listener is an ActivityCallback bound to this activity with code 3.
        group.listener = new ActivityCallback(this, 3);
        clearButton = (Button) standardPage.findViewById(2131296465);
        parenButton = (Button) standardPage.findViewById(2131296466);
        percentButton = (Button) standardPage.findViewById(2131296467);
        divideButton = (Button) standardPage.findViewById(2131296468);
        num7Button = (Button) standardPage.findViewById(2131296469);
        num8Button = (Button) standardPage.findViewById(2131296470);
        num9Button = (Button) standardPage.findViewById(2131296471);
        multiplyButton = (Button) standardPage.findViewById(2131296472);
        num4Button = (Button) standardPage.findViewById(2131296473);
        num5Button = (Button) standardPage.findViewById(2131296474);
        num6Button = (Button) standardPage.findViewById(2131296475);
        minusButton = (Button) standardPage.findViewById(2131296476);
        num1Button = (Button) standardPage.findViewById(2131296477);
        num2Button = (Button) standardPage.findViewById(2131296478);
        num3Button = (Button) standardPage.findViewById(2131296479);
        plusButton = (Button) standardPage.findViewById(2131296480);
        num0Button = (Button) standardPage.findViewById(2131296481);
        dotButton = (Button) standardPage.findViewById(2131296482);
        deleteButton = (ImageButton) standardPage.findViewById(2131296483);
        equalsButton = (Button) standardPage.findViewById(2131296484);
        sciClearButton = (Button) scientificPage.findViewById(2131296485);
        sciParenButton = (Button) scientificPage.findViewById(2131296486);
        sciPercentButton = (Button) scientificPage.findViewById(2131296487);
        sciDivideButton = (Button) scientificPage.findViewById(2131296488);
        sciNum7Button = (Button) scientificPage.findViewById(2131296489);
        sciNum8Button = (Button) scientificPage.findViewById(2131296490);
        sciNum9Button = (Button) scientificPage.findViewById(2131296491);
        sciMultiplyButton = (Button) scientificPage.findViewById(2131296492);
        sciNum4Button = (Button) scientificPage.findViewById(2131296493);
        sciNum5Button = (Button) scientificPage.findViewById(2131296494);
        sciNum6Button = (Button) scientificPage.findViewById(2131296495);
        sciMinusButton = (Button) scientificPage.findViewById(2131296496);
        sciNum1Button = (Button) scientificPage.findViewById(2131296497);
        sciNum2Button = (Button) scientificPage.findViewById(2131296498);
        sciNum3Button = (Button) scientificPage.findViewById(2131296499);
        sciPlusButton = (Button) scientificPage.findViewById(2131296500);
        sciNum0Button = (Button) scientificPage.findViewById(2131296501);
        sciDotButton = (Button) scientificPage.findViewById(2131296502);
        sciDeleteButton = (ImageButton) scientificPage.findViewById(2131296503);
        sciEqualsButton = (Button) scientificPage.findViewById(2131296504);
        cotButton = (Button) scientificPage.findViewById(2131296505);
        tanButton = (Button) scientificPage.findViewById(2131296506);
        cosButton = (Button) scientificPage.findViewById(2131296507);
        sinButton = (Button) scientificPage.findViewById(2131296508);
        rootButton = (Button) scientificPage.findViewById(2131296509);
        sqrtButton = (Button) scientificPage.findViewById(2131296510);
        squareButton = (Button) scientificPage.findViewById(2131296511);
        powerButton = (Button) scientificPage.findViewById(2131296512);
        lnButton = (Button) scientificPage.findViewById(2131296513);
        lgButton = (Button) scientificPage.findViewById(2131296514);
        eButton = (Button) scientificPage.findViewById(2131296515);
        piButton = (Button) scientificPage.findViewById(2131296516);
        progClearButton = (Button) programmerPage.findViewById(2131296520);
        upperCaseButton = (Button) programmerPage.findViewById(2131296524);
        progNum1Button = (Button) programmerPage.findViewById(2131296533);
        progNum0Button = (Button) programmerPage.findViewById(2131296537);
        progDeleteButton = (ImageButton) programmerPage.findViewById(2131296539);
        decimalModeButton = (Button) programmerPage.findViewById(2131296540);
        binaryModeButton = (Button) programmerPage.findViewById(2131296536);
        octalModeButton = (Button) programmerPage.findViewById(2131296532);
        hexModeButton = (Button) programmerPage.findViewById(2131296528);
        hexDButton = (Button) programmerPage.findViewById(2131296517);
        hexEButton = (Button) programmerPage.findViewById(2131296518);
        hexFButton = (Button) programmerPage.findViewById(2131296519);
        hexAButton = (Button) programmerPage.findViewById(2131296521);
        hexBButton = (Button) programmerPage.findViewById(2131296522);
        hexCButton = (Button) programmerPage.findViewById(2131296523);
        progNum7Button = (Button) programmerPage.findViewById(2131296525);
        progNum8Button = (Button) programmerPage.findViewById(2131296526);
        progNum9Button = (Button) programmerPage.findViewById(2131296527);
        progNum4Button = (Button) programmerPage.findViewById(2131296529);
        progNum5Button = (Button) programmerPage.findViewById(2131296530);
        progNum6Button = (Button) programmerPage.findViewById(2131296531);
        progNum2Button = (Button) programmerPage.findViewById(2131296534);
        progNum3Button = (Button) programmerPage.findViewById(2131296535);
        progDotButton = (Button) programmerPage.findViewById(2131296538);
        // Every keypad key and the four display views share this activity as click listener, so
        // onClick tells them apart only by view id.
        sciClearButton.setOnClickListener(this);
        sciParenButton.setOnClickListener(this);
        sciPercentButton.setOnClickListener(this);
        sciDivideButton.setOnClickListener(this);
        sciNum7Button.setOnClickListener(this);
        sciNum8Button.setOnClickListener(this);
        sciNum9Button.setOnClickListener(this);
        sciMultiplyButton.setOnClickListener(this);
        sciNum4Button.setOnClickListener(this);
        sciNum5Button.setOnClickListener(this);
        sciNum6Button.setOnClickListener(this);
        sciMinusButton.setOnClickListener(this);
        sciNum1Button.setOnClickListener(this);
        sciNum2Button.setOnClickListener(this);
        sciNum3Button.setOnClickListener(this);
        sciPlusButton.setOnClickListener(this);
        sciNum0Button.setOnClickListener(this);
        sciDotButton.setOnClickListener(this);
        sciDeleteButton.setOnClickListener(this);
        sciEqualsButton.setOnClickListener(this);
        cotButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        rootButton.setOnClickListener(this);
        sqrtButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        lnButton.setOnClickListener(this);
        lgButton.setOnClickListener(this);
        eButton.setOnClickListener(this);
        piButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        parenButton.setOnClickListener(this);
        percentButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        num7Button.setOnClickListener(this);
        num8Button.setOnClickListener(this);
        num9Button.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        num4Button.setOnClickListener(this);
        num5Button.setOnClickListener(this);
        num6Button.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        num1Button.setOnClickListener(this);
        num2Button.setOnClickListener(this);
        num3Button.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        num0Button.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        equalsButton.setOnClickListener(this);
        hexDButton.setOnClickListener(this);
        hexEButton.setOnClickListener(this);
        hexFButton.setOnClickListener(this);
        progClearButton.setOnClickListener(this);
        hexAButton.setOnClickListener(this);
        hexBButton.setOnClickListener(this);
        hexCButton.setOnClickListener(this);
        upperCaseButton.setOnClickListener(this);
        progNum7Button.setOnClickListener(this);
        progNum8Button.setOnClickListener(this);
        progNum9Button.setOnClickListener(this);
        hexModeButton.setOnClickListener(this);
        progNum4Button.setOnClickListener(this);
        progNum5Button.setOnClickListener(this);
        progNum6Button.setOnClickListener(this);
        octalModeButton.setOnClickListener(this);
        progNum1Button.setOnClickListener(this);
        progNum2Button.setOnClickListener(this);
        progNum3Button.setOnClickListener(this);
        binaryModeButton.setOnClickListener(this);
        progNum0Button.setOnClickListener(this);
        progDotButton.setOnClickListener(this);
        progDeleteButton.setOnClickListener(this);
        decimalModeButton.setOnClickListener(this);
        expressionView.setOnClickListener(this);
        inputEditText.setOnClickListener(this);
        resultTextView.setOnClickListener(this);
        angleModeTextView.setOnClickListener(this);
        historyEntryButton.setOnClickListener(this);
        // Starts in decimal mode with the decimal button selected and painted -1 (white); when x64
        // is on, that button gets its x64 label.
        resetModeColors();
        decimalModeButton.setSelected(true);
        decimalModeButton.setTextColor(-1);
        if (CodeConfig.x64) {
            decimalModeButton.setText(2131886866);
        }
        // defaultTextColor is set here, before any select method runs in onResume, because those
        // methods paint disabled keys with it.
        int disabledColor = defaultTextColor = ContextCompat.getColor(this, 2131099770);
        Boolean disabled = Boolean.FALSE;
        setInverseEnabled(disabledColor, disabled);
        setFunctionLabels(disabled);
        // 长按监听
        resultTextView.setOnLongClickListener(this);
        // Long presses go to onLongClick, which always returns true; the long press is then
        // consumed and these keys do not also fire onClick.
        expressionView.setOnLongClickListener(this);
        sciEqualsButton.setOnLongClickListener(this);
        decimalModeButton.setOnLongClickListener(this);
        deleteButton.setOnLongClickListener(this);
        equalsButton.setOnLongClickListener(this);
        sciDeleteButton.setOnLongClickListener(this);
        progDeleteButton.setOnLongClickListener(this);
        progNum1Button.setOnLongClickListener(this);
        progNum0Button.setOnLongClickListener(this);
        cotButton.setOnLongClickListener(this);
        tanButton.setOnLongClickListener(this);
        cosButton.setOnLongClickListener(this);
        sinButton.setOnLongClickListener(this);
        squareButton.setOnLongClickListener(this);
        powerButton.setOnLongClickListener(this);
        lnButton.setOnLongClickListener(this);
        lgButton.setOnLongClickListener(this);
        plusButton.setOnLongClickListener(this);
        minusButton.setOnLongClickListener(this);
        multiplyButton.setOnLongClickListener(this);
        divideButton.setOnLongClickListener(this);
        parenButton.setOnLongClickListener(this);
        sciPlusButton.setOnLongClickListener(this);
        sciMinusButton.setOnLongClickListener(this);
        sciMultiplyButton.setOnLongClickListener(this);
        sciDivideButton.setOnLongClickListener(this);
        sciParenButton.setOnLongClickListener(this);
        // Each page's BlurView is set up over its own root layout only when wallpapers are
        // enabled.
        if (blurBackgroundEnabled) {
            BlurView standardBlur = (BlurView) standardPage.findViewById(2131297306);
            BlurView scientificBlur = (BlurView) scientificPage.findViewById(2131297307);
            BlurView programmerBlur = (BlurView) programmerPage.findViewById(2131297305);
            ViewGroup standardRoot = (ViewGroup) standardPage.findViewById(2131297513);
            ViewGroup scientificRoot = (ViewGroup) scientificPage.findViewById(2131297514);
            ViewGroup programmerRoot = (ViewGroup) programmerPage.findViewById(2131297512);
            setupBlur(standardRoot, standardBlur);
            setupBlur(scientificRoot, scientificBlur);
            setupBlur(programmerRoot, programmerBlur);
        }
        // Values 1 to 3 pick one of three drawables, and any other index falls back to the default
        // wallpaper.
        int index = wallpaperIndex;
        int resourceId;
        if (index == 1) {
            resourceId = 2131231126;
        } else if (index == 2) {
            resourceId = 2131231134;
        } else if (index == 3) {
            resourceId = 2131231136;
        } else {
            resourceId = 2131231074;
        }
        boolean wallpaperEnabled = blurBackgroundEnabled;
        // Each branch above assigns a non-zero id, so this block always runs: the three wallpaper
        // views become VISIBLE or GONE (8), and images load only when wallpapers are on.
        if (resourceId != 0) {
            ImageView standardImage = (ImageView) standardPage.findViewById(2131297308);
            ImageView scientificImage = (ImageView) scientificPage.findViewById(2131297309);
            ImageView programmerImage = (ImageView) programmerPage.findViewById(2131297310);
            ImageView[] imageViews = {standardImage, scientificImage, programmerImage};
            for (int i = 0; i < 3; i++) {
                imageViews[i].setVisibility(wallpaperEnabled ? 0 : 8);
            }
            if (wallpaperEnabled) {
                loadImageResource(this, resourceId, standardImage);
                loadImageResource(this, resourceId, scientificImage);
                loadImageResource(this, resourceId, programmerImage);
            }
        }
        // An ExpressionWatcher with code 2 follows changes to the expression view's text.
        expressionView.addTextChangedListener(new ExpressionWatcher(2, this));
        // Font sizes are applied only after every button field has been looked up, since this call
        // touches all three keypads.
        updateKeypadLayout();
    }

    @Override
    public final void onDestroy() {
        // Stops any speech in progress and shuts down the current TextToSpeech, then drops view
        // references held in fields.
        super.onDestroy();
        // 释放朗读资源
        TextToSpeech speech = textToSpeech;
        if (speech != null) {
            if (speech.isSpeaking()) {
                speech.stop();
            }
            speech.shutdown();
        }
        textToSpeech = null;
        pageIndicator = null;
        historyRecyclerView = null;
        advancedPanel = null;
        pageViews = null;
        latexTextView = null;
        waveView = null;
        // The memory keys lose their listeners before the group's view fields are nulled, so no
        // listener keeps the group or its display view.
        ButtonGroup group = buttonGroupHolder;
        ((Button) group.clearButton).setOnClickListener(null);
        ((Button) group.recallButton).setOnClickListener(null);
        ((Button) group.addButton).setOnClickListener(null);
        ((Button) group.subtractButton).setOnClickListener(null);
        group.subtractButton = null;
        group.addButton = null;
        group.recallButton = null;
        group.clearButton = null;
        group.displayView = null;
        buttonGroupHolder = null;
        resultCard = null;
    }

    /** 长按方法 */
    @Override
    public final boolean onLongClick(View view) {
        // Handles long presses. Every case returns true, so the matching onClick never runs after
        // a long press.
        int id = view.getId();
        CalcHandler helper = expressionHelper;
        Vibrator localVibrator;
        switch (id) {
            // Operator long presses repeat the click insertion through appendOperator and also
            // call showStatistics, which opens only when both shortcut flags are set.
            case 2131296466:
            case 2131296486:
                showStatistics();
                appendOperator("()", "()", "NOT", "NOT");
                appendInput(secondaryModeOn ? "非" : "括号");
                return true;
            case 2131296468:
            case 2131296488:
                appendOperator("÷", "÷", "<<", "<<");
                appendInput(secondaryModeOn ? "左移" : "除");
                showStatistics();
                return true;
            case 2131296472:
            case 2131296492:
                appendOperator("×", "*", "XOR", "XOR");
                appendInput(secondaryModeOn ? "异或" : "乘以");
                showStatistics();
                return true;
            case 2131296476:
            case 2131296496: {
                appendOperator("-", "-", "OR", "OR");
                if (secondaryModeOn) {
                    appendInput("或");
                    showStatistics();
                    return true;
                }
                String display = displayBuffer.toString();
                appendInput(helper.isNegativeSign(cursorFromEnd + 1, display) ? "负" : "减");
                showStatistics();
                return true;
            }
            case 2131296480:
            case 2131296500:
                showStatistics();
                appendOperator("+", "+", "AND", "AND");
                appendInput(secondaryModeOn ? "与" : "加");
                return true;
            // A long press on any of the three delete keys clears everything, like the clear keys,
            // but speaks nothing.
            case 2131296483:
            case 2131296503:
            case 2131296539: {
                // 长按删除：清空全部
                expressionBuffer.deleteRange(0, expressionBuffer.length2());
                displayBuffer.deleteRange(0, displayBuffer.length2());
                expressionView.setText(displayBuffer.toString());
                resultTextView.setText(expressionBuffer.toString());
                helper.value = "0";
                Vibrator clearVibrator = vibrator;
                if (clearVibrator != null && lastRingerMode == 2) {
                    clearVibrator.vibrate(100L);
                }
                focusInput();
                appendEmptyInput();
                return true;
            }
            // The standard equals long press opens AccountsActivity when long-press shortcuts are
            // on, with a vibration in normal ringer mode.
            case 2131296484:
                if (!CodeConfig.longShortcutEnable) {
                    return true;
                }
                startActivity(new Intent(this, AccountsActivity.class));
                localVibrator = vibrator;
                if (localVibrator != null && lastRingerMode == 2) {
                    localVibrator.vibrate(100L);
                }
                return true;
            // The scientific equals long press toggles inverse functions, but only with long-press
            // shortcuts on; the function keys below toggle them unconditionally.
            case 2131296504:
                if (!CodeConfig.longShortcutEnable) {
                    return true;
                }
                toggleInverse();
                return true;
            case 2131296505:
            case 2131296506:
            case 2131296507:
            case 2131296508:
            case 2131296511:
            case 2131296512:
            case 2131296513:
            case 2131296514:
                toggleInverse();
                return true;
            // In binary mode, long presses on 1 and 0 insert "11" and "00" in one step; in other
            // modes they do nothing.
            case 2131296533:
                if (binaryModeButton.isSelected()) {
                    appendDigit("11");
                }
                return true;
            case 2131296537:
                if (binaryModeButton.isSelected()) {
                    appendDigit("00");
                }
                return true;
            // Toggles x64 mode, which changes how formatByBase parses binary, octal and hex and
            // what showDisplayValue passes to convertBase; the decimal button's label and a toast
            // show the new state.
            case 2131296540: {
                // 切换 x64 模式
                Context applicationContext;
                int message;
                if (CodeConfig.x64) {
                    CodeConfig.x64 = false;
                    decimalModeButton.setText(2131886328);
                    applicationContext = getApplicationContext();
                    message = 2131886864;
                } else {
                    CodeConfig.x64 = true;
                    decimalModeButton.setText(2131886866);
                    applicationContext = getApplicationContext();
                    message = 2131886865;
                }
                Toast.makeText(applicationContext, message, 0).show();
                localVibrator = vibrator;
                if (localVibrator != null && lastRingerMode == 2) {
                    localVibrator.vibrate(100L);
                }
                return true;
            }
            case 2131297788:
                // 复制结果
                if (AppUtils.isNotEmpty(resultTextView.getText().toString())) {
                    ((ClipboardManager) getApplicationContext().getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText(null,
                                    resultTextView.getText().toString().trim().replaceAll(",", "")));
                    // The copied text is trimmed and has its commas removed, so "1,234.5" goes to
                    // the clipboard as "1234.5".
                    Toast.makeText(getApplicationContext(), 2131886301, 0).show();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // historyIndex takes the "History_index" extra and keeps its old value when the extra is
        // missing; onResume then uses it in initCalculator.
        super.onNewIntent(intent);
        setIntent(intent);
        if (getIntent() != null) {
            historyIndex = getIntent().getIntExtra("History_index", historyIndex);
        }
        Timber.Tree log = Timber.Forest;
        log.d("MainActivity动作执行onNewIntent():%s", historyIndex);
        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction())) {
            int page = getIntent().getIntExtra("startPager", CodeConfig.pager);
            log.d("MainActivity动作onCreate:启动页码:%s", page);
            // Stored as the page onResume restores, so the shortcut page stays selected.
            mainPager.setCurrentItem(CodeConfig.pager = page);
        }
    }

    /**
     * Leaving the screen expands the bottom sheet and saves the page, history index, launch count
     * and wallpaper flag to CodeConfig and through CalcHelper.saveParameters.
     */
    @Override
    public final void onPause() {
        super.onPause();
        // 3 is STATE_EXPANDED; the behavior object exists because onResume always runs before
        // onPause.
        bottomSheetBehavior.setState(3);
        setCursorColor(inputEditText, themeColor);
        CodeConfig.pager = mainPager.getCurrentItem();
        int index = CodeConfig.historyIndex = historyIndex;
        CodeConfig.startupCount = startupCount;
        CodeConfig.wallpaperEnable = blurBackgroundEnabled;
        CalcHelper.saveParameters(index, mainPager.getCurrentItem(), this);
        // Bitwise mode is left on pause; on the programmer page selectDecimalMode converts the
        // current value through showDisplayValue.
        if (secondaryModeOn) {
            selectDecimalMode();
        }
    }

    /**
     * Runs on every return to the screen. It reloads settings, restores the mode and history row,
     * rebuilds the feature pager and bottom sheet, and applies the theme colors, in that order.
     */
    @Override
    public final void onResume() {
        super.onResume();
        loadSettings();
        if (CodeConfig.guideEnable4) {
            Timber.d("main 启动引导页 startGuideActivity()");
            startActivity(new Intent(this, GuideActivity.class));
        }
        // A fresh TextToSpeech is created each time; onInit sets its language and rate once the
        // engine reports success.
        textToSpeech = new TextToSpeech(getApplicationContext(), this);
        mainPager.setCurrentItem(pagerType);
        // The XOR calls toggleInverse only when the stored inverse setting differs from
        // cotButton's state, so the keys end up matching CodeConfig.inverseEnable.
        if (CodeConfig.inverseEnable ^ cotButton.isSelected()) {
            toggleInverse();
        }
        AudioManager manager = audioManager;
        if (manager != null) {
            lastRingerMode = manager.getRingerMode();
        }
        // Bitwise mode from CodeConfig comes back as binary; otherwise decimal, which converts and
        // clears any pending programmer input.
        if (secondaryModeOn) {
            selectBinaryMode();
        } else {
            Timber.Tree log = Timber.Forest;
            log.d("refreshMainPage1-2 exprString:%s", expressionBuffer.toString());
            selectDecimalMode();
            log.d("refreshMainPage1-3 exprString:%s", expressionBuffer.toString());
        }
        ButtonGroup group = buttonGroupHolder;
        // The memory keys are VISIBLE (0) only outside bitwise mode and with the memory feature
        // on; otherwise they are GONE (8).
        if (!secondaryModeOn && memoryFunEnabled) {
            ((Button) group.clearButton).setVisibility(0);
            ((Button) group.recallButton).setVisibility(0);
            ((Button) group.addButton).setVisibility(0);
            ((Button) group.subtractButton).setVisibility(0);
        } else {
            ((Button) group.clearButton).setVisibility(8);
            ((Button) group.recallButton).setVisibility(8);
            ((Button) group.addButton).setVisibility(8);
            ((Button) group.subtractButton).setVisibility(8);
        }
        // The shortcut's start page is applied only while CodeConfig.firstStart is still set;
        // initCalculator clears it a few steps later.
        if (getIntent() != null && "LOCATION_SHORTCUT1".equals(getIntent().getAction())
                && CodeConfig.firstStart) {
            int page = getIntent().getIntExtra("startPager", pagerType);
            Timber.d("MainActivity动作onCreate:启动页码%s", page);
            mainPager.setCurrentItem(page);
        }
        // queryHistory must run first, because initCalculator reads the parallel lists it refills.
        queryHistory();
        initCalculator();
        // 创建默认安装日期
        if (!CodeConfig.guideEnable4) {
            // After the guide, makes sure a default countdown exists, stamped with the current
            // time in "yyyy-MM-dd HH:mm:ss" form.
            try {
                String[] values = new String[1];
                String countdownJson = PreferenceStore.getInstance(this).getString("countdown_list_install");
                values[0] = countdownJson;
                ArrayList countdownList = new ArrayList<>();
                if (AppUtils.isNotEmpty(values)) {
                    List countdowns = (List) new Gson().fromJson(countdownJson,
                            new TypeToken<List<CountdownData>>() {
                            }.getType());
                    // Only the first stored countdown is checked; when its target date is null or
                    // empty, a default entry is upserted into the parsed list.
                    String targetDate = (countdownInfo = (CountdownData) countdowns.get(0)).getTargetDate();
                    if (targetDate == null || targetDate.length() == 0) {
                        DateOverviewFragment.upsertCountdown(countdowns,
                                new CountdownData(0, 0, "default_countdown",
                                        com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", new Date())));
                    }
                    ThemeColors.persistCountdown(countdownInfo);
                    Timber.d("countdown_list:%s \n输出初始化安装日期信息：%s", countdownJson,
                            new Gson().toJson(countdownInfo));
                    countdownInfo.getDistanceDay();
                    new Random().nextInt(30);
                    countdownInfo.getCycleNumber();
                } else {
                    // With nothing stored, a list holding one default countdown is serialised with
                    // Gson and saved.
                    countdownList.add(new CountdownData(0, 0, "default_countdown",
                            com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", new Date())));
                    PreferenceStore.getInstance(this).saveInstallCountdown(new Gson().toJson(countdownList));
                }
            } catch (Exception e) {
                // Parse failures, and an empty JSON array that makes get(0) throw, are logged and
                // skip the countdown step.
                e.printStackTrace();
                Timber.e("初始化时间出现错误");
            }
        }
        // A new adapter is created on every resume, after the stored menu order has been applied.
        RecyclerView.Adapter adapter = new SinglePageAdapter(getSupportFragmentManager(), getLifecycle());
        Timber.d("执行0MenuViewPagerAdapter");
        EditMenuOrderFragment.applyMenuOrder(CodeConfig.getPermutationTable(), this);
        featurePager.setAdapter(adapter);
        pageIndicator.setViewPager(featurePager);
        // The indicator watches the adapter so its dots follow changes in the page count.
        adapter.registerAdapterDataObserver(pageIndicator.getAdapterDataObserver());
        (bottomSheetBehavior = BottomSheetBehavior.from(resultCard))
                .setPeekHeight(getResources().getDisplayMetrics().heightPixels / 2);
        // The peek height is half the screen height, 1200 pixels on a 2400-pixel-tall screen; the
        // sheet cannot be hidden and is set to STATE_EXPANDED both before and after the callback
        // is added.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setState(3);
        bottomSheetBehavior.addBottomSheetCallback(new DialogStateCallback(this, 1));
        bottomSheetBehavior.setState(3);
        // 主题换肤
        int colorPrimary = ThemeColors.resolveColor(themeType, customColor, this);
        // A resolved color of 0 means no theme color, and the whole recoloring block is skipped.
        if (colorPrimary != 0) {
            clearButton.setTextColor(colorPrimary);
            parenButton.setTextColor(colorPrimary);
            deleteButton.setColorFilter(colorPrimary);
            divideButton.setTextColor(colorPrimary);
            multiplyButton.setTextColor(colorPrimary);
            minusButton.setTextColor(colorPrimary);
            plusButton.setTextColor(colorPrimary);
            equalsButton.setBackgroundColor(colorPrimary);
            sciClearButton.setTextColor(colorPrimary);
            sciParenButton.setTextColor(colorPrimary);
            sciDeleteButton.setColorFilter(colorPrimary);
            sciDivideButton.setTextColor(colorPrimary);
            sciMultiplyButton.setTextColor(colorPrimary);
            sciMinusButton.setTextColor(colorPrimary);
            sciPlusButton.setTextColor(colorPrimary);
            sciEqualsButton.setBackgroundColor(colorPrimary);
            progClearButton.setTextColor(colorPrimary);
            upperCaseButton.setTextColor(colorPrimary);
            progDeleteButton.setColorFilter(colorPrimary);
            // On API 29 and later, the current drawable of each base button's StateListDrawable is
            // tinted with SRC_OVER; older devices get new StateListDrawables that only color the
            // selected state.
            if (Build.VERSION.SDK_INT >= 29) {
                StateListDrawable hexBackground = (StateListDrawable) hexModeButton.getBackground();
                StateListDrawable octBackground = (StateListDrawable) octalModeButton.getBackground();
                StateListDrawable binBackground = (StateListDrawable) binaryModeButton.getBackground();
                StateListDrawable decBackground = (StateListDrawable) decimalModeButton.getBackground();
                Drawable hexDrawable = hexBackground.getCurrent();
                hexDrawable.setColorFilter(new BlendModeColorFilter(colorPrimary, BlendMode.SRC_OVER));
                Drawable octDrawable = octBackground.getCurrent();
                octDrawable.setColorFilter(new BlendModeColorFilter(colorPrimary, BlendMode.SRC_OVER));
                Drawable binDrawable = binBackground.getCurrent();
                binDrawable.setColorFilter(new BlendModeColorFilter(colorPrimary, BlendMode.SRC_OVER));
                Drawable decDrawable = decBackground.getCurrent();
                decDrawable.setColorFilter(new BlendModeColorFilter(colorPrimary, BlendMode.SRC_OVER));
            } else {
                StateListDrawable hexBackground = new StateListDrawable();
                StateListDrawable octBackground = new StateListDrawable();
                StateListDrawable binBackground = new StateListDrawable();
                StateListDrawable decBackground = new StateListDrawable();
                hexBackground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorPrimary));
                octBackground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorPrimary));
                binBackground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorPrimary));
                decBackground.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(colorPrimary));
                hexModeButton.setBackground(hexBackground);
                octalModeButton.setBackground(octBackground);
                binaryModeButton.setBackground(binBackground);
                decimalModeButton.setBackground(decBackground);
            }
            // themeType 0 to 6 picks the indicator drawable from this table, and any other value
            // uses a fallback drawable.
            int[] pictureLists = {2131230833, 2131230857, 2131230844, 2131230847, 2131230853, 2131230850,
                    2131230841};
            CircleIndicator3 indicator = pageIndicator;
            int type = themeType;
            indicator.changeIndicatorResource(type >= 0 && type < 7 ? pictureLists[type] : 2131230913);
            // 2 is OVER_SCROLL_NEVER; a ViewPager2's child 0 is its internal RecyclerView, which
            // is where the overscroll effect lives.
            mainPager.setOverScrollMode(2);
            featurePager.getChildAt(0).setOverScrollMode(2);
            setCursorColor(inputEditText, colorPrimary);
            inputEditText.setHighlightColor(getColor(2131099685));
            // The custom theme also tints the system bars and fills the result card with a
            // gradient from bottom-left to top-right between the second and third shades.
            if (customThemeEnabled) {
                int colorTran = ThemeColors.toTextColor(this, colorPrimary);
                int returnColor = AppUtils.blendColors(colorTran,
                        AppUtils.isDarkColor(colorPrimary) ? -1 : -16777216, 0.75);
                AppUtils.setSystemBarColors(this, colorPrimary, ThemeColors.statusBarColor(this, colorPrimary));
                int[] shades = {AppUtils.blendColors(colorPrimary, -16777216, 0.7),
                        AppUtils.blendColors(colorPrimary, -16777216, 0.65),
                        AppUtils.blendColors(colorPrimary, -1, 0.85)};
                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                        new int[]{shades[1], shades[2]});
                resultCard.setBackground(gradient);
                expressionView.setTextColor(colorTran);
                inputEditText.setTextColor(getColor(2131099935));
                setCursorColor(inputEditText, colorTran);
                inputEditText.setHighlightColor(colorPrimary);
                angleModeTextView.setTextColor(returnColor);
                hintTextView.setTextColor(returnColor);
                historyEntryButton.setColorFilter(colorTran);
                resultTextView.setTextColor(colorTran);
            }
        }
        // 根布局适配键盘区域
        View rootView = getWindow().getDecorView().getRootView();
        // A MultiHandler with code 6 receives the root view's window insets together with the
        // footer view.
        View footer = findViewById(2131297316);
        MultiHandler insetsHandler = new MultiHandler(this, 6, footer);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, insetsHandler);
    }

    /** 插入运算符 */
    public final void appendOperator(String displayText, String expressionText, String bitDisplayText,
            String bitExpressionText) {
        // Inserts an operator in its arithmetic or bitwise form depending on secondaryModeOn, then
        // shows the display with setTextCal.
        CalcHandler helper = expressionHelper;
        if (!secondaryModeOn) {
            // After a scientific percent the expression ends in "/100*", so its "*" is removed
            // before the operator goes in: 50, % then + gives "50/100+" instead of "50/100*+".
            if (displayBuffer.length2() > 0 && displayBuffer.toString().endsWith("%")
                    && expressionBuffer.toString().endsWith("*")) {
                int last = expressionBuffer.length2() - 1;
                ((StringBuilder) expressionBuffer.value).deleteCharAt(last);
            }
            // Both buffers receive their forms at the same distance from the end; afterwards the
            // preview is refreshed.
            helper.insertAtCursor(displayBuffer, displayText, cursorFromEnd);
            helper.insertAtCursor(expressionBuffer, expressionText, cursorFromEnd);
            updateResultDisplay();
        } else {
            // Bitwise operators always go at the end (offset 0), whatever the cursor position.
            helper.insertAtCursor(displayBuffer, bitDisplayText, 0);
            helper.insertAtCursor(expressionBuffer, bitExpressionText, 0);
            // 数字与符号之间加空格
            StringBuilder text = (StringBuilder) displayBuffer.value;
            // The display is rebuilt with a space at every change between digit and non-digit, so
            // "12AND" becomes "12 AND".
            char[] chars = text.toString().toCharArray();
            text.delete(0, text.length());
            for (int i = 0; i < chars.length; i++) {
                if (i > 0) {
                    int previous = i - 1;
                    if (Character.isDigit(chars[previous]) && !Character.isDigit(chars[i])
                            || Character.isDigit(chars[i]) && !Character.isDigit(chars[previous])) {
                        text.append(" ");
                    }
                }
                text.append(chars[i]);
            }
            // A display ending in T, R, D, >, < or + gets a trailing space, so "12 AND" becomes
            // "12 AND " ready for the next operand.
            if (Pattern.matches(".*[TRD><+]$", text.toString())) {
                text.append(" ");
            }
        }
        expressionView.setTextCal(displayBuffer.toString());
    }

    /** 在光标处插入计算与显示内容 */
    public final void appendToExpressions(String expressionText, String displayText) {
        // The expression form is the first argument and the display form the second, as in the
        // percent key's ("/100*", "%"); both go in at cursorFromEnd, then the preview is
        // refreshed.
        Timber.Tree log = Timber.Forest;
        log.d("calculateProcess  计算表达式");
        CalcHandler helper = expressionHelper;
        helper.insertAtCursor(expressionBuffer, expressionText, cursorFromEnd);
        log.d("calculateProcess 显示达式");
        helper.insertAtCursor(displayBuffer, displayText, cursorFromEnd);
        expressionView.setTextCal(displayBuffer.toString());
        updateResultDisplay();
    }

    /** 按进制显示当前值 */
    public final void showDisplayValue(int radix, String separator) {
        // Shows the current number in the given base. Any pending expression is evaluated first,
        // and both buffers are always emptied at the end unless the method returns early.
        CalcHandler helper = expressionHelper;
        if (expressionBuffer.length2() > 0) {
            // Text with an operator or function character is evaluated first, so "12+3" becomes a
            // single result before any base conversion.
            if (Pattern.matches(".*[TRD><a-z^+×÷*/-].*", expressionBuffer.toString())) {
                // "=" is added at the end before evaluation, and the result then replaces the
                // contents of both buffers.
                helper.insertAtCursor(expressionBuffer, "=", 0);
                String result = evaluateExpression(expressionBuffer);
                displayBuffer.deleteRange(0, displayBuffer.length2());
                expressionBuffer.deleteRange(0, expressionBuffer.length2());
                expressionBuffer.insertFromEnd(0, result);
                displayBuffer.insertFromEnd(0, result);
                helper.value = result;
                Timber.tag("MainActivityE保存值").d((String) helper.value);
            }
            String text;
            // A "," separator uses formatWithSeparator for the display; any other separator uses
            // groupByFour.
            if (",".equals(separator)) {
                text = CalcHandler.formatWithSeparator(this, displayBuffer.toString(), separator);
            } else {
                text = CalcHandler.groupByFour(displayBuffer.toString(), separator);
            }
            expressionView.setText(text);
            inputEditText.setText(text);
            inputEditText.setTextSize(0, expressionView.getTextSize());
            TextView textView = resultTextView;
            String expression = expressionBuffer.toString();
            Boolean x64 = CodeConfig.x64;
            // The result view shows convertBase of the expression text for the radix and x64 flag,
            // grouped by four with the same separator.
            textView.setText(CalcHandler.groupByFour(CalcHelper.convertBase(expression, radix, x64), separator));
            helper.value = expressionBuffer.toString();
            Timber.tag("MainActivity读值").d((String) helper.value);
        } else {
            // With nothing typed, the method returns when the expression view is empty, or when
            // the stored value is "0" while the result view shows something other than "0".
            if (expressionView.getText().toString().length() <= 0
                    || "0".equals((String) helper.value) && !"0".equals(resultTextView.getText().toString())) {
                return;
            }
            Timber.d("打印输出 显示元件 内容：%s", expressionView.getText().toString());
            Timber.tag("MainActivityE空读历史值").d((String) helper.value);
            // When the result view shows "0", both text views are refilled with the stored value
            // before it is converted.
            if ("0".equals(resultTextView.getText().toString())) {
                String text = (String) helper.value;
                expressionView.setText(text);
                inputEditText.setText(text);
                inputEditText.setTextSize(0, expressionView.getTextSize());
            }
            TextView textView = resultTextView;
            String value = (String) helper.value;
            Boolean x64 = CodeConfig.x64;
            textView.setText(CalcHandler.groupByFour(CalcHelper.convertBase(value, radix, x64), separator));
        }
        // Emptying both buffers means the next programmer digit starts a new number instead of
        // extending the converted one.
        displayBuffer.deleteRange(0, displayBuffer.length2());
        expressionBuffer.deleteRange(0, expressionBuffer.length2());
    }

    /** 程序员模式输入数字 */
    public final void appendDigit(String digit) {
        // Adds a typed digit or letter in programmer mode and keeps its decimal value in
        // expressionHelper.value for later base changes.
        boolean isEmptyExpression = expressionBuffer.toString().isEmpty();
        // A non-empty expression buffer means the display holds input from another page, so both
        // buffers are cleared before the digit goes in.
        if (!isEmptyExpression) {
            displayBuffer.deleteRange(0, displayBuffer.length2());
            expressionBuffer.deleteRange(0, expressionBuffer.length2());
            angleModeTextView.setText("");
        }
        // The digit is always appended at the end; the cursor position is not used on this page.
        displayBuffer.insertFromEnd(0, digit);
        if (decimalModeButton.isSelected()) {
            angleModeTextView.setText("");
        } else if (binaryModeButton.isSelected()) {
            angleModeTextView.setText(2131886085);
            hintTextView.setText(2131886085);
        } else if (hexModeButton.isSelected()) {
            angleModeTextView.setText(2131886104);
            hintTextView.setText(2131886104);
        } else if (octalModeButton.isSelected()) {
            angleModeTextView.setText(2131886137);
            hintTextView.setText(2131886137);
        }
        // formatByBase reads the selected base button, so a mode switch must already have happened
        // before the digits are typed.
        String converted = formatByBase(displayBuffer, CodeConfig.x64);
        Timber.tag("MainActivity状态x64").d(String.valueOf(CodeConfig.x64));
        Timber.tag("MainActivity保存值").d(converted);
        expressionHelper.value = converted;
        // Decimal shows comma grouping for both views. The bitwise bases show the raw digits
        // grouped by four in both views, so binary "1011" is displayed as typed while its value
        // "11" is stored.
        if (!secondaryModeOn) {
            expressionView.setText(CalcHandler.formatWithSeparator(this, displayBuffer.toString(), ","));
            resultTextView.setText(CalcHandler.formatWithSeparator(this, converted, ","));
        } else {
            expressionView.setText(CalcHandler.groupByFour(displayBuffer.toString(), " "));
            resultTextView.setText(CalcHandler.groupByFour(displayBuffer.toString(), " "));
        }
    }

    /** 按当前进制转换为十进制字符串 */
    public final String formatByBase(CalcHandler buffer, Boolean x64) {
        // Converts the raw digits typed in the selected base into a decimal string. Invalid digits
        // return marker strings such as "BinErr" or "HexErr", which appendDigit stores in
        // helper.value unchanged.
        StringBuilder text = (StringBuilder) buffer.value;
        String value;
        if (decimalModeButton.isSelected()) {
            // 去除前导零
            for (value = text.toString(); value.startsWith("0") && value.length() > 1; value = value.substring(1)) {
            }
            // Leading zeros go one at a time until the text is a single character or stops
            // starting with "0"; "00.5" passes through "0.5" to ".5" and is then given one "0"
            // back as "0.5".
            boolean startsWithDot = value.startsWith(".");
            if ((value.length() > 1) & startsWithDot) {
                value = new StringBuilder(value).insert(0, "0").toString();
            }
        } else if (binaryModeButton.isSelected()) {
            value = text.toString();
            Timber.d(value);
            // Without x64 the digits are parsed as a 32-bit int. On overflow the catch only logs
            // and execution continues to the Long.parseLong fallback after this branch.
            if (!x64) {
                try {
                    if (Pattern.matches("^[01]*$", value)) {
                        return Integer.valueOf(value, 2).toString();
                    }
                    return "BinErr";
                } catch (Exception e) {
                    Timber.d("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[01]*$", value)) {
                return "x64binERr";
            }
            // 32 ones overflow Integer.valueOf and end up here, giving "4294967295".
            value = String.valueOf(Long.parseLong(value, 2));
        } else if (hexModeButton.isSelected()) {
            String hex = text.toString();
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        // Up to eight hex digits are cast to int, so "FFFFFFFF" gives "-1" and
                        // "7FFFFFFF" gives "2147483647"; longer input keeps the full long value.
                        if (hex.length() > 8) {
                            value = String.valueOf(Long.parseLong(hex, 16));
                        } else {
                            value = String.valueOf((int) Long.parseLong(hex, 16));
                        }
                    } else {
                        value = "HexErr";
                    }
                } catch (Exception e) {
                    // Any parse failure here, such as more than 16 hex digits, gives "-1".
                    Timber.d("HexOver32Err");
                    value = "-1";
                }
            } else {
                value = "x64HexErr";
                // With x64 on API 26 and later, the digits are parsed unsigned, so
                // "FFFFFFFFFFFFFFFF" is printed as the signed long "-1"; older devices use signed
                // parseLong instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (Pattern.matches("^[0-9A-F]*$", hex)) {
                        value = String.valueOf(Long.parseUnsignedLong(hex, 16));
                    }
                } else if (Pattern.matches("^[0-9A-F]*$", hex)) {
                    value = String.valueOf(Long.parseLong(hex, 16));
                }
            }
        } else if (octalModeButton.isSelected()) {
            value = text.toString();
            Timber.tag("ExpressionCalculateBin值").d(value);
            // Octal follows the binary pattern: "37777777777" overflows the int parse and falls
            // through to the long parse, which gives "4294967295".
            if (!x64) {
                try {
                    if (Pattern.matches("^[0-7]*$", value)) {
                        return Integer.valueOf(value, 8).toString();
                    }
                    return "OctErr";
                } catch (Exception e) {
                    Timber.d("OTcOver32Err");
                }
            } else if (!Pattern.matches("^[0-7]*$", value)) {
                return "x64OctErr";
            }
            value = String.valueOf(Long.parseLong(value, 8));
        } else {
            // With none of the four base buttons selected, the marker "errButton" is returned.
            value = "errButton";
        }
        return value;
    }

    /** 点击表达式：开启光标或打开历史 */
    public final void onExpressionTap() {
        // On the standard page, outside bitwise mode and with a non-empty display, a tap turns on
        // cursor editing and records the tapped position.
        if (!secondaryModeOn && AppUtils.isNotEmpty(displayBuffer.toString()) && pagerType == 1) {
            if (inputEditText.getVisibility() == 0) {
                setCursorColor(inputEditText, customThemeEnabled ? ThemeColors.toTextColor(this, themeColor)
                        : themeColor);
                inputEditText.setTextColor(customThemeEnabled ? ThemeColors.toTextColor(this, themeColor)
                        : getColor(2131099766));
                inputEditText.setTextSize(0, expressionView.getTextSize());
                expressionView.setTextColor(getColor(2131099935));
            }
            cursorMoved = true;
            inputEditText.setCursorVisible(true);
            // The position is kept as a distance from the end: in "12+34" a tap after "2" gives
            // selectionStart 2 and cursorFromEnd 3.
            cursorFromEnd = inputEditText.length() - inputEditText.getSelectionStart();
            Timber.Tree log = Timber.Forest;
            log.d("点击后右侧光标位置：%s", cursorFromEnd);
            log.d("点击光标显示表达式：%s", displayBuffer.toString());
            log.d("点击光标计算表达式：%s", expressionBuffer.toString());
        } else if (!AppUtils.isNotEmpty(displayBuffer.toString())) {
            // With an empty display the tap opens history instead; with a non-empty display on
            // other pages nothing happens.
            openHistory();
        }
    }

    /** 刷新输入框显示状态 */
    public final void refreshInput() {
        // The EditText is VISIBLE only on the standard page (pagerType 1) and GONE elsewhere,
        // where cursorFromEnd is also forced back to 0.
        expressionView.setVisibility(0);
        inputEditText.setVisibility(pagerType == 1 ? 0 : 8);
        inputEditText.setBackgroundColor(getColor(2131099935));
        inputEditText.setTextColor(getColor(2131099935));
        expressionView.setTextColor(customThemeEnabled ? ThemeColors.toTextColor(this, themeColor)
                : getColor(2131099766));
        cursorFromEnd = pagerType == 1 ? cursorFromEnd : 0;
    }

    /** 切换到十进制 */
    public final void selectDecimalMode() {
        // Turns bitwise mode off, disables only A to F, converts the programmer-page value with
        // comma grouping, and restores the arithmetic labels.
        secondaryModeOn = false;
        resetModeColors();
        decimalModeButton.setSelected(true);
        decimalModeButton.setTextColor(-1);
        Boolean disabled = Boolean.FALSE;
        setInverseEnabled(defaultTextColor, disabled);
        if (pagerType == 0) {
            showDisplayValue(10, ",");
        }
        setFunctionLabels(disabled);
        hintTextView.setText("");
        updateHistoryPanel();
    }

    /** 刷新 LaTeX 分数图文 */
    public final void updateLatex() {
        // Draws the expression and its exact fraction result as LaTeX, only when the panel is
        // shown, bitwise mode is off and autoHeightMode is 2. Markwon renders through the HTML and
        // JLatexMath plugins at the LaTeX view's text size.
        if (advancedPanel.getLayoutParams().height > 0 && advancedPanel.getVisibility() == 0 && !secondaryModeOn
                && autoHeightMode == 2) {
            Markwon.Builder builder = Markwon.builder(this);
            builder.usePlugin(CorePlugin.create());
            builder.usePlugin(HtmlPlugin.create());
            builder.usePlugin(JLatexMathPlugin.create(latexTextView.getTextSize(), new ActivityCallback(this, 1)));
            Markwon markdown = builder.build();
            // 表达式转 LaTeX
            String expression = Fraction.cleanExpression(expressionBuffer.toString());
            String latexExpression;
            if (expression.length() == 0) {
                latexExpression = "";
            } else {
                Timber.Tree log = Timber.Forest;
                log.d("simplecalculate.expression toLatex\u3000输入:%s", expression);
                ArrayList postfix = Fraction.toPostfix(expression);
                log.d("simplecalculate.expression \u3000后缀表达式:%s", postfix.toString());
                Stack stack = new Stack<>();
                for (String token : (ArrayList<String>) postfix) {
                    if (!Fraction.isOperator(token)) {
                        stack.push(token);
                    } else {
                        String operator;
                        switch (token) {
                            // Multiplication wraps an operand that contains + or - in \left(
                            // \right): postfix 1 2 + 3 * gives {\left({1}+{2}\right)}\times{3}.
                            case "*": {
                                String right = (String) stack.pop();
                                String left = (String) stack.pop();
                                if (left.contains("+") || left.contains("-")) {
                                    left = EnumNameUtils.concatThree("\\left(", left, "\\right)");
                                }
                                if (right.contains("+") || right.contains("-")) {
                                    right = EnumNameUtils.concatThree("\\left(", right, "\\right)");
                                }
                                stack.push(left);
                                stack.push(right);
                                operator = "\\times";
                                break;
                            }
                            case "+":
                                operator = "+";
                                break;
                            case "-":
                                operator = "-";
                                break;
                            // Division pushes "{left}{right}", which becomes the argument of
                            // \frac, so 1 2 / gives \frac{1}{2}.
                            case "/": {
                                String right = (String) stack.pop();
                                stack.push("{" + (String) stack.pop() + "}{" + right + "}");
                                operator = "\\frac";
                                break;
                            }
                            default:
                                throw new IllegalArgumentException("Invalid token: ".concat(token));
                        }
                        // The common step pops the right operand, plus the left one for every
                        // operator except \frac, and pushes the combined text.
                        String right = (String) stack.pop();
                        stack.push("\\frac".equals(operator) ? operator + right
                                : "{" + (String) stack.pop() + "}" + operator + "{" + right + "}");
                    }
                }
                // The last string on the stack is the whole expression.
                latexExpression = (String) stack.pop();
            }
            // 计算分数结果
            String fractionExpression = Fraction.cleanExpression(expressionBuffer.toString());
            String latexValue;
            if (fractionExpression.length() == 0) {
                latexValue = "";
            } else {
                ArrayList postfix = Fraction.toPostfix(fractionExpression);
                Fraction result;
                if (postfix.size() == 0) {
                    result = null;
                } else {
                    Stack stack = new Stack<>();
                    for (String token : (ArrayList<String>) postfix) {
                        if (!Fraction.isOperator(token)) {
                            Fraction number = new Fraction();
                            double value = Double.parseDouble(token);
                            int places = Fraction.decimalPlaces(value);
                            long denominator;
                            // Numbers with more than 10 decimal places go through
                            // BigFraction(double) to get exact numerator and denominator; shorter
                            // ones are scaled by powerOfTen(places), so if decimalPlaces gives 2
                            // for 0.25, it becomes 25/100.
                            if (places > 10) {
                                BigFraction big = new BigFraction(value);
                                number.numerator = big.getNumerator().longValue();
                                denominator = big.getDenominator().longValue();
                            } else {
                                number.numerator = Math.round(value * Fraction.powerOfTen(places));
                                denominator = Fraction.powerOfTen(places);
                            }
                            number.denominator = denominator;
                            stack.push(number);
                        } else {
                            Fraction right = (Fraction) stack.pop();
                            Fraction left = (Fraction) stack.pop();
                            Fraction combined;
                            switch (token) {
                                // Each operation reduces its result with Euclid's algorithm,
                                // starting from the numerator and the denominator: (2/3)*(1/2)
                                // gives 2/6, the gcd is 2, and the result is 1/3.
                                case "*": {
                                    long numerator = right.numerator * left.numerator;
                                    long denominator = right.denominator * left.denominator;
                                    long gcd = numerator;
                                    for (long divisor = denominator; divisor != 0L; ) {
                                        long remainder = gcd % divisor;
                                        gcd = divisor;
                                        divisor = remainder;
                                    }
                                    combined = gcd != 0L ? new Fraction(numerator / gcd, denominator / gcd)
                                            : new Fraction(numerator, denominator);
                                    break;
                                }
                                // Addition cross-multiplies: left 1/2 plus right 1/3 gives 3 + 2 =
                                // 5 over 6, and the gcd of 1 leaves 5/6.
                                case "+": {
                                    long cross = right.denominator * left.numerator;
                                    long numerator = right.numerator * left.denominator + cross;
                                    long denominator = right.denominator * left.denominator;
                                    long gcd = numerator;
                                    for (long divisor = denominator; divisor != 0L; ) {
                                        long remainder = gcd % divisor;
                                        gcd = divisor;
                                        divisor = remainder;
                                    }
                                    combined = gcd != 0L ? new Fraction(numerator / gcd, denominator / gcd)
                                            : new Fraction(numerator, denominator);
                                    break;
                                }
                                // Subtraction takes left minus right: 1/2 - 1/3 gives 3 - 2 = 1
                                // over 6, that is 1/6.
                                case "-": {
                                    long cross = right.denominator * left.numerator;
                                    long numerator = cross - right.numerator * left.denominator;
                                    long denominator = right.denominator * left.denominator;
                                    long gcd = numerator;
                                    for (long divisor = denominator; divisor != 0L; ) {
                                        long remainder = gcd % divisor;
                                        gcd = divisor;
                                        divisor = remainder;
                                    }
                                    combined = gcd != 0L ? new Fraction(numerator / gcd, denominator / gcd)
                                            : new Fraction(numerator, denominator);
                                    break;
                                }
                                // Division multiplies by the reciprocal: (1/2) / (1/3) gives 3
                                // over 2.
                                case "/": {
                                    long numerator = right.denominator * left.numerator;
                                    long denominator = right.numerator * left.denominator;
                                    long gcd = numerator;
                                    for (long divisor = denominator; divisor != 0L; ) {
                                        long remainder = gcd % divisor;
                                        gcd = divisor;
                                        divisor = remainder;
                                    }
                                    combined = gcd != 0L ? new Fraction(numerator / gcd, denominator / gcd)
                                            : new Fraction(numerator, denominator);
                                    break;
                                }
                                default:
                                    throw new IllegalArgumentException("Invalid operator: ".concat(token));
                            }
                            stack.push(combined);
                        }
                    }
                    result = (Fraction) stack.pop();
                }
                // A zero numerator prints "0" without any fraction.
                if (result.numerator.longValue() == 0L) {
                    latexValue = "0";
                } else {
                    Long numerator = result.numerator;
                    Long denominator = result.denominator;
                    // The sign is taken from the two signs before both parts are made absolute,
                    // since Euclid with Java's remainder can leave a negative gcd.
                    boolean negative = numerator < 0L != denominator < 0L;
                    long absNumerator = Math.abs(numerator.longValue());
                    long absDenominator = Math.abs(denominator.longValue());
                    long gcd = absNumerator;
                    for (long divisor = absDenominator; divisor != 0L; ) {
                        long remainder = gcd % divisor;
                        gcd = divisor;
                        divisor = remainder;
                    }
                    Fraction reduced;
                    if (gcd != 0L) {
                        reduced = new Fraction(absNumerator / gcd, absDenominator / gcd);
                    } else {
                        reduced = new Fraction(absNumerator, absDenominator);
                    }
                    Long top = reduced.numerator;
                    Long bottom = reduced.denominator;
                    // A proper fraction prints as \frac; otherwise whole and remainder are split,
                    // so 7/2 gives {3}\frac{1}{2}, -7/2 gives {-3}\frac{1}{2} and 6/3 gives {2}.
                    if (top < bottom) {
                        latexValue = String.format(negative ? "{-}\\frac{%s}{%s}" : "\\frac{%s}{%s}", top, bottom);
                    } else {
                        long whole = top / bottom;
                        long rest = top % bottom;
                        latexValue = rest == 0L ? String.format(negative ? "{-%s}" : "{%s}", whole)
                                : String.format(negative ? "{-%s}\\frac{%s}{%s}" : "{%s}\\frac{%s}{%s}", whole,
                                rest, bottom);
                    }
                }
            }
            // The rendered formula is the LaTeX expression, "=" and the bold value; an empty
            // expression clears the view instead.
            if (latexExpression != null && latexExpression.length() != 0) {
                String latex = latexExpression + "=\\mathbf{" + latexValue + "}";
                TextView textView = latexTextView;
                // 带分数去掉整数与分数之间的加号
                Pattern mixedPattern = Pattern.compile("\\{[0-9]+\\}\\+\\{\\\\frac\\{[0-9]+\\}\\{[0-9]+\\}\\}");
                // The pattern removes the plus between a braced integer and a braced fraction,
                // turning {3}+{\frac{1}{2}} into {3}{\frac{1}{2}}, and re-matches after each
                // replacement; this first pass only produces the logged text.
                String logLatex = latex;
                Matcher logMatcher = mixedPattern.matcher(logLatex);
                while (logMatcher.find()) {
                    String group = logMatcher.group();
                    logLatex = logLatex.replace(group, group.replaceAll("\\+", ""));
                    logMatcher = mixedPattern.matcher(logLatex);
                }
                Timber.d("Latex表达式：%s", logLatex);
                // The same cleanup is then applied to the text that is actually rendered.
                Matcher matcher = mixedPattern.matcher(latex);
                while (matcher.find()) {
                    String group = matcher.group();
                    latex = latex.replace(group, group.replaceAll("\\+", ""));
                    matcher = mixedPattern.matcher(latex);
                }
                // $$ delimiters make JLatexMath render the formula as block math.
                markdown.setMarkdown(textView, "$$" + latex + "$$");
            } else {
                markdown.setMarkdown(latexTextView, "");
            }
        }
    }

    /** 更新历史显示面板 */
    public final void updateHistoryPanel() {
        // Chooses what the extra panel shows from autoHeightMode and bitwise mode: mode 0 hides
        // both views, mode 2 outside bitwise mode shows the LaTeX view, and mode 1 or bitwise mode
        // hides LaTeX and lets queryHistory decide on the list.
        int mode = autoHeightMode;
        if (mode == 0) {
            Timber.d("高度模式：0");
            latexTextView.setVisibility(8);
            historyRecyclerView.setVisibility(8);
        } else if (mode != 1 && !secondaryModeOn) {
            if (mode == 2) {
                Timber.d("高度模式2且未开启位运算");
                latexTextView.setVisibility(0);
                historyRecyclerView.setVisibility(8);
                try {
                    // 分数显示提示对话框
                    if (CodeConfig.fractionDialogEnable) {
                        // While fractionDialogEnable is set, this dialog is built and shown on
                        // each call.
                        View dialogView = LayoutInflater.from(this).inflate(2131492938, null, false);
                        AlertDialog dialog = new AlertDialog.Builder(this, 2131951846).setView(dialogView).create();
                        TextView tipTextView = (TextView) dialogView.findViewById(2131296285);
                        TextView formulaTextView = (TextView) dialogView.findViewById(2131296283);
                        Button alterButton = (Button) dialogView.findViewById(2131296282);
                        Button dismissButton = (Button) dialogView.findViewById(2131296284);
                        tipTextView.setText(2131886470);
                        tipTextView.setGravity(3);
                        formulaTextView.setTextSize(16.0F);
                        formulaTextView.setBackground(getDrawable(2131230820));
                        alterButton.setText(2131886526);
                        dismissButton.setText(getString(2131886820));
                        Markwon.Builder builder = Markwon.builder(this);
                        builder.usePlugin(CorePlugin.create());
                        builder.usePlugin(HtmlPlugin.create());
                        builder.usePlugin(JLatexMathPlugin.create(latexTextView.getTextSize(),
                                new ActivityCallback(this, 2)));
                        Markwon markdown = builder.build();
                        // The formula view's LaTeX render is posted, so it runs after this method,
                        // by which time dialog.show() has happened.
                        formulaTextView.post(new LatexRenderTask(1, this, markdown, formulaTextView));
                        alterButton.setOnClickListener(new ClickHandler(this, 9, dialog));
                        dismissButton.setOnClickListener(new DialogDismissListener(dialog, 0));
                        // The dismiss button takes the theme color only when one resolves to a
                        // non-zero value.
                        if (ThemeColors.resolveColor(themeType, customColor, this) != 0) {
                            dismissButton.setTextColor(ThemeColors.resolveColor(themeType, customColor, this));
                        }
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        Window window = dialog.getWindow();
                        // A drawable background is applied in dark mode or on API levels below 31.
                        if (AppUtils.isDarkMode(this) || Build.VERSION.SDK_INT < 31) {
                            window.setBackgroundDrawableResource(2131230861);
                        }
                        // Width is widthPixels / 6 * 5 in integer order, so a 1000-pixel width
                        // gives 166 * 5 = 830; -2 is WRAP_CONTENT for the height.
                        window.setLayout(getResources().getDisplayMetrics().widthPixels / 6 * 5, -2);
                        dialog.setCancelable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Mode 1, or any mode with bitwise on: the LaTeX view is hidden and queryHistory
            // decides whether the history list shows.
            Timber.d("高度模式1或者开启位运算");
            latexTextView.setVisibility(8);
            queryHistory();
        }
    }

    /** 计算表达式 */
    public final String evaluateExpression(CalcHandler buffer) {
        // Evaluates a buffer to a result string: normalize, optional exp4j pass, tokenizer, unary
        // wrapping, postfix conversion, then stack evaluation. Exceptions go to the caller, whose
        // catch shows the error string.
        String expression = buffer.toString();
        CalcHandler normalized = new CalcHandler(21);
        normalized.insertFromEnd(0, CalcHandler.normalize(expression));
        StringBuilder text = (StringBuilder) normalized.value;
        // Text that normalizes to nothing returns "" without evaluating.
        if (text.length() == 0) {
            return "";
        }
        StringBuilder expressionText = new StringBuilder();
        expressionText.append(text);
        CalcHandler helper = expressionHelper;
        helper.appendExpressionToken("=", expressionText);
        String stringExpression = expressionText.toString();
        // The rounding scale comes from CodeConfig.scale, which onCreate loads with a default of
        // 11.
        int decimalDigits = CodeConfig.scale;
        Timber.d("计算表达式：%s", stringExpression);
        // 含函数或阶乘时先交给表达式解析器
        if (Pattern.matches(".*[a-z!^].*", stringExpression)) {
            Operator factorial = new FactorialOperator(1, 10001, "!", true);
            ExpressionBuilder parser = new ExpressionBuilder(stringExpression);
            // User functions take priority over exp4j's built-ins of the same name, so lowercase
            // tan is also handled by AngleFunction, while sin, cos, log, log10 and sqrt use
            // exp4j's own versions.
            parser.function(new AngleFunction("Sin", 1));
            Function cos = new AngleFunction("Cos", 0);
            parser.function(cos);
            parser.function(new AngleFunction("Tan", 6));
            parser.function(new AngleFunction("tan", 5));
            parser.function(new AngleFunction("Asin", 4));
            parser.function(new AngleFunction("Acos", 3));
            parser.function(new AngleFunction("Atan", 2));
            // exp4j only accepts certain operator characters, so the factorial symbol is checked
            // before it is registered.
            char[] symbolChars = "!".toCharArray();
            for (char c : symbolChars) {
                if (!Operator.isAllowedOperatorChar(c)) {
                    throw new IllegalArgumentException("The operator symbol '!' is invalid");
                }
            }
            parser.operator(factorial);
            // exp4j's double result replaces the text, for example "8.0" for 2^(3), and continues
            // through the tokenizer as a single number.
            stringExpression = String.valueOf(parser.build().evaluate());
        }
        Timber.d("计算结果二次处理stringExpression:%s", stringExpression);
        // 拆分为数字与运算符
        char[] chars = ("Infinity".equals(stringExpression) ? "1.0/0.0" : stringExpression).toCharArray();
        ArrayList tokens = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        // Splits the evaluated text into tokens. Digits, '.' and 'E' stay in the number being
        // built, so scientific notation survives: "1.5E-3*2" gives "1.5E-3", "*", "2". Letters and
        // '<' '>' collect into word or shift operators: "12<<2" gives "12", "<<", "2". Any other
        // symbol becomes a one-character token.
        // A finished word or shift ends before the next letter: "5ANDNOT3" gives "5", "AND", "NOT", "3".
        for (int i = 0; i < chars.length; i++) {
            if (!Character.isDigit(chars[i])) {
                char c = chars[i];
                if (c != '.' && c != 'E') {
                    char next;
                    if (!Character.isLowerCase(c) && !Character.isUpperCase(chars[i]) || chars[i] == 'E') {
                        char symbol = chars[i];
                        if (symbol != '>' && symbol != '<') {
                            if (current.length() <= 0) {
                                tokens.add(String.valueOf(chars[i]));
                                continue;
                            }
                            if (!current.toString().endsWith("E") || (next = chars[i]) != '-') {
                                tokens.add(current.toString());
                                current.delete(0, current.length());
                                tokens.add(String.valueOf(chars[i]));
                                continue;
                            }
                        } else {
                            if (current.length() > 0 && Pattern.matches(".*[0-9]$", current.toString())) {
                                tokens.add(current.toString());
                                current.delete(0, current.length());
                            }
                            next = chars[i];
                        }
                    } else {
                        if (current.length() > 0
                                && Pattern.matches(".*[0-9]$|AND|OR|XOR|NOT|<<|>>", current.toString())) {
                            tokens.add(current.toString());
                            current.delete(0, current.length());
                        }
                        next = chars[i];
                    }
                    current.append(next);
                    continue;
                }
            }
            // A digit, "." or "E" after a finished word or shift operator first flushes that
            // operator, so "AND3" splits into "AND" and "3".
            if (current.length() > 0 && !Pattern.matches(".*[-E.0-9]$", current.toString())) {
                tokens.add(current.toString());
                current.delete(0, current.length());
            }
            current.append(chars[i]);
            if (i == chars.length - 1 && current.length() > 0) {
                tokens.add(current.toString());
                current.delete(0, current.length());
            }
        }
        // 负号与 NOT 前补 (0 ... )
        LinkedList details = new LinkedList<>(tokens);
        int inserted = 0;
        // A minus at the start or after an operator or "(" becomes "(0 - x)": tokens 3, *, -, 2
        // become 3, *, (, 0, -, 2, ).
        for (int i = 0; i < tokens.size(); i++) {
            if (((String) tokens.get(i)).equals("-")
                    && (i == 0 || Pattern.matches(".*[-DTR(+/*]$", (CharSequence) tokens.get(i - 1)))) {
                int position = i + inserted;
                details.add(position, "0");
                details.add(position, "(");
                // After "(" and "0" are added in front, the minus sits at position+2 and its
                // operand at position+3, so ")" goes in at position+4; inserted moves later
                // positions past the three added tokens.
                details.add(position + 4, ")");
                inserted += 3;
            }
        }
        int notInserted = 0;
        // NOT gets the same "(0 NOT x)" wrapping, so it has two operands like every other
        // operator. Evaluation then ignores the left 0. notInserted counts only the tokens added
        // by this loop.
        // The position also skips the three tokens of each sign wrapped above before this NOT.
        for (int i = 0; i < tokens.size(); i++) {
            if ("NOT".equals(tokens.get(i))
                    && (i == 0 || Pattern.matches(".*[-DTR(+/*]$", (CharSequence) tokens.get(i - 1)))) {
                int position = i + notInserted;
                for (int j = 0; j + 1 < i; j++) {
                    if (((String) tokens.get(j)).equals("-")
                            && (j == 0 || Pattern.matches(".*[-DTR(+/*]$", (CharSequence) tokens.get(j - 1)))) {
                        position += 3;
                    }
                }
                details.add(position, "0");
                details.add(position, "(");
                details.add(position + 4, ")");
                notInserted += 3;
            }
        }
        String[] parts = (String[]) details.toArray(new String[details.size()]);
        for (String part : parts) {
            Timber.d("依次输出表达式getExceptionResult: %s", part);
        }
        // 转为后缀表达式
        Stack values = new Stack<>();
        // A shunting-yard pass turns the tokens into postfix, ranking operators by
        // CalcHelper.priority.
        Stack operators = new Stack<>();
        ArrayList postfix = new ArrayList<>();
        for (String part : parts) {
            if (!CalcHelper.isOperator(part) && !part.equals("(") && !part.equals(")")) {
                postfix.add(part);
            } else if (part.equals("(")) {
                operators.push(part);
            } else if (CalcHelper.isOperator(part)) {
                // The stack is popped while its top has equal or higher priority, which makes
                // operators left-associative: 8-3-2 becomes 8 3 - 2 -, that is 3.
                while (true) {
                    if (operators.empty() || ((String) operators.peek()).equals("(")
                            || CalcHelper.priority((String) operators.peek()) < CalcHelper.priority(part)) {
                        operators.push(part);
                        break;
                    }
                    postfix.add((String) operators.pop());
                }
            } else if (part.equals(")")) {
                // ")" moves operators to the output down to the matching "(", which is then
                // dropped.
                while (!((String) operators.peek()).equals("(")) {
                    postfix.add((String) operators.pop());
                }
                operators.pop();
            }
        }
        while (!operators.empty()) {
            postfix.add((String) operators.pop());
        }
        // 计算后缀表达式
        for (int i = 0; i < postfix.size(); i++) {
            // Postfix evaluation: operands are pushed, arithmetic operators use BigDecimal, and
            // bitwise operators use long.
            String value;
            String token = (String) postfix.get(i);
            if (!CalcHelper.isOperator(token) && !CalcHelper.isBitOperator(token)) {
                value = token;
            } else if (CalcHelper.isOperator(token) && !CalcHelper.isBitOperator(token)) {
                String rightText = (String) values.pop();
                String leftText = (String) values.pop();
                // Results are stored with String.valueOf(double), which can give forms like
                // "1.0E-5"; the BigDecimal string constructor accepts those.
                BigDecimal right = new BigDecimal(rightText);
                BigDecimal left = new BigDecimal(leftText);
                double result;
                switch (token) {
                    case "*":
                        result = left.multiply(right).doubleValue();
                        break;
                    case "+":
                        result = left.add(right).doubleValue();
                        break;
                    case "-":
                        result = left.subtract(right).doubleValue();
                        break;
                    case "/":
                        // Division keeps 15 decimal places with HALF_UP before converting back to
                        // double, so 2/3 becomes 0.666666666666667.
                        result = left.divide(right, 15, RoundingMode.HALF_UP).doubleValue();
                        break;
                    default:
                        result = -1.0;
                        break;
                }
                value = String.valueOf(result);
            } else {
                if (!CalcHelper.isBitOperator(token)) {
                    continue;
                }
                // Bitwise operands are parsed as doubles and truncated to long, so "5.7" acts as
                // 5.
                long right = (long) Double.parseDouble((String) values.pop());
                long left = (long) Double.parseDouble((String) values.pop());
                long result;
                switch (token) {
                    case "<<":
                        // Java uses only the low six bits of a long's shift count, so 1 << 64
                        // gives 1.
                        result = left << (int) right;
                        break;
                    case ">>":
                        result = left >> (int) right;
                        break;
                    case "OR":
                        result = left | right;
                        break;
                    case "AND":
                        result = left & right;
                        break;
                    case "NOT":
                        // NOT ignores the 0 added as its left operand: (0 NOT 5) gives ~5 = -6.
                        result = ~right;
                        break;
                    case "XOR":
                        result = left ^ right;
                        break;
                    default:
                        result = -1L;
                        break;
                }
                value = String.valueOf(result);
            }
            values.push(value);
        }
        // The last value on the stack is passed to roundAndStore with the configured scale, and
        // its string is returned.
        return helper.roundAndStore(decimalDigits, (String) values.pop());
    }

    /** 语音初始化 */
    @Override
    public final void onInit(int status) {
        // Status 0 is TextToSpeech.SUCCESS; only then are the Chinese locale, normal pitch 1.0 and
        // rate 1.1 set on the current engine.
        TextToSpeech speech = textToSpeech;
        if (speech != null && status == 0) {
            speech.setLanguage(Locale.CHINESE);
            textToSpeech.setPitch(1.0F);
            textToSpeech.setSpeechRate(1.1F);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Each start refocuses the input and resets cursor tracking, so typing resumes at the end
        // of the display.
        focusInput();
    }
}
