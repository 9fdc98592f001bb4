/*
 * Exercises the API request interceptor and the token handling around signed-in calls, on a loaded
 * test event with a stored refresh token. Recorded stands in for Retrofit's request facade and
 * keeps headers and query parameters in maps, so the tests can read back what the interceptor
 * added. The last two tests make a signed-in call with a refused access token and expect
 * MissingTokenException with both tokens cleared.
 */
package com.alsadex.requesters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.exceptions.MissingTokenException;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.RequestInterceptor;

/** The API interceptor's headers and query, and the token errors the token interceptor handles. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorsTest {

    private Application app;
    private long eventId;

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        app = Application.getInstance();
        eventId = VisitTestEvent.load();
        // Each test starts with a refresh token present, so its clearing can be seen.
        app.setRefreshToken(eventId, "refresh-1");
    }

    /**
     * Path parameters are dropped; plain and encoded query parameters land in the same map, where
     * a later value with the same name replaces the earlier one.
     */
    private static class Recorded implements RequestInterceptor.RequestFacade {
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> query = new HashMap<>();

        @Override public void addHeader(String name, String value) { headers.put(name, value); }
        @Override public void addPathParam(String name, String value) { }
        @Override public void addEncodedPathParam(String name, String value) { }
        @Override public void addQueryParam(String name, String value) { query.put(name, value); }
        @Override public void addEncodedQueryParam(String name, String value) { query.put(name, value); }
    }

    @Test
    public void requestsCarryTheEventTokenVersionAndCache() {
        Recorded request = new Recorded();
        new ApiRequestInterceptor(eventId, false).intercept(request);
        assertEquals("Bearer " + app.getAccessToken(eventId), request.headers.get("Authorization"));
        assertNotNull(request.headers.get("api-key"));
        assertEquals(String.valueOf(eventId), request.query.get("eventId"));
        assertEquals("1", request.query.get("versionv4"));
        assertEquals("6478-1", request.query.get("cacheId"));
        assertEquals("android", request.query.get("OS"));
    }

    @Test
    public void anEventWithoutTokensBorrowsTheCurrentEventOnes() {
        Recorded request = new Recorded();
        // 7001 has no tokens of its own, so the interceptor uses the current event's, and the next
        // two assertions show they are stored for 7001 too.
        new ApiRequestInterceptor(7001, false).intercept(request);
        assertEquals("Bearer " + app.getAccessToken(eventId), request.headers.get("Authorization"));
        assertEquals(app.getAccessToken(eventId), app.getAccessToken(7001));
        assertEquals(app.getRefreshToken(eventId), app.getRefreshToken(7001));
    }

    /**
     * Expects MissingTokenException and both tokens null afterwards; fail is reached only if the
     * call returns normally, and any other exception fails the test on its own.
     */
    private void sendMyVisitSignedOut() {
        try {
            RequesterFactory.createV4Requester(eventId).sendMyVisit("{}", false, null);
            fail("signed-in call went through");
        } catch (MissingTokenException expected) {
        }
        assertNull(app.getAccessToken(eventId));
        assertNull(app.getRefreshToken(eventId));
    }

    @Test
    public void anInvalidTokenSignsOutAndRepeatsTheCallWithoutIt() {
        // A token the server never issued.
        app.setAccessToken(eventId, "forged");
        sendMyVisitSignedOut();
    }

    @Test
    public void anExpiredTokenIsInvalidatedAndTheCallRetried() {
        // The stub backend expires the tokens it issued, so the stored token is refused.
        VisitTestEvent.backend.expireAccessTokens();
        sendMyVisitSignedOut();
    }
}
