/*
 * Routes results back into a LocationConvertFragment from two sources: an activity result that
 * picks new left and right coordinate types, and LiveData changes that carry either the input-mode
 * flag or the current point. The kind field is fixed at construction and decides how onChanged
 * casts its data, so each instance must observe only LiveData whose values match its kind. After a
 * type change or a new point, the fragment's convertPoint runs so the converted output follows at
 * once.
 */
package app.location.listener;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.location.LocationConvertFragment;
import com.example.simplecalculate.ui.menu.data.CalFun;

import squareToggleButton.ArticleItem;
import timber.log.Timber;

public final class ConvertFragmentCallback implements ActivityResultCallback<ActivityResult>, Observer {

    public final LocationConvertFragment fragment;
    public final int kind;

    public ConvertFragmentCallback(LocationConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Cancelled or failed results are ignored, and the fragment's indices stay as they were.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (null != data) {//需要注意空指针
                int index = data.getIntExtra("index_Pager", 0);
                // Only results tagged with the location page id are applied; results meant for
                // other pages are dropped.
                if (index == CalFun.LOCATION.getId()) {
                    // Defaults 2 and 1 apply when an extra is missing; both values index
                    // typeNames, so each must be within its size.
                    fragment.leftIndex = data.getIntExtra("index_Left", 2);
                    fragment.rightIndex = data.getIntExtra("index_Right", 1);
                    fragment.leftTypeButton.setText((CharSequence) fragment.typeNames.get(fragment.leftIndex));
                    fragment.rightTypeButton.setText((CharSequence) fragment.typeNames.get(fragment.rightIndex));
                    // Reconverts the current input with the new type pair so the output matches
                    // the button labels.
                    fragment.convertPoint(fragment.readInputPoint());
                }
            }
        }
    }

    @Override
    public void onChanged(Object data) {
        switch (kind) {
            // Kind 2 expects Boolean data; any other kind expects an ArticleItem.
            case 2:
                Boolean switchMode = (Boolean) data;
                Timber.d("观察到位置信息输入模式发生变化：%s", switchMode);
                fragment.switchMode = switchMode;
                fragment.toggleButton.setText(fragment.getString(switchMode ? R.string.text_label_demonstration : R.string.text_label_copy));
                break;

            default:
                fragment.currentPoint = (ArticleItem) data;
                Timber.d("观察到坐标数据正在变化：%s,%s,%s", fragment.currentPoint.address, fragment.currentPoint.x, fragment.currentPoint.y);
                // The display is refreshed with the raw point before the conversion runs on it.
                fragment.updateDisplay(fragment.currentPoint);
                fragment.convertPoint(fragment.currentPoint);
        }
    }
}
