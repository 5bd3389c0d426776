/*
 * Routes clicks from many screens through one View.OnClickListener. The int kind, chosen at
 * construction, picks a switch branch, and that branch casts target and extra to the pair of
 * objects it expects, such as an adapter and its view holder or a fragment and its open dialog.
 * Branches read the holder's adapter position and update adapter items, view-model state or
 * fragment fields. They then dismiss a dialog, navigate, or hand the item to a callback held by
 * the adapter. The casts are unchecked, so the kind passed in must match the objects passed with
 * it, or the click throws ClassCastException.
 */
package app.ui.handlers;

import app.calc.CalcHandler;
import app.calculator.ModePickerFragment;
import app.calculator.SpeedPickerCallback;
import app.calculator.SpeedUnit;
import app.calculator.WheelPickerDialog;

import app.history.view.AccountFragmentLogic;
import app.history.view.HeaderViewHolder;
import selection.ScrollRunnable;
import app.history.view.SelectableItem;
import app.history.view.SelectableViewHolder;
import app.history.view.SelectionAdapter;

import app.location.MenuAdapter;
import app.location.listener.ListItemActionListener;
import app.location.listener.LocationAdapter;
import app.location.listener.LocationItemAction;
import app.location.listener.LocationViewHolder;
import squareToggleButton.ArticleItem;

import app.ui.callbacks.MultiListener;

import util.AppUtils;

import androidx.core.content.ContextCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import timber.log.Timber;

import http.PostRequest;
import app.location.MenuViewHolder;
import menustore.MenuRepository;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.Navigation;

import com.example.simplecalculate.R;
import com.example.simplecalculate.data.AccountBalance;
import com.example.simplecalculate.data.ConfigData;
import com.example.simplecalculate.data.CountdownData;
import com.example.simplecalculate.data.FeedbackData;
import com.example.simplecalculate.ui.account.AccountCallbacks;
import com.example.simplecalculate.ui.account.AccountEditDialog;
import com.example.simplecalculate.ui.account.AccountListFragment2;
import com.example.simplecalculate.ui.account.AccountViewModel;
import com.example.simplecalculate.ui.account.AccountYearFragment;
import com.example.simplecalculate.ui.account.DetailFragment;
import com.example.simplecalculate.ui.account.PassWordFragment;
import com.example.simplecalculate.ui.account.ResultViewBinder;
import com.example.simplecalculate.ui.account.YearCallbacks;
import com.example.simplecalculate.ui.activity.MainActivity;
import com.example.simplecalculate.ui.activity.WebActivity;
import com.example.simplecalculate.ui.date.CountdownAddDialogFragment;
import com.example.simplecalculate.ui.date.CountdownAdapter;
import com.example.simplecalculate.ui.date.CountdownTitleViewHolder;
import com.example.simplecalculate.ui.date.DateCountdownFragment;
import com.example.simplecalculate.ui.date.DateLiveDataViewModel;
import com.example.simplecalculate.ui.feedback.FeedbackCallback;
import com.example.simplecalculate.ui.feedback.FeedbackFragment;
import com.example.simplecalculate.ui.fragment.SpeedCalFragment;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.location.LocationActivity;
import com.example.simplecalculate.ui.menu.data.MenuData;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import account.stats.AccountListAdapter;
import account.stats.ItemViewHolder;
import account.stats.OnItemClickListener;
import account.stats.StatsAdapter;
import account.stats.StatsSummary;
import account.stats.SummaryViewHolder;
import account.stats.SwipeViewHolder;

import atanInverseButton.IncomeViewHolder;
import atanInverseButton.MenuEntry;
import atanInverseButton.MenuGroupData;
import atanInverseButton.MenuItemHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;

public final class ClickHandler implements View.OnClickListener {
    // 字段
    public final int kind;
    /**
     * The object that acts on the click. In adapter branches it is the adapter whose items and
     * callback are read; in dialog branches it is the fragment or activity that owns the dialog.
     */
    public final Object target;
    /**
     * The second object for the branch, usually the clicked view holder or the dialog to dismiss.
     * Kinds 13 and 20 pass an EditText, and kind 16 and the default branch pass a Button.
     */
    public final Object extra;

