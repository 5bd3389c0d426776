/*
 * Two callbacks bound to one WeightChartFragment. bindMarker fills the chart's marker bubble with
 * the date, weight, height, BMI and status of the point under it, or with a resource string when
 * that point has no record. onChanged, as a LiveData observer, copies each non-null BodyMetrics
 * into the fragment's bmiCache as a BmiRecord. WeightDialogClickListener later reads bmiCache to
 * prefill its inputs.
 */
package weight;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.location.listener.LocationAdapter;

import com.example.simplecalculate.ui.weight.WeightChartFragment;

import java.util.List;

import model.BodyMetrics;
import xorButton.MarkerBinder;

/**
 * BMI回调
 */
public final class WeightChartCallbacks implements MarkerBinder, Observer {
    public final WeightChartFragment fragment;

    public WeightChartCallbacks(WeightChartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设置图表标记视图的背景和显示文本
     *
     * @param dialogView 标记视图
     * @param pos 数据点位置
     */
    @Override  // xorButton.MarkerBinder
    public final void bindMarker(View dialogView, int pos) {
        WeightChartFragment dialog = this.fragment;
        TextView textView = dialogView.findViewById(2131296843);
        // 设置气泡布局
        textView.setBackground(ContextCompat.getDrawable(dialog.requireContext(), 2131230861));
        // 计算当前点对应的数据点在列表中的索引
        int dataIndex = dialog.currentPage * dialog.pageSize - pos - 1;
        String s;
        // 检查索引是否有效（大于等于0且小于列表大小）
        if (dataIndex >= 0) {
            List list = dialog.weightList;
            // An index past the end occurs on a last page that is not full; it gets the same
            // no-data text as a negative index.
            if (dataIndex < list.size()) {
                // 有效则拼接对应数据信息
                BodyMetrics metrics = (BodyMetrics) list.get(dataIndex);
                // The date is formatted as yyyy/MM/dd, and the embedded \n characters split the
                // bubble into three lines.
                s = com.bumptech.glide.d_2.x(metrics.timestamp, "yyyy/MM/dd") + " \n信息:" + LocationAdapter.formatDecimal(metrics.weight) + "kg "
                        + LocationAdapter.formatDecimal(metrics.height) + "cm \nBMI:" + LocationAdapter.formatDecimal(metrics.bmi) + " " + metrics.status;
            } else {
                // 无效则显示"无数据"
                s = dialog.getString(2131886622);
            }
        } else {
            s = dialog.getString(2131886622);
        }
        textView.setText(s);
    }

    /**
     * 观察到选中的BMI数据变化时，更新缓存数据。
     */
    @Override
    public final void onChanged(Object v1) {
        BodyMetrics bmiService = ((BodyMetrics) v1);
        WeightChartFragment fragment = this.fragment;
        // A null value is ignored, so the previous cache is kept.
        if(bmiService != null) {
            fragment.bmiCache = BodyMetrics.toBmiRecord(bmiService);
        }
    }
}
