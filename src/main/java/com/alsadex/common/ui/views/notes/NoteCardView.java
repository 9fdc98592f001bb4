/*
 * A card that shows one kind of note at a time, together with a "new note" button. Audio, video
 * and photo notes appear as a two-column grid of image views inside a scroll view; annotation and
 * written notes appear as tags in a TagViewContainer. Each setter rebuilds the inner container,
 * sets the button's left icon and switches a selector overlay, which is drawn over the children,
 * on or off. A click either toggles selection through the EditingModeListener, when in editing
 * mode, or goes to the listener for that note type. A long click always toggles selection and
 * starts editing mode. The container and button views are found in onFinishInflate, so the setters
 * only work on an inflated card.
 */
package com.alsadex.common.ui.views.notes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.download.DownloadNoteTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.tags.WrittenNoteTagView;
import com.alsadex.entities.SyncableNote;
import com.alsadex.goomeo.R;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.MediaThumbnails;
import com.alsadex.utils.MediaThumbnails.MediaType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import java.io.FileNotFoundException;
import java.util.List;

public class NoteCardView extends FrameLayout {

    /**
     * Callbacks for multi-selection; the card's click handlers call it without a null check, so it
     * must be set before any note is clicked.
     */
    public interface EditingModeListener {

        void onEditingStart();

        void onItemSelected(Object item);

        void onItemDeselected(Object item);

        boolean isEditingMode();
    }

    public interface AudioNoteClickListener {
        void onAudioNoteClick(MvLnsAudioNote audio);
    }

    public interface VideoNoteClickListener {
        void onVideoNoteClick(MvLnsVideoNote video);
    }

    public interface PhotoNoteClickListener {
        void onPhotoNoteClick(MvLnsPhotoNote photo);
    }

    public interface NewNoteClickListener {
        void onNewNoteClick();
    }

    public interface AnnotationNoteClickListener {
        void onAnnotationNoteClick(MvLnsAnnotationNote annotation);
    }

    public interface WrittenNoteClickListener {
        void onWrittenNoteClick(MvLnsWrittenNote writtenNote);
    }

    private ViewGroup container;
    private TextView newNoteButton;

    /**
     * The list instance shown last; each setter compares by identity, so passing the same list
     * again, even after changing its contents, does not rebuild the card.
     */
    private Object items;

    private AudioNoteClickListener audioNoteListener;
    private VideoNoteClickListener videoNoteListener;
    private PhotoNoteClickListener photoNoteListener;
    private NewNoteClickListener newNoteListener;
    private EditingModeListener editingListener;
    private AnnotationNoteClickListener annotationNoteListener;
    private WrittenNoteClickListener writtenNoteListener;

    /**
     * Whether the selector overlay is drawn and follows state; it is on for the grid views and off
     * for the tag views.
     */
    private boolean drawingEnabled;

    /**
     * Selector overlay drawn on top of the children, not the view's real background.
     */
    private Drawable background;
    /**
     * Overlay bounds, updated in onSizeChanged.
     */
    private Rect bounds = new Rect();

    public void setOnEditingModeListener(EditingModeListener listener) {
        this.editingListener = listener;
    }

    public void setOnAudioNoteClickListener(AudioNoteClickListener listener) {
        this.audioNoteListener = listener;
    }

    public void setOnVideoNoteClickListener(VideoNoteClickListener listener) {
        this.videoNoteListener = listener;
    }

    public void setOnPhotoNoteClickListener(PhotoNoteClickListener listener) {
        this.photoNoteListener = listener;
    }

    public void setOnNewClickListener(NewNoteClickListener listener) {
        this.newNoteListener = listener;
    }

    public void setOnAnnotationNoteClickListener(AnnotationNoteClickListener listener) {
        this.annotationNoteListener = listener;
    }

    public void setOnWrittenNoteClickListener(WrittenNoteClickListener listener) {
        this.writtenNoteListener = listener;
    }

