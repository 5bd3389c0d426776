/*
 * Guards the account screens with a six-digit PIN entered on an on-screen keypad. onViewCreated
 * loads a JSON PasswordRecord from SecurePrefs and wraps it in lockState, which reports the lock
 * state and remaining minutes and checks the password. onClick turns keypad taps into digits in
 * inputBuffer, and updateDots lights one dot per digit and checks the PIN at the sixth. A correct
 * PIN navigates to the account page chosen in ConfigData, while a wrong one vibrates and posts a
 * follow-up task. onPause writes the record back, and either a missing PIN or a confirmed device
 * credential opens the dialog for entering one.
 */
package com.example.simplecalculate.ui.account;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import app.calculator.BaseCalcFragment;
import app.ui.callbacks.MultiHandler;
import app.ui.callbacks.MultiListener;
import app.core.AlertDialogBuilder;
import enums.TypeResolver;
import app.ui.handlers.ClickHandler;
import tasks.MultiRunnable;
import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.data.PasswordRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eightbitlab.com.blurview.BlurView;

import android.content.SharedPreferences;

import java.util.WeakHashMap;

/**
 * 密码界面
 */
public class PassWordFragment extends BaseCalcFragment {

    /**
     * The colour value that resolveAccentColor treats as nothing resolved.
     */
    public static final int DEFAULT_VALUE = 0;
    @Override
    public final void resolveAccentColor() {
        // Reads the theme settings from viewModel, which onViewCreated assigns, so this must run
        // after onViewCreated; calling it from onStart meets that order.
        this.themeType = this.viewModel.getThemeType2();
        this.customThemeColor = this.viewModel.getThemeCustomColor2();
        int accentColor = ThemeColors.resolveColor(
                this.themeType, this.customThemeColor, this.requireContext());
        // A result of 0 falls back to color_theme_type1; otherwise the same resolveColor call is
        // made again with the same arguments.
        if (accentColor == DEFAULT_VALUE) {
            accentColor = ContextCompat.getColor(
                    this.requireContext(), R.color.color_theme_type1);
        } else {
            accentColor = ThemeColors.resolveColor(
                    this.themeType, this.customThemeColor, this.requireContext());
        }
        this.themeColor = accentColor;
        Timber.d("密码界面当前主题类型:%s,自定义主题颜色:%s,主题颜色:%s",
                new Object[]{this.themeType, Integer.toHexString(this.customThemeColor),
                        Integer.toHexString(this.themeColor)});
        // getConfigData must already hold a value; if it holds null, the isForgetPwdEnable call
        // throws NullPointerException.
        final ConfigData configData = (ConfigData) this.viewModel.getConfigData().getValue();
        this.forgetPwdEnabled = configData.isForgetPwdEnable();
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.resolveAccentColor();
    }

    /** 统一处理数字按键输入 */
    public final void onDigitInput(final View view, final String digit) {
        // Without a stored password there is nothing to check against, so the digit is ignored.
        if (this.lockState == null) {
            return;
        }
        // While locked, the digit is discarded: the forget link follows forgetPwdEnabled, and the
        // hint shows the remaining minutes with a shake.
        if (this.lockState.getLockState() != 0) {
            this.forgetPasswordText.setVisibility(
                    this.forgetPwdEnabled ? View.VISIBLE : View.GONE);
            this.hintText.setText(String.format(this.requireContext().
                    getString(R.string.password_locked), this.lockState.getRemainingLockMinutes()));
            this.hintText.startAnimation(this.shakeAnimation);
            return;
        }
        // Shows the last-chance hint once more than six attempts are recorded, for example
        // attemptCount 7 before this digit.
        if (((PasswordRecord) this.lockState.payload).attemptCount > 6) {
            this.hintText.setText(this.getResources().getString(R.string.password_last_time));
        }
        // No length cap is applied here; updateDots decides what happens at each length.
        final StringBuilder digits = this.inputBuffer.append(digit);
        Timber.tag("PassWordFragment").
                d("当前正在第%s次输入密码，位数：%s", ((PasswordRecord) this.lockState.payload).attemptCount + 1, digits.length());
        this.updateDots(view);
    }

