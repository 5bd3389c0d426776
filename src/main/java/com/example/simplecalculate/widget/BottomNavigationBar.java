/*
 * Bottom tab bar with four page tabs, each a Button with an icon above a label, plus a separate
 * account ImageButton. The constructor inflates the layout, routes every button to onClick, paints
 * the starting colors and highlights tab 0. Tapping a tab greys the current one, reports the new
 * index to the CalcHandler listener through selectPage, then highlights the new tab through
 * setCurrentPage. currentPage holds the highlighted index. The account button opens an
 * AccountEditDialog filled from the listener's AccountsActivity view model and leaves the tab
 * state alone.
 */
package com.example.simplecalculate.widget;

import androidx.core.content.ContextCompat;

import app.calc.CalcHandler;

import util.AppUtils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.ui.account.AccountEditDialog;
import com.example.simplecalculate.ui.activity.AccountsActivity;

import app.ui.callbacks.MultiListener;

public class BottomNavigationBar extends LinearLayout implements View.OnClickListener{

    public final TextView page3Label;
    public final TextView page2Label;
    public final TextView page1Label;
    public final TextView page0Label;
    public final Button page0Button;
    public final Button page1Button;
    public final Button page2Button;
    public final Button page3Button;
    public final View marginTarget;
    public final ImageButton accountButton;
    public CalcHandler listener;

    /**
     * Indexed by page number 0 to 3 and used only for the highlighted tab in setCurrentPage.
     */
    public final int[] selectedIcons = {
            R.drawable.ic_home,
            R.drawable.ic_chart,
            R.drawable.ic_calculator,
            R.drawable.ic_note
    };

    /**
     * Outline icons, also indexed 0 to 3, used for unselected tabs. refreshAppearance also uses
     * entry 0 for tab 0, tinted with selectColor.
     */
    public int[] normalIcons = {
            R.drawable.ic_home_line,
            R.drawable.ic_chart_line,
            R.drawable.ic_calculator_line,
            R.drawable.ic_note_line
    };

    public int selectColor = Color.parseColor("#FA6B21");
    public int unselectColor = Color.parseColor("#999999");

