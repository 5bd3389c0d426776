/*
 * One click handler reused by many screens: type picks the branch, and target is cast to the
 * screen class that branch expects, so pairing a type with the wrong target throws
 * ClassCastException on click. A branch opens a date picker preset to the screen's stored date,
 * closes the hosting activity, moves the navigation back stack, opens a child dialog with its
 * callback, dismisses a dialog, or validates and posts a feature request. Types outside 0–21 fall
 * to the default branch, which expects a WeightFragment.
 */
package com.example.simplecalculate.ui.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.R;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.data.FeedbackData;
import com.example.simplecalculate.ui.activity.ConvertActivity;
import com.example.simplecalculate.ui.activity.GuideActivity;
import com.example.simplecalculate.ui.activity.WebActivity;
import com.example.simplecalculate.ui.date.CountdownAddDialogFragment;
import com.example.simplecalculate.ui.date.CountdownHomeFragment;
import com.example.simplecalculate.ui.date.DateCalFragment;
import com.example.simplecalculate.ui.date.DateEditDialog;
import com.example.simplecalculate.ui.date.DateEventHandler;
import com.example.simplecalculate.ui.date.DateOverviewFragment;
import com.example.simplecalculate.ui.feedback.FeedbackFragment;
import com.example.simplecalculate.ui.feedback.FuncRequestCallback;
import com.example.simplecalculate.ui.feedback.FuncRequestFragment;
import com.example.simplecalculate.ui.feedback.SuggestionFragment;
import com.example.simplecalculate.ui.financial.LoanDetailFragment;
import com.example.simplecalculate.ui.financial.LoanFragment;
import com.example.simplecalculate.ui.financial.TaxFragment;
import com.example.simplecalculate.ui.history.FavoriteHistoryFragment;
import com.example.simplecalculate.ui.location.LocationFragment;
import com.example.simplecalculate.ui.setting.EditMenuOrderFragment;
import com.example.simplecalculate.ui.setting.SettingDisplayFragment;
import com.example.simplecalculate.ui.setting.SettingFontFragment;
import com.example.simplecalculate.ui.weight.WeightBmiFragment;
import com.example.simplecalculate.ui.weight.WeightFragment;
import com.google.gson.Gson;

