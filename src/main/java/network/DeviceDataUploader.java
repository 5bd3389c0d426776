/*
 * Posts an object as a signed JSON body. signedJson turns the object into a Gson tree and copies
 * each top-level field as text into a key-sorted map. It then adds a "sign" property computed by
 * c_2.F from that map and the secret. upload sends the result to "device" through a Retrofit
 * instance built from client and baseUrl, so all three fields must be set first.
 */
package network;

import com.bumptech.glide.c_2;
import com.example.simplecalculate.data.CalPostDeviceData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Uploads the launch statistics: the device data as JSON, signed, posted to "device" under baseUrl. */
public class DeviceDataUploader {
    public OkHttpClient client;
    public String baseUrl;
    public String signSecret;

    interface Api {
        @POST("device")
        Call<ResponseBody> upload(@Body RequestBody body);
    }

    @SuppressWarnings("unchecked")
    public void upload(CalPostDeviceData data, Callback callback) {
        // A new Retrofit and Api proxy is built on each call. The request runs asynchronously, and
        // the callback receives the response or the failure.
        new Retrofit.Builder().baseUrl(baseUrl).client(client).build().create(Api.class)
                .upload(signedJson(data, signSecret)).enqueue(callback);
    }

    /** The object's JSON with "sign": c_2.F over its fields, each as text. */
    public static RequestBody signedJson(Object data, String secret) {
        JsonObject json = new Gson().toJsonTree(data).getAsJsonObject();
        // TreeMap keeps keys sorted, so the signing input does not depend on the order Gson emits
        // fields.
        TreeMap<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> field : json.entrySet()) {
            // getAsString needs a plain value. A field holding a nested object or array makes Gson
            // throw here.
            params.put(field.getKey(), field.getValue().getAsString());
        }
        json.addProperty("sign", c_2.F(params, secret));
        return RequestBody.create(json.toString(), MediaType.get("application/json; charset=utf-8"));
    }
}
