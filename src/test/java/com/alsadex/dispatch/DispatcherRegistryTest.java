/*
 * Checks DispatcherRegistry, which maps a module key to a BaseDispatchHandler, and the intents
 * those handlers start. The helper creates a handler for the current event, sets it to finish
 * after dispatching, requires handle to succeed and returns the intent it sent to GEMainActivity,
 * read from Robolectric's record of started activities.
 */
package com.alsadex.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Module keys as push, adverts, QR codes and NFC tags name them. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherRegistryTest {

    /**
     * Each of these keys must yield a handler.
     */
    private static final String[] KEYS = {"map", "lns", "menu", "weblink", "wwwlink", "events-launcher", "leads",
            "photomaton", "myVisit", "media", "media-legacy", "timeline", "qrcode", "attendee-directory", "my-agenda",
            "componentPage", "maphdmobil", "networking"};

    private final Application app = (Application) RuntimeEnvironment.getApplication();

    private Intent dispatched(String key, Object target) {
        BaseDispatchHandler<?> handler = DispatcherRegistry.create(app, key, app.getCurrentEventId());
        handler.setFinishAfter(true);
        assertTrue(handler.handle(target));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GEMainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void everyKeyHasItsHandler() {
        for (String key : KEYS) {
            assertNotNull(key, DispatcherRegistry.create(app, key, app.getCurrentEventId()));
        }
        // Unknown and null keys give null instead of throwing, so callers must check the result.
        assertNull(DispatcherRegistry.create(app, "unknown-module", app.getCurrentEventId()));
        assertNull(DispatcherRegistry.create(app, null, app.getCurrentEventId()));
    }

    @Test
    public void targetsWithoutTheirOwnScreenOpenTheModule() {
        // media-legacy dispatches as the module "media" and carries the target as the module id
        // extra.
        Intent media = dispatched("media-legacy", "m1");
        assertEquals("key_dispatch_module", media.getAction());
        assertEquals("media", media.getStringExtra("key_dispatch_module"));
        assertEquals("m1", media.getStringExtra("key_dispatch_module_id"));

        // The qrcode handler ignores its target and only names the module.
        assertEquals("qrcode", dispatched("qrcode", "ignored").getStringExtra("key_dispatch_module"));
        // The menu handler accepts a null target and sends the home action instead of a module.
        assertEquals("key_dispatch_home", dispatched("menu", null).getAction());
    }

    @Test
    public void unknownEncounterIsNotOpened() {
        BaseDispatchHandler<?> encounters = DispatcherRegistry.create(app, "networking", app.getCurrentEventId());
        // An id with no matching encounter and an id that is not a number both make handle return
        // false, and nothing is started.
        assertFalse(encounters.handle("424242"));
        assertFalse(encounters.handle("not-a-number"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
