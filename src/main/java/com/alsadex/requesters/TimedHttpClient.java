/*
 * Adapts an OkHttp client with one-minute connect and read timeouts to Retrofit's client
 * interface, optionally adding the interceptor that handles token errors; the no-argument
 * constructor includes it.
 */
package com.alsadex.requesters;

import com.alsadex.libs.retrofit.client.OkHttpClientAdapter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class TimedHttpClient extends OkHttpClientAdapter {

  public TimedHttpClient() {
    this(true);
  }

  public TimedHttpClient(boolean useTokenErrorInterceptor) {
    super(createClient(useTokenErrorInterceptor));
  }

  private static OkHttpClient createClient(boolean useTokenErrorInterceptor) {
    OkHttpClient client = new OkHttpClient();

    OkHttpClient.Builder clientBuilder = client.newBuilder();

    clientBuilder.connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
        .readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
    if (useTokenErrorInterceptor) {
      // It is registered as an application interceptor, which may call the chain more than once to
      // retry.
      clientBuilder.interceptors().add(new TokenErrorInterceptor());
    }

    return clientBuilder.build();
  }

}
