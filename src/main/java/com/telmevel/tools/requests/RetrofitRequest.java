/*
 * Builds one shared OkHttp client and Retrofit instance when the class loads, and hands out
 * service proxies backed by them. Every request passes through an interceptor. It logs the URL and
 * replaces the User-Agent with the app's package, version and mode. It then adds a timestamp
 * header and a token derived from that same timestamp, and logs the elapsed time. Responses are
 * converted with Fastjson, and calls may return RxJava 2 types.
 */
package com.telmevel.tools.requests;

import com.telmevel.tools.constants.GlobalAppConfig;
import com.telmevel.tools.util.EncryptionUtil;
import com.telmevel.tools.util.LogUtil;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Description: 初始化Retrofit
 */

public final class RetrofitRequest {

    /**
     * Connect timeout is 10 seconds and read timeout 30 seconds.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // One millisecond value feeds the timestamp header, the token and the elapsed
                    // time, so the token always matches the header.
                    long requestTime = System.currentTimeMillis();
                    Request request = chain.request();
                    LogUtil.d("RequestUrl:" + request.url());
                    Request.Builder externalRequest = request.newBuilder();
                    // Removing first means the later addHeader leaves a single User-Agent instead
                    // of a second one.
                    externalRequest.removeHeader("User-Agent");
                    StringBuilder uaBuilder = new StringBuilder();
                    // If deviceInfo is null, User-Agent is still sent, with an empty value.
                    if (GlobalAppConfig.deviceInfo != null) {
                        uaBuilder.append("UA=okhttp;");
                        uaBuilder.append(GlobalAppConfig.deviceInfo.getPackageName()).append("/")
                                .append(GlobalAppConfig.deviceInfo.getVersionName()).append("/")
                                .append(String.valueOf(GlobalAppConfig.mostSafeMode));
                    }

                    externalRequest.addHeader("User-Agent", uaBuilder.toString());

                    externalRequest.addHeader("timestamp", String.valueOf(requestTime));
                    // For example, requestTime 1000 gives 2010086, whose decimal string is then
                    // MD5-encoded.
                    long tokenNumber = 2 * requestTime + 10086;
                    String token;
                    try {
                        token = EncryptionUtil.md5Encode(String.valueOf(tokenNumber));
                    } catch (NoSuchAlgorithmException e) {
                        // Without MD5 the raw number plus "B" is sent, e.g. "2010086B".
                        token = String.valueOf(tokenNumber) + "B";
                    }
                    externalRequest.addHeader("token", token);
                    Response response = chain.proceed(externalRequest.build());
                    // Measured when chain.proceed returns.
                    long consumeTime = System.currentTimeMillis() - requestTime;
                    LogUtil.d("ConsumerTime:" + consumeTime + "ms");
                    return response;
                }
            })
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The system property beauty.baseUrl points the app at another server, such as the
     * replacement in stubs/ on this machine.
     */
    private static Retrofit jsonRetrofit = new Retrofit.Builder()
            .baseUrl(System.getProperty("beauty.baseUrl", "https://mapi.service.example/welfare/"))
            .addConverterFactory(FastJsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)
            .build();

    /**
     * Private, so the class is used only through its static method.
     */
    private RetrofitRequest() {
    }

    public static <T> T getInstance(Class<T> retrofitClazz) {
        // Creates a new proxy on each call; the argument must be a Retrofit service interface.
        return jsonRetrofit.create(retrofitClazz);
    }

}
