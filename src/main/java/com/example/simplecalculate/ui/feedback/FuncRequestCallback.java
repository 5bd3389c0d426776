/*
 * Handles the server's answer to a feature-request submission from FuncRequestFragment. Both
 * outcomes hide the progress bar if it still exists. A success raises the fragment's submit count
 * in its operator log and thanks the user. It also closes the activity while the fragment is
 * attached. An error status or a network failure only shows a toast.
 */
package com.example.simplecalculate.ui.feedback;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.d_2;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

public final class FuncRequestCallback implements Callback {
    public final FuncRequestFragment fragment;
    public final Context context;

    public FuncRequestCallback(FuncRequestFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        if (response.isSuccessful()) {
            ResponseBody responseBody = (ResponseBody) response.body();
            try {
                // Pre-increment stores the new total as a string, for example 0 becomes "1", under
                // the d_2.m() key. The fragment's onPause later persists it.
                fragment.operatorLog.put(d_2.m(), String.valueOf(++fragment.submitCount));
                // The body can be read only once. If reading throws, the IOException is caught
                // below and the toast and finish are skipped, although the count has already been
                // raised.
                Timber.d("请求成功%s", responseBody.string());
                Toast.makeText(context.getApplicationContext(), "发送成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
                // A fragment that was left before the answer came has no activity to finish.
                if (this.fragment.isAdded()) {
                    this.fragment.requireActivity().finish();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                String error = response.errorBody().string();
                Timber.d("请求成功后报错:%s", error);
                // The server's error text is shown unchanged.
                Toast.makeText(context.getApplicationContext(), error, Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable throwable) {
        if (this.fragment.progressBar != null) {
            this.fragment.progressBar.setVisibility(View.GONE);
        }
        Timber.d("请求失败:%s", throwable.getMessage());
        Toast.makeText(context.getApplicationContext(), "网络请求失败，请稍后在试", Toast.LENGTH_SHORT).show();
    }

}
