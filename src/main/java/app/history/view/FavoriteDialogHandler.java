/*
 * Builds and shows one of two custom dialogs for a favorite entry; the mode given at construction
 * picks which. Mode 0 shows a confirmation dialog: cancel gets a DialogDismissListener and confirm
 * gets a DialogConfirmClickListener. Any other mode shows an editor whose EditText is prefilled
 * from the entry's description and saved through DescribeEditClickListener. Both paths size the
 * window the same way after showing it. Exceptions during construction are caught and printed, so
 * on failure no dialog appears and the caller sees nothing.
 */
package app.history.view;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.core.AlertDialogBuilder;

import com.example.simplecalculate.ui.account.DialogDismissListener;
import com.example.simplecalculate.ui.date.DialogConfirmClickListener;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.history.data.FavoriteHistoryData;

import app.ui.handlers.ClickHandler;

import timber.log.Timber;

import util.AppUtils;

public final class FavoriteDialogHandler implements FavoriteItemListener {
    public final FavoriteHistoryFragment fragment;
    /**
     * 0 picks the confirmation dialog; any other value picks the description editor.
     */
    public final int mode;

    public FavoriteDialogHandler(FavoriteHistoryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * position is passed unchanged to the confirm or save listener.
     */
    public final void showDialog(FavoriteHistoryData data, int position) {
        switch (mode) {
            case 0:
                FavoriteHistoryFragment fragment = this.fragment;
                try {
                    LayoutInflater inflater = LayoutInflater.from(fragment.requireContext());
                    final int layoutId = 2131492938;
                    View inflatedView = inflater.inflate(layoutId, null, false);

                    final int themeId = 2131951846;
                    AlertDialogBuilder builder = new AlertDialogBuilder(fragment.requireContext(), themeId);
                    builder.setCustomView(inflatedView);

                    final AlertDialog dialog = builder.buildDialog();

                    TextView titleView = inflatedView.findViewById(2131296285);
                    TextView contentView = inflatedView.findViewById(2131296283);
                    Button cancelButton = inflatedView.findViewById(2131296282);
                    Button confirmButton = inflatedView.findViewById(2131296284);

                    titleView.setText(fragment.requireContext().getString(2131886468));
                    contentView.setText(fragment.requireContext().getString(2131886331));
                    cancelButton.setText(fragment.getString(2131886259));
                    confirmButton.setText(fragment.getString(2131886330));

                    int colorRes = 2131099920;
                    int colorValue = ContextCompat.getColor(fragment.requireContext(), colorRes);
                    // Only the confirm button's text colour changes, taken from a colour resource.
                    confirmButton.setTextColor(colorValue);

                    DialogDismissListener dismissListener = new DialogDismissListener(dialog, 8);
                    cancelButton.setOnClickListener(dismissListener);

                    DialogConfirmClickListener confirmListener = new DialogConfirmClickListener(fragment, data, position, dialog, 1);
                    confirmButton.setOnClickListener(confirmListener);

                    // The window is adjusted after show(), so the background and layout set below
                    // apply to the visible dialog.
                    dialog.show();

                    Window window = dialog.getWindow();
                    boolean isLandscape = AppUtils.isTablet(fragment.requireContext());
                    // A background drawable is set only when AppUtils.isTablet is true or the API
                    // level is below 31; otherwise the theme's window background stays.
                    if (isLandscape || Build.VERSION.SDK_INT < 31) {
                        window.setBackgroundDrawableResource(2131230861);
                    }

                    int screenW = AppUtils.getScreenWidth(fragment.requireContext());
                    // Width is five sixths of the screen width (integer division first), capped by
                    // AppUtils.dpToPx for 320. A 1080-pixel screen gives 1080/6*5 = 900, so if
                    // dpToPx returns 960 the dialog is 900 wide. The -2 keeps the height
                    // wrap-content.
                    int width = (screenW / 6) * 5;
                    int i6 = 320;
                    int dpWidth = AppUtils.dpToPx(fragment.requireContext(), i6);
                    int finalW = Math.min(width, dpWidth);
                    window.setLayout(finalW, -2);

                    dialog.setCancelable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                Object[] objArr = new Object[0];
                Timber.d("执行点击编辑事件", objArr);

                FavoriteHistoryFragment favoriteHistoryFragment2 = this.fragment;
            try {
                LayoutInflater mDialogInflater2 = LayoutInflater.from(favoriteHistoryFragment2.requireContext());
                View inflate2 = mDialogInflater2.inflate(2131492943, null, false);

                AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(favoriteHistoryFragment2.requireContext(), 2131951846);
                alertDialogBuilder2.setCustomView(inflate2);
                AlertDialog alertDialog2 = alertDialogBuilder2.buildDialog();

                TextView dialogTitleDelete2 = inflate2.findViewById(2131297093);
                TextView dialogDescribeDelete2 = inflate2.findViewById(2131297090);
                EditText dialogDescribeEdit2 = inflate2.findViewById(2131297091);
                Button dialogCancelDelete2 = inflate2.findViewById(2131297089);
                Button dialogConfirmDelete2 = inflate2.findViewById(2131297092);

                dialogTitleDelete2.setText("编辑描述");
                dialogCancelDelete2.setText(favoriteHistoryFragment2.getString(2131886259));
                dialogConfirmDelete2.setText(favoriteHistoryFragment2.getString(2131886359));
                // The field is prefilled and fully selected only when D returns false for the
                // description; otherwise it keeps its layout default.
                if (!com.bumptech.glide.d_2.D(data.getDescribe())) {
                    dialogDescribeEdit2.setText(data.getDescribe());
                    dialogDescribeEdit2.selectAll();
                }
                dialogConfirmDelete2.setTextColor(favoriteHistoryFragment2.accentColor);
                // The second text view is hidden, leaving the title, the edit field and the two
                // buttons.
                dialogDescribeDelete2.setVisibility(8);
                AppUtils.showKeyboard(alertDialog2, dialogDescribeEdit2);

                ClickHandler closeDialogListener2 = new ClickHandler(this.fragment, 18, alertDialog2);
                dialogCancelDelete2.setOnClickListener(closeDialogListener2);

                // Saving goes through DescribeEditClickListener, which writes the field's text
                // into data and dismisses this dialog.
                DescribeEditClickListener listener2 = new DescribeEditClickListener(this.fragment, data, dialogDescribeEdit2, position, alertDialog2);
                dialogConfirmDelete2.setOnClickListener(listener2);

                // Touches outside do not close the editor, while back still can because
                // setCancelable(true) is applied below.
                alertDialog2.setCanceledOnTouchOutside(false);
                alertDialog2.show();
                Window dialogWindow2 = alertDialog2.getWindow();
                boolean isLargeScreen2 = AppUtils.isTablet(this.fragment.requireContext());
                if (isLargeScreen2 || Build.VERSION.SDK_INT < 31) {
                    dialogWindow2.setBackgroundDrawableResource(2131230861);
                }
                // Same sizing rule as mode 0: five sixths of the screen width, capped by the pixel
                // value for 320.
                int screenWidth2 = AppUtils.getScreenWidth(this.fragment.requireContext());
                int maxWidth2 = screenWidth2 / 6 * 5;
                int minWidth2 = AppUtils.dpToPx(this.fragment.requireContext(), 320);
                int dialogWidth2 = Math.min(maxWidth2, minWidth2);
                dialogWindow2.setLayout(dialogWidth2, -2);
                alertDialog2.setCancelable(true);
            } catch (Exception unused2) {
                unused2.printStackTrace();
            }
                break;
        }
    }
}
