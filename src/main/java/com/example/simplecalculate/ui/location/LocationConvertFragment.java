/*
 * Runs a coordinate-conversion screen with two pairs of value fields (left X/Y and right X/Y), a
 * digit keypad, two type selectors, and copy, locate, navigate and toggle actions. Keypad clicks
 * edit inputBuffer in onClick, and commitInput then writes the buffer into the selected field.
 * readInputPoint builds a point from the selected side's text on a copy of currentPoint, and
 * convertPoint writes the result to the opposite side using the leftIndex/rightIndex pair. The
 * selection state of the four field buttons decides which side is read and which side is written.
 * typeNames must be filled by resolveAccentColor, which onCreate calls, before onCreateView reads
 * it for the type buttons.
 */
package com.example.simplecalculate.ui.location;

import app.calculator.BaseCalcFragment;


import app.location.listener.ConvertFragmentCallback;
import app.location.listener.LocationViewModel;

import squareToggleButton.ArticleItem;

import theme.ThemeColors;

import timber.log.Timber;

import app.calc.CalcHandler;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.ui.fragment.DataSelectDialog;
import com.example.simplecalculate.ui.menu.data.CalFun;
import com.google.gson.Gson;

import eightbitlab.com.blurview.BlurView;

import app.core.AlertDialogBuilder;
import app.ui.handlers.ClickHandler;
import util.AppUtils;

import java.util.ArrayList;

public class LocationConvertFragment extends BaseCalcFragment {
    public LocationViewModel viewModel;
    public static final int DEFAULT_INDEX = 0;
    public ImageButton deleteButton;
    public LinearLayout resultLayout;
    public Button leftXButton;
    public Button leftYButton;
    public Button rightXButton;
    public Button rightYButton;
    public Button locateButton;
    public ImageButton copyLeftButton;
    public ImageButton copyRightButton;
    public Button toggleButton;
    public ActivityResultLauncher<Intent> dataSelectLauncher;
    public Button leftTypeButton;
    public Button rightTypeButton;
    /**
     * Positions in typeNames (0, 1 or 2) for the left and right sides; the ordered pair selects
     * the convertPoint branch, and both are sent to DataSelectDialog so it can show the current
     * choice. onCreateView starts them at 2 and 1.
     */
    public int leftIndex, rightIndex;
    /**
     * Theme settings copied from CodeConfig and passed to ThemeColors.resolveColor; a result of 0
     * means no accent color, and onCreateView then leaves the default tints.
     */
    public int colorPrimaryRes, colorSecondaryRes;

    /**
     * Chooses what the left copy button copies: true copies the left field text, false copies name
     * and coordinates from currentPoint. This fragment only resets it to false; the toggle button
     * posts the negated value to the view model instead of writing it here.
     */
    public boolean switchMode = false;

    //本地位置点信息
    public ArticleItem currentPoint;

    /**
     * Appends keypad tokens to inputBuffer for the digit and decimal-point branches of onClick.
     */
    public final CalcHandler keyInputHelper = new CalcHandler(10);
    /**
     * Text typed for the selected field. The keypad branches stop adding at 18 characters, and
     * selecting a field empties it so each field starts a number of its own.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    /**
     * Three labels whose order gives the meaning of leftIndex and rightIndex; the list is passed
     * to DataSelectDialog as its choices.
     */
    public final ArrayList<String> typeNames = new ArrayList<>();

    public Button navigateButton;

