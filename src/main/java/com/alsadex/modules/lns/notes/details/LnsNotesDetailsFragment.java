/*
 * Shows every note attached to one entity as a staggered grid of note cards, and handles the
 * adding, opening, downloading and deleting of those notes. loadData reads the entity, a
 * comma-separated list of card kinds and five note lists (annotation, audio, photo, video,
 * written); onDataLoaded then builds the adapter, whose delegate adapters pull those lists through
 * its getters. Card clicks arrive either through the listener fields or through the
 * onEventMainThread handlers, which forward to the same listeners. Changes are saved through
 * notesManager and counted by StatsRecorder; the affected list is then reloaded and the adapter
 * notified. A long press starts an action mode that collects selected notes and deletes them.
 */
package com.alsadex.modules.lns.notes.details;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.ui.dialogs.CommentDialogFragment;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.common.ui.dialogs.RatingDialogFragment;
import com.alsadex.common.ui.dialogs.audio.AudioNoteDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.views.Note5View;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.entities.SyncableNote;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.AnnotationSpanFactory;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.base.BaseLnsFragment;
import com.alsadex.modules.lns.details.LnsDetailsFactory;
import com.alsadex.modules.lns.details.LnsDetailsFragment2;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.CacheStorage;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.FileUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.NetworkUtils;
import com.origamilabs.library.views.StaggeredGridView;

import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * NoteCardView calls the two implemented callbacks for annotation and written notes; the event
 * handlers at the end of the class reach the same methods.
 */
