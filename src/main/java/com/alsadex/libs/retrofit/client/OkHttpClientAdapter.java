/*
 * Wraps the given OkHttp client once in an Ok3Client and forwards every Retrofit request to it, so
 * all calls share that client's settings such as timeouts and interceptors.
 */
package com.alsadex.libs.retrofit.client;

import com.jakewharton.retrofit.Ok3Client;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Retrofit 1 client that sends its requests through an OkHttp 3 client.
 */
public class OkHttpClientAdapter implements Client {

    private final Ok3Client client;

    public OkHttpClientAdapter(OkHttpClient client) {
        this.client = new Ok3Client(client);
    }

    @Override
    public Response execute(Request request) throws IOException {
        return client.execute(request);
    }
}
