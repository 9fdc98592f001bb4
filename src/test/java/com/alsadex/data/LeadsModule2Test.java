package com.alsadex.data;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leads module's settings as the leads screens read them. */
@RunWith(RobolectricTestRunner.class)
public class LeadsModule2Test {

    @Test
    public void qrCodeSettingsWithoutAStoredQrCodeHaveNoType() {
        assertNull(LeadsModule2.getInstance().getQrCodeSettings().getType());
    }
}
