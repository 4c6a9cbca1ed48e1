package com.example.sohaads.ads.admicro;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the admicro server's services. The server's address is the system property
 * "sohaads.admicro.url" when it is set, else BASE_URL. Answers come on the main thread.
 */
public class RetrofitService {
    public static final String BASE_URL = "https://admicro.example/";
    public static final String URL_PROPERTY = "sohaads.admicro.url";

    public static <T> T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
        return retrofit.create(service);
    }
}
