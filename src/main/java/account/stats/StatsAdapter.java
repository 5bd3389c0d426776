/*
 * Shows a section of grouped totals in a RecyclerView, in one of two modes fixed at construction.
 * viewType 0 binds a StatsSummary section, and any other value binds a MenuGroupData section; each
 * mode has its own two layouts and holder classes. Position 0 is always a header that formats up
 * to five totals, and each later position n shows entry n - 1 with its name, total and a nested
 * list of its children. Callers set section, expanded, accentColor and account before binding.
 * Each row's click area goes to a ClickHandler holding this adapter and that row's holder.
 */
package account.stats;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import app.calc.CalcHandler;
import app.ui.handlers.ClickHandler;
import app.ui.handlers.RecordListAdapter;

import atanInverseButton.MenuEntry;
import atanInverseButton.MenuGroupData;
import atanInverseButton.MenuItemHolder;
import atanInverseButton.StatsSummaryHolder;

import com.example.simplecalculate.ui.account.AccountCallbacks;
import com.example.simplecalculate.ui.account.YearCallbacks;
import com.example.simplecalculate.ui.account.EnumNameUtils;
import com.google.gson.Gson;

import util.AppUtils;
import theme.ThemeColors;
import timber.log.Timber;

import java.util.List;

/**
 * A raw RecyclerView.Adapter, so every holder reaches onBindViewHolder as a plain ViewHolder and
 * is cast there, by class, to the holder type its layout was created with.
 */
public final class StatsAdapter extends RecyclerView.Adapter {
   /**
    * Mode selector, fixed for the adapter's life. 0 picks the StatsSummary layouts and bindings,
    * and every other value picks the MenuGroupData ones. It is separate from the per-position type
    * that getItemViewType returns.
    */
   public final int viewType;
   /**
    * Base colour of the header gradient. 0 means no gradient is set, so the header keeps the
    * background it already has.
    */
   public int accentColor;
   public Object extra;
   /**
    * Handed to each nested RecordListAdapter as its tag. It must be an AccountCallbacks in mode 0
    * and a YearCallbacks in any other mode, or null; otherwise the cast in onBindViewHolder throws
    * ClassCastException.
    */
   public Object account;
   /**
    * Data for the whole list: the five header totals plus the entries. In mode 0 it must be a
    * StatsSummary or null, because every mode-0 read casts it. Null gives a list with only the
    * header row.
    */
   public MenuGroupData section;
   /**
    * Per-entry expansion flags, read at the numeric suffix of an entry name minus one. The array
    * must be non-null and long enough for every suffixed entry that gets bound, or binding throws.
    */
   public Boolean[] expanded;

   public StatsAdapter(int viewType) {
      this.viewType = viewType;
   }

   /**
    * One header row plus one row per entry; for example, three entries give 4. A null section or a
    * null entry list gives 1, the header alone. Both branches compute the same count, and the
    * mode-0 branch reads it through a StatsSummary cast.
    */
   @Override
   public final int getItemCount() {
      switch(this.viewType) {
      case 0:
         int summaryCount;
         counted: {
            StatsSummary summary = (StatsSummary)this.section;
            if (summary != null) {
               List entries = summary.entries;
               if (entries != null) {
                  summaryCount = entries.size() + 1;
                  break counted;
               }
            }

            summaryCount = 1;
         }

         return summaryCount;
      default:
         int groupCount;
         countedGroups: {
            MenuGroupData group = this.section;
            if (group != null) {
               List groupEntries = group.entries;
               if (groupEntries != null) {
                  groupCount = groupEntries.size() + 1;
                  break countedGroups;
               }
            }

            groupCount = 1;
         }

         return groupCount;
      }
   }

   /**
    * In both modes, position 0 is type 0 (header) and every other position is type 1 (entry row).
    * onCreateViewHolder treats any type other than 0 as an entry row.
    */
   @Override
   public final int getItemViewType(int position) {
      switch(this.viewType) {
      case 0:
         return position == 0 ? 0 : 1;
      default:
         return position == 0 ? 0 : 1;
      }
   }