    /**
     * Marks exactly the button at selectIndex as selected and clears every other one. For example,
     * selectIndex(2, leftX, leftY, rightX, rightY) selects only rightX, and an index outside the
     * array clears all of them.
     */
    public static void selectIndex(int selectIndex, Button... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == selectIndex);
        }
    }

    @Override
    public final void resolveAccentColor() {
        super.resolveAccentColor();
        switchMode = false;
        //初始化配置
        colorPrimaryRes = CodeConfig.themeType;
        colorSecondaryRes = CodeConfig.customColor;
        if (ThemeColors.resolveColor(colorPrimaryRes, colorSecondaryRes, requireContext()) == 0) {
            ContextCompat.getColor(requireContext(), R.color.theme_255_255_255);
        } else {
            ThemeColors.resolveColor(colorPrimaryRes, colorSecondaryRes, requireContext());
        }

        // Clearing first keeps exactly three entries in the fixed order even if this runs more
        // than once.
        if (typeNames.size() > 0) {
            typeNames.clear();
        }
        typeNames.add(getString(R.string.scale_convert_origin));
        typeNames.add(getString(R.string.scale_convert_google));
        typeNames.add(getString(R.string.scale_convert_baidu));
    }

    /**
     * Computes the converted point from the left/right type pair and writes it to the side that is
     * not selected. When both indexes are equal, or the conversion throws, the input point is
     * written unchanged.
     */
    public final void convertPoint(ArticleItem article) {
        Timber.d("计算前的数据%s,%s", article.x, article.y);
        // 坐标转换
        ArticleItem convertedArticle;
        if (leftIndex != rightIndex) {
            try {
                // Each of the six ordered pairs of distinct indexes in 0..2 has its own branch;
                // some branches chain two d_2 calls, passing the x and y of the first result into
                // the second.
                if (leftIndex == 0 && rightIndex == 1) {
                    // wgs84转gcj02
                    ArticleItem temp = d_2.R(article.x, article.y);
                    convertedArticle = d_2.t(temp.x, temp.y);
                } else if (leftIndex == 0 && rightIndex == 2) {
                    // wgs84转bd09
                    convertedArticle = d_2.R(article.x, article.y);
                } else if (leftIndex == 1 && rightIndex == 0) {
                    //gcj02转wgs84
                    ArticleItem temp = d_2.d(article.x, article.y);
                    convertedArticle = d_2.u(temp.x, temp.y);
                } else if (leftIndex == 1 && rightIndex == 2) {
                    // gcj02转bd09
                    convertedArticle = d_2.d(article.x, article.y);
                } else if (leftIndex == 2 && rightIndex == 0) {
                    //bd09转wgs84
                    convertedArticle = d_2.u(article.x, article.y);
                } else if (leftIndex == 2 && rightIndex == 1) {
                    //bd09转gcj02
                    convertedArticle = d_2.t(article.x, article.y);
                } else {
                    // Reached only when an index lies outside 0..2, because every distinct pair
                    // inside that range has a branch above.
                    convertedArticle = article;  // 同类型不转换
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("LocationConvertFragment", "位置坐标转换出现异常");
                convertedArticle = article;
            }
        } else {
            convertedArticle = article;
        }
        //输出转换后的点数据
        Timber.d("%s,%s计算后的数据%s,%s", leftIndex, rightIndex, convertedArticle.x, convertedArticle.y);
        //判断原点是本地点并且切换位置时
        if (leftIndex == 2 && rightIndex == 0 && !article.edited) {
            if (article.convertedLongitude != 0 && article.convertedLatitude != 0) {
                rightXButton.setText(String.valueOf(article.convertedLongitude));
                rightYButton.setText(String.valueOf(article.convertedLatitude));
                return;
            }
        }
        // The selected side is the source, so the result goes to the other side: with leftX
        // selected, rightX and rightY receive the converted x and y.
        if (leftXButton.isSelected() || leftYButton.isSelected()) {
            rightXButton.setText(String.valueOf(convertedArticle.x));
            rightYButton.setText(String.valueOf(convertedArticle.y));
        } else {
            leftXButton.setText(String.valueOf(convertedArticle.x));
            leftYButton.setText(String.valueOf(convertedArticle.y));
        }
    }

    //从输入框获取位置信息
    public final ArticleItem readInputPoint() {
        Timber.d("定位执行从输入框获取的坐标点信息");
        ArticleItem article = currentPoint;
        //左侧输入框被选中时读取左侧内容，否则读取右侧内容
        boolean view = leftXButton.isSelected() || leftYButton.isSelected();
        String inportX = view ? leftXButton.getText().toString() : rightXButton.getText().toString();
        String inportY = view ? leftYButton.getText().toString() : rightYButton.getText().toString();
        // Both fields must hold text; one empty field means the typed values are ignored and
        // currentPoint is returned as is.
        if (!TextUtils.isEmpty(inportX) && !TextUtils.isEmpty(inportY)) {
            Gson gson = new Gson();
            //深拷贝当前位置点
            String json = gson.toJson(article);
            article = gson.fromJson(json, article.getClass());
            //不相同的数据赋值
            if (article.x != Double.parseDouble(inportX)) {
                double parsedX = Double.parseDouble(inportX);
                article.longitudeStr = String.valueOf(parsedX);
                article.x = parsedX;
                article.edited = true;
            }
            if (article.y != Double.parseDouble(inportY)) {
                double parsedY = Double.parseDouble(inportY);
                article.latitudeStr = String.valueOf(parsedY);
                article.y = parsedY;
                article.edited = true;
            }
            Timber.d("获取从输入框输入的坐标点信息：%s,%s", article.x, article.y);
        }
        return article;
    }

    /**
     * Writes the point into the selected side (the same side, unlike convertPoint). It then clears
     * inputBuffer through resetInputFor, so the next keypress starts a new number instead of
     * extending the old one.
     */
    public final void updateDisplay(ArticleItem point) {
        if (leftXButton.isSelected() || leftYButton.isSelected()) {
            leftXButton.setText(String.valueOf(point.x));
            leftYButton.setText(String.valueOf(point.y));
        } else {
            rightXButton.setText(String.valueOf(point.x));
            rightYButton.setText(String.valueOf(point.y));
        }
        //找到当前选中的输入框
        Button selected = null;
        if (leftXButton.isSelected()) {
            selected = leftXButton;
        } else if (leftYButton.isSelected()) {
            selected = leftYButton;
        } else if (rightXButton.isSelected()) {
            selected = rightXButton;
        } else if (rightYButton.isSelected()) {
            selected = rightYButton;
        }
        if (selected != null) {
            resetInputFor(selected);
        }
    }

    /**
     * Clears inputBuffer only when the button already shows text; an empty field leaves the buffer
     * as it is.
     */
    public final void resetInputFor(Button button) {
        if (!TextUtils.isEmpty(button.getText().toString())) {
            inputBuffer.delete(0, inputBuffer.length());
        }
    }

    /**
     * Called after every keypad edit. It posts true to the second event and shows the
     * receiving-location text, normalizes the buffer, writes it into the selected field, and runs
     * the read/convert round trip.
     */
    public final void commitInput() {
        viewModel.getSecondEvent().setValue(true);
        toggleButton.setText(getString(R.string.location_receiving_location));
        // An empty buffer becomes "0". A single leading zero before a digit is dropped, so "05"
        // becomes "5" and "0.5" stays as it is; only one zero is removed, so "007" becomes "07".
        if (inputBuffer.length() == 0) {
            inputBuffer.append(0);
        } else if (inputBuffer.length() > 1 && inputBuffer.charAt(0) == '0' && inputBuffer.charAt(1) != '.') {
            inputBuffer.delete(0, 1);
        }

        Button currentInput = null;
        for (Button button : new Button[]{leftXButton, leftYButton, rightXButton, rightYButton}) {
            if (button.isSelected()) {
                currentInput = button;
                break;
            }
        }
        // When no field is selected, input goes to leftX.
        if (currentInput == null) {
            currentInput = leftXButton;
        }
        currentInput.setText(inputBuffer.toString());
        convertPoint(readInputPoint());
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.button_type_left || id == R.id.button_type_right) {
            Intent intent = new Intent(requireActivity(), DataSelectDialog.class);
            intent.putStringArrayListExtra("list_data", typeNames);
            intent.putExtra("index_Left", leftIndex);
            intent.putExtra("index_Right", rightIndex);
            intent.putExtra("index_Pager", CalFun.LOCATION.getId());
            // The dialog result is handled by the callback registered with mode 0 in onCreateView.
            dataSelectLauncher.launch(intent);
            return;
        } else {
            Button selectedButton = null;
            if (id == R.id.button_left_x) {
                selectIndex(0, leftXButton, leftYButton, rightXButton, rightYButton);
                selectedButton = leftXButton;
            } else if (id == R.id.button_left_y) {
                selectIndex(1, leftXButton, leftYButton, rightXButton, rightYButton);
                selectedButton = leftYButton;
            } else if (id == R.id.button_right_x) {
                selectIndex(2, leftXButton, leftYButton, rightXButton, rightYButton);
                selectedButton = rightXButton;
            } else if (id == R.id.button_right_y) {
                selectIndex(3, leftXButton, leftYButton, rightXButton, rightYButton);
                selectedButton = rightYButton;
            } else if (id == R.id.button_delete) {
                // Removes the last character; an empty buffer is left alone, and commitInput then
                // shows "0".
                if (inputBuffer.length() != 0) {
                    inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
                }
                Timber.d("删除键盘：%s", inputBuffer.toString());
            } else if (id == R.id.button_decimal_point) {
                // An empty buffer receives "0." so the field never starts with a bare point.
                if (inputBuffer.length() == 0) {
                    keyInputHelper.appendExpressionToken("0.", inputBuffer);
                } else if (inputBuffer.length() > 0 && inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken(".", inputBuffer);
                }
            } else if (id == R.id.button0) {
                // Past 18 characters the digit is ignored, but commitInput still runs and rewrites
                // the field with the unchanged buffer.
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("0", inputBuffer);
                }
            } else if (id == R.id.button1) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("1", inputBuffer);
                }
            } else if (id == R.id.button2) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("2", inputBuffer);
                }
            } else if (id == R.id.button3) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("3", inputBuffer);
                }
            } else if (id == R.id.button4) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("4", inputBuffer);
                }
            } else if (id == R.id.button5) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("5", inputBuffer);
                }
            } else if (id == R.id.button6) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("6", inputBuffer);
                }
            } else if (id == R.id.button7) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("7", inputBuffer);
                }
            } else if (id == R.id.button8) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("8", inputBuffer);
                }
            } else if (id == R.id.button9) {
                if (inputBuffer.length() < 18) {
                    keyInputHelper.appendExpressionToken("9", inputBuffer);
                }
            } else if (id == R.id.button_locate) {
                //弹出定位进度对话框
                LocationActivity activity = (LocationActivity) requireActivity();
                ConvertFragmentCallback callback = new ConvertFragmentCallback(this, 1);
                try {
                    activity.forceRefresh = true;
                    activity.viewModel.getSecondEvent().setValue(Boolean.FALSE);
                    activity.startLocating(2);
                    View dialogView = LayoutInflater.from(activity).inflate(2131493036, null, false);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity, 2131951846);
                    builder.setCustomView(dialogView);
                    Dialog dialog = builder.buildDialog();
                    ProgressBar progressBar = (ProgressBar) dialogView.findViewById(2131297278);
                    TextView nameView = (TextView) dialogView.findViewById(2131297277);
                    TextView coordinateView = (TextView) dialogView.findViewById(2131297273);
                    TextView statusView = (TextView) dialogView.findViewById(2131297271);
                    Button cancelButton = (Button) dialogView.findViewById(2131297272);
                    Button confirmButton = (Button) dialogView.findViewById(2131297274);
                    progressBar.setIndeterminateTintList(ColorStateList.valueOf(activity.accentColor));
                    LocationViewModel activityModel = activity.viewModel;
                    // firstEvent is created lazily, so it must be checked for null before observe;
                    // onCreateView does the same.
                    if (activityModel.firstEvent == null) {
                        activityModel.firstEvent = new MutableLiveData();
                    }
                    ResultViewBinder observer = new ResultViewBinder(progressBar, nameView, coordinateView, statusView);
                    activityModel.firstEvent.observe(activity, observer);
                    cancelButton.setText(activity.getString(2131886259));
                    confirmButton.setText(activity.getString(2131886359));
                    cancelButton.setOnClickListener(new ClickHandler(activity, 21, dialog));
                    confirmButton.setOnClickListener(new DispatchingClickListener(3, activity, callback, dialog));
                    ArticleItem point = activity.locationInfo;
                    // Shows the last known name and "x,y" right away when the activity already has
                    // a location; otherwise these views wait for the observer.
                    if (point != null) {
                        nameView.setText(point.name);
                        ArticleItem latestPoint = activity.locationInfo;
                        coordinateView.setText(latestPoint.x + "," + latestPoint.y);
                    }
                    // The confirm text color is changed only when the theme resolves to a non-zero
                    // color.
                    if (ThemeColors.resolveColor(activity.configWidth, activity.configHeight, activity) != 0) {
                        confirmButton.setTextColor(ThemeColors.resolveColor(activity.configWidth, activity.configHeight, activity));
                    }
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (Build.VERSION.SDK_INT < 31) {
                        window.setBackgroundDrawableResource(2131230861);
                    }
                    // The width is 7/8 of the screen width, capped at 450 dp as converted by
                    // AppUtils.dpToPx, and the height is WRAP_CONTENT (-2). For example, a 1000 px
                    // wide screen gives 1000 / 8 * 7 = 875 px when the cap is larger; integer
                    // division happens before the multiplication.
                    window.setLayout(Math.min(activity.getResources().getDisplayMetrics().widthPixels / 8 * 7,
                            AppUtils.dpToPx(activity, 450)), -2);
                    // Back can dismiss the dialog, but touches outside it cannot, because
                    // setCanceledOnTouchOutside(false) was applied before show.
                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if (id == R.id.button_copy_l || id == R.id.button_copy_r) {
                //表示是否将转换前/后的数据发送到剪切板
                String address;
                // The left copy gives "x,y" from the fields when switchMode is true, and
                // "name:x,y" from currentPoint otherwise. The right copy always gives the right
                // fields as "x,y", for example "116.4,39.9".
                if (view.getId() == R.id.button_copy_l) {
                    if (switchMode) {
                        address = leftXButton.getText().toString() + "," + leftYButton.getText().toString();
                    } else {
                        ArticleItem pointArticle = currentPoint;
                        address = pointArticle.name + ":" + pointArticle.x + "," + pointArticle.y;
                    }
                } else {
                    address = rightXButton.getText().toString() + "," + rightYButton.getText().toString();
                }
                ((ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText("Label", address));
                Toast.makeText(requireContext().getApplicationContext(), getString(R.string.account_account_connect_copy_clip_result), Toast.LENGTH_SHORT).show();
                return;
            } else if (id == R.id.button_navigate_web) {
                ((LocationActivity) requireActivity()).showAddressInput();
                return;
            } else if (id == R.id.button_toggle_auto) {
                // switchMode is not written here; only the view model event and the button's
                // selected state change.
                boolean newSwitch = !switchMode;
                viewModel.getSecondEvent().setValue(newSwitch);
                toggleButton.setSelected(newSwitch);
                return;
            } else {
                return;
            }
            // Only the four field branches set selectedButton, so reaching here with null means a
            // keypad edit, which falls through to commitInput.
            if (selectedButton != null) {
                // A newly selected field starts a number of its own, even when it is empty.
                inputBuffer.setLength(0);
                resetInputFor(selectedButton);
                return;
            }
        }
        commitInput();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_location_convert, container, false);

        View buttonPanel = root.findViewById(R.id.button_panel);
        //获取根视图内容
        final View rootView = requireActivity().getWindow().getDecorView().getRootView();
        // Window insets are applied to the keypad panel through a listener on the decor view's
        // root.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new InsetsPaddingListener2(buttonPanel, 24));

        viewModel = new ViewModelProvider(requireActivity()).get(LocationViewModel.class);
        // A fresh empty point with id 1 is what readInputPoint copies and the left copy button
        // reads.
        currentPoint = new ArticleItem();
        BlurView blurView = root.findViewById(R.id.card_result);
        locateButton = root.findViewById(R.id.button_locate);
        copyLeftButton = root.findViewById(R.id.button_copy_l);
        copyRightButton = root.findViewById(R.id.button_copy_r);
        toggleButton = root.findViewById(R.id.button_toggle_auto);
        navigateButton = root.findViewById(R.id.button_navigate_web);

        setupBlur(blurView, root);

        deleteButton = root.findViewById(R.id.button_delete);
        resultLayout = root.findViewById(R.id.line_converted_result);

        leftYButton = root.findViewById(R.id.button_left_y);
        leftXButton = root.findViewById(R.id.button_left_x);
        rightYButton = root.findViewById(R.id.button_right_y);
        rightXButton = root.findViewById(R.id.button_right_x);

        leftTypeButton = root.findViewById(R.id.button_type_left);
        rightTypeButton = root.findViewById(R.id.button_type_right);

        deleteButton = root.findViewById(R.id.button_delete);

        Button b1 = root.findViewById(R.id.button0);
        Button b2 = root.findViewById(R.id.button1);
        Button b3 = root.findViewById(R.id.button2);
        Button b4 = root.findViewById(R.id.button3);
        Button b5 = root.findViewById(R.id.button4);
        Button b6 = root.findViewById(R.id.button5);
        Button b7 = root.findViewById(R.id.button6);
        Button b8 = root.findViewById(R.id.button7);
        Button b9 = root.findViewById(R.id.button8);
        Button b10 = root.findViewById(R.id.button9);
        Button btnPoint = root.findViewById(R.id.button_decimal_point);
        btnPoint.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        b10.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // A long press on delete clears the whole buffer through onLongClick.
        deleteButton.setOnLongClickListener(this);

        leftXButton.setOnClickListener(this);
        leftYButton.setOnClickListener(this);
        rightXButton.setOnClickListener(this);
        rightYButton.setOnClickListener(this);
        leftTypeButton.setOnClickListener(this);
        rightTypeButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        copyLeftButton.setOnClickListener(this);
        copyRightButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        dataSelectLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ConvertFragmentCallback(this, 0));
        //初始化
        leftIndex = 2;
        rightIndex = 1;
        leftTypeButton.setText(typeNames.get(leftIndex));
        rightTypeButton.setText(typeNames.get(rightIndex));
        //设置默认选中
        leftXButton.setSelected(true);
        currentPoint.id = 1L;
        // 订阅LiveData
        if (viewModel != null) {
            if (viewModel.firstEvent == null) {
                viewModel.firstEvent = new MutableLiveData();
            }
            // firstEvent is tied to the view lifecycle, so its callback stops when the view is
            // destroyed. secondEvent is observed with the activity as owner.
            viewModel.firstEvent.observe(getViewLifecycleOwner(), new ConvertFragmentCallback(this, 3));
        }
        //侦听自动切换事件
        viewModel.getSecondEvent().observe(requireActivity(), new ConvertFragmentCallback(this, 2));

        //重新刷新资源
        int accentColor = ThemeColors.resolveColor(colorPrimaryRes, colorSecondaryRes, requireContext());
        // With no accent color (0), the delete key, result background and icons keep their layout
        // defaults.
        if (accentColor != 0) {
            //删除键背景、结果框背景以及定位、导航、切换按钮的图标
            deleteButton.setBackgroundColor(accentColor);
            if (resultLayout.getBackground() != null) {
                // API 29 and later use BlendModeColorFilter; older versions use the PorterDuff
                // overload. Both use SRC_OVER.
                if (Build.VERSION.SDK_INT >= 29) {
                    Drawable background = resultLayout.getBackground();
                    background.setColorFilter(new BlendModeColorFilter(accentColor, BlendMode.SRC_OVER));
                } else {
                    resultLayout.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_OVER);
                }
            }
            // Index 0 of getCompoundDrawables is the left drawable, and index 2 (used for the
            // toggle) is the right one; each is set back as the start or end drawable so the tint
            // shows.
            Drawable[] locateIcons = locateButton.getCompoundDrawables();
            if (locateIcons[0] != null) {
                locateIcons[0].setTint(accentColor);
                locateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(locateIcons[0], null, null, null);
            }
            Drawable[] navigateIcons = navigateButton.getCompoundDrawables();
            if (navigateIcons[0] != null) {
                navigateIcons[0].setTint(accentColor);
                navigateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(navigateIcons[0], null, null, null);
            }
            Drawable[] drawables = toggleButton.getCompoundDrawables();
            if (drawables[2] != null) {
                drawables[2].setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                toggleButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawables[2], null);
            }
        }
        return root;
    }

    @Override
    public final void onStop() {
        super.onStop();
        //获取系统输入法的服务
        InputMethodManager ime = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ime.isActive()) {
            ime.hideSoftInputFromWindow(requireView().getApplicationWindowToken(), 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resolveAccentColor();
    }

    @Override
    public final void onDestroyView() {
        // Drops every view reference; after this, any callback that touches these buttons sees
        // null until onCreateView runs again.
        super.onDestroyView();
        deleteButton = null;
        resultLayout = null;
        leftXButton = leftYButton = null;
        rightXButton = rightYButton = null;
        leftTypeButton = rightTypeButton = null;
        locateButton = null;
        copyLeftButton = copyRightButton = null;
        toggleButton = null;
        navigateButton = null;
    }

    @Override
    public final boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.button_delete) {
            inputBuffer.delete(0, inputBuffer.length());
            commitInput();
            return true;
        }
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
