/*
 * Bottom sheet that shows a list of strings on one non-cyclic wheel. onCreate resolves the save
 * button colour and reads the "dataList" and "position" arguments before onCreateDialog builds the
 * view from them. Cancel dismisses through DismissClickListener. Wheel selection and saving go to
 * MultiListener and ClickHandler, which both get this fragment. Callers such as
 * SpeedCalClickListener set onSelected after showing the dialog.
 */
package app.calculator;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.ui.callbacks.MultiListener;
import app.ui.handlers.ClickHandler;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

import com.contrarywind.view.WheelView;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.ui.account.ShowListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import java.util.ArrayList;

import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

public class WheelPickerDialog extends BottomSheetDialogFragment {
    /**
     * Replaced in onCreate by the "dataList" argument; without arguments this empty list stays.
     */
    public ArrayList<String> items = new ArrayList();

    /**
     * Wheel start index; it is 0 when the "position" argument is missing.
     */
    public int selectedPosition;

    public int themeStyleA;

    public int themeStyleB;

    public int textColor;

    /**
     * Assigned by the caller after show; nothing in this class calls it.
     */
    public SpeedCalCallbacks onSelected;

    /**
     * Passed to DismissClickListener, which dismisses the dialog whatever mode it gets.
     */
    public final static int CANCEL_MODE = 0;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an activity, the default dialog is returned and none of the setup below happens.
        if (getActivity() == null) return super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.DialogNonStyle);
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_wheelpick, null);
        dialog.setContentView(root);
        dialog.setOnShowListener(new ShowListener(this, 3));

        Button btnCancel = (Button) root.findViewById(R.id.btn_cancel);
        Button btnSave = (Button) root.findViewById(R.id.btn_save);
        btnSave.setTextColor(textColor);

        WheelView wheelView = (WheelView) root.findViewById(R.id.layout_options);
        wheelView.setTextSize(18);
        wheelView.setCyclic(false);
        wheelView.setLineSpacingMultiplier(2.5f);
        wheelView.setDividerType(WheelView.DividerType.WRAP);
        int gray = ContextCompat.getColor(requireContext(), R.color.gray);
        wheelView.setTextColorCenter(gray);

        ArrayWheelAdapter<String> wheelAdapter = new ArrayWheelAdapter<>(items);
        wheelView.setAdapter(wheelAdapter);
        wheelView.setCurrentItem(selectedPosition);
        wheelView.setOnItemSelectedListener(new MultiListener(14, this));
        btnCancel.setOnClickListener(new DismissClickListener(dialog, CANCEL_MODE));
        btnSave.setOnClickListener(new ClickHandler(this, 15, dialog));
        // The sheet is stretched to the full screen width, and -2 is
        // ViewGroup.LayoutParams.WRAP_CONTENT for the height.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        int screenWidth = AppUtils.getScreenWidth(requireContext());
        layoutParams.width = screenWidth;
        layoutParams.height = -2;
        root.setLayoutParams(layoutParams);

        // The rounded background drawable is applied only below API level 31.
        if (Build.VERSION.SDK_INT < 31) {
            Drawable bg = ContextCompat.getDrawable(requireContext(), R.drawable.bottom_dialog_background);
            root.setBackground(bg);
        }
        // Touches outside the sheet do not close it, so the buttons are the way to leave.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null)
            window.setWindowAnimations(R.style.BottomDialogNonInOutAnim);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        int miui = 0;
        this.themeStyleA = CodeConfig.themeType;
        this.themeStyleB = CodeConfig.customColor;
        // A zero result means the theme gives no colour, so teal_700 is used; otherwise
        // resolveColor is called again with the same arguments.
        if (0 == (miui = ThemeColors.resolveColor(this.themeStyleA, this.themeStyleB, requireContext()))) {
            Context context = requireContext();
            miui = ContextCompat.getColor(context, R.color.teal_700);
        } else {
            miui = ThemeColors.resolveColor(this.themeStyleA, this.themeStyleB, requireContext());
        }
        this.textColor = miui;

        Bundle args = getArguments();
        if (args != null) {
            // Both values are read here, before onCreateDialog, which uses them to fill and
            // position the wheel.
            this.items = args.getStringArrayList("dataList");
            this.selectedPosition = args.getInt("position", 0);
        }
        Gson gson = new Gson();
        Object[] logEvent = {gson.toJson(this.items)};
        Timber.d("接收的数据：%s", logEvent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content comes from onCreateDialog, so this only defers to the superclass.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
