/*
 * Plain holder types, each a bag of public view references for one row layout.
 * ViewType.buildHolder fills the views from an inflated layout, either by findViewById or by
 * casting the root view. ViewType.getViewHolder then stores the holder as the view's tag, so a
 * recycled row skips the lookups. The interface has no methods and only serves as the common bound
 * for these holders.
 */
package com.alsadex.libs.delegateadapter;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsField;

public interface AbstractViewHolder {

    /**
     * TEXT and TEXT_ICON both build this holder with textView set to the layout root; lnsField is
     * not set by ViewType.
     */
    class TextViewHolder implements AbstractViewHolder {
        public TextView textView;
        public LnsField lnsField;
    }

    /**
     * Built by EDIT_TEXT, which sets only label, textView and moreLayout; the remaining fields are
     * not set by ViewType.
     */
    class EditTextViewHolder implements AbstractViewHolder {
        public EditText textView;
        public TextView label;
        public TextWatcher watcher;
        public int position;
        public LnsField lnsField;
        public RelativeLayout moreLayout;
        public String itemType;
    }

    class TagViewHolder implements AbstractViewHolder {
        public TagViewContainer mTagViewContainer;
    }

    class GalleryViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField lnsField;
    }

    class AudioguideViewHolder implements AbstractViewHolder {
        public LinearLayout linearLayout;
        public LnsField lnsField;
    }

    class ImageViewHolder implements AbstractViewHolder {
        public ImageView imageView;
    }

    class TextViewImageViewHolder implements AbstractViewHolder {
        public SubtitableTextView textView;
        public ImageView imageView;
    }

    class TextViewLockedContentHolder implements AbstractViewHolder {
        public SubtitableTextView textView;
        public RelativeLayout relativeLayout;
        public ImageView imageView;
    }

    class MapPreviewHolder implements AbstractViewHolder {
        public TextView label;
        public ImageView prev;
        public ImageView next;
        public LinearLayout linearLayout;
    }
}
