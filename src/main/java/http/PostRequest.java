/*
 * Each post builds a new Retrofit instance on the OkHttp client from AppUtils, signs data with
 * secret into the body and enqueues the call. Answers are handed to the main looper through a
 * Handler, so callback must be set before post and may touch views.
 */
package http;

import android.os.Handler;
import android.os.Looper;

import com.example.simplecalculate.data.FeedbackData;

import network.DeviceDataUploader;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import util.AppUtils;

/** Posts a feedback or feature request, signed, to "feedback" under the base URL; callback hears the answer on the main thread. */
public class PostRequest {
    public Callback callback;
    private final String url;

    interface Api {
        @POST("feedback")
        Call<ResponseBody> post(@Body RequestBody body);
    }

    public PostRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public void post(FeedbackData data, String secret) {
        Handler main = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that doesn't end with "/"; "feedback" is resolved relative
        // to it.
        new Retrofit.Builder().baseUrl(url).client(AppUtils.getHttpClient()).callbackExecutor(main::post).build()
                .create(Api.class).post(DeviceDataUploader.signedJson(data, secret)).enqueue(callback);
    }
}
