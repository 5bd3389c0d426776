/*
 * Mode 0 builds and shows the add-record dialog for a WeightChartFragment. It makes sure bmiCache
 * exists, inflates the form and prefills weight and height from the cache. It wires the cancel
 * button back to this class in mode 1 and the confirm button to a DispatchingClickListener with
 * both inputs, then sizes the window. Mode 1 is that cancel action: it hides the keyboard and
 * dismisses fragment.dialog, so mode 0 must have created the dialog first. Storing the dialog on
 * the fragment lets both listeners reach the same instance.
 */
package weight;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.location.listener.LocationAdapter;
import locator.LocationInputDialog;
import locator.LocationInputDialog.DialogParams;

import com.example.simplecalculate.ui.account.DispatchingClickListener;
import com.example.simplecalculate.ui.weight.WeightChartFragment;

import util.AppUtils;

/**
 * BMI数据记录对话框视图类
 * 用于创建和管理添加BMI数据的对话框界面
 * 或取消添加数据按钮点击事件
 */
public final class WeightDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final WeightChartFragment fragment;

    public WeightDialogClickListener(WeightChartFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    /**
     * mode 为 0 时显示BMI数据添加对话框：
     * 创建对话框视图，用bmiCache预填充输入框，并设置对话框属性；
     * 其他 mode 下隐藏键盘并关闭对话框
     */
    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // A new record has zero weight and height, which makes the prefill step below
                // leave the inputs empty.
                if(this.fragment.bmiCache == null) {
                    //初始化当前选中数据
                    this.fragment.bmiCache = new BmiRecord();
                }
                //显示弹出数据录入界面
                View dialogView = LayoutInflater.from(this.fragment.requireContext()).inflate(2131492941, null, false);
                // The assignment inside the expression stores the new dialog on the fragment
                // before its params are read.
                DialogParams dialogBuilder = (this.fragment.dialog = new LocationInputDialog(this.fragment, this.fragment.requireContext(), 1)).params;
                dialogBuilder.customView = dialogView;

                dialogBuilder.customViewLayoutResId = 0;
                dialogBuilder.viewSpacingSpecified = false;
                Button cancelDialogButton = dialogView.findViewById(2131296815);
                Button ensureButton = dialogView.findViewById(2131296816);
                TextView weightUnitText = dialogView.findViewById(2131296818);
                TextView heightUnitText = dialogView.findViewById(2131296819);
                EditText weightEditText = dialogView.findViewById(2131296820);
                EditText heightEditText = dialogView.findViewById(2131296817);
                // 设置体重和身高输入框的文本颜色为应用主题色
                weightEditText.setTextColor(this.fragment.themeColor);
                heightEditText.setTextColor(this.fragment.themeColor);
                // 如果已有缓存数据，预填充到对话框中
                BmiRecord cache = this.fragment.bmiCache;
                double cachedWeight = cache.weight;
                // Prefill runs when either value is non-zero; only then are the unit labels made
                // visible (0 is View.VISIBLE).
                if(cachedWeight != 0.0 || cache.height != 0.0) {
                    weightEditText.setText(LocationAdapter.formatDecimal(cachedWeight));
                    // The cached height is multiplied by 100 for display, so a cached 1.75 is
                    // shown as formatDecimal(175.0).
                    heightEditText.setText(LocationAdapter.formatDecimal(this.fragment.bmiCache.height * 100.0));
                    weightUnitText.setVisibility(0);
                    heightUnitText.setVisibility(0);
                }
                // 自动与键盘同时弹出
                AppUtils.showKeyboard(this.fragment.dialog, weightEditText);
                // 设置按钮文本颜色为应用主题色
                ensureButton.setTextColor(this.fragment.themeColor);
                // 设置取消按钮点击事件
                cancelDialogButton.setOnClickListener(new WeightDialogClickListener(this.fragment, 1));
                /*设置确认添加按钮的点击事件监听器*/
                ensureButton.setOnClickListener(new DispatchingClickListener(7, this.fragment, weightEditText, heightEditText));
                // 点击对话框外部时不关闭
                this.fragment.dialog.setCanceledOnTouchOutside(false);
                // 显示对话框
                this.fragment.dialog.show();
                // 获取对话框窗口
                Window dialogWindow = this.fragment.dialog.getWindow();
                // 按条件设置对话框背景
                if(AppUtils.isTablet(this.fragment.requireContext()) || Build.VERSION.SDK_INT < 31) {
                    // The background drawable is set only on tablets or below API level 31.
                    dialogWindow.setBackgroundDrawableResource(2131230861);
                }
                // 设置对话框尺寸
                int dialogWidth = AppUtils.getScreenWidth(this.fragment.requireContext());
                // The width is the smaller of seven-eighths of the screen width and 350dp, using
                // integer division first. A 1080px screen gives 1080 / 8 * 7 = 945. The height -2
                // is WRAP_CONTENT.
                dialogWindow.setLayout(Math.min(dialogWidth / 8 * 7, AppUtils.dpToPx(this.fragment.requireContext(), 350)), -2);
                // 设置对话框可取消
                this.fragment.dialog.setCancelable(true);
                return;
            }
            default: {
                // Hides the keyboard using the clicked cancel button's view.
                AppUtils.hideKeyboard(this.fragment.requireContext(), view);
                this.fragment.dialog.dismiss();
                return;
            }
        }

    }
}
