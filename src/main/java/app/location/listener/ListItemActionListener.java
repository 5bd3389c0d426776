/*
 * Handles taps on saved location items: action 0 opens the item in an installed map app, and any
 * other action opens the fragment's edit dialog for it. openInMap tries a chain of map packages,
 * builds a separate intent with MapNavigator for each, and stops at the first one that openMapApp
 * reports as opened.
 */
package app.location.listener;

import map.MapNavigator;

import android.content.Context;
import android.widget.Toast;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.location.LocationListFragment;

import squareToggleButton.ArticleItem;
import timber.log.Timber;

public final class ListItemActionListener implements LocationItemAction {

    public final LocationListFragment fragment;
    public final int action;

    public ListItemActionListener(LocationListFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ArticleItem item) {
        switch (action) {
            case 0:
                openInMap(item);
                break;
            default:
                LocationListFragment.showInputDialog(fragment, item);
        }
    }

    // 依次尝试高德、百度、腾讯地图，最后使用谷歌地图
    public void openInMap(ArticleItem item) {
        // requireContext throws IllegalStateException when the fragment is detached, so this must
        // run while it is attached.
        Context context = fragment.requireContext();
        // The second buildMapIntent argument differs for each target (2, 1, 3, 4), and the first
        // is true only for the last attempt.
        boolean flag = MapNavigator.openMapApp(context, MapNavigator.buildMapIntent(false, 2, item.x, item.y, item.address),
                "com.autonavi.minimap");
        if (!flag) {
            flag = MapNavigator.openMapApp(context, MapNavigator.buildMapIntent(false, 1, item.x, item.y, item.address),
                    "com.baidu.BaiduMap");
            if (!flag) {
                flag = MapNavigator.openMapApp(context, MapNavigator.buildMapIntent(false, 3, item.x, item.y, item.address),
                        "com.tencent.map");
                if (!flag) {
                    // The log prints the converted coordinates, but the intent below is still
                    // built from x and y.
                    Timber.d("原位置：%s，%s跳转google地图：%s,%s", item.x, item.y, item.convertedLongitude, item.convertedLatitude);
                    flag = MapNavigator.openMapApp(context, MapNavigator.buildMapIntent(true, 4, item.x, item.y, item.address),
                            "com.google.android.apps.maps");
                }
            }
        }
        // The toast appears only when every attempt returned false; it uses the application
        // context.
        if (!flag) {
            Context applicationContext = fragment.requireContext().getApplicationContext();
            Toast.makeText(applicationContext, R.string.text_dialog_toast_reject_install, Toast.LENGTH_SHORT).show();
        }
    }
}
