/*
 * Checks that an event's stored design reaches a screen's resources. Design data is parsed or
 * inserted into an event session, a QrCodeActivity is opened for that event, and colours and font
 * names are read back through its Resources. The first test also changes the stored design and
 * posts DataSyncEvents, showing that only a sync of the screen's own event reloads it. The last
 * test ties the screen's design context to the EventBus for exactly the activity's lifetime.
 */
package com.alsadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import com.alsadex.Application;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.goomeo.R;
import com.alsadex.mappers.base.EventMapper;
import com.alsadex.models.Design;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StubBackend;
import de.greenrobot.event.EventBus;

/** An event's design, as its data names it, answers the colours and fonts of the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class DesignThemeTest {

    @After
    public void tearDown() {
        // Every test here reads Application.getInstance(), so its static state is reset after each
        // one.
        Application.resetStaticState();
    }

    @Test
    public void theEventDesignColoursAndFontsTheScreensAndFollowsItsSync() throws Exception {
        Application app = Application.getInstance();
        long eventId = app.getCurrentEventId();
        ObjectNode data = (ObjectNode) new ObjectMapper().readTree(new File(StubBackend.defaultDataDir(), "events/6478/data.json"));
        // One font, f1, is listed; default maps to it, and header maps to the word default, which
        // is not a font id.
        ObjectNode fonts = ((ObjectNode) data.get("design")).putObject("fonts");
        fonts.putArray("list").addObject().put("id", "f1").put("filename", "Lato-Bold");
        fonts.putObject("mapping").put("default", "f1").put("header", "default");
        byte[] json = new ObjectMapper().writeValueAsBytes(data);
        // Parsing writes the modified design into the current event's session before any screen
        // opens.
        new EventMapper(json.length, app.getSession(eventId), eventId, false).parseStream(new ByteArrayInputStream(json));

        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent(app, QrCodeActivity.class).putExtra("key_event_id", eventId)).setup().get();
        Resources res = screen.getResources();
        assertEquals(0xFF1F4E79, res.getColor(R.color.ge_actionbar_background_color));
        // white header text is lighter than the header, so the header colour is the accent
        assertEquals(0xFF1F4E79, res.getColor(R.color.ge_accent_color));
        assertEquals(0xFFFFFFFF, res.getColor(R.color.ge_accent2_color));
        // The accent colour with alpha 0x77.
        assertEquals(0x771F4E79, res.getColor(R.color.ge_accent_color_alpha_reference));
        assertEquals(0xFFF2A900, res.getColor(R.color.ge_list_selected_color));
        // The font filename is lowercased and gets a fonts/ prefix and a .ttf suffix; the header
        // mapping finds no listed font and yields an empty string.
        assertEquals("fonts/lato-bold.ttf", res.getString(R.string.ge_font_default));
        assertEquals("", res.getString(R.string.ge_font_header));
        // a colour that the design doesn't name keeps its packaged value
        assertEquals(app.getResources().getColor(R.color.actionbar_background), res.getColor(R.color.actionbar_background));

        Design design = app.getSession(eventId).getDesignDao().queryBuilder().unique();
        design.setHbgColor("F2A900");
        design.setHtxtColor("222222");
        app.getSession(eventId).getDesignDao().update(design);
        // The design now has a light header with dark text, but the sync is for another event id,
        // so the accent below still shows the old design.
        EventBus.getDefault().post(new DataSyncEvent(eventId + 1, true, null, true));
        // Runs what the sync posted to the main looper before the colours are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF1F4E79, res.getColor(R.color.ge_accent_color));

        EventBus.getDefault().post(new DataSyncEvent(eventId, true, null, true));
        shadowOf(Looper.getMainLooper()).idle();
        // dark text on a light header: the text colour becomes the accent
        assertEquals(0xFF222222, res.getColor(R.color.ge_accent_color));
        // accent2 takes whichever of the two header colours was not chosen as accent.
        assertEquals(0xFFF2A900, res.getColor(R.color.ge_accent2_color));
    }

    @Test
    public void aColourAskedWithTheScreenThemeIsTheDesignColour() {
        Application app = Application.getInstance();
        Design design = new Design();
        design.setHbgColor("1F4E79");
        design.setHtxtColor("FFFFFF");
        app.getCurrentSession().getDesignDao().insert(design);
        ActivityController<QrCodeActivity> controller = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent(app, QrCodeActivity.class).putExtra("key_event_id", app.getCurrentEventId())).setup();
        // Context.getColor asks the resources with the screen's theme
        assertEquals(0xFF1F4E79, controller.get().getColor(R.color.ge_actionbar_background_color));
        // The screen is torn down so its design leaves the EventBus, as the last test checks.
        controller.pause().stop().destroy();
    }

    @Test
    public void aDestroyedScreenLeavesItsDesignOffTheBus() {
        Application app = Application.getInstance();
        ActivityController<QrCodeActivity> controller = Robolectric.buildActivity(QrCodeActivity.class,
                new Intent(app, QrCodeActivity.class).putExtra("key_event_id", app.getCurrentEventId())).setup();
        // The design context sits two wrappers below the activity, wrapped by the activity's base
        // context.
        Context design = ((ContextWrapper) controller.get().getBaseContext()).getBaseContext();
        assertTrue(EventBus.getDefault().isRegistered(design));
        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(design));
    }
}