   /**
    * Dispatches first on the mode and then on the holder's class rather than on position. A header
    * holder gets the five totals, and any other holder is bound as entry position - 1 of
    * section.entries.
    */
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Drawable arrow;
      String amountText;
      boolean visible;
      switch(this.viewType) {
      case 0:
         if (holder instanceof RecordViewHolder) {
            // Serializes the whole summary to JSON with Gson and logs it at debug level on every
            // header bind.
            Gson gson = new Gson();
            StatsSummary statsSummary = (StatsSummary)this.section;
            Object[] logArgs = new Object[]{gson.toJson(statsSummary)};
            Timber.d("打印支出输出类统计%s", logArgs);
            RecordViewHolder recordHolder = (RecordViewHolder)holder;
            // The header background becomes a bottom-to-top gradient running from accentColor to
            // the first colour of AppUtils.gradientColors(accentColor).
            if (this.accentColor != 0) {
               GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
               // gradient from the accent colour to a colour derived from it
               int[] colors = new int[]{this.accentColor, AppUtils.gradientColors(this.accentColor)[0]};
               GradientDrawable background = new GradientDrawable(orientation, colors);
               recordHolder.deleteArea.setBackground(background);
            }

            // Outside a Chinese locale, all compound drawables are removed from five of the
            // header's text views.
            if (!AppUtils.isChinese(holder.itemView.getContext())) {
               recordHolder.titleText.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               recordHolder.noteText.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               recordHolder.categoryText.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               recordHolder.amountLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               recordHolder.dateLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
            }

            // Visibility is changed only when at least one of the five totals is non-zero. When
            // all are zero, no text or visibility is touched, so a recycled holder keeps whatever
            // its previous bind left.
            StatsSummary summary = (StatsSummary)this.section;
            if (summary != null && (summary.firstTotal != 0L || ((StatsSummary)this.section).secondTotal != 0L || ((StatsSummary)this.section).thirdTotal != 0L || ((StatsSummary)this.section).fourthTotal != 0L || ((StatsSummary)this.section).fifthTotal != 0L)) {
               // Each total follows the same pattern: format it with the true flag and set the
               // text, then show its views (VISIBLE, 0) if the total is above zero, or remove them
               // (GONE, 8) if it is zero or negative. For example, firstTotal = -5 still sets
               // amountText but hides titleText, amountText and iconContainer.
               if (((StatsSummary)this.section).firstTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context context = holder.itemView.getContext();
               long firstTotal = ((StatsSummary)this.section).firstTotal;
               amountText = CalcHandler.formatSignedAmount(context, firstTotal, true);
               recordHolder.amountText.setText(amountText);
               TextView titleText = recordHolder.titleText;
               byte visibility;
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               titleText.setVisibility(visibility);
               recordHolder.amountText.setVisibility(visibility);
               recordHolder.iconContainer.setVisibility(visibility);
               // The second total writes dateText and drives noteText, dateText and rowBackground.
               if (((StatsSummary)this.section).secondTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context secondContext = holder.itemView.getContext();
               long secondTotal = ((StatsSummary)this.section).secondTotal;
               String secondText = CalcHandler.formatSignedAmount(secondContext, secondTotal, true);
               recordHolder.dateText.setText(secondText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               recordHolder.noteText.setVisibility(visibility);
               recordHolder.dateText.setVisibility(visibility);
               recordHolder.rowBackground.setVisibility(visibility);
               // The third total writes timeText and drives categoryText, timeText and rowDivider.
               if (((StatsSummary)this.section).thirdTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               String thirdText = CalcHandler.formatSignedAmount(holder.itemView.getContext(), ((StatsSummary)this.section).thirdTotal, true);
               recordHolder.timeText.setText(thirdText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               recordHolder.categoryText.setVisibility(visibility);
               recordHolder.timeText.setVisibility(visibility);
               recordHolder.rowDivider.setVisibility(visibility);
               // The fourth total writes categoryLabel and drives amountLabel, categoryLabel and
               // swipeContent.
               if (((StatsSummary)this.section).fourthTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               String fourthText = CalcHandler.formatSignedAmount(holder.itemView.getContext(), ((StatsSummary)this.section).fourthTotal, true);
               recordHolder.categoryLabel.setText(fourthText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               recordHolder.amountLabel.setVisibility(visibility);
               recordHolder.categoryLabel.setVisibility(visibility);
               recordHolder.swipeContent.setVisibility(visibility);
               // The fifth total writes remarkLabel and drives dateLabel, remarkLabel and
               // editArea. editArea's visibility is computed a second time from the same flag.
               if (((StatsSummary)this.section).fifthTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               String fifthText = CalcHandler.formatSignedAmount(holder.itemView.getContext(), ((StatsSummary)this.section).fifthTotal, true);
               recordHolder.remarkLabel.setText(fifthText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               recordHolder.dateLabel.setVisibility(visibility);
               recordHolder.remarkLabel.setVisibility(visibility);
               View editArea = recordHolder.editArea;
               byte editVisibility;
               if (visible) {
                  editVisibility = 0;
               } else {
                  editVisibility = 8;
               }

               editArea.setVisibility(editVisibility);
            }
         } else {
            // Entry rows follow the header, so position 1 maps to entries.get(0). A null section
            // or entry list here throws, but getItemCount reports no entry rows in that case.
            SummaryViewHolder summaryHolder = (SummaryViewHolder)holder;
            MenuEntry entry = (MenuEntry)((StatsSummary)this.section).entries.get(position - 1);
            String key = entry.name;
            // The displayed name comes from ThemeColors.getName for the raw key, while the key
            // itself still drives the expansion lookup below.
            summaryHolder.nameText.setText(ThemeColors.getName(holder.itemView.getContext(), key));
            amountText = CalcHandler.formatSignedAmount(holder.itemView.getContext(), entry.total, true);
            summaryHolder.totalText.setText(amountText);
            // keys of the form "name-N" map to the expanded state at index N - 1
            if (key.indexOf("-") > 0) {
               int index = Integer.parseInt(key.substring(key.indexOf("-") + 1)) - 1;
               boolean isExpanded;
               if (this.expanded[index]) {
                  isExpanded = true;
               } else {
                  isExpanded = false;
               }

               RecyclerView itemList = summaryHolder.itemList;
               int listVisibility;
               // An expanded entry shows its nested list (VISIBLE), and a collapsed one removes it
               // (GONE). The arrow drawable is swapped between two resources to match.
               if (isExpanded) {
                  listVisibility = 0;
               } else {
                  listVisibility = 8;
               }

               itemList.setVisibility(listVisibility);
               ImageView iconView = summaryHolder.iconView;
               Context iconContext;
               if (isExpanded) {
                  iconContext = summaryHolder.itemView.getContext();
                  arrow = ContextCompat.getDrawable(iconContext, 2131230906);
               } else {
                  iconContext = summaryHolder.itemView.getContext();
                  arrow = ContextCompat.getDrawable(iconContext, 2131230908);
               }

               iconView.setImageDrawable(arrow);
            }

            holder.itemView.getContext();
            // Every bind installs a new vertical LinearLayoutManager (orientation 1) and a new
            // RecordListAdapter over entry.children, replacing whatever the recycled holder had
            // before.
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
            layoutManager.setOrientation(1);
            summaryHolder.itemList.setLayoutManager(layoutManager);
            RecyclerView recordList = summaryHolder.itemList;
            List records = entry.children;
            // The mode-0 nested adapter is built with mode 1 and gets account, cast to
            // AccountCallbacks, as its tag.
            RecordListAdapter recordAdapter = new RecordListAdapter(records, 1);
            recordList.setAdapter(recordAdapter);
            recordAdapter.tag = (AccountCallbacks)this.account;
         }
         break;
      default:
         // Header for every non-zero mode. It uses the same gradient and locale handling as mode
         // 0, applied to the StatsSummaryHolder's background view and five labels.
         if (holder instanceof StatsSummaryHolder) {
            StatsSummaryHolder statsHolder = (StatsSummaryHolder)holder;
            if (this.accentColor != 0) {
               GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
               int[] colors = new int[]{this.accentColor, AppUtils.gradientColors(this.accentColor)[0]};
               GradientDrawable background = new GradientDrawable(orientation, colors);
               statsHolder.background.setBackground(background);
            }

            if (!AppUtils.isChinese(holder.itemView.getContext())) {
               statsHolder.firstLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               statsHolder.secondLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               statsHolder.thirdLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               statsHolder.fourthLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
               statsHolder.fifthLabel.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
            }

            MenuGroupData group = this.section;
            // Uses the same all-zero guard as mode 0. Here totals are formatted with the false
            // flag, and each total controls its own label, value and divider, all shown only when
            // the total is above zero.
            if (group != null && (group.firstTotal != 0L || this.section.secondTotal != 0L || this.section.thirdTotal != 0L || this.section.fourthTotal != 0L || this.section.fifthTotal != 0L)) {
               if (this.section.firstTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context firstContext = holder.itemView.getContext();
               long firstTotal = this.section.firstTotal;
               String firstText = CalcHandler.formatSignedAmount(firstContext, firstTotal, false);
               statsHolder.firstValue.setText(firstText);
               TextView firstLabel = statsHolder.firstLabel;
               byte visibility;
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               firstLabel.setVisibility(visibility);
               statsHolder.firstValue.setVisibility(visibility);
               statsHolder.firstDivider.setVisibility(visibility);
               // The second total drives secondLabel, secondValue and secondDivider.
               if (this.section.secondTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context secondContext = holder.itemView.getContext();
               long secondTotal = this.section.secondTotal;
               String secondText = CalcHandler.formatSignedAmount(secondContext, secondTotal, false);
               statsHolder.secondValue.setText(secondText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               statsHolder.secondLabel.setVisibility(visibility);
               statsHolder.secondValue.setVisibility(visibility);
               statsHolder.secondDivider.setVisibility(visibility);
               // The third total drives thirdLabel, thirdValue and thirdDivider.
               if (this.section.thirdTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context thirdContext = holder.itemView.getContext();
               long thirdTotal = this.section.thirdTotal;
               String thirdText = CalcHandler.formatSignedAmount(thirdContext, thirdTotal, false);
               statsHolder.thirdValue.setText(thirdText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               statsHolder.thirdLabel.setVisibility(visibility);
               statsHolder.thirdValue.setVisibility(visibility);
               statsHolder.thirdDivider.setVisibility(visibility);
               // The fourth total drives fourthLabel, fourthValue and fourthDivider.
               if (this.section.fourthTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               Context fourthContext = holder.itemView.getContext();
               long fourthTotal = this.section.fourthTotal;
               String fourthText = CalcHandler.formatSignedAmount(fourthContext, fourthTotal, false);
               statsHolder.fourthValue.setText(fourthText);
               if (visible) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               statsHolder.fourthLabel.setVisibility(visibility);
               statsHolder.fourthValue.setVisibility(visibility);
               statsHolder.fourthDivider.setVisibility(visibility);
               // The fifth total drives fifthLabel and fifthValue, and then fifthDivider through a
               // second flag copy with the same value.
               if (this.section.fifthTotal > 0L) {
                  visible = true;
               } else {
                  visible = false;
               }

               String fifthText = CalcHandler.formatSignedAmount(holder.itemView.getContext(), this.section.fifthTotal, false);
               statsHolder.fifthValue.setText(fifthText);
               TextView fifthLabel = statsHolder.fifthLabel;
               byte fifthVisibility;
               if (visible) {
                  fifthVisibility = 0;
               } else {
                  fifthVisibility = 8;
               }

               fifthLabel.setVisibility(fifthVisibility);
               statsHolder.fifthValue.setVisibility(fifthVisibility);
               View fifthDivider = statsHolder.fifthDivider;
               byte dividerVisibility;
               if (visible) {
                  dividerVisibility = 0;
               } else {
                  dividerVisibility = 8;
               }

               fifthDivider.setVisibility(dividerVisibility);
            }
         } else {
            MenuItemHolder itemHolder = (MenuItemHolder)holder;
            // Entry row for a MenuGroupData section. It uses the same position - 1 mapping as mode
            // 0, and amounts are formatted with the false flag.
            MenuEntry entry = (MenuEntry)this.section.entries.get(position - 1);
            String key = entry.name;
            itemHolder.nameText.setText(ThemeColors.getName(holder.itemView.getContext(), key));
            TextView totalText = itemHolder.totalText;
            Context amountContext = holder.itemView.getContext();
            long amount = entry.total;
            String formattedAmount = CalcHandler.formatSignedAmount(amountContext, amount, false);
            totalText.setText(formattedAmount);
            // keys of the form "name-N" map to the expanded state at index N - 1
            if (key.indexOf("-") > 0) {
               int index = Integer.parseInt(key.substring(key.indexOf("-") + 1)) - 1;
               ImageView arrowIcon = itemHolder.arrowIcon;
               Context iconContext = itemHolder.itemView.getContext();
               Drawable arrowDrawable;
               if (this.expanded[index]) {
                  arrowDrawable = ContextCompat.getDrawable(iconContext, 2131230906);
               } else {
                  arrowDrawable = ContextCompat.getDrawable(iconContext, 2131230908);
               }

               arrowIcon.setImageDrawable(arrowDrawable);
               RecyclerView itemList = itemHolder.itemList;
               byte listVisibility;
               if (this.expanded[index]) {
                  listVisibility = 0;
               } else {
                  listVisibility = 8;
               }

               itemList.setVisibility(listVisibility);
            }

            holder.itemView.getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.itemView.getContext());
            layoutManager.setOrientation(1);
            itemHolder.itemList.setLayoutManager(layoutManager);
            RecyclerView recordList = itemHolder.itemList;
            List records = entry.children;
            // The nested adapter uses mode 2 and gets account, cast to YearCallbacks, as its tag.
            // Like mode 0, it is rebuilt with a new vertical layout manager on every bind.
            RecordListAdapter recordAdapter = new RecordListAdapter(records, 2);
            recordList.setAdapter(recordAdapter);
            recordAdapter.tag = (YearCallbacks)this.account;
         }
      }

   }

   /**
    * Inflates one of four layouts, chosen by mode and by the type from getItemViewType. It looks
    * up each holder's child views by id once, storing them in the fields that onBindViewHolder
    * later writes on every bind.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      View clickArea;
      View itemView;
      switch(this.viewType) {
      case 0:
         // Mode-0 header holder: ten text views plus five plain views driven by the five totals,
         // and deleteArea, which receives the gradient.
         if (type == 0) {
            itemView = EnumNameUtils.inflateItemView(parent, 2131493019, parent, false);
            RecordViewHolder recordHolder = new RecordViewHolder(itemView);
            recordHolder.amountText = (TextView)itemView.findViewById(2131297136);
            recordHolder.titleText = (TextView)itemView.findViewById(2131297137);
            recordHolder.noteText = (TextView)itemView.findViewById(2131297143);
            recordHolder.dateText = (TextView)itemView.findViewById(2131297142);
            recordHolder.categoryText = (TextView)itemView.findViewById(2131297139);
            recordHolder.timeText = (TextView)itemView.findViewById(2131297138);
            recordHolder.amountLabel = (TextView)itemView.findViewById(2131297135);
            recordHolder.categoryLabel = (TextView)itemView.findViewById(2131297134);
            recordHolder.dateLabel = (TextView)itemView.findViewById(2131297141);
            recordHolder.remarkLabel = (TextView)itemView.findViewById(2131297140);
            recordHolder.iconContainer = itemView.findViewById(2131297153);
            recordHolder.rowBackground = itemView.findViewById(2131297154);
            recordHolder.rowDivider = itemView.findViewById(2131297155);
            recordHolder.swipeContent = itemView.findViewById(2131297156);
            recordHolder.editArea = itemView.findViewById(2131297157);
            recordHolder.deleteArea = itemView.findViewById(2131297144);
            return recordHolder;
         }

         // Any type other than 0 gets a mode-0 entry row. Its click area gets a ClickHandler built
         // from this adapter, code 6 and the holder, so each click carries the holder it was
         // created with rather than a position.
         itemView = EnumNameUtils.inflateItemView(parent, 2131493021, parent, false);
         SummaryViewHolder summaryHolder = new SummaryViewHolder(itemView);
         clickArea = itemView.findViewById(2131297152);
         summaryHolder.iconView = (ImageView)itemView.findViewById(2131297149);
         summaryHolder.nameText = (TextView)itemView.findViewById(2131297151);
         summaryHolder.totalText = (TextView)itemView.findViewById(2131297150);
         summaryHolder.itemList = (RecyclerView)itemView.findViewById(2131297145);
         clickArea.setOnClickListener(new ClickHandler(this, 6, summaryHolder));
         return summaryHolder;
      default:
         // Header holder for every non-zero mode. Each of the five totals has a label, a value and
         // a divider, and background receives the gradient.
         if (type == 0) {
            itemView = EnumNameUtils.inflateItemView(parent, 2131493025, parent, false);
            StatsSummaryHolder statsHolder = new StatsSummaryHolder(itemView);
            statsHolder.firstValue = (TextView)itemView.findViewById(2131297170);
            statsHolder.firstLabel = (TextView)itemView.findViewById(2131297171);
            statsHolder.secondLabel = (TextView)itemView.findViewById(2131297162);
            statsHolder.secondValue = (TextView)itemView.findViewById(2131297161);
            statsHolder.thirdLabel = (TextView)itemView.findViewById(2131297168);
            statsHolder.thirdValue = (TextView)itemView.findViewById(2131297167);
            statsHolder.fourthLabel = (TextView)itemView.findViewById(2131297164);
            statsHolder.fourthValue = (TextView)itemView.findViewById(2131297163);
            statsHolder.fifthLabel = (TextView)itemView.findViewById(2131297166);
            statsHolder.fifthValue = (TextView)itemView.findViewById(2131297165);
            statsHolder.firstDivider = itemView.findViewById(2131297180);
            statsHolder.secondDivider = itemView.findViewById(2131297181);
            statsHolder.thirdDivider = itemView.findViewById(2131297182);
            statsHolder.fourthDivider = itemView.findViewById(2131297183);
            statsHolder.fifthDivider = itemView.findViewById(2131297184);
            statsHolder.background = itemView.findViewById(2131297169);
            return statsHolder;
         } else {
            // Entry row for every non-zero mode. It is wired like the mode-0 row, but its
            // ClickHandler gets code 8.
            itemView = EnumNameUtils.inflateItemView(parent, 2131493027, parent, false);
            MenuItemHolder itemHolder = new MenuItemHolder(itemView);
            clickArea = itemView.findViewById(2131297179);
            itemHolder.arrowIcon = (ImageView)itemView.findViewById(2131297176);
            itemHolder.nameText = (TextView)itemView.findViewById(2131297178);
            itemHolder.totalText = (TextView)itemView.findViewById(2131297177);
            itemHolder.itemList = (RecyclerView)itemView.findViewById(2131297172);
            clickArea.setOnClickListener(new ClickHandler(this, 8, itemHolder));
            return itemHolder;
         }
      }
   }
}