    /**
     * Index of the highlighted tab. setUnSelect and setCurrentPage react only to 0 to 3, so any
     * other value leaves every tab unchanged.
     */
    public int currentPage = 0;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_bottom_navigation_bar, this);

        page0Button = view.findViewById(R.id.btn_page0);
        page1Button= view.findViewById(R.id.btn_page1);
        accountButton = view.findViewById(R.id.btn_page4);
        page2Button = view.findViewById(R.id.btn_page2);
        page3Button = view.findViewById(R.id.btn_page3);

        marginTarget = view.findViewById(R.id.view_margin_target);

        page0Label = view.findViewById(R.id.label_page0);
        page1Label = view.findViewById(R.id.label_page1);
        page2Label = view.findViewById(R.id.label_page2);
        page3Label = view.findViewById(R.id.label_page3);

        // A ViewGroup skips onDraw by default, and clearing this flag lets onDraw run.
        setWillNotDraw(false);

        page0Button.setOnClickListener(this);
        page1Button.setOnClickListener(this);
        page2Button.setOnClickListener(this);
        page3Button.setOnClickListener(this);
        accountButton.setOnClickListener(this);

        // refreshAppearance shows tab 0 as selected but with its outline icon, and
        // setCurrentPage(0) then swaps in the filled icon.
        refreshAppearance();


        setCurrentPage(0);


    }

    /**
     * Resets to a fixed state with tab 0 highlighted, whatever currentPage holds, and tints the
     * account icon with selectColor. setSelectColor calls it again.
     */
    public final void refreshAppearance() {

        // 文字
        page0Label.setTextColor(selectColor);

        page1Label.setTextColor(unselectColor);
        page2Label.setTextColor(unselectColor);
        page3Label.setTextColor(unselectColor);

        // 图标
        setTabIcon(page0Button, normalIcons[0], true);
        setTabIcon(page1Button, normalIcons[1], false);
        setTabIcon(page2Button, normalIcons[2], false);
        setTabIcon(page3Button, normalIcons[3], false);

        // 账户icon

        accountButton.setImageTintList(ColorStateList.valueOf(selectColor));

    }

    /**
     * Loads a fresh drawable, tints it with the select or unselect color and puts it above the
     * button text. If the drawable is missing, the button keeps its current icon.
     */
    public final void setTabIcon(Button buttonView, int resId, boolean select) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        if (drawable != null) {
            drawable.setTint(select ? selectColor : unselectColor);
            buttonView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    @Override
    public final void onClick(View v) {
        // Each of the four tab branches greys the old tab, notifies the optional listener with the
        // new index, then falls through to setCurrentPage, so the highlight moves even without a
        // listener.
        int id = v.getId();
        int toPage;
        if (id == R.id.btn_page0) {
            setUnSelect(currentPage);
            toPage = 0;
            if (listener != null)
                ((CalcHandler) listener).selectPage(toPage);
        } else if (id == R.id.btn_page1) {
            setUnSelect(currentPage);
            toPage = 1;
            if (listener != null)
                ((CalcHandler) listener).selectPage(toPage);
        } else if (id == R.id.btn_page2) {
            setUnSelect(currentPage);
            toPage = 2;
            if (listener != null)
                ((CalcHandler) listener).selectPage(toPage);
        } else if (id == R.id.btn_page3) {
            setUnSelect(currentPage);
            toPage = 3;
            if (listener != null)
                ((CalcHandler) listener).selectPage(toPage);
        } else if (id== R.id.btn_page4) {
            // This branch needs the listener: its value must be an AccountsActivity whose view
            // model supplies the account unit and a ConfigData whose fields become the dialog
            // arguments. With no listener, the tap does nothing.
            if (listener != null){
                // 弹出账户设置对话框
                AccountsActivity activity = (AccountsActivity) ((CalcHandler) listener).value;
                AccountEditDialog dialog = new AccountEditDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("unitType", activity.viewModel.getAccountUnit2());
                bundle.putInt("accountType", ((ConfigData) activity.viewModel.getConfigData().getValue()).getAccountType1());
                bundle.putBoolean("accountTag", ((ConfigData) activity.viewModel.getConfigData().getValue()).isAccountTag());
                bundle.putInt("incomeColorIndex", ((ConfigData) activity.viewModel.getConfigData().getValue()).getAccountIncomeColorIndex());
                bundle.putInt("expenseColorIndex", ((ConfigData) activity.viewModel.getConfigData().getValue()).getAccountExpenseColorIndex());
                dialog.setArguments(bundle);
                dialog.show(activity.getSupportFragmentManager(), "account_dialog");
                // The callback is assigned after show is called. This branch returns before
                // setCurrentPage, so the tab highlight stays.
                dialog.callback = new MultiListener(6, activity);
            }
            return;

        } else {
            return;
        }
        setCurrentPage(toPage);
    }

    public void setOnListener(CalcHandler listener) {
        this.listener = listener;
    }

    /**
     * Returns one tab to its outline icon and unselectColor, and ignores indexes outside 0 to 3.
     */
    private void setUnSelect(int index) {
        switch (index) {
            case 0:
                setTabIcon(page0Button, normalIcons[0], false);
                page0Label.setTextColor(unselectColor);
                break;
            case 1:
                setTabIcon(page1Button, normalIcons[1], false);
                page1Label.setTextColor(unselectColor);
                break;
            case 2:
                setTabIcon(page2Button, normalIcons[2], false);
                page2Label.setTextColor(unselectColor);
                break;
            case 3:
                setTabIcon(page3Button, normalIcons[3], false);
                page3Label.setTextColor(unselectColor);
                break;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Zero or negative values are ignored, so this method cannot reset the spacer margin to zero.
     */
    public void setBottomMargin(int dp) {
        if (dp > 0) {
            AppUtils.setBottomMargin(marginTarget, dp);
        }
    }

    /**
     * Greys the stored tab, stores current, then gives that tab its filled icon and selectColor.
     * For example, moving from 1 to 3 resets tab 1 and highlights tab 3. No listener is called
     * here, so callers can move the highlight silently.
     */
    public void setCurrentPage(int current) {
        setUnSelect(currentPage);
        currentPage = current;
        if (currentPage == 0) {
            setTabIcon(page0Button, selectedIcons[currentPage], true);
            page0Label.setTextColor(selectColor);
        } else if (currentPage == 1) {
            setTabIcon(page1Button, selectedIcons[currentPage], true);
            page1Label.setTextColor(selectColor);
        } else if (currentPage == 2) {
            setTabIcon(page2Button, selectedIcons[currentPage], true);
            page2Label.setTextColor(selectColor);
        } else if (currentPage == 3) {
            setTabIcon(page3Button, selectedIcons[currentPage], true);
            page3Label.setTextColor(selectColor);
        }
    }

    /**
     * Only replaces the array, which needs at least four entries. Tabs keep their old icons until
     * setUnSelect or refreshAppearance draws them again.
     */
    public void setNormalIcon(int[] icons) {
        normalIcons= icons;
    }

    public void setSelectColor(int color) {
        selectColor = color;
        refreshAppearance();
    }

    /**
     * Stores the color without repainting. It applies to tabs as they are next greyed or
     * refreshed.
     */
    public void setUnSelectColor(int color) {
        unselectColor = color;
    }
}