public class LnsNotesDetailsFragment extends BaseLnsFragment implements NoteCardView.AnnotationNoteClickListener,
        NoteCardView.WrittenNoteClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.lns_notes_details;
    }

    /**
     * getEntity and getEntityId read back the entity id stored here. The module id goes under
     * key_lns_module_id, which this class never reads itself.
     */
    public static LnsNotesDetailsFragment newInstance(String moduleId, String entityId) {
        LnsNotesDetailsFragment fragment = new LnsNotesDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_lns_module_id", moduleId);
        bundle.putString("key_entityid", entityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loaded lazily by getEntity and then reused, so it stays null until the first call.
     */
    protected LnsEntity entity;
    private StaggeredGridView gridView;

    private LnsFavoriteManager notesManager;
    /**
     * Holds notes of any of the five types; deleteSelected sorts them out with instanceof. Created
     * on the first editing start, and only cleared, never nulled, when the action mode ends.
     */
    private List<Object> selectedNotes;
    /**
     * Cards read this through the editing listener's isEditingMode to decide whether a tap selects
     * a card or opens it.
     */
    private boolean editingMode;
    /**
     * Non-null only between onEditingStart and onDestroyActionMode; getView uses its nullness to
     * decide whether card selections must be cleared.
     */
    private ActionMode actionMode;

    /**
     * One entry per grid cell, each naming the delegate used for that cell. For example, a config
     * of "a,b,c" gives three cells; an empty config still gives one cell with an empty type,
     * because splitting "" returns a single empty string.
     */
    private String[] itemTypes;
    private StaggeredGridViewAdapter gridAdapter;

    /**
     * The five note lists are replaced by the load methods and exposed to the delegate adapters
     * through the adapter's getters; replacing them does not redraw the grid on its own.
     */
    private List<MvLnsAnnotationNote> annotationNotes;
    private List<MvLnsPhotoNote> photoNotes;
    private List<MvLnsVideoNote> videoNotes;
    private List<MvLnsAudioNote> audioNotes;
    private List<MvLnsWrittenNote> writtenNotes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editingMode = false;
        // The manager is bound to the event id at creation, so every save and delete it performs
        // applies to that event.
        notesManager = new LnsFavoriteManager(getEventId());
    }

    @Override
    protected boolean useThemeBackground() {
        return true;
    }

    /**
     * getView attaches this listener to every card. Selections are kept here rather than in the
     * cards, so the action mode can count and delete them.
     */
    private NoteCardView.EditingModeListener editingListener = new NoteCardView.EditingModeListener() {
        @Override
        public void onEditingStart() {
            if (selectedNotes == null) {
                selectedNotes = new ArrayList<>();
            }
            editingMode = true;
            // The guard keeps a second card entering editing from starting a second action mode.
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
            }
        }

        @Override
        public void onItemSelected(Object item) {
            // Assumes onEditingStart already ran, since it created selectedNotes and actionMode.
            // The title shows the new count; for example, a third selection yields the plural
            // string for 3.
            selectedNotes.add(item);
            actionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                    selectedNotes.size(),
                    selectedNotes.size()));
        }

        @Override
        public void onItemDeselected(Object item) {
            // List.remove(Object) drops the first element that is equal to the item, so
            // deselecting a note that was added twice removes only one copy.
            selectedNotes.remove(item);
            actionMode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements,
                    selectedNotes.size(),
                    selectedNotes.size()));
        }

        @Override
        public boolean isEditingMode() {
            return editingMode;
        }
    };

    private NoteCardView.NewNoteClickListener writtenNoteAddListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            // A null note makes the dialog start empty and the save create a new written note.
            showWrittenNoteDialog(null);
        }
    };

    private NoteCardView.NewNoteClickListener annotationAddListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            // A null field id opens the details screen without pointing at any particular field.
            openDetails(null);
        }
    };

    private NoteCardView.NewNoteClickListener photoAddListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            takePhoto();
        }
    };

    private NoteCardView.PhotoNoteClickListener photoClickListener = new NoteCardView.PhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote photoNote) {
            // An empty uri means the media is not on the device yet; downloadNote fetches it and
            // then opens it from onPostExecute.
            if (TextUtils.isEmpty(photoNote.getUri())) {
                downloadNote(getEventId(), photoNote);
            } else {
                openPhoto(photoNote);
            }
        }
    };

    private View.OnClickListener photoGalleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no photos, tapping the gallery acts like the add button; otherwise the gallery
            // opens at the first photo.
            if (photoNotes == null || photoNotes.isEmpty()) {
                photoAddListener.onNewNoteClick();
            } else {
                openGallery(photoNotes, 0);
            }
        }
    };

    private NoteCardView.NewNoteClickListener videoAddListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            recordVideo();
        }
    };

    private NoteCardView.VideoNoteClickListener videoClickListener = new NoteCardView.VideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote videoNote) {
            if (TextUtils.isEmpty(videoNote.getUri())) {
                downloadNote(getEventId(), videoNote);
            } else {
                IntentUtils.playVideo(LnsNotesDetailsFragment.this, Uri.parse(videoNote.getUri()));
            }
        }
    };

    private View.OnClickListener videoGalleryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The video gallery has no browser of its own: with videos present it plays only the
            // first one in the list.
            if (videoNotes == null || videoNotes.isEmpty()) {
                videoAddListener.onNewNoteClick();
            } else {
                videoClickListener.onVideoNoteClick(videoNotes.get(0));
            }
        }
    };

    private NoteCardView.AudioNoteClickListener audioClickListener = new NoteCardView.AudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote audioNote) {
            // Same rule as for photos: audio without a local uri is downloaded first, and the
            // dialog opens once the download succeeds.
            if (TextUtils.isEmpty(audioNote.getUri())) {
                downloadNote(getEventId(), audioNote);
            } else {
                showAudioDialog(audioNote, false);
            }
        }
    };

    private NoteCardView.NewNoteClickListener audioAddListener = new NoteCardView.NewNoteClickListener() {
        @Override
        public void onNewNoteClick() {
            // A new note gets its id from AnnotationSpanFactory.nextId. That id is part of the
            // dialog id built in showAudioDialog, and isNew=true makes the dialog start with no
            // uri.
            MvLnsAudioNote note = new MvLnsAudioNote();
            note.setId(AnnotationSpanFactory.nextId());
            showAudioDialog(note, true);
        }
    };

    private View.OnClickListener noopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * The contextual bar offers a single delete action; its item id 0 is the one matched in
     * onActionItemClicked.
     */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.clear();
            // The cast requires the host activity to be a GEBaseActivity, which picks the dark or
            // light trash icon to match the theme.
            menu.add(0, 0, 0, R.string.delete)
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                            R.drawable.ic_action_trash_holo_dark, R.drawable.ic_action_trash_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returns false because the menu built in onCreateActionMode never needs updating.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case 0:
                    // Deletion has to run before finish, because finish triggers
                    // onDestroyActionMode, which clears selectedNotes.
                    deleteSelected();
                    actionMode.finish();
                    return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Resets all editing state. The notification redraws every card, and because
            // actionMode is now null, getView clears each card's selection.
            selectedNotes.clear();
            editingMode = false;
            actionMode = null;
            if (gridAdapter != null) {
                gridAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // The adapter is attached later, in onDataLoaded, once the note lists exist.
        gridView = (StaggeredGridView) view.findViewById(R.id.gridview_lns_notes_details);
    }

    /**
     * Returns null when the repository finds no entity for the id; loadData checks for that case
     * before doing anything else.
     */
    protected LnsEntity getEntity() {
        if (entity == null) {
            entity = ((LnsModuleRepository) getModel()).loadEntity(getArguments().getString("key_entityid"));
        }
        return entity;
    }

    protected String getEntityId() {
        return getArguments().getString("key_entityid");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation ends any selection, so a redrawn grid never shows cards selected in the old
        // layout.
        if (actionMode != null) {
            actionMode.finish();
        }

        if (gridView != null) {
            // Three columns in landscape and two otherwise.
            int columns = DeviceUtils.getOrientation() == DeviceUtils.Orientation.Landscape ? 3 : 2;
            gridView.setColumnCount(columns);
        }
    }

    @Override
    protected String getTitleText() {
        return getEntity().getTitle();
    }

    /**
     * Order matters: item types come first so the cell count is known, and the visit is created
     * before the five note lists are queried. The return value is always null, because the loaded
     * data lives in fields instead.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        if (getEntity() == null) {
            return null;
        }

        loadItemTypes(((LnsModuleRepository) getModel()).loadNoteAction(getModule().getIdStructure()));
        getEntity().createVisitIfNeeded();
        loadAnnotations();
        loadAudios();
        loadPhotos();
        loadVideos();
        loadWrittenNotes();
        return null;
    }

    private void loadItemTypes(LnsAction action) {
        String[] types;
        // A missing action or null params both fall back to "", which yields a single empty type
        // (see itemTypes).
        String itemsConf = (action != null ? action.getJsonParams() : "");
        types = (itemsConf == null ? "" : itemsConf).split(",");
        itemTypes = types;
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        // A new adapter is built on every load, so it starts from the freshly loaded fields.
        gridAdapter = new StaggeredGridViewAdapter();
        gridView.setAdapter(gridAdapter);
    }

    /*Steps for data loading*/

    private void loadAnnotations() {
        // Each loader replaces one list with a repository query by event and entity id; callers
        // have to call refreshAdapter themselves for the grid to show the change.
        annotationNotes = LnsModuleRepository.listAnnotationNotes(getEventId(), getEntityId());
    }

    private void loadPhotos() {
        photoNotes = LnsModuleRepository.listPhotoNotes(getEventId(), getEntityId());
    }

    private void loadVideos() {
        videoNotes = LnsModuleRepository.listVideoNotes(getEventId(), getEntityId());
    }

    private void loadAudios() {
        audioNotes = LnsModuleRepository.listAudioNotes(getEventId(), getEntityId());
    }

    private void loadWrittenNotes() {
        writtenNotes = LnsModuleRepository.listWrittenNotes(getEventId(), getEntityId());
    }

    /*Event handlers*/

    @Override
    public void onWrittenNoteClick(final MvLnsWrittenNote note) {
        showWrittenNoteDialog(note);
    }

    private void showWrittenNoteDialog(final MvLnsWrittenNote note) {
        // An existing note pre-fills the dialog with its text, while null starts a blank dialog.
        final CommentDialogFragment commentDialog = CommentDialogFragment.newInstance(
                getString(R.string.written_note), note == null ? null : note.getWrittenNote());
        commentDialog.setAdjustSoftInput(true);
        commentDialog.setPositiveButton(getString(R.string.submit), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                // Saved before the dialog closes. The same note object is passed back, so a null
                // note creates a new one and a non-null note is updated.
                saveWrittenNote(note, commentDialog.getComment());
                dialog.dismiss();
            }
        });
        commentDialog.setNegativeButton(getString(R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        commentDialog.setDismissListener(new ConfigurableDialogFragment.DismissListener() {
            @Override
            public void onDismissed(Dialog dialog) {
                // Runs on every kind of dismissal, including cancel and back, so the keyboard
                // opened for the comment is always hidden.
                hideKeyboard();
            }
        });
        commentDialog.show(getFragmentManager(), "writingDialog");
    }

    private void saveWrittenNote(MvLnsWrittenNote note, CharSequence value) {
        // A null value from the dialog is passed on as null instead of being turned into the text
        // "null".
        notesManager.saveWrittenNote(getEntity(), note, value == null ? null : value.toString());
        StatsRecorder.getInstance().recordNoteWritten(getEventId(), getEntityId());
    }

    private void saveRating(int rating) {
        notesManager.saveRating(getEntity(), rating);
        StatsRecorder.getInstance().recordNoteRating(getEventId(), getEntityId());
    }

    private void saveAudioNote(MvLnsAudioNote note, String audioName, boolean isNew) {
        notesManager.saveAudioNote(getEntity(), note, audioName, isNew);
        StatsRecorder.getInstance().recordNoteAudio(getEventId(), getEntityId());
    }

    @Override
    public void onAnnotationNoteClick(MvLnsAnnotationNote annotationNote) {
        openDetails(annotationNote == null ? null : annotationNote.getFieldId());
    }

    private void openDetails(Long fieldId) {
        // The field id is added only when one is known; the host activity has to be a
        // GEMainActivity for the fragment to be pushed.
        Bundle args = LnsDetailsFactory.createDetailsArguments(getEntity());
        if (fieldId != null) {
            args.putLong("key_field_id", fieldId);
        }
        LnsDetailsFragment2 fragment = LnsDetailsFragment2.newInstance(args);
        ((GEMainActivity) getActivity()).addFragment(fragment, "lnsnotesdetails");
    }

    private void launchCamera() {
        // The target uri is kept in the arguments so that handleImageResult can still find it when
        // the returned intent carries no data.
        Uri result = IntentUtils.pickImage(this, getResources().getInteger(R.integer.requestcode_camera));
        if (result != null) {
            Bundle args = getSafeArguments();
            args.putString("image_uri", result.toString());
        }
    }

    private void launchVideoCapture() {
        // Works like launchCamera, keeping the uri under video_uri for handleVideoResult.
        Uri result = IntentUtils.pickVideo(this, getResources().getInteger(R.integer.requestcode_video));
        if (result != null) {
            Bundle args = getSafeArguments();
            args.putString("video_uri", result.toString());
        }
    }

    private void openPhoto(MvLnsPhotoNote photoNote) {
        // indexOf returns -1 when the note is not in the current list, for example an instance
        // that is equal to none of the reloaded notes; clamping turns that into a start at the
        // first photo.
        int position = Math.max(0, photoNotes.indexOf(photoNote));
        openGallery(photoNotes, position);
    }

    private void openGallery(List<MvLnsPhotoNote> data, int startIndex) {
        // The array keeps the list order, so startIndex refers to the same photo in the gallery.
        String[] images = new String[data.size()];
        int i = 0;
        for (MvLnsPhotoNote photoNote : data) {
            images[i++] = photoNote.getUri();
        }
        startGallery(images, startIndex);
    }

    private void startGallery(String[] images, int startIndex) {
        Intent intent = new Intent(getActivity(), GEGalleryActivity.class);
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_TITLE, getEntity().getTitle());
        intent.putExtra(KEY_START_POSITION, startIndex);
        startActivity(intent);
    }

    private static final String KEY_IMAGES = "key_images";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_START_POSITION = "key_start_position";

    /*Dialogs are here */
    private void showAudioDialog(final MvLnsAudioNote audioNote, final boolean isNew) {
        // For example, entity "42" and note id 7 give "Audio_Note_42_7", so each note of each
        // entity gets its own dialog id.
        String id = "Audio_Note_" + getEntityId() + "_" + audioNote.getId();
        // New notes open the dialog with no uri, so there is no existing recording to play back.
        String uri = !isNew ? audioNote.getUri() : null;
        final AudioNoteDialog audioDialog = AudioNoteDialog.newInstance(
                getString(R.string.audio_note), id, uri);
        audioDialog.setNegativeButton(getString(R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        audioDialog.setPositiveButton(getString(R.string.submit), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                audioDialog.onNegativeClicked();
                String audioNoteSavedUri = audioDialog.onPositiveClicked();
                // Nothing is saved when the dialog yields an empty or null uri; the dialog is
                // closed in either case.
                if (!TextUtils.isEmpty(audioNoteSavedUri)) {
                    saveAudioNote(audioNote, audioDialog.onPositiveClicked(), isNew);
                }
                dialog.dismiss();
            }
        });
        audioDialog.show(getFragmentManager(), "audio_dialog");
    }

    private void showRatingDialog(int rating) {
        RatingDialogFragment ratingDialog = RatingDialogFragment.newInstance(getString(R.string.rating), rating);
        ratingDialog.setPositiveButton(getString(R.string.submit), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                // RatingBar returns a float and the cast truncates it, so 3.5 stars is saved as 3.
                int rating = (int) ((RatingBar) dialog.findViewById(R.id.visit_rating)).getRating();
                saveRating(rating);
                dialog.dismiss();
            }
        });
        ratingDialog.setNegativeButton(getString(R.string.cancel), new ConfigurableDialogFragment.ButtonListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        ratingDialog.show(getFragmentManager(), "ratingDialog");
    }

    /*Processors*/
    private void deleteSelected() {
        // Null only if editing never started, in which case there is nothing to delete.
        if (selectedNotes == null) {
            return;
        }
        // Each note goes to the manager's delete method for its type; any other object is skipped
        // silently.
        for (Object note : selectedNotes) {
            if (note instanceof MvLnsAudioNote) {
                notesManager.deleteAudioNote((MvLnsAudioNote) note);
            } else if (note instanceof MvLnsAnnotationNote) {
                notesManager.deleteAnnotationNote((MvLnsAnnotationNote) note);
            } else if (note instanceof MvLnsPhotoNote) {
                notesManager.deletePhotoNote((MvLnsPhotoNote) note);
            } else if (note instanceof MvLnsVideoNote) {
                notesManager.deleteVideoNote((MvLnsVideoNote) note);
            } else if (note instanceof MvLnsWrittenNote) {
                notesManager.deleteWrittenNote((MvLnsWrittenNote) note);
            }
        }
        // The entity is refreshed and its visit's cached collections are reset before the five
        // lists are queried again. The grid itself is redrawn by onDestroyActionMode once the
        // action mode finishes.
        getEntity().refresh();
        getEntity().createVisitIfNeeded().resetAudioNotes();
        getEntity().createVisitIfNeeded().resetPhotos();
        getEntity().createVisitIfNeeded().resetWrittenNotes();
        getEntity().createVisitIfNeeded().resetVideos();
        getEntity().createVisitIfNeeded().resetAnnotations();
        loadAnnotations();
        loadAudios();
        loadPhotos();
        loadVideos();
        loadWrittenNotes();
    }

    /*Helper methods*/
    private void refreshAdapter() {
        // Null-safe because results and events can arrive before onDataLoaded has created the
        // adapter.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    /*Activity results handling*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed captures are ignored, which also leaves any uri stored by
        // launchCamera or launchVideoCapture in the arguments.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The request codes come from integer resources, the same ones passed to pickImage and
        // pickVideo.
        if (requestCode == getResources().getInteger(R.integer.requestcode_camera)) {
            handleImageResult(data);
        } else if (requestCode == getResources().getInteger(R.integer.requestcode_video)) {
            handleVideoResult(data);
        }
        refreshAdapter();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleImageResult(Intent data) {
        String path;
        // Falls back to the uri stored by launchCamera when the intent has no data, then removes
        // it so a later result cannot reuse it.
        if (data == null || TextUtils.isEmpty(data.getDataString())) {
            Bundle args = getSafeArguments();
            path = args.getString("image_uri");
            args.remove("image_uri");
        } else {
            path = data.getDataString();
        }
        if (!TextUtils.isEmpty(path)) {
            // The image is resized first; a null result means no file was produced, and then no
            // note is saved.
            Uri renamed = BitmapUtils.resizeImageInPlace(getActivity(), path);
            if (renamed != null) {
                File photo = new File(renamed.getPath());
                String origin = photo.getAbsolutePath();
                // For example, a resized file named p.jpg is copied to the external storage root
                // plus /Android/data/, then the package name, then /cache/p.jpg, and the saved
                // note points at that copy.
                String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + Application.getInstance().getPackageName() + "/cache/" + photo.getName();
                FileUtils.copyFile(origin, destination, true);
                Uri photoUri = Uri.fromFile(new File(destination));
                StatsRecorder.getInstance().recordNotePhoto(getEventId(), getEntityId());
                notesManager.savePhotoNote(getEntity(), photoUri.toString());
                loadPhotos();
                // The media scanner is told about the resized file, not the cache copy.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(renamed);
                getContext().sendBroadcast(mediaScanIntent);
            }
        }
    }

    private void handleVideoResult(Intent data) {
        String path;
        // Same fallback to the stored argument as for images, using the video_uri key.
        if (data == null || TextUtils.isEmpty(data.getDataString())) {
            Bundle args = getSafeArguments();
            path = args.getString("video_uri");
            args.remove("video_uri");
        } else {
            path = data.getDataString();
        }
        if (!TextUtils.isEmpty(path)) {
            LnsEntity entity = getEntity();
            StatsRecorder.getInstance().recordNoteVideo(getEventId(), getEntityId());
            // Videos are saved with the path exactly as received, without resizing or copying.
            notesManager.saveVideoNote(entity, path);
            loadVideos();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri renamedUri = Uri.parse(path);
            mediaScanIntent.setData(renamedUri);
            getContext().sendBroadcast(mediaScanIntent);
        }
    }

    /*Need to ask permissions*/
    private void takePhoto() {
        // Only the camera permission is checked, but storage write access is requested together
        // with it. Request code 5 routes the answer back to takePhoto in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissionsLocked(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
        } else {
            launchCamera();
        }
    }

    private void recordVideo() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // Request code 11 is the video counterpart of code 5.
            requestPermissionsLocked(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
        } else {
            launchVideoCapture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 5: {
                // Only the first result, the camera one, is checked. On grant the method runs
                // again and re-checks before launching; on denial nothing happens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                }
                break;
            }
            case 11: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    recordVideo();
                }
                break;
            }
        }
    }

    /*Implementation of the grid view adapter*/
    @DelegateAdaptersClasses(delegateAdapters = {
            PhotoNotesDelegateAdapter.class,
            VideoNotesDelegateAdapter.class,
            AudioNotesDelegateAdapter.class,
            AnnotationsNotesDelegateAdapter.class,
            WrittenNotesDelegateAdapter.class,
            StarNoteDelegateAdapter.class
    })
    class StaggeredGridViewAdapter extends DelegateAdapterDispatcher<Void> {

        public StaggeredGridViewAdapter() {
            // The dispatcher is built with the host activity as its context.
            super(LnsNotesDetailsFragment.this.getActivity(), false);
        }

        @Override
        public int getCount() {
            // Zero until item types are loaded, so an adapter attached early shows an empty grid.
            return itemTypes == null ? 0 : itemTypes.length;
        }

        @Override
        public Void getItem(int position) {
            // Cells carry no item of their own; their delegates read the note lists through the
            // getters below.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected String getItemViewTypeStr(int position) {
            // The type string at a position decides which delegate draws that cell.
            return itemTypes[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            if (view instanceof NoteCardView) {
                NoteCardView card = (NoteCardView) view;
                // Every card gets the shared editing listener, including recycled views.
                card.setOnEditingModeListener(editingListener);
                if (actionMode == null) {
                    // Outside an action mode, a recycled card could otherwise keep a selection
                    // highlight from an earlier session.
                    card.clearSelection();
                }
            }
            return view;
        }

        @Override
        protected View getNullView() {
            View nullView = super.getNullView();
            // A cell with no view is hidden entirely rather than left as an empty gap.
            nullView.setVisibility(View.GONE);
            return nullView;
        }

        public List<MvLnsPhotoNote> getPhotosList() {
            return photoNotes;
        }

        public List<MvLnsVideoNote> getVideosList() {
            return videoNotes;
        }

        public List<MvLnsAudioNote> getAudiosList() {
            return audioNotes;
        }

        public List<MvLnsWrittenNote> getWrittenNotesList() {
            return writtenNotes;
        }

        public List<MvLnsAnnotationNote> getAnnotationsList() {
            return annotationNotes;
        }

        // Returns -1 when the entity has no visit or the visit has no note5 value, so callers can
        // treat -1 as "not rated".
        public int getNote5() {
            MvLns visit = getEntity().getSingleVisit();
            if (visit == null) {
                return -1;
            }
            Integer note5 = visit.getNote5();
            return note5 == null ? -1 : note5;
        }
    }

    /*Events handled by the onEventMainThread methods*/
    public static class PhotoAddEvent {
    }

    public static class VideoAddEvent {
    }

    public static class AudioAddEvent {
    }

    public static class WrittenNoteAddEvent {
    }

    public static class AnnotationAddEvent {
    }

    public static class RatingEvent {
        Note5View note5View;

        public RatingEvent(View note5View) {
            // The constructor accepts any View but casts it, so passing anything other than a
            // Note5View throws ClassCastException.
            this.note5View = (Note5View) note5View;
        }
    }

    public static class PhotoGalleryClickEvent {
    }

    public static class VideoGalleryClickEvent {
    }

    public static class NoopClickEvent {
    }

    public static class PhotoNoteEvent {
        MvLnsPhotoNote photoNote;

        public PhotoNoteEvent(MvLnsPhotoNote photoNote) {
            this.photoNote = photoNote;
        }
    }

    public static class VideoNoteEvent {
        MvLnsVideoNote videoNote;

        public VideoNoteEvent(MvLnsVideoNote videoNote) {
            this.videoNote = videoNote;
        }
    }

    public static class AudioNoteEvent {
        MvLnsAudioNote audioNote;

        public AudioNoteEvent(MvLnsAudioNote audioNote) {
            this.audioNote = audioNote;
        }
    }

    public static class WrittenNoteEvent {
        MvLnsWrittenNote writtenNote;

        public WrittenNoteEvent(MvLnsWrittenNote writtenNote) {
            this.writtenNote = writtenNote;
        }
    }

    public static class AnnotationNoteEvent {
        MvLnsAnnotationNote annotationNote;

        public AnnotationNoteEvent(MvLnsAnnotationNote annotationNote) {
            this.annotationNote = annotationNote;
        }
    }

    public static class NotesRefreshEvent {
    }

    public static class ContentChangedEvent {
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Records one stats entry for this entity each time the fragment is initialized.
        StatsRecorder.getInstance().recordNote(getEventId(), getEntityId());

    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    /*Event bus handlers for adding notes*/
    public void onEventMainThread(PhotoAddEvent photoEvent) {
        // The add events run exactly the same listeners as the cards' add buttons, so permission
        // checks and dialogs behave the same either way.
        photoAddListener.onNewNoteClick();
    }

    public void onEventMainThread(VideoAddEvent videoEvent) {
        videoAddListener.onNewNoteClick();
    }

    public void onEventMainThread(AnnotationAddEvent annotationAddEvent) {
        annotationAddListener.onNewNoteClick();
    }

    public void onEventMainThread(AudioAddEvent audioAddEvent) {
        audioAddListener.onNewNoteClick();
    }

    public void onEventMainThread(WrittenNoteAddEvent writtenNoteAddEvent) {
        writtenNoteAddListener.onNewNoteClick();
    }

    public void onEventMainThread(RatingEvent ratingEvent) {
        MvLns visit = getEntity().getSingleVisit();
        // Same -1 fallback as the adapter's getNote5 when there is no visit or no value.
        int rating = visit == null || visit.getNote5() == null ? -1 : visit.getNote5();
        showRatingDialog(rating);
    }

    public void onEventMainThread(PhotoGalleryClickEvent photoGalleryClickEvent) {
        // The gallery listeners ignore their view argument, so null is fine here.
        photoGalleryListener.onClick(null);
    }

    public void onEventMainThread(VideoGalleryClickEvent videoGalleryClickEvent) {
        videoGalleryListener.onClick(null);
    }

    public void onEventMainThread(NoopClickEvent noopClickEvent) {
        noopClickListener.onClick(null);
    }

    /**
     * Receiving these two events has no effect here.
     */
    public void onEventMainThread(NotesRefreshEvent notesRefreshEvent) {
    }

    public void onEventMainThread(ContentChangedEvent contentChangedEvent) {
    }

    /*Note clicks handling*/
    public void onEventMainThread(PhotoNoteEvent photoEvent) {
        // Note clicks delivered as events go through the same download-or-open logic as direct
        // card clicks.
        photoClickListener.onPhotoNoteClick(photoEvent.photoNote);
    }

    public void onEventMainThread(VideoNoteEvent videoEvent) {
        videoClickListener.onVideoNoteClick(videoEvent.videoNote);
    }

    public void onEventMainThread(AudioNoteEvent audioEvent) {
        audioClickListener.onAudioNoteClick(audioEvent.audioNote);
    }

    public void onEventMainThread(WrittenNoteEvent writtenEvent) {
        onWrittenNoteClick(writtenEvent.writtenNote);
    }

    public void onEventMainThread(AnnotationNoteEvent annotationEvent) {
        onAnnotationNoteClick(annotationEvent.annotationNote);
    }

    public void onEventMainThread(LnsFavoriteManager.FavoriteChangedEvent changedEvent) {
        // Changes for other event ids are ignored; for this event all five lists are reloaded and
        // the grid is redrawn.
        if (changedEvent.getEventId() != getEventId()) {
            return;
        }
        loadPhotos();
        loadVideos();
        loadAudios();
        loadAnnotations();
        loadWrittenNotes();
        refreshAdapter();
    }

    /**
     * Downloads the note's media in the background and caches it locally, stores the local uri on
     * the note, and then opens the note on the main thread. A blocking, non-cancelable progress
     * dialog stays up for the whole download.
     */
    private void downloadNote(final long eventId, final SyncableNote note) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialogBuilder(getActivity())
                        .createDialog();
                progressDialog.setMessage(getString(R.string.download));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                String token = Application.getInstance().getAccessToken(eventId);
                long start = SystemClock.elapsedRealtime();
                try {
                    // cache type: 1 photo, 2 video, 3 audio, 0 other
                    int ct = 0;
                    switch (note.getNoteType()) {
                        case "photo":
                            ct = 1;
                            break;
                        case "audio":
                            ct = 3;
                            break;
                        case "video":
                            ct = 2;
                            break;
                    }
                    // The base address comes from a system property with a fallback default, and
                    // the note's blob name is appended to it.
                    String blobUrl = System.getProperty("goomeo.blob.url", "https://blobstorage.example/protected/") + note.getAzureBlob();
                    InputStream stream = openStream(blobUrl);
                    // openStream returns null on any connection error, which counts as a failed
                    // download.
                    if (stream == null) {
                        return false;
                    }
                    Uri cachedFile;
                    // If caching fails, the remote address itself becomes the note's uri. The uri
                    // is then non-empty, so later clicks open the note directly instead of
                    // downloading again.
                    try {
                        cachedFile = CacheStorage.cacheStream(blobUrl, stream, ct);
                    } catch (IOException ioe) {
                        Timber.e(ioe, "Cannot cache photo file");
                        cachedFile = Uri.parse(blobUrl);
                    }
                    if (cachedFile == null) {
                        return false;
                    }
                    // Persisting the uri means the next click on this note skips the download.
                    note.setUri(cachedFile.toString());
                    note.update();
                    return true;
                } catch (ExpiredTokenException edte) {
                    Timber.w(edte, "ExpiredTokenException error, retrying to refresh and download note");
                    // The session tied to the token read at the start is invalidated and the
                    // download reports failure.
                    ProfileAccountHelper.invalidateSession(getActivity(), token);
                    return false;
                } catch (RetrofitError e) {
                    if (e.getCause() instanceof SocketTimeoutException
                            || !NetworkUtils.isOnFastNetwork()) {
                        Timber.w(e, "Network error while downloading a note file in %d ms, trying again later", SystemClock.elapsedRealtime() - start);
                        return false;
                    }
                    return false;
                } catch (Throwable t) {
                    Timber.e(t, "Failed to download a file note in %d ms", SystemClock.elapsedRealtime() - start);
                    return false;
                }
            }

            // Issues a plain GET and returns the response body stream, or null for any exception,
            // including error responses from the server.
            private InputStream openStream(String blobUrl) {
                try {
                    URL url = new URL(blobUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.connect();
                    return urlConnection.getInputStream();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // The dialog is dismissed whether or not the download succeeded.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (success) {
                    // On success only the list matching the note's type is reloaded before the
                    // note is opened in the same way a direct click would open it.
                    switch (note.getNoteType()) {
                        case "photo":
                            loadPhotos();
                            openPhoto((MvLnsPhotoNote) note);
                            break;
                        case "video":
                            loadVideos();
                            IntentUtils.playVideo(LnsNotesDetailsFragment.this, Uri.parse(note.getUri()));
                            break;
                        case "audio":
                            loadAudios();
                            showAudioDialog((MvLnsAudioNote) note, false);
                            break;
                    }
                    refreshAdapter();
                }
            }
        }.execute();
    }
}