import app.ui.callbacks.MultiListener;
import http.PostRequest;
import util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; it must match the class of target that its branch casts to.
     */
    public final int type; // 区分 case 的字段
    public final Object target; // 实际持有的引用

    public DispatchClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int i = type;
        final Object t = target;
        switch (i) {
            case 0: {
                AccountEditDialog dateUtil = (AccountEditDialog) t;
                int dateFormat = AccountEditDialog.DEFAULT_VALUE;
                AppUtils.hideKeyboard(dateUtil.requireContext(), v);
                dateUtil.dialog.setTitleText(dateUtil.getString(R.string.tip_date));
                // The picker takes a Calendar, so the dialog's stored Date is copied into a new
                // one before the picker opens, anchored to the clicked view.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateUtil.date);
                dateUtil.dialog.setDate(calendar);
                dateUtil.dialog.show(v);
                break;
            }
            case 1:
                FilterDataFragment filterFragment = (FilterDataFragment) t;
                int pageNum = FilterDataFragment.defaultPosition;
                // findNavController walks up from the clicked view to its NavHost, and
                // popBackStack returns to the previous destination. The view must sit inside a
                // navigation host, or this throws IllegalStateException.
                NavController navController = Navigation.findNavController(v);
                navController.popBackStack();
                break;
            case 2:
                SummaryFragment summaryFragment = (SummaryFragment) t;
                int amount = SummaryFragment.DEFAULT_INDEX;
                AppUtils.hideKeyboard(summaryFragment.requireContext(), v);
                summaryFragment.pvCustomTime.setTitleText(summaryFragment.getString(R.string.tip_date));
                Calendar c = Calendar.getInstance();
                // Same flow as type 0, but the Date comes from summaryFragment.calendar and the
                // picker is the summary's pvCustomTime.
                c.setTime(summaryFragment.calendar);
                summaryFragment.pvCustomTime.setDate(c);
                summaryFragment.pvCustomTime.show(v);
                break;
            case 3:
                Activity convertActivity = (ConvertActivity) t;
                int convertIndex = ConvertActivity.DEFAULT_INDEX;
                // Types 3, 5, 9, 12, 14, 15, 17, 18 and the default branch only finish an
                // activity: either the target itself or the activity hosting the target fragment.
                convertActivity.finish();
                break;
            case 4:
                Activity guideActivity = (GuideActivity) t;
                int row = GuideActivity.NONE;
                // The guide is done: GuideActivity.onPause saves the flag, so it shows once.
                CodeConfig.guideEnable4 = false;
                guideActivity.finish();
                break;
            case 5:
                Activity webActivity = (WebActivity) t;
                int webIndex = WebActivity.DEFAULT_INDEX;
                webActivity.finish();
                break;
            case 6:
                CountdownHomeFragment view = (CountdownHomeFragment) t;
                int id = CountdownHomeFragment.DEFAULT_TAG;
                // Each click builds a new edit dialog with a groupId argument and shows it in the
                // child fragment manager under the tag date_dialog.
                DateEditDialog date = new DateEditDialog();
                Bundle args = new Bundle();
                args.putLong("groupId", 20240001L);
                date.setArguments(args);
                date.show(view.getChildFragmentManager(), "date_dialog");
                // The callback is assigned only after show has been called on the dialog.
                date.selectListener = new DateEventHandler(view, 1);
                break;
            case 7:
                CountdownAddDialogFragment addDialog = (CountdownAddDialogFragment) t;
                int requestAdd = CountdownAddDialogFragment.REQUEST_ADD;
                AppUtils.hideKeyboard(addDialog.requireContext(), v);
                addDialog.dialogHelper.setTitleText(addDialog.getString(R.string.tip_date));
                // Unlike types 0 and 2, selectedDate is already a Calendar and goes to the picker
                // as it is.
                addDialog.dialogHelper.setDate(addDialog.selectedDate);
                addDialog.dialogHelper.show(v);
                break;
            case 8:
                DateOverviewFragment overview = (DateOverviewFragment) t;
                int zeroType = DateOverviewFragment.ZERO_TYPE;
                CountdownAddDialogFragment adapter = new CountdownAddDialogFragment();
                Bundle bundle = new Bundle();
                // The countdowns are copied into a new ArrayList, so the dialog gets its own list
                // as a parcelable argument. As in type 6, the callback is set after show.
                bundle.putParcelableArrayList("countdownDataList", new ArrayList<>(overview.countdowns));
                adapter.setArguments(bundle);
                adapter.show(overview.getChildFragmentManager(), "countdown_dialog");
                adapter.callback = new MultiListener(11, overview);
                break;
            case 9:
                Fragment dateCalFragment = (DateCalFragment) t;
                int defaultTab = DateCalFragment.defaultTab;
                dateCalFragment.requireActivity().finish();
                break;
            case 10:
                DateEditDialog editDialog = (DateEditDialog) t;
                int editIndex = DateEditDialog.DEFAULT_TYPE;
                AppUtils.hideKeyboard(editDialog.requireContext(), v);
                editDialog.pickerDialog.setTitleText(editDialog.getString(R.string.tip_date));
                editDialog.pickerDialog.setDate(editDialog.calendar);
                editDialog.pickerDialog.show(v);
                break;
            case 11: {
                FuncRequestFragment funcRequest = (FuncRequestFragment) t;
                AppUtils.hideKeyboard(funcRequest.requireContext(), v);
                // deviceInfo.time is set before any check, so a rejected attempt still changes it.
                funcRequest.deviceInfo.time = d_2.z();
                String contact = funcRequest.contactInput.getText().toString();
                // The checks run in this order: contact present, contact matches the mail pattern,
                // title, then content. The first check that fails shows its toast, and nothing is
                // sent.
                if (AppUtils.isNotEmpty(new String[]{contact})) {
                    if (Pattern.compile("^\\w+((-\\w+)|(\\.\\w+))*@\\w+(\\.\\w{2,3}){1,3}$").matcher(contact).matches()) {
                        funcRequest.deviceInfo.contact = contact;
                        // The contact is stored on deviceInfo and in operatorLog even when a later
                        // title or content check stops the send.
                        funcRequest.operatorLog.put("contact", contact);
                        if (d_2.D(funcRequest.titleInput.getText().toString())) {
                            Toast.makeText(funcRequest.requireContext().getApplicationContext(), "功能描述不能为空", Toast.LENGTH_SHORT).show();
                        } else if (d_2.D(funcRequest.contentInput.getText().toString())) {
                            Toast.makeText(funcRequest.requireContext().getApplicationContext(), "使用场景描述不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // Joining the Editables with + uses their toString, giving one string
                            // that holds both the function text and the usage text.
                            String content = "功能描述：" + ((Object) funcRequest.titleInput.getText()) + "，使用场景：" + ((Object) funcRequest.contentInput.getText());
                            funcRequest.deviceInfo.content = FeedbackFragment.filterSensitiveWords(content) + FeedbackFragment.buildDeviceInfo(funcRequest.requireContext());
                            // If filtering changed the text, three is added to submitCount.
                            // Starting from 0, with no other change to the count, one such submit
                            // reaches 3 and still posts; the next reaches 6 and is refused.
                            if (!content.equals(FeedbackFragment.filterSensitiveWords(content))) {
                                funcRequest.submitCount += 3;
                            }
                            funcRequest.deviceInfo.history = "";
                            // The request is posted only while submitCount is 3 or less. The
                            // progress bar is shown first, and FuncRequestCallback is set as the
                            // request's callback.
                            if (funcRequest.submitCount <= 3) {
                                funcRequest.progressBar.setVisibility(View.VISIBLE);
                                Context context = funcRequest.requireContext();
                                FeedbackData message = funcRequest.deviceInfo;
                                // The post URL comes from the config key parameter7, and the
                                // second argument to post comes from parameter6.
                                String url = AppUtils.getConfigValue(context, "parameter7");
                                PostRequest request = new PostRequest(url);
                                request.callback = new FuncRequestCallback(funcRequest, context);
                                // The message is serialized with Gson only to log it at debug
                                // level before it is sent.
                                Object[] logArgs = {new Gson().toJson(message)};
                                timber.log.Timber.d("打印Post请求参数：%s", logArgs);
                                request.post(message, AppUtils.getConfigValue(funcRequest.requireContext(), "parameter6"));
                            } else {
                                // Over the limit, the device vibrates for 100 ms when a vibrator
                                // service is available, and a toast reports too many submissions.
                                Vibrator vibrator = (Vibrator) funcRequest.requireContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (vibrator != null) {
                                    vibrator.vibrate(100L);
                                }
                                Toast.makeText(funcRequest.requireContext().getApplicationContext(), "提交次数过多", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(funcRequest.requireContext().getApplicationContext(), "邮箱信息填写有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(funcRequest.requireContext().getApplicationContext(), "联系方式不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 12:
                Fragment suggestionFragment = (SuggestionFragment) t;
                int suggestionIndex = SuggestionFragment.DEFAULT_INDEX;
                suggestionFragment.requireActivity().finish();
                break;
            case 13:
                LoanDetailFragment loanDetail = (LoanDetailFragment) t;
                int loanDetailIndex = LoanDetailFragment.DEFAULT_MODE;
                // The same back-stack pop as type 1; the view must be inside a navigation host.
                NavController detailNavController = Navigation.findNavController(v);
                detailNavController.popBackStack();
                break;
            case 14:
                Fragment loanFragment = (LoanFragment) t;
                int initialState = LoanFragment.DEFAULT_INDEX;
                loanFragment.requireActivity().finish();
                break;
            case 15:
                Fragment taxFragment = (TaxFragment) t;
                int taxIndex = TaxFragment.DEFAULT_VALUE;
                taxFragment.requireActivity().finish();
                break;
            case 16:
                FavoriteHistoryFragment favoriteHistory = (FavoriteHistoryFragment) t;
                NavController historyNavController = Navigation.findNavController(v);
                historyNavController.popBackStack();
                break;
            case 17:
                Fragment locationFragment = (LocationFragment) t;
                int locationTab = LocationFragment.DEFAULT_TAB;
                locationFragment.requireActivity().finish();
                break;
            case 18:
                Fragment editMenuFragment = (EditMenuOrderFragment) t;
                int menuIndex = EditMenuOrderFragment.DEFAULT_INDEX;
                editMenuFragment.requireActivity().finish();
                break;
            case 19:
                SettingDisplayFragment displayFragment = (SettingDisplayFragment) t;
                int displayIndex = SettingDisplayFragment.DEFAULT_INDEX;
                NavController displayNavController = Navigation.findNavController(v);
                // Moves forward along action_to_divider instead of popping, unlike the other
                // navigation branches.
                displayNavController.navigate(R.id.action_to_divider);
                break;
            case 20:
                SettingFontFragment fontFragment = (SettingFontFragment) t;
                int fontValue = SettingFontFragment.defaultValue;
                NavController fontNavController = Navigation.findNavController(v);
                fontNavController.popBackStack();
                break;
            case 21:
                WeightBmiFragment bmiFragment = (WeightBmiFragment) t;
                int bmiState = WeightBmiFragment.INITIAL_STATE;
                AppUtils.hideKeyboard(bmiFragment.requireContext(), v);
                // Hides the keyboard, then closes the BMI dialog held by the fragment.
                bmiFragment.bmiDialog.dismiss();
                break;
            default:
                // Every type not listed above reaches this branch, so target must then be a
                // WeightFragment.
                Fragment weightFragment = (WeightFragment) t;
                int weightIndex = WeightFragment.DEFAULT_INDEX;
                weightFragment.requireActivity().finish();
                break;
        }
    }
}
