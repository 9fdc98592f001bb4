/*
 * Base panel for the component page, a FrameLayout that also serves as a PageTransition listener
 * with no-op callbacks. The activity constructor copies header, footer, rotation and display count
 * from the Component, applying defaults, and stores the data that matches the component's type. It
 * then records the creation time and runs the initViews and bindData hooks.
 */
package com.alsadex.modules.componentpage.components;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alsadex.common.actions.RedirectListener;
import com.alsadex.models.Component;
import com.alsadex.models.ComponentData;
import com.alsadex.models.ComponentFooter;
import com.alsadex.models.ComponentHeader;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.componentpage.PageTransition;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public abstract class ComponentView extends FrameLayout implements PageTransition.TransitionListener {

    protected Activity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected RedirectListener redirectListener;

    protected Component component;
    protected ComponentData componentData;
    protected List<ComponentData> componentDataList;
    protected ComponentHeader header;
    protected ComponentFooter footer;

    protected Integer rotation;
    protected Integer dataDisplayCount;

    protected boolean refreshing;
    protected long createdAtMillis = 0;

    protected int lastPosition = -1;

    protected final List<Target> picassoTargets = new ArrayList<>();



    public ComponentView(Activity activity, Component component) {
        super(activity);

        this.context = activity;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        // The activity must be a GEMainActivity, or this cast throws a ClassCastException.
        this.redirectListener = (GEMainActivity) this.activity;
        this.component = component;

        this.header = component.getHeader();
        this.footer = this.component.getFooter();

        if (this.component.getRotation() != null) {
            this.rotation = this.component.getRotation();
        } else {
            this.rotation = 1;
        }

        this.dataDisplayCount = component.getData_display();

        if(dataDisplayCount == null){
            // Defaulted to 2 so that subclasses never see a null count after this constructor.
            dataDisplayCount = 2;
        }

        // Image and text components carry a list of data and agenda components a single entry;
        // for other types both stay null.
        switch (this.component.getType()) {

            case Component.TYPE_IMAGE:
            case Component.TYPE_TEXT_PLAIN:
                this.componentDataList = this.component.getComponentDataList();
                break;
            case Component.TYPE_AGENDA_V4:
                this.componentData = this.component.getComponentData();
                break;
        }

        // Set before the hooks run, so bindData already sees the creation time.
        this.createdAtMillis = System.currentTimeMillis();

        // The hooks run inside this constructor, before subclass field initializers run.
        initViews();
        bindData();
    }

    /**
     * Skips all setup: the hooks are not called, and the fields stay null or at their defaults.
     */
    public ComponentView(Context context) {
        super(context);
    }

    protected void initViews() {}
    protected void bindData() {}

    @Override
    public void onDoneDelayed(long delay) {}
    @Override
    public void onDone() {}
}
