/*
 * Opens the map HD module or a single geo point on it. A target is parsed as a long geo id, and
 * the map module named by extraData must exist in the event's session. dispatchGeo then either
 * starts the map screen or, when a landing page is set, hands the geo point back as the activity
 * result. The constructor leaves finishAfter off, so an unmatched target gives false unless the
 * caller turns it on.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.data.MapModule2;
import com.alsadex.data.MapQueries;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;

public class MapHdDispatchHandler extends BaseDispatchHandler<String> {
    public static final String MODULE_KEY = MapModule2.getModuleCode();

    public MapHdDispatchHandler(Context context, long eventId) {
        super(context, eventId);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", MapQueries.getTypeName());
        intent.putExtra("key_dispatch_module_id", getExtraData());
        launch(intent);
        return true;
    }

    protected boolean dispatchMapHdId(String scanMapHdData) {
        try {
            // A non-numeric target such as "12a" throws here; the exception is caught and logged,
            // and false is returned.
            long geoId = Long.parseLong(scanMapHdData);
            // The module checked is the one in extraData, not the scanned value, so setModuleId
            // must run before handle.
            MapHDMobilModule module = Application.getInstance().getSession(getEventId()).getMapHDMobilModuleDao().queryBuilder().where(MapHDMobilModuleDao.Properties.Id.eq(getExtraData())).unique();
            if (module == null) {
                return false;
            } else {
                return dispatchGeo(geoId, QrCodeActivity.hasLandingPageSet());
            }
        } catch (Exception exc) {
            timber.log.Timber.w(exc, "Error in mapHD dispatcher with data=%s", scanMapHdData);
        }
        return false;
    }

    @Override
    protected boolean matches(String target) {
        return dispatchMapHdId(target);
    }

    @Override
    public boolean handle(Object message) {
        if (message == null) {
            return dispatch(null);
        }
        return dispatch(message.toString());
    }

    public boolean dispatchGeo(long geoId, boolean isLanding) {
        // The landing path needs context to be an Activity and returns the intent to that
        // activity's caller rather than starting it; both paths put the same extras.
        if (isLanding) {
            Intent resultIntent = new Intent(context, GEMainActivity.class);
            resultIntent.setAction("key_dispatch_maphd");
            resultIntent.putExtra("key_dispatch_module_id", getExtraData());
            resultIntent.putExtra("key_geo_id", geoId);
            finishWithResult(resultIntent);
        } else {
            Intent intent = new Intent(context, GEMainActivity.class);
            intent.setAction("key_dispatch_maphd");
            intent.putExtra("key_dispatch_module_id", getExtraData());
            intent.putExtra("key_geo_id", geoId);
            launch(intent);
        }
        return true;
    }
}
