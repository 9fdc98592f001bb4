package com.alsadex;

import com.alsadex.cache.EventManager;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.StubBackend;

/**
 * The sample event served by the stub backend, mapped into the app's database, with the sample
 * visitor signed in.
 */
public final class VisitTestEvent {

    public static StubBackend backend;

    private VisitTestEvent() {
    }

    public static StubBackend startBackend() throws IOException {
        if (backend == null) {
            backend = StubBackend.start(StubBackend.defaultDataDir());
            System.setProperty("goomeo.api.url", backend.getUrl());
            System.setProperty("goomeo.blob.url", backend.getUrl() + "/files/");
        }
        return backend;
    }

    /** Maps the sample event into the current event's database and signs the visitor in. */
    public static long load() throws Exception {
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        EventManager.getInstance().fetchEventData(eventId);
        app.setAccessToken(eventId, signIn("visitor@example.com", "visitor"));
        return eventId;
    }

    private static String signIn(String login, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + "/auth/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(connection.getInputStream()).get("access_token").asText();
    }
}
