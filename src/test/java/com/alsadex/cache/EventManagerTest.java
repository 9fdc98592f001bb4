/*
 * Fetching an event id that the stub backend doesn't know must raise UnknownEventException and
 * must store nothing, so getStoredVersion stays at -1.
 */
package com.alsadex.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alsadex.Application;
import com.alsadex.VisitTestEvent;
import com.alsadex.exceptions.UnknownEventException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventManagerTest {

    @Test
    public void anEventTheServerDoesNotKnowIsReportedAndNotStored() throws Exception {
        VisitTestEvent.startBackend();
        try {
            EventManager.getInstance().fetchEventData(9999);
            fail("unknown event fetched");
        } catch (UnknownEventException expected) {
        }
        assertEquals(-1, Application.getInstance().getStoredVersion(9999));
    }
}
