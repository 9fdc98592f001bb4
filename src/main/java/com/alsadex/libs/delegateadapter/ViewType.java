/*
 * Each constant describes one row layout: getViewResourceId picks the layout resource, in one case
 * by template, and buildHolder looks up its child views. buildView inflates that layout only when
 * no recycled view is given. getViewHolder keeps the built holder in the view's tag, so later
 * binds of the same view reuse it. DelegateAdapterDispatcher calls buildView before handing the
 * view to a delegate, which can then call getViewHolder on the same constant.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.AudioguideViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.EditTextViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.GalleryViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.ImageViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.MapPreviewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TagViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewImageViewHolder;
import com.alsadex.libs.delegateadapter.AbstractViewHolder.TextViewLockedContentHolder;
import com.alsadex.utils.DeviceUtils;

public enum ViewType {
    TEXT {

        @Override
        public int getViewResourceId(Integer template) {
            // Chooses between two layouts by DeviceUtils.isIcsOrLater(); both need a TextView root
            // because buildHolder casts the root.
            if (DeviceUtils.isIcsOrLater()) {
                return R.layout.lns_details_list_item_text;
            } else {
                return R.layout.lns_details_list_item_selectabletext;
            }
        }

        @Override
        public TextViewHolder buildHolder(View view) {
            TextViewHolder holder = new TextViewHolder();
            // The root view itself is the text view, so no findViewById lookup is needed.
            holder.textView = (TextView) view;

            return holder;
        }

    },
    EDIT_TEXT {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.lns_details_list_item_edittext;
        }

        @Override
        public EditTextViewHolder buildHolder(View view) {
            EditTextViewHolder holder = new EditTextViewHolder();
            // These child ids must exist in the edit text layout; a missing id leaves that holder
            // field null rather than failing here.
            holder.label = (TextView) view.findViewById(R.id.EditText_lns_details_label);
            holder.textView = (EditText) view.findViewById(R.id.EditText_lns_details_edittext);
            holder.moreLayout = (RelativeLayout) view.findViewById(R.id.EditText_lns_details_more);

            return holder;
        }

    },
    TEXT_ICON {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.textview_list_item;
        }

        @Override
        public TextViewHolder buildHolder(View view) {
            TextViewHolder holder = new TextViewHolder();
            // Same holder as TEXT, so textview_list_item must also have a TextView root.
            holder.textView = (TextView) view;
            return holder;
        }

    },
    TEXT_LINEARLAYOUT {

        @Override
        public int getViewResourceId(Integer template) {
            // Example: template 1 selects the template_1 layout; null or any other value, such as
            // 2, falls back to the default layout.
            if(template != null) {
                switch (template) {
                    case 1: return R.layout.textview_linearlayout_list_item_template_1;
                    default: return R.layout.textview_linearlayout_list_item;
                }
            } else {
                return R.layout.textview_linearlayout_list_item;
            }
        }

        @Override
        public TextViewLockedContentHolder buildHolder(View view) {
            TextViewLockedContentHolder holder = new TextViewLockedContentHolder();
            // Both layouts that TEXT_LINEARLAYOUT can pick must provide these ids for the holder
            // to be complete.
            holder.textView = (SubtitableTextView) view.findViewById(R.id.textview);
            holder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);

            return holder;
        }

    },
    TEXT_IMAGEVIEW {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.textview_imageview_list_item;
        }

        @Override
        public TextViewImageViewHolder buildHolder(View view) {
            TextViewImageViewHolder holder = new TextViewImageViewHolder();
            holder.textView = (SubtitableTextView) view.findViewById(R.id.textview);
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);

            return holder;
        }

    },
    TAGVIEW {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.widget_taglistview;
        }

        @Override
        public TagViewHolder buildHolder(View view) {
            TagViewHolder holder = new TagViewHolder();
            // Root cast, so widget_taglistview must have a TagViewContainer as its root view.
            holder.mTagViewContainer = (TagViewContainer) view;


            return holder;
        }

    },
    GALLERY {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.lns_details_list_item_gallery;
        }

        @Override
        public GalleryViewHolder buildHolder(View view) {
            GalleryViewHolder holder = new GalleryViewHolder();
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_lns_details_gallery);

            return holder;
        }

    },
    AUDIOGUIDE {

        @Override
        public int getViewResourceId(Integer template) {
            return R.layout.lns_details_list_item_audioguide;
        }

        @Override
        public AudioguideViewHolder buildHolder(View view) {
            AudioguideViewHolder holder = new AudioguideViewHolder();
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_field_audioguide);

            return holder;
        }

    },
    ANNOTATION_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_notecard;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            // No holder is built for this constant or for the other note and web view constants.
            // getViewHolder then stores a null tag and returns null on every call.
            return null;
        }
    },
    AUDIO_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_notecard;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    PHOTO_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_notecard;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    STAR_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            // Only STAR_NOTE uses widget_note5; the other note constants share widget_notecard.
            return R.layout.widget_note5;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    VIDEO_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_notecard;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    WRITTEN_NOTE {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_notecard;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    WEBVIEW {

        @Override
        protected int getViewResourceId(Integer template) {
            return R.layout.widget_webview;
        }

        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }
    },
    MAPVIEW {
        @Override
        protected int getViewResourceId(Integer template) { return R.layout.widget_mapview_image; }

        @Override
        protected ImageViewHolder buildHolder(View view) {
            ImageViewHolder holder = new ImageViewHolder();
            // Looked up by the generic imageview id inside widget_mapview_image.
            holder.imageView = (ImageView) view.findViewById(R.id.imageview);

            return holder;
        }
    },
    MAP_PREVIEW {
        @Override
        protected int getViewResourceId(Integer template) { return R.layout.widget_map_preview; }

        @Override
        protected MapPreviewHolder buildHolder(View view) {
            MapPreviewHolder holder = new MapPreviewHolder();
            holder.label = (TextView) view.findViewById(R.id.textview_label);
            holder.prev = (ImageView) view.findViewById(R.id.imageview_prev);
            holder.next = (ImageView) view.findViewById(R.id.imageview_next);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout_map_container);

            return holder;
        }
    };

    /**
     * Receives the dispatcher's template, which may be null; constants other than
     * TEXT_LINEARLAYOUT ignore it.
     */
    protected abstract int getViewResourceId(Integer template);


    /**
     * Called from getViewHolder only while the view has no tag. T is fixed by the caller's
     * assignment, so a constant must return the holder type its callers ask for.
     */
    protected abstract <T extends AbstractViewHolder> T buildHolder(View view);

    public View buildView(LayoutInflater layoutInflater, View convertView, ViewGroup parent, Integer template) {
        if (convertView == null) {
            // attachToRoot is false, so the view gets layout params from parent while the list
            // itself adds it to the hierarchy.
            convertView = layoutInflater.inflate(getViewResourceId(template), parent, false);
        }
        return convertView;
    }

    public <T extends AbstractViewHolder> T getViewHolder(View view) {
        // Throws ClassCastException if some other code stored a non-holder object as the tag.
        AbstractViewHolder tag = (AbstractViewHolder) view.getTag();
        T holder;
        if (tag == null) {
            // First bind of a freshly inflated view: look the children up once and cache them on
            // the view.
            holder = buildHolder(view);
            view.setTag(holder);
        } else {
            // Unchecked cast; a mismatch between the stored holder and the requested type shows up
            // as a ClassCastException at the caller's assignment.
            holder = (T) tag;
        }
        return holder;
    }
}