    /** 根据输入密码长度更新指示点，满6位时校验密码 */
    public final void updateDots(final View view) {
        // Lengths 1 to 5 select that many leading dots and break to the last line, which clears
        // dot6. Length 6 checks the PIN and returns with all six dots selected. Any other length,
        // including 0 after a backspace, goes to default.
        final StringBuilder digits = this.inputBuffer;
        switch (digits.length()) {
            case 1:
                this.dot1.setSelected(true);
                this.dot2.setSelected(false);
                this.dot3.setSelected(false);
                this.dot4.setSelected(false);
                this.dot5.setSelected(false);
                break;
            case 2:
                this.dot1.setSelected(true);
                this.dot2.setSelected(true);
                this.dot3.setSelected(false);
                this.dot4.setSelected(false);
                this.dot5.setSelected(false);
                break;
            case 3:
                this.dot1.setSelected(true);
                this.dot2.setSelected(true);
                this.dot3.setSelected(true);
                this.dot4.setSelected(false);
                this.dot5.setSelected(false);
                break;
            case 4:
                this.dot1.setSelected(true);
                this.dot2.setSelected(true);
                this.dot3.setSelected(true);
                this.dot4.setSelected(true);
                this.dot5.setSelected(false);
                break;
            case 5:
                this.dot1.setSelected(true);
                this.dot2.setSelected(true);
                this.dot3.setSelected(true);
                this.dot4.setSelected(true);
                this.dot5.setSelected(true);
                break;
            case 6: {
                this.dot1.setSelected(true);
                this.dot2.setSelected(true);
                this.dot3.setSelected(true);
                this.dot4.setSelected(true);
                this.dot5.setSelected(true);
                this.dot6.setSelected(true);
                final boolean login = this.lockState.checkPassword(digits.toString());
                // On a failed check the phone vibrates for 100ms if a vibrator service exists, and
                // MultiRunnable is then posted to dot6's queue, so it runs later on the UI thread.
                if (!login) {
                    final Vibrator vibrator = (Vibrator) this.requireActivity()
                            .getSystemService(android.content.Context.VIBRATOR_SERVICE);
                    //震动时长
                    if (vibrator != null) {
                        vibrator.vibrate(100L);
                    }
                    this.dot6.post(new MultiRunnable(this, 4, view));
                } else {
                    // accountPager indexes TypeResolver.values(4), so a value outside that array
                    // throws ArrayIndexOutOfBoundsException.
                    final int accountPager = ((ConfigData) this.viewModel.getConfigData().getValue()).getAccountPager();
                    final NavController navController = Navigation.findNavController(view);
                    final NavDestination currentDestination = navController.getCurrentDestination();
                    // When the current destination is passwordFragment, the navigation action from
                    // it is used; otherwise the target destination ID is navigated to directly.
                    final boolean pop = currentDestination != null
                            && currentDestination.getId() == R.id.passwordFragment;
                    final int actionId;
                    // Ordinal 1 opens the month page, 2 the category page, 3 the year page, and
                    // any other ordinal the list page.
                    switch (TypeResolver.ordinal(TypeResolver.values(4)[accountPager])) {
                        case 1:
                            actionId = pop ? R.id.action_passwordFragment_to_accountMonthFragment : R.id.accountMonthFragment;
                            break;
                        case 2:
                            actionId = pop ? R.id.action_passwordFragment_to_AccountCategoryFragment : R.id.accountCategoryFragment;
                            break;
                        case 3:
                            actionId = pop ? R.id.action_passwordFragment_to_accountYearFragment : R.id.accountYearFragment;
                            break;
                        default:
                            actionId = pop ? R.id.action_passwordFragment_to_accountListFragment : R.id.accountListFragment;
                            break;
                    }
                    navController.navigate(actionId);
                }
                return;
            }
            default:
                this.dot1.setSelected(false);
                this.dot2.setSelected(false);
                this.dot3.setSelected(false);
                this.dot4.setSelected(false);
                this.dot5.setSelected(false);
                // Dots 1 to 5 are cleared directly, and dot6 and the buffer are passed to
                // EnumNameUtils.resetButtonState.
                EnumNameUtils.resetButtonState(this.dot6, false, digits, 0);
                return;
        }
        this.dot6.setSelected(false);
    }

