/*
 * Checks how ButtonTheme turns the current event's Design row into action bar drawables and
 * colours. setUp inserts one design with a single header colour, white header text and one body
 * colour. Each test reads the theme, sometimes after updating that row or after switching to event
 * 9100, which has no design. Colours are stored as six hex digits without '#' and come back with
 * full alpha, so "1F4E79" reads as 0xFF1F4E79.
 */
package com.alsadex.button.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;

import com.alsadex.Application;
import com.alsadex.goomeo.R;
import com.alsadex.models.Design;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action bar and window colours that the screens take from the event's design. */
@RunWith(RobolectricTestRunner.class)
public class ButtonThemeTest {

    private Application app;
    private Design design;

    @Before
    public void setUp() {
        app = Application.getInstance();
        Application.resetStaticState();
        design = new Design();
        design.setMod_id(0L);
        design.setType(1);
        design.setHbgColor("1F4E79");
        design.setHtxtColor("FFFFFF");
        design.setCbgColor("F4F6F8");
        app.getCurrentSession().getDesignDao().insert(design);
    }

    @After
    public void tearDown() {
        Application.resetStaticState();
    }

    @Test
    public void aFlatHeaderColoursTheBarAndALightAccentGivesWayToIt() {
        ButtonTheme theme = ButtonTheme.getInstance();
        assertEquals(0xFF1F4E79, ((ColorDrawable) theme.createBackground()).getColor());
        // white header text is too light for a primary colour: the header colour is used
        assertEquals(0xFF1F4E79, theme.getPrimaryColor());
        // A single body colour gives background type 0.
        assertEquals(0, theme.getBackgroundType());

        // another event has its own design, here none: the packaged colour
        app.setCurrentEventId(9100L);
        assertEquals(app.getResources().getColor(R.color.actionbar_background), ButtonTheme.getInstance().getDefaultColor());
        // Popping the event id returns to the event of setUp and its design.
        app.popEventId();
        assertEquals(0xFF1F4E79, ButtonTheme.getInstance().getDefaultColor());
    }

    @Test
    public void twoHeaderColoursMakeAGradientAndTheBodyDecidesTheBackgroundType() {
        // These are comma-separated pairs. Two header colours give a gradient whose default colour
        // is the second, "0000FF" read as 0xFF0000FF, and two body colours give background type 1.
        design.setHbgColor("FF0000,0000FF");
        design.setCbgColor("FFFFFF,000000");
        app.getCurrentSession().getDesignDao().update(design);
        ButtonTheme theme = ButtonTheme.getInstance();
        assertTrue(theme.createBackground() instanceof GradientDrawable);
        assertEquals(0xFF0000FF, theme.getDefaultColor());
        assertEquals(1, theme.getBackgroundType());

        // A body image gives type 2 even though the two body colours are still set.
        design.setCbgImage("/img/bg.png");
        app.getCurrentSession().getDesignDao().update(design);
        // Drops the theme built above so that getInstance reads the updated row.
        ButtonTheme.resetInstance();
        assertEquals(2, ButtonTheme.getInstance().getBackgroundType());
    }

    @Test
    public void aBadgeTileWithoutADesignTakesTheDefaultTheme() {
        // Event 9100 has no design row, so both the tile and the theme fall back to their
        // defaults, and the two must agree.
        app.setCurrentEventId(9100L);
        assertEquals(ButtonTheme.getInstance().getActionBarColor(), new BadgeTile().getActionBarColor());
        app.popEventId();
    }

    @Test
    public void aMapTileWithoutADesignTakesTheDefaultTheme() {
        app.setCurrentEventId(9100L);
        assertEquals(ButtonTheme.getInstance().getActionBarColor(), new MapTile("m1").getActionBarColor());
        app.popEventId();
    }
}