    /**
     * Parameters arrive as (target, kind, extra), with the int in the middle. Nothing here ties
     * the kind to the runtime types of the two objects.
     */
    public ClickHandler(Object target, int p1, Object p2) {
        this.kind = p1;
        this.target = target;
        this.extra = p2;
    }

    // kind selects which click this listener handles; target and extra are cast accordingly
    @Override
    public final void onClick(View v) {
        // Any kind outside 0 to 25 falls to the default branch. That branch does the same sound
        // toggle as kind 16, so it also needs a ModePickerFragment and a Button.
        switch (this.kind) {
            case 0: {
                RecordListAdapter adapter = (RecordListAdapter) target;
                MenuViewHolder holder = (MenuViewHolder) extra;
                // The adapter's tag carries a MultiListener whose target is the picker fragment,
                // which is how a row reaches the fragment.
                MultiListener mul = (MultiListener) adapter.tag;

                int currentPosition = holder.getAdapterPosition();
                ModePickerFragment fragment = (ModePickerFragment) mul.target;
                // Scrolling brings the chosen row into view, and applyMode then receives the same
                // adapter position as the mode index.
                fragment.recyclerView.scrollToPosition(currentPosition);
                fragment.applyMode(currentPosition);
                break;
            }
            case 1: {
                AccountEditDialog fragment = (AccountEditDialog)target;
                BottomSheetDialog dlg = (BottomSheetDialog) extra;
                int defaultValue = AccountEditDialog.DEFAULT_VALUE;
                // The keyboard is hidden through the clicked view before the sheet is dismissed.
                // Kinds 10 and 18 repeat this same pair of steps.
                AppUtils.hideKeyboard(fragment.requireContext(), v);
                dlg.dismiss();
                break;
            }
            case 2: {
                DetailFragment fragment = (DetailFragment) target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) extra;
                // Deletion is skipped when the fragment holds no account, but the dialog still
                // closes and the screen still pops back.
                if(fragment.account != null)
                    fragment.viewModel.deleteAccount(fragment.account);
                dlg.dismiss();
                Navigation.findNavController(fragment.requireView()).popBackStack();
                break;
            }
            case 3: {
                PassWordFragment fragment = (PassWordFragment) target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) extra;
                int defaultValue = PassWordFragment.DEFAULT_VALUE;
                AppUtils.hideKeyboard(fragment.requireContext(), v);
                dlg.dismiss();
                // After the dialog closes, finishing the host activity ends the whole screen, not
                // just this fragment.
                fragment.requireActivity().finish();
                break;
            }
            case 4: {
                RecordListAdapter adapter = (RecordListAdapter) target;
                ItemViewHolder holder = (ItemViewHolder) extra;
                int callBack = holder.getAdapterPosition();

                List datas = adapter.items;
                // The position indexes adapter.items directly, so a null or empty list makes the
                // click do nothing.
                if(datas != null && datas.size() > 0) {
                    AccountBalance data = (AccountBalance) datas.get(callBack);
                    AccountCallbacks callbacks = (AccountCallbacks) adapter.tag;
                    // The row's categoryId becomes the condition in the view model's shared
                    // ConfigData. The condition travels there, not in the bundle, which carries
                    // only the label.
                    String condition = data.categoryId;
                    AccountListFragment2 fragment = callbacks.fragment;
                    ConfigData configData = (ConfigData) fragment.viewModel.getConfigData().getValue();
                    configData.setCondition(condition);
                    // This branch passes true, where the year screen's kind 7 passes false;
                    // otherwise the two branches run the same steps in the same order.
                    fragment.viewModel.setAccountTag2(true);

                    Bundle args = new Bundle();
                    // The bundle's "fragment" entry is whatever com.bumptech.glide.d_2.v returns
                    // for this fragment.
                    String label = com.bumptech.glide.d_2.v(fragment);
                    args.putString("fragment", label);
                    Navigation.findNavController(v).navigate(R.id.act_account_statistics, args);
                }
                break;
            }
            case 5: {
                AccountListAdapter adapter = (AccountListAdapter) target;
                SwipeViewHolder holder = (SwipeViewHolder) extra;

                int position = holder.getAdapterPosition();
                // The swipe row forwards the view and its adapter position to the adapter's item
                // listener. Kind 11 does the same for countdown title rows.
                OnItemClickListener listener = (OnItemClickListener) adapter.itemClickListener;
                listener.onItemClick(v, position);
                break;
            }
            case 6: {
                StatsAdapter adapter = (StatsAdapter) target;
                SummaryViewHolder holder = (SummaryViewHolder) extra;

                // Visibility is read before toggling. A shown list gets the right arrow and is
                // hidden; a hidden list gets the drop-down arrow and is shown.
                boolean expanded = holder.itemList.getVisibility() == View.VISIBLE;
                Context context = holder.itemView.getContext();
                holder.iconView.setImageDrawable(
                        expanded ?
                                ContextCompat.getDrawable(context, R.drawable.ic_arrow_right) :
                                ContextCompat.getDrawable(context, R.drawable.ic_arrow_drop_down)
                );

                holder.itemList.setVisibility(expanded ? View.GONE : View.VISIBLE);

                int position = holder.getLayoutPosition();
                AccountCallbacks callbacks = (AccountCallbacks) adapter.extra;
                StatsSummary section = (StatsSummary) adapter.section;
                String tag = "";
                // Section entries sit one index behind the layout position, so row 1 reads
                // entries[0]. Without a section or entries, the tag stays empty and no month flag
                // changes.
                if(section != null && section.entries != null)
                    tag = ((MenuEntry) section.entries.get(position - 1)).name;
                // This is read after the toggle, so it is the new state and the stored flag
                // records whether the month is now open.
                boolean expandState = holder.itemList.getVisibility() == View.VISIBLE;

                int defaultStart = AccountListFragment2.defaultIndex;
                AccountListFragment2 fragment = callbacks.fragment;

                /*
                 * 需要根据tag获取具体的月份
                 * */
                final int indexHyphen = tag.indexOf("-");
                // The month is the number after the first hyphen, minus one: a tag "x-5" gives
                // hyphen index 1, substring "5" and monthIndex 4. A hyphen at index 0, or no
                // hyphen, skips the update. A non-numeric suffix makes parseInt throw.
                if(indexHyphen > 0){
                    int monthIndex = Integer.parseInt(tag.substring(indexHyphen + 1)) - 1;
                    // 需要更新对应的monthIndex值
                    AccountViewModel vModel = fragment.filterViewModel;
                    // The twelve per-month flags are created on first use, all false. Later clicks
                    // write into the same array the LiveData holds.
                    if(vModel.transactions == null) {
                        vModel.transactions = new MutableLiveData<>();
                        Boolean[] flags = new Boolean[12];
                        Arrays.fill(flags, false);
                        vModel.transactions.setValue(flags);
                    }
                    Boolean[] sources = (Boolean[]) vModel.transactions.getValue();
                    Objects.requireNonNull(sources)[monthIndex] = expandState;
                }
                break;
            }
            case 7: {
                RecordListAdapter adapter = (RecordListAdapter)target;
                IncomeViewHolder holder = (IncomeViewHolder)extra;

                int callBack = holder.getAdapterPosition();
                List datas = adapter.items;
                if (datas != null && datas.size() > 0) {
                    // The clicked row's categoryId is the date string used as the statistics
                    // condition; it is also logged through Timber.
                    String clickDate = ((AccountBalance) datas.get(callBack)).categoryId;
                    YearCallbacks callbacks = (YearCallbacks) adapter.tag;
                    int defaultValue = AccountYearFragment.DEFAULT_INDEX;
                    AccountYearFragment fragment = callbacks.fragment;

                    Object[] content = new Object[]{clickDate};
                    Timber.d("当前点击的日期%s",content);
                    ConfigData configData = (ConfigData) fragment.viewModel.getConfigData().getValue();
                    configData.setCondition(clickDate);
                    fragment.viewModel.setAccountTag2(false);

                    Bundle args = new Bundle();
                    String label = com.bumptech.glide.d_2.v(fragment);
                    args.putString("fragment", label);
                    Navigation.findNavController(v).navigate(R.id.act_account_statistics, args);
                }
                break;
            }
            case 8: {
                StatsAdapter adapter = (StatsAdapter) target;
                MenuItemHolder holder = (MenuItemHolder) extra;

                boolean expanded = holder.itemList.getVisibility() == View.VISIBLE;
                Context context = holder.itemView.getContext();
                holder.arrowIcon.setImageDrawable(
                        expanded ?
                                ContextCompat.getDrawable(context, R.drawable.ic_arrow_right) :
                                ContextCompat.getDrawable(context, R.drawable.ic_arrow_drop_down)
                );

                holder.itemList.setVisibility(expanded ? View.GONE : View.VISIBLE);

                int position = holder.getLayoutPosition();

                YearCallbacks callbacks = (YearCallbacks) adapter.extra;
                MenuGroupData groupData = adapter.section;
                // A missing section or entry list leaves the tag empty, so no flag is touched.
                List data1 = groupData != null ? groupData.entries : null;
                String tag = "";
                if(data1 != null)
                    tag = ((MenuEntry) data1.get(position - 1)).name;
                boolean expandState = holder.itemList.getVisibility() == View.VISIBLE;

                int defaultValue = AccountYearFragment.DEFAULT_INDEX;
                AccountYearFragment fragment = callbacks.fragment;
                /*
                 * 需要根据tag获取具体的月份
                 * */
                final int indexHyphen = tag.indexOf("-");
                if(indexHyphen > 0){
                    int monthIndex = Integer.parseInt(tag.substring(indexHyphen + 1)) - 1;
                    // 需要更新对应的monthIndex值
                    AccountViewModel vModel = fragment.accountViewModel;
                    // Only month numbers 1 to 12, which are indexes 0 to 11, update a flag; any
                    // other parsed value is ignored.
                    if (monthIndex >= 0 && monthIndex < 12) {
                        // These flags live in accountViewModel.monthFlags and are created lazily
                        // as twelve false values.
                        if (vModel.monthFlags == null) {
                            vModel.monthFlags = new MutableLiveData<>();
                            Boolean[] flags = new Boolean[12];
                            Arrays.fill(flags, false);
                            vModel.monthFlags.setValue(flags);
                        }
                        Boolean[] sources = (Boolean[]) vModel.monthFlags.getValue();
                        Objects.requireNonNull(sources)[monthIndex] = expandState;
                    }
                }
                break;
            }
            case 9: {
                MainActivity activity = (MainActivity)target;
                AlertDialog dlg = (AlertDialog) extra;
                int defaultValue = MainActivity.DEFAULT_ZERO;
                // The help page opens in WebActivity, with the title and an asset URL passed as
                // intent extras.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title", activity.getString(R.string.txt_division_help));

                String url;
                // A Chinese locale gets the Chinese help page, anchored at a section. Every other
                // locale gets the English page without an anchor.
                if (AppUtils.isChinese(activity.getApplication())) {
                    url = "file:///android_asset/helpCN.html#3-分数运算";
                } else {
                    url = "file:///android_asset/helpEn.html";
                }
                intent.putExtra("url", url);
                activity.startActivity(intent);
                // The dialog is dismissed only after the help activity has been started.
                dlg.dismiss();
                break;
            }
            case 10: {
                CountdownAddDialogFragment fragment = (CountdownAddDialogFragment)target;
                com.google.android.material.bottomsheet.BottomSheetDialog dlg = (com.google.android.material.bottomsheet.BottomSheetDialog) extra;
                int requestAdd = CountdownAddDialogFragment.REQUEST_ADD;
                AppUtils.hideKeyboard(fragment.requireContext(), v);
                dlg.dismiss();
                break;
            }
            case 11: {
                CountdownAdapter adapter = (CountdownAdapter) target;
                CountdownTitleViewHolder holder = (CountdownTitleViewHolder) extra;

                int position = holder.getAdapterPosition();
                adapter.itemClickListener.onItemClick(v, position);
                break;
            }
            case 12: {
                DateCountdownFragment fragment = (DateCountdownFragment)target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) extra;

