/*
 * Defines the contract a home screen layout implements. The host reads getLayoutId, inflates that
 * layout and passes its root to bindViews, then feeds in buttons, top buttons, colors and the
 * header image through the abstract setters. Clicks flow back through the HomeDesignCallbacks set
 * with setCallbacks, which may still be null.
 */
package com.alsadex.modules.home.designs;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alsadex.loaders.ColorScheme;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.BasicFragment;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class HomeDesignBase {

    /**
     * Held weakly so the design does not keep the Context alive; getContext can therefore return
     * null, and callers check for it.
     */
    private WeakReference<Context> contextRef;
    private HomeDesignCallbacks callbacks;

    public HomeDesignBase(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    public void setCallbacks(HomeDesignCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public HomeDesignCallbacks getCallbacks() {
        return callbacks;
    }

    public Context getContext() {
        return contextRef.get();
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View mainView);

    public abstract void setButtons(List<HomeButton> buttons, BasicFragment basicFragment);

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public abstract ViewGroup getMessageContainer();

    public abstract void loadHeaderImage();

    public abstract void setTopButtons(List<HomeTopButton> topButtons);

    public abstract void setColorScheme(
            final ColorScheme colorScheme);

    /**
     * Returns null by default, for designs that expose no AdapterView.
     */
    public AdapterView getAdapterView() {
        return null;
    }

    public interface HomeDesignCallbacks {
        void onButtonClick(HomeButton button);
        void onTopButtonClick(HomeTopButton homeButton);
    }

}
