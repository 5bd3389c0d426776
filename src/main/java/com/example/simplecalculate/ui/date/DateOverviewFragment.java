/*
 * Shows a list of countdowns with a dated header and an add button. updateData resolves a theme
 * color and takes the countdown list from the activity-scoped DateLiveDataViewModel. It then
 * upserts three entries computed from today and two fixed-date entries with ids 4 and 5, persists
 * type-1 items and writes the header line. onCreateView calls it before handing the list to
 * CountdownAdapter. The fragment, the adapter and the view model's value all share the same list
 * object, so the upserts change that list in place.
 */
package com.example.simplecalculate.ui.date;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calc.CalcHandler;
import app.calculator.BaseCalcFragment;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.ui.account.DispatchClickListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import theme.ThemeColors;
import timber.log.Timber;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateOverviewFragment extends BaseCalcFragment
{
    public static final int ZERO_TYPE;
    public TextView headerText;
    public RecyclerView recyclerView;
    public FloatingActionButton addButton;
    public CountdownAdapter adapter;
    /**
     * Written as a side effect of updateData and reused by onCreateView and onResume for color
     * lookups.
     */
    public int colorPrefKeyA;
    public int colorPrefKeyB;
    public int themeColor;
    /**
     * Replaced by the view model's list in updateData; the initial ArrayList only exists until
     * that call.
     */
    public List countdowns = new ArrayList<>();

    static {
        ZERO_TYPE = 0;
    }

    // Updates the entry with the same id, or appends the data when none matches
    public static void upsertCountdown(List list, CountdownData data) {
        // Linear search by id; index becomes -1 when the loop passes the last element, for example
        // ids [1, 2, 3] searched for 5.
        int index = 0;
        while (true) {
            if (index >= list.size()) {
                index = -1;
                break;
            }
            if (((CountdownData) list.get(index)).getId() == data.getId()) {
                break;
            }
            index++;
        }
        // On a match, only the name, target date, distance day and distance time are copied; the
        // stored entry's other fields, such as hidden or theme color, are kept, and the passed
        // object is dropped.
        if (index >= 0) {
            ((CountdownData) list.get(index)).setCountdownName(data.getCountdownName());
            ((CountdownData) list.get(index)).setTargetDate(data.getTargetDate());
            ((CountdownData) list.get(index)).setDistanceDay(data.getDistanceDay());
            ((CountdownData) list.get(index)).setDistanceTime(data.getDistanceTime());
        } else {
            // With no match, the passed object itself is appended and becomes the list element.
            list.add(data);
        }
    }

    /**
     * Builds a type-0 CountdownData whose date is formatted as yyyy-MM-dd HH:mm:ss. minusTag is
     * set when ThemeColors.daysUntil is negative, so past dates are shown as positive counts. The
     * item is passed to ThemeColors.persistCountdown before it is returned.
     */
    public static CountdownData createCountdown(int id, String name, Date date) {
        String targetDate = com.bumptech.glide.d_2.y("yyyy-MM-dd HH:mm:ss", date);
        CountdownData data = new CountdownData();
        data.setCountdownName(name);
        data.setId(id);
        data.setType(0);
        data.setTargetDate(targetDate);
        data.setMinusTag(ThemeColors.daysUntil(targetDate) < 0);
        data.setTopTag(false);
        data.setCycleType(4);
        data.setMemoText("");
        data.setHidden(false);
        ThemeColors.persistCountdown(data);
        return data;
    }

    public final void updateData() {
        int resolvedColor;
        // The CodeConfig values are stored in the two key fields inside the call. A result of 0
        // falls back to a color resource; otherwise the color is resolved a second time with the
        // same keys.
        if (ThemeColors.resolveColor(colorPrefKeyA = CodeConfig.themeType, colorPrefKeyB = CodeConfig.customColor,
                requireContext()) == 0) {
            Context context = requireContext();
            resolvedColor = ContextCompat.getColor(context, 2131099767);
        } else {
            resolvedColor = ThemeColors.resolveColor(colorPrefKeyA, colorPrefKeyB, requireContext());
        }
        themeColor = resolvedColor;
        // There is no null check: the view model must already hold a list, because upsertCountdown
        // calls size() on it.
        countdowns = (List) ((DateLiveDataViewModel) new ViewModelProvider(requireActivity()).get(DateLiveDataViewModel.class)).getLiveData().getValue();
        Object[] logArgs = {new Gson().toJson(countdowns)};
        Timber.d("\u52a0\u8f7d\u5012\u8ba1\u65f6\u6570\u636e\u4fe1\u606f:%s", logArgs);
        Calendar now = Calendar.getInstance();
        // Calendar field 7 is DAY_OF_WEEK, running from Sunday (1) to Saturday (7). For example,
        // Monday (2) gives (7 - 2) % 6 = 5, while Saturday and Sunday both give 0.
        int durationToSat = (7 - now.get(7)) % 6;
        // Field 5 is DAY_OF_MONTH and today is counted; for example, the 28th of a 30-day month
        // gives 30 - 28 + 1 = 3.
        int daysLeftInMonth = now.getActualMaximum(5) - now.get(5) + 1;
        // Field 6 is DAY_OF_YEAR; for example, day 365 of a 365-day year gives 1.
        int daysLeftInYear = now.getActualMaximum(6) - now.get(6) + 1;
        CountdownData weekCountdown = new CountdownData(1, 0, getString(2131886439), durationToSat);
        // Upserting rather than adding means a second call refreshes the day counts of entries
        // already in the list.
        upsertCountdown(countdowns, weekCountdown);
        CountdownData monthCountdown = new CountdownData(2, 0, getString(2131886326), daysLeftInMonth);
        upsertCountdown(countdowns, monthCountdown);
        CountdownData yearCountdown = new CountdownData(3, 0, getString(2131886327), daysLeftInYear);
        upsertCountdown(countdowns, yearCountdown);
        // Both fixed-date entries are built on every call and added or brought up to date.
        CountdownData mayCountdown = createCountdown(4, getString(2131886505), com.bumptech.glide.d_2.K("2023-05-01", "yyyy-MM-dd"));
        CountdownData octCountdown = createCountdown(5, getString(2131886610), com.bumptech.glide.d_2.K("2023-10-01", "yyyy-MM-dd"));
            upsertCountdown(countdowns, mayCountdown);
            upsertCountdown(countdowns, octCountdown);

        // Only type-1 entries are persisted here; the two fixed-date entries were already
        // persisted inside createCountdown.
        for (CountdownData countdown : (List<CountdownData>) countdowns) {
            if (countdown.getType() == 1) {
                ThemeColors.persistCountdown(countdown);
            }
        }

        Calendar today = Calendar.getInstance();
        StringBuilder builder;
        // Calendar fields 1 and 3 are YEAR and WEEK_OF_YEAR. The localized branch puts the year
        // and week first, while the English branch puts the full date first and adds the ordinal
        // suffix from ordinalSuffix to the week number.
        if (AppUtils.isChinese(requireContext())) {
            builder = new StringBuilder("\u4eca\u5929\u662f");
            builder.append(today.get(1));
            builder.append("\u5e74\u7b2c");
            builder.append(today.get(3));
            builder.append("\u5468  ");
            builder.append(ThemeColors.formatFullDate(requireContext(), today));
        } else {
            builder = new StringBuilder("Today is ");
            builder.append(ThemeColors.formatFullDate(requireContext(), today));
            builder.append(" the ");
            builder.append(today.get(3));
            builder.append(ThemeColors.ordinalSuffix(today.get(3)) + " week of ");
            builder.append(today.get(1));
        }
        String headerLine = builder.toString();
        headerText.setText(headerLine);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(2131492964, container, false);
        addButton = (FloatingActionButton) result.findViewById(2131296753);
        headerText = (TextView) result.findViewById(2131296756);
        recyclerView = (RecyclerView) result.findViewById(2131296755);
        // Built before updateData, but only configured and attached afterwards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        // Loads the countdown list and resolves the theme color
        updateData();
        // Orientation 1 is VERTICAL, as in the constructor; reverse layout places adapter position
        // 0 at the bottom.
        layoutManager.setOrientation(1);
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        // Attach layout manager and adapter to RecyclerView
        recyclerView.setLayoutManager(layoutManager);
        CountdownAdapter adapter = new CountdownAdapter();
        this.adapter = adapter;
        // The adapter holds the same list object as this fragment and skips its element 0.
        adapter.items = countdowns;
        recyclerView.setAdapter(adapter);
        CountdownAdapter currentAdapter = this.adapter;
        // Receives the color updateData resolved, including the resource fallback used when the
        // preference color is 0.
        currentAdapter.highlightColor = themeColor;
        currentAdapter.itemClickListener = new CalcHandler(16, this);
        addButton.setOnClickListener(new DispatchClickListener(8, this));

        // Update header color based on resolved color
        int headerColor = ThemeColors.resolveColor(colorPrefKeyA, colorPrefKeyB, requireContext());
        if (headerColor != 0) {
            headerText.setTextColor(headerColor);
            addButton.setBackgroundTintList(ColorStateList.valueOf(headerColor));
        }
        return result;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Uses the keys stored by the last updateData, so a CodeConfig change made after that call
        // is not seen here.
        int headerColor = ThemeColors.resolveColor(colorPrefKeyA, colorPrefKeyB, requireContext());
        if (headerColor != 0) {
            headerText.setTextColor(headerColor);
            addButton.setBackgroundTintList(ColorStateList.valueOf(headerColor));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        headerText = null;
        // The adapter is detached before the RecyclerView reference is cleared; the adapter and
        // countdowns fields survive until the view is created again.
        recyclerView.setAdapter(null);
        recyclerView = null;
        addButton = null;
    }
}