                DateLiveDataViewModel viewModel = fragment.viewModel;
                int position = fragment.index;
                // Hiding or removal runs only when the list exists and fragment.index lies between
                // 0 and size-1. In every case the dialog still closes and the screen pops back.
                if ((List) viewModel.getLiveData().getValue() != null && position >= 0) {
                    List current = (List) viewModel.getLiveData().getValue();
                    if (position < (current != null ? current.size() : 0)) {
                        int type = ((CountdownData) ((List) viewModel.getLiveData().getValue()).get(position)).getType();
                        List datas = (List) viewModel.getLiveData().getValue();
                        // Items of type 0 are only flagged hidden and stay in the list. Any other
                        // type is removed, which shifts every later item down one index.
                        if (type == 0) {
                            ((CountdownData) datas.get(position)).setHidden(true);
                        } else {
                            datas.remove(position);
                        }
                    }
                }

                dlg.dismiss();
                Navigation.findNavController(fragment.requireView()).popBackStack();
                break;
            }
            case 13: {
                // A one-element array holds the string under test, since AppUtils.isNotEmpty is
                // called with an array. It is reused first for the contact and then for the
                // content.
                final String[] e_mail = new String[1];
                FeedbackFragment fragment = (FeedbackFragment)target;
                EditText txtContent = (EditText)extra;

                int defaultValue = FeedbackFragment.DEFAULT_INDEX;

                AppUtils.hideKeyboard(fragment.requireContext(), v);
                // The submission time is set before any validation, so it is written even when a
                // later check fails.
                fragment.deviceInfo.time = com.bumptech.glide.d_2.z();

                String contact = fragment.contactText.getText().toString();
                e_mail[0] = contact;
                // The contact is checked first, then the content. Each failure shows its own toast
                // and leaves without posting.
                if(AppUtils.isNotEmpty(e_mail)){
                    // In a Chinese locale the contact passes if it has at least 11 characters and
                    // matches the first pattern, or if it matches the email pattern. Elsewhere
                    // only the email pattern is accepted.
                    if(AppUtils.isChinese(fragment.requireContext())){
                        if(!((contact != null && contact.length() >= 11 &&
                                contact.matches("^((13[0-9])|(14[0|5679])|(15[0-3])|(15[5-9])|(16[6|7])|(17[2|35678])|(18[0-9])|(19[1|89]))\\d{8}$")) ||
                                Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$").matcher(contact).matches())){
                            Toast message = Toast.makeText(fragment.requireContext().getApplicationContext(), R.string.txt_email_incorrect, Toast.LENGTH_SHORT);
                            message.show();
                            return;
                        }
                    } else {
                        if(!Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$").matcher(contact).matches()){
                            Toast message = Toast.makeText(fragment.requireContext().getApplicationContext(), "Email address is incorrect", Toast.LENGTH_SHORT);
                            message.show();
                            return;
                        }
                    }
                    // A valid contact is stored both on the outgoing FeedbackData and in countMap.
                    fragment.deviceInfo.contact = contact;
                    fragment.countMap.put("contact", contact);


                    String content = txtContent.getText().toString();
                    e_mail[0] = content;
                    if (AppUtils.isNotEmpty(e_mail)){
                        String sensitiveStr = FeedbackFragment.filterSensitiveWords(content);
                        // The posted content is the filtered text followed by the device details
                        // built for this context.
                        fragment.deviceInfo.content = sensitiveStr + FeedbackFragment.buildDeviceInfo(fragment.requireContext());
                        // A message that the filter changes adds 3 to submitCount. If the count
                        // starts at 0, one such message brings it to 3 and still posts; a second
                        // brings it to 6 and is refused below.
                        if (!content.equals(FeedbackFragment.filterSensitiveWords(content))) {
                            fragment.submitCount += 3;
                        }

                        int size = fragment.records.size();

                        // History is attached only when records exist and the agree box is
                        // checked; otherwise the field is set to an empty string.
                        if (size > 0 && fragment.agreeCheckBox.isChecked()) {
                            // HTML escaping is turned off, so characters such as < and = reach the
                            // JSON unchanged.
                            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                            List histories;
                            // only the last 20 records are sent
                            if(fragment.records.size() > 20){
                                // With 25 records this is subList(5, 25), the last 20 entries.
                                // Lists of 20 or fewer are sent whole.
                                histories = fragment.records.subList(fragment.records.size() - 20, fragment.records.size());
                            } else {
                                histories = fragment.records;
                            }

                            String historyJson = gson.toJson(histories);
                            fragment.deviceInfo.history = historyJson != null ? historyJson : "";
                        } else {
                            fragment.deviceInfo.history = "";
                        }
                        // At a count of 3 or less, the progress bar shows and the post goes out.
                        // Above 3, the device vibrates for 100 ms and a limit toast appears.
                        if (fragment.submitCount <= 3) {
                            fragment.progressBar.setVisibility(View.VISIBLE);
                            Context context = fragment.requireContext();
                            FeedbackData feedback = fragment.deviceInfo;

                            // The URL comes from config key parameter7 and the post's second
                            // argument from parameter6. FeedbackCallback receives the outcome with
                            // the fragment and context.
                            String urlStr = AppUtils.getConfigValue(context, "parameter7");

                            PostRequest request = new PostRequest(urlStr);
                            request.callback = new FeedbackCallback(fragment, context);

                            Object[] content2 = new Object[]{new Gson().toJson(feedback)};
                            timber.log.Timber.d("打印Post请求参数：%s",content2);

                            request.post(feedback, AppUtils.getConfigValue(fragment.requireContext(), "parameter6"));

                        } else {
                            Vibrator vibrator = (Vibrator) fragment.requireContext().getSystemService(Context.VIBRATOR_SERVICE);
                            // getSystemService can return null, so vibration is skipped when no
                            // vibrator is returned.
                            if (vibrator != null) {
                                vibrator.vibrate(100);
                            }

                            Toast message = Toast.makeText(fragment.requireContext().getApplicationContext(), R.string.text_submit_limited, Toast.LENGTH_SHORT);
                            message.show();
                        }
                    } else {
                        Toast message = Toast.makeText(fragment.requireContext().getApplicationContext(), R.string.text_content_null, Toast.LENGTH_SHORT);
                        message.show();
                    }
                } else {
                    Toast message = Toast.makeText(fragment.requireContext().getApplicationContext(), R.string.text_contact_null, Toast.LENGTH_SHORT);
                    message.show();
                }
                break;
            }
            case 14: {
                MenuAdapter adapter = (MenuAdapter) target;
                MenuViewHolder holder = (MenuViewHolder) extra;
                int callBack = holder.getAdapterPosition();

                // this page shows the menus from index 12 on
                MenuData data = (MenuData) adapter.allMenus.get(callBack + 12);
                // Row 0 reads allMenus[12] and row 3 reads allMenus[15]. A null entry is passed
                // over without calling the menu callback.
                if (data != null) {
                    adapter.menuClickCallback.onMenuClick(data);
                }
                break;
            }
            case 15: {
                WheelPickerDialog dialog = (WheelPickerDialog)target;
                com.google.android.material.bottomsheet.BottomSheetDialog dlg = (com.google.android.material.bottomsheet.BottomSheetDialog) extra;
                SpeedPickerCallback callback = (SpeedPickerCallback) dialog.onSelected;

                int mode = callback.mode;
                // The selected wheel position indexes unitLabels in modes 0 and 1, and unitItems
                // in every other mode.
                int position = dialog.selectedPosition;

                // Mode 0 sets the distance unit, mode 1 sets the pace unit and recomputes, and any
                // other mode switches the panel and loads that unit's defaults.
                // Mode 0 recomputes as well, so the result follows the new distance unit.
                switch (mode) {
                    case 0:
                        callback.fragment.distanceUnitIndex = position;
                        callback.fragment.unitButton.setText(new ArrayList<>(Arrays.asList(SpeedCalFragment.unitLabels)).get(position));
                        callback.fragment.updateResult();
                        break;
                    case 1:
                        callback.fragment.paceUnitIndex = position;
                        callback.fragment.speedButton.setText(new ArrayList<>(Arrays.asList(SpeedCalFragment.unitLabels)).get(position));
                        callback.fragment.updateResult();
                        break;
                    default:
                        callback.fragment.panelIndex = position;
                        callback.fragment.setPanelVisible(position);
                        SpeedUnit unit = (SpeedUnit) callback.fragment.unitItems.get(position);
                        StringBuilder buffer = callback.fragment.inputBuffer;
                        // The input buffer is emptied and refilled with the unit's factor, so the
                        // shown value resets to that unit's default before it is formatted with a
                        // "," separator.
                        buffer.delete(0, buffer.length());
                        String str1 = buffer.append(unit.factor).toString();
                        String formatValue = CalcHandler.formatWithSeparator(callback.fragment.getContext(), str1, ",");
                        callback.fragment.valueButton.setText(formatValue);
                        callback.fragment.distanceButton.setText(unit.name);
                        // The panel's own distance unit index replaces any earlier mode-0 choice
                        // before updateResult runs.
                        callback.fragment.distanceUnitIndex = unit.index;
                        callback.fragment.unitButton.setText(unit.symbol);
                        callback.fragment.updateResult();
                        break;
                }
                // The sheet closes only after the fragment has been updated, whichever mode ran.
                dlg.dismiss();
                break;
            }
            case 16: {
                ModePickerFragment fragment = (ModePickerFragment)target;
                Button soundButton = (Button)extra;
                // The icon is chosen from the flag before it flips. With sound on, the open icon
                // is set and the flag then becomes false.
                soundButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        fragment.soundFlag ? R.drawable.sound_open_light : R.drawable.sound_close_light,
                        0
                );

                fragment.soundFlag = !fragment.soundFlag;
                Object[] soundFlag = new Object[]{fragment.soundFlag};
                timber.log.Timber.d("点击事件声音状态：%s",soundFlag);
                break;
            }
            case 17: {
                SelectionAdapter adapter = (SelectionAdapter) target;
                SelectableViewHolder holder = (SelectableViewHolder) extra;
                int callBack = holder.getAdapterPosition();

                // The row toggles its checkbox and writes the same value into the item at its
                // adapter position, keeping view and data in step.
                boolean isChecked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(isChecked);
                ((SelectableItem) adapter.items.get(callBack)).checked = isChecked;

                ResultViewBinder listener = (ResultViewBinder) adapter.callback;
                List items = adapter.items;

                // The binder's fields are cast by position: owner is the fragment, buttons is the
                // month TextView, lightStyles is an AtomicReference to the button list, and
                // darkStyles is the scroll view.
                AccountFragmentLogic fragment = (AccountFragmentLogic) listener.owner;
                TextView month = (TextView) listener.buttons;
                AtomicReference buttons = (AtomicReference) listener.lightStyles;
                HorizontalScrollView scrollView = (HorizontalScrollView) listener.darkStyles;

                int modeIndex = AccountFragmentLogic.DEFAULT_MODE;
                try {
                    // Checked values are rebuilt from all items. If parsing throws, they become
                    // null, and the text and buttons are then refreshed from null.
                    fragment.checkedValues = SelectableItem.parseCheckedValues(items);

                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.checkedValues = null;
                }

                List lightButtons = (List) buttons.get();
                // The label and buttons are refreshed from the new checked values before the
                // scroll is queued.
                AccountFragmentLogic.updateSelectionText(fragment.checkedValues, fragment.yearRange, month);
                fragment.refreshButtons(month, lightButtons);
                // Posting runs the ScrollRunnable later on the view's thread, not during this
                // click.
                scrollView.post(new ScrollRunnable(scrollView, 3));
                break;
            }
            case 18: {
                FavoriteHistoryFragment fragment = (FavoriteHistoryFragment) target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) extra;
                int defaultValue = FavoriteHistoryFragment.DEFAULT_VALUE;
                AppUtils.hideKeyboard(fragment.requireContext(), v);
                dlg.dismiss();
                break;
            }
            case 19: {
                SelectionAdapter adapter = (SelectionAdapter) target;
                HeaderViewHolder holder = (HeaderViewHolder) extra;
                int currentPosition = holder.getAdapterPosition();
                CalcHandler callbacks = (CalcHandler) adapter.callback;
                // Header rows pass the click, with the header's adapter position, to the adapter's
                // callback, which must be a CalcHandler.
                callbacks.onItemClick(v, currentPosition);
                break;
            }
            case 20: {
                LocationActivity activity = (LocationActivity)target;
                EditText editText = (EditText) extra;
                // Manual mode is cleared before the address search starts, and each tap then adds
                // one to coordinateCount.
                activity.manualMode = false;
                activity.searchAddress(v, editText);
                activity.coordinateCount += 1;
                break;
            }
            case 21: {
                LocationActivity activity = (LocationActivity)target;
                android.app.Dialog dialog = (android.app.Dialog) extra;
                activity.manualMode = false;
                // Cancelling clears manual mode and calls stopLocating before the dialog closes.
                activity.stopLocating();
                dialog.dismiss();
                break;
            }
            case 22: {
                LocationAdapter adapter = (LocationAdapter)target;
                LocationViewHolder holder = (LocationViewHolder) extra;

                int position = holder.getAdapterPosition();
                ArticleItem item = (ArticleItem) adapter.items.get(position);
                LocationItemAction callBack = (LocationItemAction) adapter.tag;
                ((ListItemActionListener) callBack).openInMap(item);
                break;
            }
            case 23: {
                MenuAdapter adapter = (MenuAdapter)target;
                app.location.MenuViewHolder holder = (app.location.MenuViewHolder)extra;
                int position = holder.getAdapterPosition();
                int index;
                // the second page continues at index 12
                if (adapter.pageIndex == 0) {
                    // On page 0 the position is the index; on any other page it is offset by 12,
                    // so row 2 there reads filteredMenus[14].
                    index = position;
                } else {
                    index = position + 12;
                }

                Object[] param = new Object[]{position,index};
                timber.log.Timber.d("菜单点击事件：位置：%s index：%s，",param);
                // This branch reads filteredMenus, where kind 14 reads allMenus. A null entry is
                // logged by position only and makes no callback.
                MenuData data = (MenuData) adapter.filteredMenus.get(index);
                if(data != null) {
                    String json = new Gson().toJson(data);
                    timber.log.Timber.d("菜单点击事件：数据：%s",json);
                    adapter.menuClickCallback.onMenuClick(data);
                }
                break;
            }
            case 24: {
                com.example.simplecalculate.ui.setting.MenuAdapter adapter = (com.example.simplecalculate.ui.setting.MenuAdapter) this.target;
                com.example.simplecalculate.ui.setting.MenuViewHolder holder = (com.example.simplecalculate.ui.setting.MenuViewHolder) extra;

                // The new selected state drives the row. Selected shows black text and the icon;
                // unselected shows gray text and hides the icon. The item's visible flag is set to
                // match.
                boolean hideState = !holder.toggleButton.isSelected();
                holder.toggleButton.setSelected(hideState);
                int position = holder.getAdapterPosition();
                holder.title.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), hideState ? R.color.textBlack : R.color.textGray));
                holder.icon.setVisibility(hideState ? View.VISIBLE : View.GONE);
                MenuData menuData = (MenuData) adapter.items.get(position);
                menuData.setVisibleEnable(hideState);
                // notifyDataSetChanged rebinds every row from the item data just updated.
                adapter.notifyDataSetChanged();
                break;
            }
            case 25: {
                EditMenuOrderFragment fragment = (EditMenuOrderFragment)this.target;
                androidx.appcompat.app.AlertDialog dlg = (androidx.appcompat.app.AlertDialog) extra;
                int restoreOrder = EditMenuOrderFragment.DEFAULT_ORDER;

                Object[] objArr = new Object[]{};
                timber.log.Timber.d("执行恢复菜单默认顺序", objArr);
                // The default menu list replaces fragment.menus and becomes the adapter's items,
                // so the current order shown is dropped.
                ArrayList list = (ArrayList) (fragment.menus = MenuRepository.loadDefaultMenus(fragment.requireContext()));
                com.example.simplecalculate.ui.setting.MenuAdapter menuAdapter = fragment.orderAdapter;
                menuAdapter.items = list;
                menuAdapter.notifyDataSetChanged();
                dlg.dismiss();
                break;
            }
            default: {
                ModePickerFragment fragment = (ModePickerFragment) target;
                Button soundButton = (Button) extra;
                soundButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        fragment.soundFlag ? R.drawable.sound_open_light : R.drawable.sound_close_light,
                        0
                );

                fragment.soundFlag = !fragment.soundFlag;
                Object[] soundFlag = new Object[]{fragment.soundFlag};
                timber.log.Timber.d("点击事件声音状态：%s", soundFlag);
                break;
            }
        }
    }
}