    /** 显示密码输入弹窗 */
    public final void showForgetPasswordDialog() {
        // Builds the PIN entry dialog that onResume shows when no PIN is stored and onUnlocked
        // shows after device credential confirmation.
        final View rootView = LayoutInflater.from(this.requireActivity()).
                inflate(R.layout.layout_forget_password, null, false);
        final AlertDialogBuilder alertDialogBuilder =
                new AlertDialogBuilder(this.requireActivity(), R.style.popMenuDialog);
        alertDialogBuilder.setCustomView(rootView);
        final AlertDialog dialog = alertDialogBuilder.buildDialog();
        final TextView dialogTitle = rootView.findViewById(R.id.dialog_title_tv);
        final EditText edt1 = rootView.findViewById(R.id.number_et);
        final EditText edt2 = rootView.findViewById(R.id.confirm_et);
        final Button cancelBtn = rootView.findViewById(R.id.cancel_btn);
        final Button okBtn = rootView.findViewById(R.id.confirm_btn);
        Timber.d("设置弹窗主题颜色%s",
                new Object[]{Integer.toHexString(this.themeColor)});
        okBtn.setTextColor(this.themeColor);
        dialogTitle.setText(this.getString(R.string.forget_password));
        // 2 is InputType.TYPE_CLASS_NUMBER, so both fields bring up the numeric keyboard.
        edt2.setRawInputType(2);
        edt1.setRawInputType(2);
        AppUtils.showKeyboard(dialog, edt1);
        cancelBtn.setOnClickListener(new ClickHandler(this, 3, dialog));
        // The confirm listener receives both fields and the dialog, and kind 1 selects its
        // behaviour.
        okBtn.setOnClickListener(new DialogConfirmListener(this, edt1, edt2, dialog, 1));
        dialog.setOnKeyListener(new BackKeyListener(this));
        dialog.setCanceledOnTouchOutside(false); // prevent click outside to close
        dialog.show();
        final Window window = dialog.getWindow();
        // Same background rule as the delete dialog: dark mode, or any version below API 31.
        if (AppUtils.isDarkMode(this.requireContext())
                || Build.VERSION.SDK_INT < 31) {
            window.setBackgroundDrawableResource(R.drawable.dialog_rounded_background_midnight);
        }
        // 宽度取屏幕宽度的5/6，且不超过350dp
        window.setLayout(Math.min((AppUtils.getScreenWidth(this.requireContext()) / 6) * 5,
                AppUtils.dpToPx(this.requireContext(),
                        350)), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_password, container, false);
        setupBlur((BlurView) view.findViewById(R.id.blurView), view);
        final View mainLayout = view.findViewById(R.id.main);
        final View decorView = this.requireActivity().getWindow().getDecorView();
        final View rootView = decorView.getRootView();
        // Window insets of the activity's root view are routed to MultiHandler with kind 5 and the
        // main layout.
        final MultiHandler listener =
                new MultiHandler(this,
                        5, mainLayout);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, listener);
        // inputBuffer is a field that outlives the view, so without this a recreated view would
        // start with the digits typed before.
        this.inputBuffer.delete(0, this.inputBuffer.length());
        // 初始化按钮点击事件
        final ImageButton backButton = view.findViewById(R.id.back_btn);
        // 删除按钮
        this.backspaceButton = view.findViewById(R.id.ic_delete);
        final Button number0 = view.findViewById(R.id.number_0);
        final Button number1 = view.findViewById(R.id.number_1);
        final Button number2 = view.findViewById(R.id.number_2);
        final Button number3 = view.findViewById(R.id.number_3);
        final Button number4 = view.findViewById(R.id.number_4);
        final Button number5 = view.findViewById(R.id.number_5);
        final Button number6 = view.findViewById(R.id.number_6);
        final Button number7 = view.findViewById(R.id.number_7);
        final Button number8 = view.findViewById(R.id.number_8);
        final Button number9 = view.findViewById(R.id.number_9);
        // 密码指示点
        this.dot1 = view.findViewById(R.id.dot_1);
        this.dot2 = view.findViewById(R.id.dot_2);
        this.dot3 = view.findViewById(R.id.dot_3);
        this.dot4 = view.findViewById(R.id.dot_4);
        this.dot5 = view.findViewById(R.id.dot_5);
        this.dot6 = view.findViewById(R.id.dot_6);
        // 提示文字
        this.hintText = view.findViewById(R.id.note_tv);
        this.forgetPasswordText = view.findViewById(R.id.forget_password_tv);
        // The back button, backspace, the ten digit buttons and the forget link all share onClick.
        backButton.setOnClickListener(this);
        this.backspaceButton.setOnClickListener(this);
        number0.setOnClickListener(this);
        number1.setOnClickListener(this);
        number2.setOnClickListener(this);
        number3.setOnClickListener(this);
        number4.setOnClickListener(this);
        number5.setOnClickListener(this);
        number6.setOnClickListener(this);
        number7.setOnClickListener(this);
        number8.setOnClickListener(this);
        number9.setOnClickListener(this);
        this.forgetPasswordText.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(final View v) {
        String digit;
        switch (v.getId()) {
            // Each digit case sets its digit and breaks to the shared onDigitInput call at the
            // end, while every other case returns before reaching it.
            case R.id.number_0:
                digit = "0";
                break;
            case R.id.number_1:
                digit = "1";
                break;
            case R.id.number_2:
                digit = "2";
                break;
            case R.id.number_3:
                digit = "3";
                break;
            case R.id.number_4:
                digit = "4";
                break;
            case R.id.number_5:
                digit = "5";
                break;
            case R.id.number_6:
                digit = "6";
                break;
            case R.id.number_7:
                digit = "7";
                break;
            case R.id.number_8:
                digit = "8";
                break;
            case R.id.number_9:
                digit = "9";
                break;
            case R.id.ic_delete: {
                // 删除操作：从密码字符串中移除最后一位
                final StringBuilder pwd = this.inputBuffer;
                // Backspace on an empty buffer does nothing and leaves the dots as they are.
                if (pwd.length() > 0) {
                    pwd.delete(pwd.length() - 1, pwd.length());
                    Timber.tag("PassWordFragment").
                            d("当前删除后密码位数：%s", pwd.length());
                    // 更新指示点
                    this.updateDots(v);
                }
                return;
            }
            // Finishes the whole host activity instead of popping this destination.
            case R.id.back_btn:
                final FragmentActivity activity = this.requireActivity();
                activity.finish();
                return;
            case R.id.forget_password_tv: {
                final KeyguardManager keyguardManager = this.requireActivity().getSystemService(KeyguardManager.class);
                // Both title and description are null. The intent is null when the device has no
                // secure lock screen, and then only an error is logged.
                final Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                if (intent != null) {
                    this.confirmCredentialLauncher.launch(intent);
                } else {
                    Timber.e("获取手机锁屏密码出现验证错误", new Object[0]);
                }
                return;
            }
            default:
                return;
        }
        this.onDigitInput(v, digit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The launcher is registered in onCreate because activity-result launchers must be
        // registered before the fragment reaches STARTED; MultiListener with kind 5 receives the
        // result.
        super.onCreate(savedInstanceState);

        // 注册系统凭据确认启动器
        this.confirmCredentialLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new MultiListener(5, this)
        );
    }

