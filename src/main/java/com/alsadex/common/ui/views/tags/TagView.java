/*
 * Shows a tag label as a chip. On click, it either dispatches the tag's id to a handler for its
 * type or falls back to the container's listener. The label, id and type all come from one string
 * parsed by setTagText.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dispatch.BaseDispatchHandler;
import com.alsadex.dispatch.DispatcherRegistry;

public class TagView extends TextView implements View.OnClickListener {

    private TagViewContainer.OnTagClickListener onTagClickListener;
    private String tagType;
    private String tagId;

    public TagView(Context context) {
        super(context);
        setupView(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void setupView(Context context) {
        setOnClickListener(this);
    }

    /**
     * Parses "label##id##type": "Foo##12##lns" gives label Foo, id 12 and type lns. With no third
     * part, the type falls back to "lns" when empty, and a bare "Foo" leaves the id null. A null
     * string only clears the id.
     */
    public void setTagText(String tagText) {
        tagId = null;
        if (tagText == null)
            return;
        String[] parts = tagText.split("##");
        String label = parts[0];
        if (parts.length > 1) {
            tagId = parts[1];
            if (parts.length > 2) {
                tagType = parts[2];
            }
            if (TextUtils.isEmpty(tagType)) {
                tagType = "lns";
            }
        }
        setText(label);
        // Enabled only when there is an id. addTag then calls setOnTagClickListener, which
        // replaces this with whether a listener is set.
        setEnabled(!TextUtils.isEmpty(tagId));
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public void onClick(View v) {
        // The listener fires only when no dispatcher can handle the tag type; resolvable tags are
        // dispatched to their type's handler with the tag id.
        if (!isResolvable()) {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(this);
            }
        } else {
            DispatcherRegistry.create(getContext(), tagType, Application.getInstance().getCurrentEventId()).handle(tagId);
        }
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener l) {
        onTagClickListener = l;
        setEnabled(l != null);
    }

    /**
     * A tag without an id never resolves. Otherwise a handler is built for the type and the
     * current event, and it is asked whether it accepts that type.
     */
    private boolean isResolvable() {
        if (TextUtils.isEmpty(tagId)) {
            return false;
        }
        BaseDispatchHandler handler = DispatcherRegistry.create(getContext(), tagType, Application.getInstance().getCurrentEventId());
        return handler != null && handler.canHandle(tagType);
    }
}
