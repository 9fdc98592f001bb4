/*
 * Action that opens a link either inside the app or through IntentUtils, depending on the inApp
 * flag. In-app links first get the event's query parameters added. A link that UriRouter
 * recognises is launched as an internal route. Any other link becomes a WebLinkFragment, which is
 * posted on the EventBus for whichever subscriber hosts fragments.
 */
package com.alsadex.common.actions;

import android.content.Context;
import android.net.Uri;

import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.guri.UriRouter;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.UrlUtils;

import timber.log.Timber;

public class WebLinkAction implements Action {

    private String url;
    private Context context;
    private boolean inApp;
    private String label;
    private long eventId;

    public WebLinkAction(Context context, String url, boolean inApp, String label, long eventId) {
        this.context = context;
        this.url = url;
        this.inApp = inApp;
        this.label = label;
        this.eventId = eventId;
    }

    @Override
    public void perform() {
        if (inApp) {
            openInApp();
        } else {
            openInBrowser();
        }
    }

    private void openInApp() {
        final Uri uri = Uri.parse(url);
        // The query parameters are added before routing, so the router matches against the final
        // address.
        final Uri final_url = UrlUtils.addQueryParams(eventId, uri);
        final UriRouter router = UriRouter.of(eventId, final_url);

        //routes internes exploitées par l'application mobile
        if (router.isMatched()) {
            router.launch(context);
        } else {
            // Unmatched links are wrapped in a WebLinkFragment built from the event id, the label
            // and the url string, and posted under the tag "weblink".
            final WebLinkFragment fragment = WebLinkFragment.newInstance(WebLinkFragment.createArguments(eventId, null, label, url, true));
            EventBus.getDefault().post(new FragmentTag(fragment, "weblink"));
        }
    }

    private void openInBrowser() {
        try {
            // Exceptions from IntentUtils are logged at debug level and swallowed.
            IntentUtils.openUrl(context, eventId, url);
        } catch (Exception e) {
            Timber.d(e, "Unable to launch web activity with address ", url);
        }
    }
}
