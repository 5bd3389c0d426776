/*
 * Handles the server's answer to a feedback submission sent from FeedbackFragment. Both outcomes
 * first hide the fragment's progress bar. A network failure or an error status only shows a toast.
 * A success raises the submit count in the fragment's shared count map, thanks the user, may start
 * the update service and closes the screen. The raised count reaches storage only when the
 * fragment later saves that map in onPause.
 */
package com.example.simplecalculate.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.d_2;
import com.example.simplecalculate.data.CodeConfig;
import com.example.simplecalculate.service.UpdateService;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public final class FeedbackCallback implements Callback {
    public final FeedbackFragment fragment;
    public final Context context;

    @Override
    public final void onFailure(@NonNull Call call, @NonNull Throwable throwable) {
        // The bar is set to null in onDestroyView, so it may already be gone when a late answer
        // arrives.
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        Timber.d("请求失败:%s", throwable.getMessage());
        Toast.makeText(this.context.getApplicationContext(), "网络请求失败，请稍后在试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        if (response.isSuccessful()) {
            ResponseBody responseBody = (ResponseBody) response.body();
            try {
                if (fragment.countMap != null) {
                    // Pre-increment stores the new total: a count of 2 is saved as "3" under the
                    // d_2.m() key, replacing the old entry.
                    fragment.countMap.put(d_2.m(), String.valueOf(++fragment.submitCount));
                }
                // An OkHttp body can be read only once, and this read consumes it for the log.
                Timber.d("请求成功%s", responseBody.string());
                Toast.makeText(context.getApplicationContext(), "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                // A form that was left before the answer came has no screen to check or finish.
                if (!fragment.isAdded()) {
                    return;
                }
                // 反馈成功后进行升级检查操作
                Timber.d("反馈界面进行升级app检查操作");
                Intent updateIntent = new Intent(fragment.requireContext(), UpdateService.class);
                // The service is started, and the flag set, only when shouldShowUpdate allows it.
                // The activity is finished either way.
                if (UpdateService.shouldShowUpdate(fragment.requireContext())) {
                    fragment.requireActivity().startService(updateIntent);
                    CodeConfig.manualCheck = true;
                }
                fragment.requireActivity().finish();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The server's error text is shown to the user unchanged.
                String error = response.errorBody().string();
                Timber.d("请求成功后报错:%s", error);
                Toast.makeText(this.context.getApplicationContext(), error, 0).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public FeedbackCallback(FeedbackFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }
}
