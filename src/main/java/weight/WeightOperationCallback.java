/*
 * Completion observer for BMI writes; kind chooses both the log text and where the subscription
 * handle is kept. Kind 0 logs the outcome of a delete. Kind 1 and any other kind log the outcome
 * of an insert and also print the stack trace on failure. In onSubscribe, kinds 0 and 1 add the
 * Disposable to a WeightChartFragment's subscription, and every other kind adds it to a
 * WeightBmiFragment's timerHelper. The target must therefore be the fragment type that matches its
 * kind.
 */
package weight;

import app.calculator.BaseCalcFragment;

import com.example.simplecalculate.ui.weight.WeightBmiFragment;
import com.example.simplecalculate.ui.weight.WeightChartFragment;

import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import timber.log.Timber;

/**
 * BMI插入或删除的回调
 */
public final class WeightOperationCallback implements CompletableObserver {
    public final int kind;
    /**
     * Declared as the base type and cast by kind in onSubscribe; a mismatched fragment throws
     * ClassCastException.
     */
    public final BaseCalcFragment target;

    public WeightOperationCallback(BaseCalcFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * 删除或插入BMI数据出错时记录日志。
     */
    @Override  // reactive.CompletionObserver
    public final void onError(Throwable error) {
        switch (this.kind) {
            case 0: {
                Object[] args = new Object[0];
                // Unlike the insert kinds, a failed delete logs only the message, without the
                // stack trace.
                Timber.d("删除bmi数据失败", args);
                return;
            }
            case 1: {
                Object[] args = new Object[0];
                Timber.d("插入体重bmi数据出现错误", args);
                error.printStackTrace();
                return;
            }
            default: {
                Object[] args = new Object[0];
                Timber.d("插入体重bmi数据出现错误", args);
                error.printStackTrace();
                return;
            }
        }

    }

    @Override  // reactive.CompletionObserver
    public final void onComplete() {
        switch (this.kind) {
            case 0: {
                Object[] args = new Object[0];
                Timber.d("删除bmi数据成功", args);
                return;
            }
            case 1: {
                Object[] args = new Object[0];
                Timber.d("插入体重bmi数据成功", args);
                return;
            }
            default: {
                Object[] args = new Object[0];
                Timber.d("插入体重bmi数据成功", args);
                return;
            }
        }

    }

    @Override  // reactive.CompletionObserver
    public final void onSubscribe(Disposable disposable) {
        switch (this.kind) {
            case 0: {
                ((WeightChartFragment) this.target).subscription.add(disposable);
                return;
            }
            case 1: {
                ((WeightChartFragment) this.target).subscription.add(disposable);
                return;
            }
            default: {
                ((WeightBmiFragment) this.target).timerHelper.add(disposable);
                return;
            }
        }

    }
}
