/*
 * Wraps one component of a container row in a FrameLayout. On construction it sizes itself as a
 * child of a horizontal LinearLayout, applies margins, a border background and an optional
 * redirect click, then adds the child view that matches the component type. Its size and
 * background come from the component's width ratio, margin string and border color.
 */
package com.alsadex.modules.componentpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.legacy.widget.Space;

import com.alsadex.common.actions.RedirectListener;
import com.alsadex.models.Component;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.componentpage.components.AgendaComponent;
import com.alsadex.modules.componentpage.components.ImageComponent;
import com.alsadex.modules.componentpage.components.TextComponent;
import com.alsadex.utils.MarginParser;
import com.alsadex.utils.BorderDrawable;
import com.alsadex.utils.ColorUtils;

public class ComponentFrameLayout extends FrameLayout {

    private Activity activity;
    private Component component;
    private ComponentPageFragment fragment;
    private boolean interactive;
    private RedirectListener clickListener;
    private int componentType;

    public ComponentFrameLayout(Context context) {
        super(context);
    }

    /**
     * The activity is cast to GEMainActivity to serve as the redirect listener, so passing any
     * other Activity throws ClassCastException before layout is applied.
     */
    public ComponentFrameLayout(Activity activity, ComponentPageFragment fragment, Component component,
                                boolean interactive) {
        super(activity);

        this.activity = activity;
        this.fragment = fragment;
        this.component = component;
        this.interactive = interactive;

        clickListener = (GEMainActivity) activity;

        applyLayout();
    }

    private void applyLayout() {
        // A missing component or type falls back to TYPE_EMPTY, which takes the default branch of
        // addContent and shows an empty Space.
        if (component != null && component.getType() != null) {
            componentType = component.getType();
        } else {
            componentType = Component.TYPE_EMPTY;
        }

        String margin = "0";
        if (component != null && component.getMargin() != null) {
            margin = component.getMargin();
        }

        MarginParser parser = new MarginParser(margin, ",");
        LinearLayout.LayoutParams p = null;
        LinearLayout.LayoutParams pMenu = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams pWeight;
        // The two menu types fill the whole parent. Every other type shares the row's width by weight.
        boolean hasMenu = (componentType == Component.TYPE_CLASSIC_MENU || componentType == Component.TYPE_MODERN_MENU);
        if (hasMenu) {
            p = pMenu;
        } else {
            // Width is a ratio string, and only its first number becomes the layout weight, with a
            // width of 0 so that weights divide the row. For "2:3" the weight is 2.0. A value
            // without exactly one colon falls back to weight 1, and a non-numeric first part makes
            // parseFloat throw.
            String width = "1:1";
            String[] splitted;
            if(component.getWidth() != null && component.getWidth().split(":").length == 2) {
                width = component.getWidth();
                splitted = width.split(":");
            } else {
                splitted = new String[] {"1", "1"};
            }
            pWeight = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, Float.parseFloat(splitted[0]));
            p = pWeight;
        }
        // Margins from the comma-separated margin string apply to whichever params were chosen;
        // when the component has no margin, MarginParser receives "0".
        p.topMargin = parser.getTop();
        p.rightMargin = parser.getRight();
        p.bottomMargin = parser.getBottom();
        p.leftMargin = parser.getLeft();

        setLayoutParams(p);

        // Add background color and border
        BorderDrawable background = new BorderDrawable(component);

        // The border color, when present, is turned into a ColorDrawable only so that its alpha
        // can be read; with no border color the background becomes fully transparent (alpha 0).
        ColorDrawable borderColor = null;
        if (component.getBorder_color() != null) {
            borderColor = new ColorDrawable(ColorUtils.parseOpaqueColor(component.getBorder_color(), 0));
        }

        // Align the background alpha with the alpha of the border color
        if (borderColor != null) {
            background.setAlpha(borderColor.getAlpha());
        } else {
            background.setAlpha(0);
        }

        background.applyTo(this);

        // Clicks are wired only when the component carries a redirect with a type; otherwise this
        // view gets no click listener. The listener reads component.getR() again at click time.
        if (component.getR() != null && component.getR().getType() != null) {
            // Set click listener
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onRedirectViewClicked(v, component.getR());
                    }
                }
            });
        }

        addContent();
    }

    /**
     * Only the image, plain text and agenda types get a dedicated view. Every other type,
     * including TYPE_EMPTY, gets a Space that fills the frame, so the row keeps its weighted slot.
     */
    private void addContent() {
        switch (componentType) {
            case Component.TYPE_IMAGE:
                addView(new ImageComponent(activity, component));
                break;
            case Component.TYPE_TEXT_PLAIN:
                addView(new TextComponent(activity,  component));
                break;
            case Component.TYPE_AGENDA_V4:
                addView(new AgendaComponent(activity, component));
                break;
            default:
                FrameLayout.LayoutParams p;

                p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                addView(new Space(activity), p);
        }
    }

}
