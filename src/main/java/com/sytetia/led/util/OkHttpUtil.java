/*
 * Runs blocking HTTP GET, POST, PUT and DELETE calls with OkHttp and returns the response body as
 * a string. Each public method builds a Request with the matching verb and a JSON content type;
 * when ApplicationContext holds a token, it also adds a Bearer Authorization header. doHttpCmd
 * then enqueues the request on a new client and holds the calling thread until the callback
 * reports, so every call blocks its caller for the full request.
 */
package com.sytetia.led.util;

import android.util.Log;

import com.sytetia.led.ApplicationContext;
import com.sytetia.led.entity.Token;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {

    private final static MediaType CONTENT_TYPE = MediaType.parse("application/json;charset=utf-8");

    private static String AUTHORIZATION = "Authorization";

    private static String BEARER = "Bearer";

    public static String get(String url) {
        // No query parameters are passed to Utils.getUrl.
        return get(url, null);
    }

    public static String get(String url, Map<String, Object> params) {
        Request httpRequest = createGetRequest(url, params);
        return doHttpCmd(httpRequest);
    }

    public static String post(String url) {
        // Sends an empty body with the JSON type, because OkHttp requires a body for POST.
        return post(url, "");
    }

    public static String post(String url, String content) {
        Request httpRequest = createPostRequest(url, content);
        return doHttpCmd(httpRequest);
    }

    public static String put(String url, String content) {
        Request httpRequest = createPutRequest(url, content);
        return doHttpCmd(httpRequest);
    }

    public static String delete(String url, String content) {
        Request httpRequest = createDeleteRequest(url, content);
        return doHttpCmd(httpRequest);
    }

    private static Request createGetRequest(String baseUrl, Map<String, Object> params) {
        String url = Utils.getUrl(baseUrl, params);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();
        addHeaders(builder);
        return builder.build();
    }

    private static Request createPostRequest(String url, String content) {
        // RequestBody.create encodes the string in the charset named by the media type, UTF-8
        // here.
        RequestBody body = RequestBody.create(CONTENT_TYPE, content);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);
        addHeaders(builder);
        return builder.build();
    }

    private static Request createPutRequest(String url, String content) {
        RequestBody body = RequestBody.create(CONTENT_TYPE, content);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .put(body);
        addHeaders(builder);
        return builder.build();
    }

    private static Request createDeleteRequest(String url, String content) {
        RequestBody body = RequestBody.create(CONTENT_TYPE, content);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .delete(body);
        addHeaders(builder);
        return builder.build();
    }

    private static void addHeaders(Request.Builder builder) {
        Token token = ApplicationContext.getInstance().getToken();
        // The header is left out when there is no token or its access value is empty, so the
        // request goes out without authorization.
        if (token != null && !Utils.isEmptyString(token.getAccess())) {
            // The header value has the form "Bearer <access>".
            builder.addHeader(AUTHORIZATION, BEARER + " " + token.getAccess());
        }
    }

    private static String doHttpCmd(Request httpRequest) {
        // The local class holds mutable fields because the anonymous callback can only capture
        // effectively final locals.
        class Result {
            String response;
            boolean done;
        }
        final Result result = new Result();
        final Object syncObj = new Object();
        try {
            // 创建Client
            OkHttpClient okHttpClient = new OkHttpClient();

            // 创建Call
            Call call = okHttpClient.newCall(httpRequest);
            // 添加回调
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    synchronized (syncObj) {
                        // Sets done under the lock before notifying, so the waiter sees it;
                        // response stays null on failure.
                        result.done = true;
                        syncObj.notify();
                    }
                    Log.e("doHttpCmd", String.valueOf(e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read before done is set, so it is visible when the waiter wakes.
                    // Any status code returns its body, since only the body's presence is checked.
                    // done is set even when reading the body fails, so the waiter never hangs.
                    try {
                        if (response.body() != null) {
                            result.response = response.body().string();
                        }
                    } finally {
                        synchronized (syncObj) {
                            result.done = true;
                            syncObj.notify();
                        }
                    }
                }
            });

            // 等待回调完成，回调可能早于wait执行
            synchronized (syncObj) {
                // Re-checks done after every wake-up, so a spurious wake-up does not end the wait
                // early.
                while (!result.done) {
                    syncObj.wait();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null after a failure, an interruption, a body that could not be read or a response with
        // no body.
        return result.response;
    }

}
