/*
 * Callback that SpeedCalFragment's pickers use. As a time listener, it stores the chosen time of
 * day in the fragment's totalSeconds, shows it on timeButton and recalculates. As a custom layout
 * listener, it colours the picker's yes/no buttons and wires them to SpeedCalClickListener modes 5
 * and 6.
 */
package app.calculator;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import android.widget.Button;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;
import util.AppUtils;

public final class SpeedPickerCallback implements SpeedCalCallbacks, OnTimeSelectListener, CustomListener {
	public final SpeedCalFragment fragment;
	public final int mode;

	public SpeedPickerCallback(SpeedCalFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void onDateTimeSelected(Date date) {
		SpeedCalFragment fragment = this.fragment;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// picked time of day in seconds
		fragment.totalSeconds = (long) (cal.get(11) * 3600 + cal.get(12) * 60 + cal.get(13));
		Object[] args = {fragment.totalSeconds};
		Timber.d("选择的时间是：%s秒", args);
		// The label format depends on the device language: with Chinese it uses hour/minute/second
		// characters, otherwise "HH:mm:ss".
		fragment.timeButton.setText(com.bumptech.glide.d_2.y(AppUtils.isChinese(fragment.requireContext()) ? "HH小时mm分ss秒" : "HH:mm:ss", date));
		fragment.updateResult();
	}

	@Override
	public final void customLayout(View view) {
		SpeedCalFragment fragment = this.fragment;
		Button btn1 = (Button) view.findViewById(R.id.yes);
		Button btn2 = (Button) view.findViewById(R.id.no);
		btn1.setTextColor(fragment.accentColor2);
		btn2.setTextColor(fragment.accentColor2);
		// Yes (mode 5) confirms and then dismisses the picker; no (mode 6) only dismisses it.
		btn1.setOnClickListener(new SpeedCalClickListener(fragment, 5));
		btn2.setOnClickListener(new SpeedCalClickListener(fragment, 6));
	}

}