    @Override
    public final void onResume() {
        super.onResume();
        // 检查并设置初始密码
        final PasswordRecord state = this.newPasswordState;
        // newPasswordState is null when nothing is stored, so a missing or empty password opens
        // the dialog again on every resume.
        if (state == null ||
                state.password == null || state.password.length() == 0) {
            this.showForgetPasswordDialog();
        }
        // Recomputed from the fields that resolveAccentColor set in onStart; a result of 0 leaves
        // the backspace button and forget link unstyled.
        final int finalThemeColor = ThemeColors.resolveColor(
                this.themeType, this.customThemeColor, this.requireContext());
        Timber.d("密码界面应用主题颜色:%s",
                new Object[]{Integer.toHexString(finalThemeColor)});
        if (finalThemeColor != 0) {
            this.backspaceButton.setBackgroundColor(finalThemeColor);
            this.forgetPasswordText.setTextColor(finalThemeColor);
        }
        AppUtils.setStatusBarColor(this.requireActivity(),
                this.requireActivity().getColor(R.color.color_bg));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // 保存密码
        if (this.lockState != null) {
            // The stored record includes attemptCount, so failed attempts and the lock carry over
            // across pauses and restarts.
            if (this.lockState.payload != null) {
                PasswordRecord record = (PasswordRecord) this.lockState.payload;
                // Uses the same "password" key that onViewCreated reads.
                SecurePrefs.getInstance(this.requireContext()).
                        saveString("password",
                                new Gson().toJson(record));
            }
        }
    }

