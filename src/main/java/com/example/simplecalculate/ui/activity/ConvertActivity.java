/*
 * Lays out the converter screen and opens it on one page. The pager gets its adapter first, the
 * tab strip is then bound to the pager with one title per entry of converter_titles, and the start
 * page is chosen last from the intent.
 */
package com.example.simplecalculate.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.handlers.TabPagerAdapter;

import com.example.simplecalculate.R;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.example.simplecalculate.ui.account.InsetsPaddingListener2;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The unit converters: a tab strip over the converter pages (TabPagerAdapter kind 1), one tab per
 * CalFun id 0..15. It opens on the tab of the extra "currentPage" (a CalFun id as text).
 */
public class ConvertActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    public SlidingTabLayout converterTabs;
    public ViewPager2 viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.convert_root),
                new InsetsPaddingListener2(findViewById(R.id.convert_root), 4));
        findViewById(R.id.convert_back).setOnClickListener(new DispatchClickListener(3, this));
        viewPager = findViewById(R.id.convert_pager);
        // Kind 1 of TabPagerAdapter supplies the converter pages, built with this activity's
        // fragment manager and lifecycle.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getLifecycle(), 1));
        converterTabs = findViewById(R.id.converter_tabs);
        converterTabs.setViewPager(viewPager, new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.converter_titles))));
        // The menu hands the CalFun id on as text, as it does all its extras.
        String page = getIntent().getStringExtra("currentPage");
        // Without the extra, the first page (DEFAULT_INDEX, 0) opens. A value such as "3" opens
        // the fourth tab with no scroll animation, and text that is not a decimal integer makes
        // parseInt throw NumberFormatException.
        viewPager.setCurrentItem(page == null ? DEFAULT_INDEX : Integer.parseInt(page), false);
    }
}
