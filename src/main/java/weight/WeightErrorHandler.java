/*
 * Holds one of two targets. One is a WeightFragment, whose save results it reports through a toast
 * or a message. The other is the BMI data access object from a lazily created BmiDatabase
 * singleton. onSuccess and onError cast target to WeightFragment, so they work only after the
 * fragment constructor.
 */
package weight;

import android.content.Context;
import android.widget.Toast;

import callbacks.ResultListener;

import com.example.simplecalculate.ui.weight.BmiDatabase;
import com.example.simplecalculate.ui.weight.WeightFragment;

import androidx.room.Room;
import util.AppUtils;

/**
 * 体重页面的保存结果提示回调；也用于持有BMI数据访问对象
 */
public final class WeightErrorHandler implements ResultListener {

    public final Object target;

    public WeightErrorHandler(WeightFragment fragment) {
        this.target = fragment;
    }

    public WeightErrorHandler(Context context) {
        // 双重检查创建数据库单例
        if (BmiDatabase.instance == null) {
            Class<BmiDatabase> databaseClass = BmiDatabase.class;
            synchronized (databaseClass) {
                if (BmiDatabase.instance == null) {
                    BmiDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), databaseClass, "bmi_database.db").build();
                }
            }
        }
        this.target = BmiDatabase.instance.getBmiDao();
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(((WeightFragment)this.target).requireContext().getApplicationContext(), 2131886737, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示错误提示信息的方法。
     *
     * @param errorMsg 需要显示的错误信息字符串
     */
    @Override  // callbacks.ResultListener
    public final void onError(String errorMsg) {
        AppUtils.showMessage(((WeightFragment)this.target).requireContext(),errorMsg);
    }
}
