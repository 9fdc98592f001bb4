package com.alsadex.modules.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alsadex.Application;
import com.alsadex.common.actions.WebLinkAction;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.data.WebLinkHandler;
import com.alsadex.models.LnsEntity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Web links: the in-app web link screen, and the attendee data a link carries. */
@RunWith(RobolectricTestRunner.class)
public class WebLinkTest {

    private final List<FragmentTag> shown = new ArrayList<>();

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(FragmentTag tag) {
        shown.add(tag);
    }

    @Test
    public void inAppLinkOpensTheWebLinkScreen() {
        new WebLinkAction(RuntimeEnvironment.getApplication(), "https://expo.example.org/page", true, "Expo", 6478L).perform();

        assertEquals(1, shown.size());
        assertEquals("weblink", shown.get(0).tag);
        assertTrue(shown.get(0).fragment instanceof WebLinkFragment);
        Bundle args = shown.get(0).fragment.getArguments();
        assertEquals("https://expo.example.org/page", args.getString("args_url"));
        assertEquals("Expo", args.getString("args_title"));
        assertEquals(6478L, args.getLong("args_event_id"));
        assertTrue(args.getBoolean("args_show_browser"));
    }

    @Test
    public void linkPlaceholdersTakeTheSignedInAttendeeEncoded() {
        String url = "https://expo.example.org/p?id=__PRMID__&n=__PRMNAME__&f=__PRMPRENOM__";
        WebLinkHandler handler = new WebLinkHandler(6478L, null);
        assertEquals("https://expo.example.org/p?id=&n=&f=", handler.resolveUrl(url));

        LnsEntity attendee = new LnsEntity("att 1");
        attendee.setName("Zoé");
        attendee.setName2("Martin Dupont");
        attendee.setStringifiedUserObject("{}");
        Application.getInstance().getSession(6478L).getLnsEntityDao().insert(attendee);

        assertEquals("https://expo.example.org/p?id=att+1&n=Martin+Dupont&f=Zo%C3%A9", handler.resolveUrl(url));
    }
}
