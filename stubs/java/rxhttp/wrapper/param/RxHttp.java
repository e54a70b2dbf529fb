package rxhttp.wrapper.param;

/*
 * Stand-in for the RxHttp library's RxHttp class (in the real library a class generated from the
 * app's annotations; the library is not served here). Only the members the app calls, doing real
 * HTTP with OkHttp and handing the body back as an RxJava3 Observable.
 */

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RxHttp {
    private static OkHttpClient client = new OkHttpClient();
    private static String defaultDomain = "";

    private final String method;
    private final String url;
    private final List<Object[]> params = new ArrayList<>();
    private final List<String[]> headers = new ArrayList<>();

    private RxHttp(String method, String url) {
        this.method = method;
        this.url = url.startsWith("http") ? url : defaultDomain + url;
    }

    /** Sets the client and the address that relative paths are sent to. */
    public static void init(OkHttpClient okHttpClient, String domain) {
        client = okHttpClient;
        defaultDomain = domain;
    }

    public static RxHttp get(String url) {
        return new RxHttp("GET", url);
    }

    public static RxHttp postForm(String url) {
        return new RxHttp("FORM", url);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp("JSON", url);
    }

    public RxHttp add(String key, Object value) {
        params.add(new Object[]{key, value});
        return this;
    }

    public RxHttp add(String key, File file) {
        params.add(new Object[]{key, file});
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) add(entry.getKey(), entry.getValue());
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.add(new String[]{key, value});
        return this;
    }

    public Observable<String> asString() {
        return Observable.fromCallable(this::execute).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Request.Builder builder = new Request.Builder();
        for (String[] header : headers) builder.addHeader(header[0], header[1]);
        if (method.equals("GET")) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Object[] p : params) urlBuilder.addQueryParameter((String) p[0], String.valueOf(p[1]));
            builder.url(urlBuilder.build());
        } else if (method.equals("JSON")) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject(true);
            for (Object[] p : params) json.put((String) p[0], p[1]);
            builder.url(url).post(RequestBody.create(json.toJSONString(),
                    MediaType.get("application/json; charset=utf-8")));
        } else {
            builder.url(url).post(formBody());
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            // A reply outside 2xx surfaces here as a plain IOException carrying the status code,
            // whereas RxHttp raises its own HttpStatusCodeException.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return response.body().string();
        }
    }

    private RequestBody formBody() {
        boolean multipart = false;
        for (Object[] p : params) multipart |= p[1] instanceof File;
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] p : params) form.add((String) p[0], String.valueOf(p[1]));
            return form.build();
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] p : params) {
            if (p[1] instanceof File) {
                File file = (File) p[1];
                body.addFormDataPart((String) p[0], file.getName(),
                        RequestBody.create(file, MediaType.get("application/octet-stream")));
            } else {
                body.addFormDataPart((String) p[0], String.valueOf(p[1]));
            }
        }
        return body.build();
    }
}
