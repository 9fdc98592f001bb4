/*
 * Makes taps on clickable spans in a TextView work, while other touches and arrow-key movement go
 * to ArrowKeyMovementMethod. Each tap point is turned into a text offset. A press on a span is
 * consumed, and the release either opens the span's URL through UriRouter or calls the span's own
 * onClick. getInstance hands out a single shared instance.
 */
package com.alsadex.common.ui.views.selectableonlongclickviews;

import android.content.Context;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.guri.UriRouter;
import com.alsadex.utils.ArrayHelper;
import com.alsadex.utils.UriUtils;

public class ClickableSpanMovementMethod extends ArrowKeyMovementMethod {

    private static ClickableSpanMovementMethod instance;

    /**
     * Creates the one instance lazily on the first call. The class keeps no per-widget state, so
     * every widget can share it.
     */
    public static ClickableSpanMovementMethod getInstance() {
        if (instance == null)
            instance = new ClickableSpanMovementMethod();
        return instance;
    }

    private ClickableSpanMovementMethod() {
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // View coordinates become layout coordinates by removing padding and adding scroll.
            // For example, a tap at y=50 with 10 top padding and 30 scrolled maps to layout y=70.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            // Consuming ACTION_DOWN over a span keeps the gesture here so that the matching
            // ACTION_UP arrives. The click itself fires only on release.
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // URL spans are routed through the app's own link handling
                    URLSpan[] urlLink = buffer.getSpans(off, off, URLSpan.class);
                    // A link the app's routes know is opened only there; any other span gets its
                    // own click, so one tap reaches one path.
                    if (ArrayHelper.isEmpty(urlLink) || !openLink(urlLink[0].getURL()))
                        link[link.length - 1].onClick(widget);
                }
                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Returns true only when the URL is non-empty, matches a route after being normalized for the
     * current event, and has been launched with the application context.
     */
    private boolean openLink (String linkURL) {
        if (TextUtils.isEmpty(linkURL))
            return false;

        Context context = Application.getInstance().getApplicationContext();
        Uri uri = Uri.parse(linkURL);

        uri = UriUtils.normalizeUri(Application.getInstance().getCurrentEventId(), uri);
        UriRouter router = UriRouter.of(Application.getInstance().getCurrentEventId(), uri);
        if (!router.isMatched())
            return false;
        router.launch(context);
        return true;
    }

}
