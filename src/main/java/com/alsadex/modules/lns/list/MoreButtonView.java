/*
 * A "more" row for an LNS list whose text, chevron and background colours come from the tile's
 * list design. The tile constructor falls back to a default DesignListLns, inflates the row layout
 * and adds it as this view's only child. The context-only constructor adds no content.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.goomeo.R;
import com.alsadex.models.DesignListLns;
import com.alsadex.utils.ColorUtils;

public class MoreButtonView extends FrameLayout {

    private DesignListLns design;
    private Context context;

    public MoreButtonView(Context context) {
        super(context);
        this.context = context;
    }

    public MoreButtonView(Context context, LnsTile design) {
        super(context);
        this.context = context;
        this.design = design.getListDesign();
        if(this.design == null) this.design = new DesignListLns();
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied when it is added.
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.lns_list_more_layout, null);
        TextView textView = (TextView) layout.findViewById(R.id.lns_list_more_textview);
        TextView chevronView = (TextView) layout.findViewById(R.id.lns_list_more_chevron_textview);
        if (textView != null) {
            // Text and chevron use the odd-row text colour with white passed as the default. The
            // background uses the odd-row background colour with gray.
            textView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.WHITE));
        }
        if (chevronView != null) {
            chevronView.setTextColor(ColorUtils.parseOpaqueColor(design.getTxtOddCol(), Color.WHITE));
        }
        layout.setBackgroundColor(ColorUtils.parseOpaqueColor(design.getBgOddCol(), Color.GRAY));
        this.addView(layout);
    }
}
