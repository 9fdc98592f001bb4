/*
 * Sends page, ad and counter hits through Tracker, set up per event from the preference keys xtsd_
 * and xtsite_ followed by the current event id. Each send returns early unless both values are
 * present. It then creates a fresh Tracker for the domain, site and an identifier, switches it to
 * required offline mode and sends a TrackingParams. One shared instance keeps the Context it was
 * first built with, and sendOfflineStats flushes queued hits only on a usable network.
 */
package com.alsadex.modules.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.a.TrackingParams;
import com.a.Tracker;
import com.alsadex.Application;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

public class XitiTracker {

    private static XitiTracker instance = null;
    /**
     * Replaced on every tracking call, so only the latest Tracker is held.
     */
    private Tracker sender;

    private Context context;

    /**
     * Double-checked creation. The context from the first call is kept; later contexts are
     * ignored.
     */
    public static XitiTracker getInstance( Context context ) {
        if(instance == null) {
            synchronized (XitiTracker.class) {
                if(instance == null) {
                    instance = new XitiTracker(context);
                }
            }
        }
        return instance;
    }

    private XitiTracker(Context context) {
        this.context = context;
    }

    public void trackPage( String pageName, String baseName ) {
        // The shorter overloads pass null for the omitted levels, and trackPage then leaves those
        // levels out of the page path.
        trackPage(pageName, null, baseName);
    }

    public void trackPage( String pageName, String rubrique, String baseName ) {
        trackPage(pageName, rubrique, null, baseName);
    }

    public void trackPage( String pageName, String rubrique, String stepName, String baseName ) {
        trackPage(pageName, rubrique, stepName, null, baseName);
    }

    public void trackPage( String pageName, String rubrique, String stepName, String stepBisName, String baseName ) {
        if( !XitiTracker.isConfigured() ) return;;

        sender = Tracker.create(this.context, getDomain(), getSite(), pageName);
        sender.setOfflineMode(Tracker.OfflineMode.OfflineModeRequired);
        TrackingParams params = new TrackingParams();
        params.setSecondarySite(pageName);
        // Builds the page path from the non-empty levels joined by ::, each passed through
        // StringUtils.removeAccents. For example, rubrique A, step null, bis C and base D give
        // A::C::D.
        String refP = "";
        if( !StringUtils.allEmpty(rubrique) ) {
            refP += StringUtils.removeAccents(rubrique) + "::";
        }
        if( !StringUtils.allEmpty(stepName) ) {
            refP += StringUtils.removeAccents(stepName) + "::";
        }
        if( !StringUtils.allEmpty(stepBisName) ) {
            refP += StringUtils.removeAccents(stepBisName) + "::";
        }
        refP += StringUtils.removeAccents(baseName);

        params.setPage(refP);
        params.send();

        Timber.i("Envoie d'une stat page Xiti");
    }

    public void trackAd(String id, boolean allowClick, boolean isBanner, String adId, String adType, String adName) {
        if( !XitiTracker.isConfigured() ) return;;

        sender = Tracker.create(this.context, getDomain(), getSite(), id);
        sender.setOfflineMode(Tracker.OfflineMode.OfflineModeRequired);
        TrackingParams params = new TrackingParams();
        params.setSecondarySite("16");
        // The slot size is [1024x66] unless the ad is a banner, which gives [768x100]. Type,
        // resolved value, id and ad id are each wrapped in square brackets.
        String slotSize = "[1024x66]";
        if( isBanner ) {
            slotSize = "[768x100]";
        }
        params.setEventParams(allowClick, false, "[" + adType + "]", "[" + resolveValue(adType, adName) + "]", "", slotSize, "[" + id + "]", "", "[" + StringUtils.removeAccents(adId) + "]", "");
        params.send();

        Timber.i("Envoie d'une stat pub Xiti");
    }

    public void trackCounter(String id, int count) {
        if( !XitiTracker.isConfigured() ) return;;

        // Counters use the same fixed identifier for the tracker and the secondary site, and send
        // the count as a string marker value.
        sender = Tracker.create(this.context, getDomain(), getSite(), "14");
        sender.setOfflineMode(Tracker.OfflineMode.OfflineModeRequired);

        TrackingParams params = new TrackingParams();
        params.setSecondarySite("14");
        params.setMarkers(id, String.valueOf(count));
        params.send();
    }

    public static boolean isConfigured() {
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        // Configured only when StringUtils.allNotEmpty accepts both the domain and the site stored
        // for the current event; a missing key yields null.
        boolean settingsExists = StringUtils.allNotEmpty(
                prefs.getString("xtsd_" + Application.getInstance().getCurrentEventId(), null),
                prefs.getString("xtsite_" + Application.getInstance().getCurrentEventId(), null)
        );
        return settingsExists;
    }

    private String getDomain() {
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        // The empty-string defaults here matter only if isConfigured was skipped, as in
        // sendOfflineStats.
        return prefs.getString("xtsd_" + Application.getInstance().getCurrentEventId(), "");
    }

    private String getSite() {
        SharedPreferences prefs = Application.getInstance().getAppPreferences();
        return prefs.getString("xtsite_" + Application.getInstance().getCurrentEventId(), "");
    }

    public void sendOfflineStats() {
        if( !isNetworkUsable() ) return;;

        Timber.i("Envoie des stats offline");

        // Creates a tracker for the current event's domain and site, then flushes through the
        // static Tracker.flush.
        Tracker sender = Tracker.create(this.context, getDomain(), getSite());
        Tracker.flush();
        sender.setOfflineMode(Tracker.OfflineMode.OfflineModeRequired);
    }


    /**
     * Checks whether an active Wi-Fi connection or a usable mobile connection is available.
     */
    protected boolean isNetworkUsable() {
        boolean isNetworkAvailable = true;
        boolean WIFI = false;
        boolean MOBILE = false;

        Application app = Application.getInstance();
        ConnectivityManager connMngr = (ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMngr.getActiveNetworkInfo();
        isNetworkAvailable = netInfo != null && netInfo.isConnectedOrConnecting();

        if ( isNetworkAvailable ) {
            // Wi-Fi counts as usable. Every other network type goes through the subtype check,
            // where unknown and GPRS are rejected and anything else is accepted.
            if ( netInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                WIFI = true;
            } else {
                switch( netInfo.getSubtype() ) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    /* Consider GPRS as non-usable network */
                    break;

                default:
                    MOBILE = true;
                    break;
                }
            }
        }

        // Amounts to: connected or connecting, and either Wi-Fi or an accepted subtype. No active
        // network gives false.
        isNetworkAvailable = (isNetworkAvailable && WIFI) || (isNetworkAvailable && MOBILE);

        return isNetworkAvailable;
    }

    protected String resolveValue( String adType, String adName ) {
        Application app = Application.getInstance();
        app.getCurrentSession();
        String tpl = "";
        try {
            if ( adType.equals("url") ) {
                tpl = Uri.parse( adName ).getAuthority();

            } else if ( adType.equals("menu") ) {
                tpl = "1";

            } else {
                // Other ad types are not supported

            }

            if ( tpl == null || tpl.trim().length() == 0 ) {
                tpl = "";
            }

        } catch( Exception e ) {
            Timber.w("Xiti error: %s", e.getMessage());
        }
        return tpl;
    }
}
