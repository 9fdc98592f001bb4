/*
 * Opens a module for an event. It builds the module's URL with query parameters appended, and if
 * UriRouter recognizes that URL it launches the routed screen. Otherwise the module's display
 * option decides between showing the page inside the app in a WebLinkFragment and handing the URL
 * to IntentUtils.openUrl.
 */
package com.alsadex.modules.navigation;

import android.net.Uri;

import com.alsadex.data.WebLinkHandler;
import com.alsadex.guri.UriRouter;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.UrlUtils;

public class ModuleLauncher
{
    public static void openModule(GEMainActivity activity, long eventId, String moduleId)
    {
        WebLinkHandler moduleDetail = new WebLinkHandler(eventId, moduleId);
        String displayOption = moduleDetail.getDisplayOption();

        UriRouter router = null;

        String url = moduleDetail.getUrl();
        // Only the routing check sees the URL with parameters added; openAppModule passes the
        // plain moduleDetail.getUrl().
        url = UrlUtils.appendQueryParams(eventId, url);

        router = UriRouter.of(eventId, Uri.parse(url));

        if (router.isMatched()) {
            router.launch(activity);

        } else {
            // Display option "app" embeds the page with the open-in-browser menu item hidden,
            // "browser" goes to IntentUtils.openUrl, and any other value embeds the page with that
            // menu item shown.
            switch (displayOption) {
                case "app":
                    openWebModule(activity, moduleDetail, eventId, moduleId, false);
                    break;

                case "browser":
                    openAppModule(activity, moduleDetail, eventId);
                    break;

                default:
                    openWebModule(activity, moduleDetail, eventId, moduleId, true);
                    break;
            }
        }
    }

    private static void openWebModule(GEMainActivity activity, WebLinkHandler moduleDetail, long eventId, String moduleId, boolean openFromBrowser)
    {
        // The boolean becomes the fragment's args_show_browser argument. Title and url are null,
        // so the fragment takes both from the stored module and model.
        activity.changeModule(WebLinkFragment.newInstance(WebLinkFragment.createArguments(eventId, moduleId, null, null, openFromBrowser)), moduleDetail.getModuleName(), false);
    }

    private static void openAppModule(GEMainActivity activity, WebLinkHandler moduleDetail, long eventId)
    {
        IntentUtils.openUrl(activity, eventId, moduleDetail.getUrl());
    }
}
