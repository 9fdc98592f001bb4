/*
 * Renders a field's attached files as a row of tappable thumbnails inside a recycled gallery view
 * holder, and sends each tap either to a full-screen image gallery or to an external viewer.
 * getView skips rebuilding when the holder already shows a field with the same id. Otherwise
 * setNewData clears the container, and addViews inflates one button per file object through
 * generateImageView. Each button carries the holder as its tag and its list index as a captured
 * position. At tap time onItemClick reads the holder's current field and dispatches "image"
 * entries to onImageClicked and every other entry to onUrlClicked.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.TouchHighlightImageButton;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.utils.NullableUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registered for fields whose type is "gallery", using the GALLERY view holder layout.
 */
@DelegateAdapterType(type = "gallery", viewType = ViewType.GALLERY)
public class GalleryDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher data,
                        View result,
                        ViewGroup parent,
                        LayoutInflater inflater,
                        LnsField item,
                        String type,
                        int pos,
                        boolean editable,
                        Integer template) {
        // The cast assumes the recycled view was created for ViewType.GALLERY.
        AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder) ViewType.GALLERY.getViewHolder(result);
        // When the holder is already bound to a field whose id compares equal through
        // NullableUtils.areEqual, the existing buttons are reused and nothing is reloaded.
        if (holder.lnsField != null && NullableUtils.areEqual(holder.lnsField.getId(), item.getId())) {
            return result;
        }
        // Assigned before the buttons are built because each button's click handler reads
        // holder.lnsField when tapped, not when created.
        holder.lnsField = item;
        setNewData(inflater, result, holder.linearLayout, item, inflater.getContext(), holder);
        result.setClickable(false);
        return result;
    }

    private void setNewData(LayoutInflater layoutInflater, View view, LinearLayout container, LnsField lnsField, Context context, AbstractViewHolder.GalleryViewHolder holder) {
        // A recycled container may still hold the previous field's buttons, so they are removed
        // before new ones are added.
        container.removeAllViews();

        List<FileObject> fileObjects = lnsField.getFileObjectList();

        // A null or empty file list hides the whole container instead of showing an empty row.
        if (fileObjects != null && !fileObjects.isEmpty()) {
            container.setVisibility(View.VISIBLE);
            addViews(layoutInflater, container, context, fileObjects, holder);
        } else {
            container.setVisibility(View.GONE);
        }
    }


    private void addViews(LayoutInflater layoutInflater, LinearLayout container, Context c, List<FileObject> fileObjects, AbstractViewHolder.GalleryViewHolder holder) {
        Iterator<FileObject> fileObjectIterator = fileObjects.iterator();
        // The running index follows the list order, so a button's position always equals its file
        // object's index in getFileObjectList.
        int i = 0;
        while (fileObjectIterator.hasNext()) {
            container.addView(generateImageView(c, layoutInflater, container, fileObjectIterator.next(), holder, i++));
        }
    }

    private ImageView generateImageView(Context c, LayoutInflater layoutInflater, ViewGroup container, FileObject fileObject, AbstractViewHolder.GalleryViewHolder holder, final int position) {
        // Inflated with attachToRoot false so that addViews can add the button to the container
        // itself.
        TouchHighlightImageButton touchHighlightImageButton = (TouchHighlightImageButton) layoutInflater.inflate(R.layout.touchhighlightbutton_lns_gallery, container, false);
        touchHighlightImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        touchHighlightImageButton.setAdjustViewBounds(true);
        touchHighlightImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is read from the tag at click time; a button without a tag ignores
                // the tap.
                AbstractViewHolder.GalleryViewHolder holder = (AbstractViewHolder.GalleryViewHolder) v.getTag();
                if (holder != null) {
                    onItemClick(v.getContext(), holder, position);
                }
            }
        });
        touchHighlightImageButton.setTag(holder);

        // A null file object still produces a clickable button, but with no image.
        if (fileObject != null) {
            String thumb = fileObject.getThumb();
            if (!TextUtils.isEmpty(thumb)) {
                // Thumbnails whose URL contains the Vimeo CDN host go straight through Picasso
                // with no fit or centerInside; every other thumbnail goes through ImageLoader,
                // fitted and centered inside the button.
                if (thumb.contains("i.vimeocdn.com")) {
                    Picasso.with(c).
                            load(thumb).
                            into(touchHighlightImageButton);
                } else {
                    ImageLoader.load(c, thumb)
                            .fit()
                            .centerInside()
                            .into(touchHighlightImageButton);
                }
            } else if ("file".equals(fileObject.getType())) {
                touchHighlightImageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                touchHighlightImageButton.setImageResource(R.drawable.ic_action_file_download_light);
            }
        }
        return touchHighlightImageButton;
    }


    private void onItemClick(Context context, AbstractViewHolder.GalleryViewHolder holder, final int position) {
        List<FileObject> fileObjects = holder.lnsField.getFileObjectList();
        // The position is checked against the field's current list, so a tap on a stale button
        // past the end does nothing.
        if (position >= 0 && position < fileObjects.size()) {
            // getType() is compared null-safely, so a file object with a null type is treated
            // as a non-image.
            if ("image".equals(fileObjects.get(position).getType())) {
                onImageClicked(context, fileObjects, position, holder.lnsField);
            } else {
                onUrlClicked(context, fileObjects.get(position));
            }
        }
    }

    private void onUrlClicked(Context context, FileObject fileObject) {
        String url = fileObject.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            //Do nothing
        }
    }


    /**
     * Builds the gallery from image URLs only and shifts the start index by the non-images before
     * the tapped item. Example: types [file, image, file, image] with position 3: the two files
     * each decrement newPos (position is 3 and then 1, both above 0), so newPos is 1, which points
     * at the second collected URL.
     */
    private void onImageClicked(Context context, List<FileObject> fileObjects, int position, LnsField lnsField) {
        List<String> images = new ArrayList<>();
        Iterator<FileObject> fileObjectIterator = fileObjects.iterator();
        int newPos = position;
        while (fileObjectIterator.hasNext()) {
            FileObject current = fileObjectIterator.next();
            if ("image".equals(current.getType())) {
                images.add(current.getUrl());
            } else if (position > 0) {
                newPos--;
            }
            position--;
        }
        // Converted to a String array because the gallery activity receives the URLs as an array
        // extra.
        String[] arrays = images.toArray(new String[images.size()]);

        // open the galery
        Intent intent = new Intent(context, GEGalleryActivity.class);
        // The URL array, the start index into that array and the field's section name are passed
        // under the keys the gallery activity reads.
        intent.putExtra("key_images", arrays);
        intent.putExtra("key_start_position", newPos);
        intent.putExtra("key_title", lnsField.getSectionName());
        context.startActivity(intent);
    }

}
