package com.alsadex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alsadex.entities.ResultMessage;

import java.io.File;

import backend.StubBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Votes: a poll vote sent to the legacy API of the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ConfiModuleTest {

    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StubBackend.start(new File("stubs/data"));
        System.setProperty("goomeo.api.url", backend.getUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("goomeo.api.url");
        backend.stop();
    }

    @Test
    public void voteIsSentAndCounted() throws Exception {
        ResultMessage first = ConfiModule.getInstance().fetchVotes("poll-7");
        ResultMessage second = ConfiModule.getInstance().fetchVotes("poll-7");

        assertNotNull(first);
        assertNotNull(second);
        assertEquals(2, backend.posted("/api/send/vote").size());
        assertEquals("poll-7", backend.posted("/api/send/vote").get(1).path("gedata").asText());
    }
}
