/*
 * Builds one cold Observable per server call: nothing is sent until it is subscribed, and each
 * subscription sends the request again. init must run first, because post reads both the token and
 * the base URL through the stored Context. Callers choose the threads, for example with
 * SubscribeUtils.switchSchedulers, since the blocking network work runs on whichever thread
 * subscribes.
 */
package com.vallator.market.utils;

import android.content.Context;

import com.vallator.market.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The app's server calls. Each posts its fields, with the stored token, to the base URL of the
 * api_base_url setting and emits the response body.
 */
public class ApiRequestUtils {
    /**
     * Application context set by init; before that it is null, and any request then fails inside
     * the callable and reaches the subscriber as onError.
     */
    private static Context context;

    /**
     * Keeps the application context rather than the one passed in, so an Activity handed here is
     * not held.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Fields come as name, value pairs, so post("login", "phone", p, "code", c) sends
     * token=…&phone=p&code=c. An odd count makes fields[i + 1] throw, which fromCallable reports
     * as onError.
     */
    private static Observable<String> post(String path, String... fields) {
        return Observable.fromCallable(() -> {
            // The token always leads the body; with none stored, the default "" is sent after
            // token=.
            StringBuilder body = new StringBuilder("token=")
                    .append(URLEncoder.encode(SPUtils.getString("token", "", context), "UTF-8"));
            // Only values are URL-encoded, not names; String.valueOf turns a null value into the
            // text null.
            for (int i = 0; i < fields.length; i += 2) {
                body.append('&').append(fields[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
            }
            // The path is appended as is, so the api_base_url value must end with a slash for
            // "login" to become its own segment.
            HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(R.string.api_base_url) + path).openConnection();
            // Ten seconds each to connect and to read; a timeout surfaces as onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Writing a body turns HttpURLConnection's default GET into a POST.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // For an error status such as 404 or 500, getInputStream throws, so the Observable
            // errors and no body is emitted.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the whole body in 4096-byte chunks until read returns -1 at end of
                // stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                // Runs whether reading succeeds or throws, so the connection is released either
                // way.
                conn.disconnect();
            }
        });
    }

    /**
     * The calls below only choose the path and field names; post adds the token and does the
     * sending.
     */
    public static Observable<String> requestGoMarket() {
        return post("market");
    }

    public static Observable<String> requestGoMarketWithToken() {
        return post("market_with_token");
    }

    public static Observable<String> requestMainWithToken() {
        return post("main_with_token");
    }

    public static Observable<String> requestShowPopup() {
        return post("popup");
    }

    /**
     * Sends the phone with a captcha token; the code the server then issues goes back through
     * requestLoginAndRegister.
     */
    public static Observable<String> requestGetSmsCode(String phone, String captchaToken) {
        return post("sms", "phone", phone, "captcha_token", captchaToken);
    }

    public static Observable<String> requestLoginAndRegister(String phone, String smsCode) {
        return post("login", "phone", phone, "code", smsCode);
    }

    /**
     * Trades a one-key login token for an app session; it travels as sy_token beside the stored
     * token.
     */
    public static Observable<String> requestSyLogin(String token) {
        return post("sy_login", "sy_token", token);
    }

    public static Observable<String> requestH5() {
        return post("h5");
    }

    public static Observable<String> requestMain() {
        return post("main");
    }

    public static Observable<String> requestUserInfo() {
        return post("user_info");
    }

    public static Observable<String> requestBorrowing() {
        return post("borrowing");
    }

    public static Observable<String> requestState() {
        return post("state");
    }

    /**
     * Sends the fourteen values under the names shown, in this order, after the token; a null one
     * goes as the text null.
     */
    public static Observable<String> requestJDDJK(String address, String city, String dataSSCode, String district,
                                                  String dataSSQCode, String lat, String lng, String province,
                                                  String dataSCode, String deviceId, String appName,
                                                  String amount, String term, String purpose) {
        return post("loan_apply", "address", address, "city", city, "dataSSCode", dataSSCode,
                "district", district, "dataSSQCode", dataSSQCode, "lat", lat, "lng", lng,
                "province", province, "dataSCode", dataSCode, "deviceId", deviceId, "appName", appName,
                "amount", amount, "term", term, "purpose", purpose);
    }

    /**
     * Counts a visit of the given type; the answer is ignored.
     */
    public static Disposable countCreditDetail(Context context, String type) {
        // Unlike the other calls it subscribes itself, on the io scheduler; the empty handlers
        // swallow any error, and the returned Disposable cancels the request.
        return post("count", "type", type)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(s -> {
                }, e -> {
                });
    }
}