    /**
     * Does nothing until setOnNewClickListener has been called.
     */
    private OnClickListener newNoteClickHandler = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (newNoteListener != null) {
                newNoteListener.onNewNoteClick();
            }
        }
    };

    public NoteCardView(Context context) {
        super(context);
        initView(context);
    }

    public NoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoteCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setupDefaults();
        setBackgroundResource(R.drawable.card_background_normal);
        setPadding(0, 0, 0, 0);
        setMinimumHeight((int) getResources().getDimension(R.dimen.note_card_minheight));
        setClickable(true);

        // Registering this view as the callback, together with verifyDrawable, lets the selector's
        // state animations invalidate the card.
        background = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
        background.setCallback(this);
        drawingEnabled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        container = (ViewGroup) findViewById(R.id.framelayout_notecard_container);

        newNoteButton = (TextView) findViewById(R.id.textview_notecard_new);
        // Both ids must exist in the inflated layout; the setters use container and newNoteButton
        // without checks.
        newNoteButton.setOnClickListener(newNoteClickHandler);
    }

    private void setTextViewLeftDrawableRes(int drawableRes) {
        // Index 0 is the left drawable, so only it is replaced and the top, right and bottom
        // drawables are kept.
        Drawable[] drawables = newNoteButton.getCompoundDrawables();
        newNoteButton.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableRes),
                drawables[1],
                drawables[2],
                drawables[3]);
    }

    public void disableDrawing() {
        drawingEnabled = false;
    }

    public void enableDrawing() {
        drawingEnabled = true;
    }

    private View createTagListView() {
        // The container is passed only so that the view gets matching layout params; it is added
        // to the container later, by the caller.
        return LayoutInflater.from(getContext()).inflate(
                R.layout.widget_taglistview_inscrollview,
                container,
                false);
    }

    private ScrollView createScrollView() {
        return (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.scrollview_linearlayout, container,
                false);
    }

    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        // Inside this FrameLayout subclass, LayoutParams is FrameLayout's nested class; the
        // LinearLayout the row is added to converts it to its own type when the row is added.
        rowLayout.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        return rowLayout;
    }

    public void setAnnotationNotes(List<MvLnsAnnotationNote> notes, final AnnotationNoteClickListener listener) {
        // Because items starts as null, a first call with null returns here without changing the
        // button icon.
        if (notes == items)
            return;

        items = notes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_stabilo_holo_dark);
        disableDrawing();
        // Old views are removed even when the new list is empty, leaving only the button.
        container.removeAllViews();
        if (notes != null && !notes.isEmpty()) {
            ViewGroup viewGroup = (ViewGroup) createTagListView();
            final TagViewContainer viewContainer = (TagViewContainer) viewGroup.findViewById(R.id.tagviewcontainer);

            for (final MvLnsAnnotationNote note : notes) {
                AnnotationNoteTagView view = viewContainer.addAnnotationNote(note, new AnnotationNoteTagHandler(note));
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The long-clicked tag view is the one whose selected state is toggled.
                        toggleNoteSelection(v, note);
                        return true;
                    }
                });
            }

            container.addView(viewGroup);
            // Stored only when there are notes to show; with an empty list the previous listener
            // stays.
            setOnAnnotationNoteClickListener(listener);
        }
    }

    class AnnotationNoteTagHandler implements TagViewContainer.OnTagClickListener {

        private MvLnsAnnotationNote annotationNote;

        public AnnotationNoteTagHandler(MvLnsAnnotationNote note) {
            annotationNote = note;
        }

        /**
         * In editing mode the note is read back from the tag view; otherwise the note captured in
         * the constructor is reported.
         */
        @Override
        public void onTagClick(View v) {
            if (editingListener.isEditingMode()) {
                toggleNoteSelection(v, ((AnnotationNoteTagView) v).getMvLnsAnnotationNote());
            } else {
                if (annotationNoteListener != null) {
                    annotationNoteListener.onAnnotationNoteClick(annotationNote);
                }
            }
        }

    }

    public void setAudioNotes(List<MvLnsAudioNote> notes) {
        if (notes == items)
            return;

        items = notes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_mic_holo_dark);
        enableDrawing();
        container.removeAllViews();

        if (notes != null && !notes.isEmpty()) {

            LayoutInflater inflater = LayoutInflater.from(getContext());

            ScrollView scrollView = createScrollView();
            // The scroll view's first child is assumed to be the vertical LinearLayout that holds
            // the rows.
            LinearLayout rowsLayout = (LinearLayout) scrollView.getChildAt(0);
            LinearLayout rowLayout = null;

            int count = 0;
            for (final MvLnsAudioNote audio : notes) {
                // two notes per row
                if (count++ % 2 == 0) {
                    rowLayout = createRowLayout();
                    rowsLayout.addView(rowLayout);
                }

                final ImageView imageView = (ImageView) inflater.inflate(
                        R.layout.widget_playsound_imageview,
                        rowLayout,
                        false);
                // A note with a uri gets a play icon; one without a uri gets a download icon.
                if (!TextUtils.isEmpty(audio.getUri()))
                    imageView.setImageResource(R.drawable.ic_play_sound);
                else
                    imageView.setImageResource(R.drawable.ic_action_file_download_light);

                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (editingListener.isEditingMode()) {
                            toggleNoteSelection(imageView, audio);
                        } else {
                            if (audioNoteListener != null) {
                                audioNoteListener.onAudioNoteClick(audio);
                            }
                        }
                    }
                });

                imageView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        toggleNoteSelection(imageView, audio);
                        return true;
                    }
                });
                // rowLayout is always set by this point, because the first note (count 0) creates
                // a row.
                rowLayout.addView(imageView);
            }
            container.addView(scrollView);
        }
    }

    public void setWrittenNotes(List<MvLnsWrittenNote> notes, final WrittenNoteClickListener listener) {
        if (notes == items)
            return;

        items = notes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_edit_holo_dark);
        disableDrawing();
        container.removeAllViews();

        if (notes != null && !notes.isEmpty()) {
            ViewGroup viewGroup = (ViewGroup) createTagListView();
            TagViewContainer viewContainer = (TagViewContainer) viewGroup.findViewById(R.id.tagviewcontainer);

            for (final MvLnsWrittenNote note : notes) {
                WrittenNoteTagView view = viewContainer.addWrittenNote(note, new WrittenNoteTagHandler(note));
                view.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        toggleNoteSelection(v, note);
                        return true;
                    }
                });
            }

            container.addView(viewGroup);
            setOnWrittenNoteClickListener(listener);
        }
    }

    class WrittenNoteTagHandler implements TagViewContainer.OnTagClickListener {

        private MvLnsWrittenNote writtenNote;

        public WrittenNoteTagHandler(MvLnsWrittenNote note) {
            writtenNote = note;
        }

        @Override
        public void onTagClick(View v) {
            if (editingListener.isEditingMode()) {
                toggleNoteSelection(v, ((WrittenNoteTagView) v).getMvLnsWrittenNote());
            } else {
                if (writtenNoteListener != null) {
                    writtenNoteListener.onWrittenNoteClick(writtenNote);
                }
            }
        }

    }

    public void setVideos(final List<MvLnsVideoNote> notes) {
        if (notes == items)
            return;

        items = notes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_video_holo_dark);
        enableDrawing();
        container.removeAllViews();

        if (notes != null && !notes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            ScrollView scrollView = createScrollView();
            LinearLayout rowsLayout = (LinearLayout) scrollView.getChildAt(0);
            LinearLayout rowLayout = null;

            int count = 0;
            for (final MvLnsVideoNote video : notes) {
                if (count++ % 2 == 0) {
                    rowLayout = createRowLayout();
                    rowsLayout.addView(rowLayout);
                }

                final ImageView imageView = (ImageView) inflater.inflate(
                        R.layout.widget_playimageview,
                        rowLayout,
                        false);
                String thumbUri = video.getThumb();
                // Without a thumbnail uri, the video's own uri is used as the thumbnail source.
                if (TextUtils.isEmpty(thumbUri))
                    thumbUri = video.getUri();
                if (!TextUtils.isEmpty(thumbUri)) {
                    imageView.setVisibility(View.VISIBLE);
                    loadThumbnail(imageView, video, Uri.parse(thumbUri), MediaType.VIDEO);
                } else {
                    // Neither uri is present, so a download icon is shown instead of a thumbnail.
                    imageView.setImageResource(R.drawable.ic_action_file_download_light);
                    imageView.setVisibility(View.VISIBLE);
                }

                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (editingListener.isEditingMode()) {
                            toggleNoteSelection(imageView, video);
                        } else {
                            if (videoNoteListener != null) {
                                videoNoteListener.onVideoNoteClick(video);
                            }
                        }
                    }
                });

                imageView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        toggleNoteSelection(imageView, video);
                        return true;
                    }
                });

                rowLayout.addView(imageView);
            }
            container.addView(scrollView);
        }
    }

    public void setPhotos(final List<MvLnsPhotoNote> notes) {
        if (notes == items)
            return;

        items = notes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_camera_holo_dark);
        enableDrawing();
        container.removeAllViews();

        if (notes != null && !notes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            ScrollView scrollView = createScrollView();
            LinearLayout rowsLayout = (LinearLayout) scrollView.getChildAt(0);
            LinearLayout rowLayout = null;

            int count = 0;
            for (final MvLnsPhotoNote photo : notes) {
                if (count++ % 2 == 0) {
                    rowLayout = createRowLayout();
                    rowsLayout.addView(rowLayout);
                }

                final ImageView imageView = (ImageView) inflater.inflate(R.layout.widget_notecard_imageview,
                        rowLayout,
                        false);
                // Photos load straight from their own uri; there is no separate thumbnail field.
                if (!TextUtils.isEmpty(photo.getUri())) {
                    imageView.setVisibility(View.VISIBLE);
                    loadThumbnail(imageView, photo, Uri.parse(photo.getUri()), MediaType.IMAGE);
                } else {
                    imageView.setImageResource(R.drawable.ic_action_file_download_light);
                    imageView.setVisibility(View.VISIBLE);
                }

                imageView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (editingListener.isEditingMode()) {
                            toggleNoteSelection(imageView, photo);
                        } else {
                            if (photoNoteListener != null) {
                                photoNoteListener.onPhotoNoteClick(photo);
                            }
                        }
                    }
                });

                imageView.setOnLongClickListener(new OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        toggleNoteSelection(imageView, photo);
                        return true;
                    }
                });
                rowLayout.addView(imageView);
            }
            container.addView(scrollView);
        }
    }

    /**
     * Tries sources in order and stops at the first that gives an image: the MediaStore thumbnail
     * for the uri's media id, then a frame taken from the video file for videos, then a Picasso
     * load scaled to the card's photo size. A null uri hides the view.
     */
    public void loadThumbnail(final ImageView imageView, final SyncableNote note, final Uri uri, MediaType mediaType) {
        if (uri == null)
        {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        long mediaId = MediaThumbnails.getIdFromUri(uri, getContext().getContentResolver(), mediaType);

        // A media id of 0 means the uri was not matched in the media store, so the MediaStore
        // thumbnail step is skipped.
        if (mediaId != 0) {
            try {
                Bitmap thumbnail = MediaThumbnails.getThumbnailByType(mediaId, getContext()
                        .getContentResolver(), mediaType);

                if (thumbnail != null) {
                    imageView.setImageBitmap(thumbnail);
                    return;
                }
            } catch (OutOfMemoryError error) {
                // Out of memory while decoding the stored thumbnail gives up completely, and the
                // view keeps whatever image it had.
                return;
            }
        }

        if (mediaType.equals(MediaType.VIDEO)) {
            // Trying to create thumbnail for new video
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(uri.getPath(), Images.Thumbnails.MINI_KIND);
            if (thumbnail != null) {
                imageView.setImageBitmap(thumbnail);
                return;
            }
        }

        Rect imageSize = null;
        try {
            // Bounds that fit the image inside the card's photo width and height, used to resize
            // the Picasso load.
            imageSize = BitmapUtils
                    .getScaledImageBounds(
                            getContext().getContentResolver(),
                            uri,
                            (int) (getContext().getResources().getDimension(R.dimen.note_card_photo_width)),
                            (int) (getContext().getResources()
                                    .getDimension(R.dimen.note_card_photo_height)));

        } catch (FileNotFoundException e) {
            // A missing video file queues a download of the note for the current event; the
            // Picasso load below is still tried.
            if (mediaType == MediaType.VIDEO) {
                Application app = Application.getInstance();

                UploadTaskManager.getInstance().addTask(DownloadNoteTask.createTask(
                        app.getCurrentEventId(),
                        note.getAzureBlob(),
                        note.getId(),
                        note.getNoteType()), true);
            }
            e.printStackTrace();
        }
        RequestCreator request = ImageLoader.getPicasso(getContext()).load(uri);
        // Resizing is applied only when both sides are positive; otherwise the image loads at full
        // size.
        if (imageSize != null && imageSize.width() > 0 && imageSize.height() > 0)
            request.resize(imageSize.width(), imageSize.height());

        request.into(imageView, new Callback() {

            @Override
            public void onError() {
                // Retries once without the resize when the sized load fails.
                ImageLoader.getPicasso(getContext()).load(uri).into(imageView);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Deselects the card and, recursively, every descendant; it does not notify the
     * EditingModeListener.
     */
    public void clearSelection() {
        setSelected(false);
        setChildrenSelected(this, false);
    }

    private void setupDefaults() {
    }

    /**
     * Starts editing mode if it is not on, then flips the view's selected state and reports the
     * note as selected or deselected to match.
     */
    private void toggleNoteSelection(View v, Object note) {
        if (!editingListener.isEditingMode()) {
            editingListener.onEditingStart();
        }

        boolean selected = !v.isSelected();

        v.setSelected(selected);

        if (editingListener != null) {
            if (selected) {
                editingListener.onItemSelected(note);
            } else {
                editingListener.onItemDeselected(note);
            }
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Also skips the overlay's state-change animation, so it does not animate when, for
        // example, a recycled card is rebound.
        if (background != null)
            background.jumpToCurrentState();
    }

    public void setChildrenSelected(ViewGroup group, boolean selected) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view == null) {
                // A null child stops the walk of this group, and the remaining siblings stay as
                // they were.
                return;
            }

            view.setSelected(selected);

            if (view instanceof ViewGroup) {
                setChildrenSelected((ViewGroup) view, selected);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the overlay here lets its invalidations through, since it is not the view's
        // real background.
        return super.verifyDrawable(who) || who == background;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // With drawing off, the overlay keeps its last state, but the card is still invalidated.
        if (drawingEnabled) {
            if (background != null && background.isStateful()) {
                background.setState(getDrawableState());
            }
        }

        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing after super.draw puts the overlay above the card background and all children.
        super.draw(canvas);

        if (drawingEnabled) {
            if (background != null) {
                background.setBounds(bounds);
                background.draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay stops 1 dp above the bottom edge; for example, a 200 by 300 px card where
        // dpToPx(1) is 2 gets bounds from (0,0) to (200,298).
        bounds.set(0, 0, w, h - DisplayUtils.dpToPx(1));
    }
}
