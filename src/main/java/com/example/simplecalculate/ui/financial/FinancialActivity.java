/*
 * Hosts the activity_more layout and its navigation host, and on every resume routes to a
 * destination chosen from the launching intent's extras. It also keeps the AppCompat night mode
 * matched to the system and rebuilds the activity when it is notified of a configuration change.
 */
package com.example.simplecalculate.ui.financial;

import util.AppUtils;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;

import timber.log.Timber;

import base.BaseActivity;

public class FinancialActivity extends BaseActivity {
	@Override
	public final void onResume() {
		super.onResume();

		// Any failure here, including a fragmentId that is not a number, is caught and logged, and
		// the activity stays on its current destination.
		try {
			// 使用导航控制器跳转
			NavController controller = Navigation.findNavController(this, 2131297021);

			// 先获取传递是否跳转
			Bundle bundle = getIntent().getExtras();

			// If extras exist but hold no usable fragmentId, nothing navigates; the fixed fallback
			// destination is used only when there are no extras at all.
			if (bundle != null) {
				String fragmentId = bundle.getString("fragmentId");

				// 如果不为空就跳转
				if (!d_2.D(fragmentId)) {
					// fragmentId carries a destination id as decimal text, so "42" navigates to id
					// 42.
					controller.navigate(Integer.parseInt(fragmentId));
				}
			} else {
				controller.navigate(2131297761);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// 记录跳转更多功能发生的异常
			Timber.d("跳转更多功能列表出现异常了");
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Values 1 and 2 are AppCompat's "night no" and "night yes" modes; an undefined night mode
		// sets nothing but still recreates.
		switch (currentNightMode) {
			case Configuration.UI_MODE_NIGHT_NO:
				getDelegate().setLocalNightMode(1);
				break;
			case Configuration.UI_MODE_NIGHT_YES:
				getDelegate().setLocalNightMode(2);
				break;
		}

		//  重新创建活动以应用主题
		recreate();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// 启用 Edge-to-Edge 模式
		EdgeToEdge.enable(this);
		super.onCreate(savedInstanceState);

		// 仅在非大屏设备上锁定方向为竖屏，平板允许横竖屏
		if (!AppUtils.isTablet(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		// 浅色状态栏
		int currentNightMode = getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
		// Dark status-bar icons are requested only in day mode.
		if (currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_NO) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}

		setContentView(R.layout.activity_more);
	}
}
