/*
 * Handles messages carrying rate data for a CurrencyConvertFragment. For message code 1, a
 * non-empty string is saved to the "unitData" preferences together with the current time in
 * milliseconds. The same object is then stored in the fragment's rateJson, the date label is
 * updated and refreshConversion runs. Other message codes are ignored.
 */
package app.calculator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.example.simplecalculate.R;

import java.util.Calendar;

import timber.log.Timber;

import util.AppUtils;

public final class UnitSaveHandler implements Handler.Callback {
    public final CurrencyConvertFragment owner;

    public UnitSaveHandler(CurrencyConvertFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            String obj = (String) msg.obj;
            if (obj != null && !"".equals(obj)) {
                try {
                    // requireActivity throws when the fragment is detached; the catch logs it and
                    // skips the save.
                    SharedPreferences sp = owner.requireActivity().getSharedPreferences("unitData", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("unit", obj);
                    editor.putLong("Time", Calendar.getInstance().getTimeInMillis());
                    editor.apply();//完成数据保存
                } catch (Exception ex) {
                    Timber.tag("MoneyConvert异常").d("saveData()");
                    ex.printStackTrace();
                }
            }
            // rateJson is assigned even for a null or empty message, and a failed save does not
            // stop this update.
            owner.rateJson = (String) msg.obj;
            try {
                String textData = owner.getString(R.string.callSystem)+ AppUtils.currentDate();
                owner.dateText.setText(textData);
                owner.refreshConversion();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run afterwards as well.
        return false;
    }
}
