/*
 * Click listener for SpeedCalFragment whose mode picks the action. Mode 0 opens the time picker
 * set to the fragment's totalSeconds. Modes 1 to 3 open a WheelPickerDialog with a list, a start
 * position and a SpeedPickerCallback. Mode 4 forwards to onNavClick, mode 5 confirms the time
 * picker and then dismisses it, and any other mode only dismisses it.
 */
package app.calculator;

import android.os.Bundle;
import android.view.View;

import com.example.simplecalculate.ui.fragment.SpeedCalFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class SpeedCalClickListener implements View.OnClickListener {
	public final int mode;
	public final SpeedCalFragment fragment;

	public SpeedCalClickListener(SpeedCalFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		SpeedCalFragment fragment = this.fragment;
		int m = this.mode;
		switch (m) {
			case 0:
				fragment.pickerDialog.setDate(SpeedCalFragment.secondsToCalendar(fragment.totalSeconds));
				fragment.pickerDialog.show(v);
				return;
			case 1:
			case 2:
			case 3:
				// mode 1 picks from the unit items, modes 2 and 3 from the unit labels
				ArrayList<String> list = new ArrayList<>();
				String[] UNIT_LABELS = SpeedCalFragment.unitLabels;
				switch (m) {
					case 3:
						list.addAll(Arrays.asList(UNIT_LABELS));
						break;
					case 2:
						list.addAll(Arrays.asList(UNIT_LABELS));
						break;
					default:
						if (fragment.unitItems != null) {
							Iterator<SpeedUnit> it = fragment.unitItems.iterator();
							while (it.hasNext()) {
								list.add(it.next().name);
							}
						}
						break;
				}

				WheelPickerDialog dialog = new WheelPickerDialog();
				Bundle args = new Bundle();
				args.putStringArrayList("dataList", list);
				// The start position comes from the index for that list: distanceUnitIndex for
				// mode 3, paceUnitIndex for mode 2, and panelIndex for mode 1.
				switch (m) {
					case 3:
						args.putInt("position", fragment.distanceUnitIndex);
						break;
					case 2:
						String str = "position";
						args.putInt(str, fragment.paceUnitIndex);
						break;
					default:
						args.putInt("position", fragment.panelIndex);
						break;
				}
				dialog.setArguments(args);
				dialog.show(fragment.getParentFragmentManager(), "speed_cal_dialog");
				// Modes 3, 2 and 1 map to callback modes 0, 1 and 4. The callback is set on the
				// dialog after show has been called.
				switch (m) {
					case 3:
						dialog.onSelected = new SpeedPickerCallback(fragment, 0);
						break;
					case 2:
						dialog.onSelected = new SpeedPickerCallback(fragment, 1);
						break;
					default:
						dialog.onSelected = new SpeedPickerCallback(fragment, 4);
						break;
				}
				return;
			case 4:
				fragment.onNavClick(v);
				return;
			case 5:
				fragment.pickerDialog.confirm();
				break;
		}
		// Reached by mode 5 after confirm and by mode 6, which customLayout uses for the cancel
		// button, so that button only closes the picker.
		fragment.pickerDialog.dismiss();
		return;
	}
}