    @Override
    public final void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        // 获取共享ViewModel，读取保存的密码状态
        this.viewModel = (AccountViewModel2) new ViewModelProvider(
                this.requireActivity()).get(AccountViewModel2.class);
        final SharedPreferences preferences = SecurePrefs.
                getInstance(this.requireContext()).encryptedPrefs;
        // A missing key yields "", which AppUtils.isNotEmpty rejects, leaving lockState and
        // newPasswordState null.
        final String storedPassword = preferences.
                getString("password", "");
        this.shakeAnimation = AnimationUtils.loadAnimation
                (this.requireContext().getApplicationContext(), R.anim.nav_default_enter_anim);
        if (AppUtils.isNotEmpty(storedPassword)) {
            // The anonymous TypeToken subclass gives Gson the target type PasswordRecord.
            this.newPasswordState = (new Gson()).fromJson(storedPassword,
                    new TypeToken<PasswordRecord>() {
                    }.getType());
            // hintText and forgetPasswordText are already bound here because onCreateView runs
            // before onViewCreated.
            this.lockState = new AlertDialogBuilder(this.newPasswordState);
            if (lockState.getLockState() != 0) {
                this.hintText.setText(String.format
                        (this.requireContext().getString(R.string.password_locked),
                                this.lockState.getRemainingLockMinutes()));
                this.forgetPasswordText.setVisibility
                        (this.forgetPwdEnabled ? View.VISIBLE : View.GONE);
            }
        }
        // Logs a fixed mask in place of the password.
        final String maskedRecord = this.newPasswordState != null ? "******" : "";
        Timber.tag("PassWordFragment").d("密码：%s", maskedRecord);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // inputBuffer and lockState are kept; only references bound to the destroyed view are
        // released.
        this.shakeAnimation = null;
        this.dot1 = null;
        this.dot2 = null;
        this.dot3 = null;
        this.dot4 = null;
        this.dot5 = null;
        this.dot6 = null;
        this.hintText = null;
        this.forgetPasswordText = null;
        this.backspaceButton = null;
    }

    /**
     * Six PIN indicator dots, selected from left to right as digits are entered.
     */
    public Button dot1;
    public Button dot2;
    public Button dot3;
    public Button dot4;
    public Button dot5;
    public Button dot6;
    /**
     * Built from newPasswordState; it stays null when no password is stored, and then onDigitInput
     * ignores all input.
     */
    public AlertDialogBuilder lockState;
    /**
     * Parsed from the stored JSON in onViewCreated; onResume reads its password to decide whether
     * to show the PIN dialog.
     */
    public PasswordRecord newPasswordState;
    /** 当前输入的密码缓存 */
    public final StringBuilder inputBuffer = new StringBuilder();
    /** 主题类型 */
    public int themeType;
    /**
     * Read in resolveAccentColor and passed with themeType to ThemeColors.resolveColor.
     */
    public int customThemeColor;
    /**
     * Set in onStart from ConfigData; decides whether the forget link is shown while locked.
     */
    public boolean forgetPwdEnabled;
    public Animation shakeAnimation;
    public ImageButton backspaceButton;
    /**
     * Accent colour with the color_theme_type1 fallback, used for the dialog's confirm text.
     */
    public int themeColor;
    /**
     * Assigned in onCreate and launched from the forget-password link.
     */
    public ActivityResultLauncher<Intent> confirmCredentialLauncher;
    public TextView hintText;
    public TextView forgetPasswordText;
    /**
     * Activity-scoped AccountViewModel2 assigned in onViewCreated and read by resolveAccentColor
     * and updateDots.
     */
    public AccountViewModel2 viewModel;

    /** The device credential was confirmed (forget password): a new PIN may be set. */
    public final void onUnlocked() {
        // Reuses the same dialog that onResume shows when no PIN is stored.
        this.showForgetPasswordDialog();
    }
}
