/*
 * Retrofit declaration of a POST to "menu", relative to the client's base URL. It sends a prebuilt
 * body and returns the raw response.
 */
package network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The menu statistics upload: the signed MenuCountData list as JSON. */
public interface MenuCountApi {
    @POST("menu")
    Call<ResponseBody> uploadMenuCounts(@Body RequestBody body);
}
