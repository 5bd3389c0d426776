/*
 * Receives BMI query results for a WeightChartFragment. Each emitted list of BmiRecord is copied
 * field by field into BodyMetrics objects that replace the fragment's weightList. The adapter is
 * then notified, the empty view toggled and the chart redrawn. Errors and completion are only
 * logged, and the subscription handle is kept on the fragment.
 */
package weight;

import com.example.simplecalculate.ui.weight.WeightChartFragment;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import model.BodyMetrics;
import timber.log.Timber;

/**
 * BMI数据查询的回调，处理查询结果、错误、完成和订阅。
 */
public final class WeightQueryCallback implements Observer {
    public final WeightChartFragment fragment;

    public WeightQueryCallback(WeightChartFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 查询BMI数据发生错误时记录错误信息。
     *
     * @param error 查询过程中发生的异常
     */
    @Override  // reactive.StreamObserver
    public final void onError(Throwable error) {
        Object[] args = new Object[0];
        Timber.d("加载查询bmi数据发生错误", args);
    }

    /**
     * 查询BMI数据完成时记录信息。
     */
    @Override  // reactive.StreamObserver
    public final void onComplete() {
        Object[] args = new Object[0];
        Timber.d("加载查询bmi数据成功", args);
    }

    /**
     * 订阅时将其加入页面的订阅集合。
     *
     * @param disposable 订阅句柄
     */
    @Override  // reactive.StreamObserver
    public final void onSubscribe(Disposable disposable) {
        // Keeps the handle on the fragment so the query can be disposed with the fragment's other
        // subscriptions.
        this.fragment.subscription.add(disposable);
    }

    /**
     * 收到BMI记录列表后，转换并替换页面数据，刷新列表、空视图和图表。
     *
     * @param result 包含BMI数据的记录列表
     */
    @Override  // reactive.StreamObserver
    public final void onNext(Object result) {
        List records = ((List)result);
        WeightChartFragment fragment = this.fragment;
        // 清空当前数据列表
        fragment.weightList.clear();
        // Each emission replaces weightList entirely, so repeated onNext calls do not pile up
        // records.
        ArrayList converted = new ArrayList();
        // A null or empty list still leaves weightList cleared, so the empty view is shown.
        if(records != null && records.size() > 0) {
            for(Object item: records) {
                BodyMetrics metrics = new BodyMetrics();
                metrics.id = (((BmiRecord)item).id);
                metrics.userName = (((BmiRecord)item).userName);
                metrics.timestamp = (((BmiRecord)item).timestamp);
                metrics.datetime = (((BmiRecord)item).datetime);
                metrics.height = (((BmiRecord)item).height);
                metrics.weight = (((BmiRecord)item).weight);
                metrics.bmi = (((BmiRecord)item).bmi);
                metrics.status = (((BmiRecord)item).status);
                converted.add(metrics);
            }
        }
        fragment.weightList.addAll(converted);
        // 刷新列表，无数据时显示空视图
        fragment.adapter.notifyDataSetChanged();
        // 0 is View.VISIBLE and 8 is View.GONE. The choice follows the adapter's item count after
        // the notification.
        fragment.emptyView.setVisibility(fragment.adapter.getItemCount() == 0 ? 0 : 8);
        // 设置图表数据
        fragment.refreshChart();
    }
}
