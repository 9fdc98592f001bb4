/*
 * Report screen for a visit: lists the enabled notes modules as checkable rows, asks for an email
 * address and optionally shows a legal mention. Sending happens in stages. The send button
 * validates the address, saves it, and runs a first SendMyVisitTask under ReportSendCallback. That
 * callback's submit event calls sendReport, which gathers the selected modules' notes whose media
 * is not yet online and uploads them one by one with progress. Only when every upload succeeds
 * does it run a second SendMyVisitTask with the modules and address under ReportStatusCallback.
 * EventBus handlers filter by event id and toggle the send button and menu action around each
 * stage, and the shared progressDialog field is created, re-captioned and dismissed along the way.
 */
package com.alsadex.modules.visitreport;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsadex.Application;
import com.alsadex.common.download.SendMyVisitTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.common.ui.views.layouts.VisitReportLinearLayout;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.NetworkingModule;
import com.alsadex.data.VisitModule;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.VisitButtonTheme;
import com.alsadex.entities.SyncableNote;
import com.alsadex.goomeo.R;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Form;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.Validate;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.EmailValidator;
import com.alsadex.libs.validator.com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator;
import com.alsadex.models.Encounter;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.MediaUploader;
import com.alsadex.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.mime.TypedFile;

///////////////////////////////////////////////////////////////////////////////
//
//VISIT EXPERIENCE
//
//Report fragment
//
///////////////////////////////////////////////////////////////////////////////

public class VisitReportFragment extends BasicFragment {

    /**
     * Holds one checkable row per enabled module; cleared and refilled on every data load.
     */
    private ViewGroup buttonContainer;
    /**
     * Same rows as buttonContainer, each tagged with its LnsModule; the send listener reads
     * checked state and module ids from here. It is assigned in onDataLoaded.
     */
    private List<View> checkableViews;
    private LinearLayout sectionData;

    private EditText emailField;
    private Button sendButton;
    /**
     * Requires the email field to be non-empty and a valid address before anything is sent.
     */
    private Form validator;
    private LinearLayout legalMention;
    private CheckBox mailCheckBox;
    private TextView cnilText;

    /**
     * Assigned in onDataLoaded and used by the send listener to store the address under
     * "report_mail".
     */
    private SharedPreferences preferences;

    @Override
    public ModuleBase createModel() {
        return getVisitModule();
    }

    @Override
    public ButtonTheme createTheme() {
        return getVisitButtonTheme();
    }

    @Override
    protected void bindViews(View contentView) {
        super.bindViews(contentView);
        buttonContainer = (ViewGroup) contentView.findViewById(R.id.container_visit_report_buttons);
        emailField = (EditText) contentView.findViewById(R.id.email);
        sectionData = (LinearLayout) contentView.findViewById(R.id.section_data);
        legalMention = (LinearLayout) contentView.findViewById(R.id.legal_mention);
        mailCheckBox = (CheckBox) contentView.findViewById(R.id.mail_box);
        cnilText = (TextView) contentView.findViewById(R.id.cnil_text);
        sendButton = (Button) contentView.findViewById(R.id.button_validate);
        // The options-menu send action calls this same listener, so both entry points behave
        // identically.
        sendButton.setOnClickListener(sendClickListener);
        Validate emailValidator = new Validate(emailField);
        emailValidator.addValidator(new NotEmptyValidator(this.getActivity()));
        emailValidator.addValidator(new EmailValidator(this.getActivity()));
        // An asterisk is appended to the hint to mark the field as required.
        emailField.setHint(emailField.getHint() + "*");
        this.validator = new Form();
        this.validator.addValidates(emailValidator);
        ViewUtils.enableLayoutTransition(buttonContainer);
    }
    
    private View createCheckableItem() {
    	// Inflated with the container as parent but not attached, so the row gets the container's
    	// layout params; onDataLoaded adds it itself.
    	return LayoutInflater.from(getActivity()).inflate(
                R.layout.include_checkable_linearlayout, buttonContainer, false);
    }

    @Override
    protected void onDataLoaded(Object data) {
        super.onDataLoaded(data);
        // Clearing both the views and the list prevents duplicate rows when data loads more than
        // once.
        buttonContainer.removeAllViews();
        this.checkableViews = new ArrayList<>();
        List<LnsModule> enabledLnsModules = new LnsModuleRepository(getEventId(), null).listEnabledModules();

        for (LnsModule module : enabledLnsModules) {
        	View view = createCheckableItem();
            ((TextView) view.findViewById(R.id.checkable_linearlayout_text)).setText(module.getName());;
            buttonContainer.addView(view);
            this.checkableViews.add(view);
            // The module tag is how the send listener maps a checked row back to its module id.
            view.setTag(module);
        }
        
        if(this.buttonContainer.getChildCount() > 0) {
            sectionData.setVisibility(View.VISIBLE);
        }else{
            sectionData.setVisibility(View.VISIBLE);
        }

        // The legal mention block, its text and the checkbox's initial state and label all come
        // from the visit module; otherwise the block is hidden.
        if(((VisitModule) getModel()).isLegalMentionsEnabled()) {
            legalMention.setVisibility(View.VISIBLE);
            cnilText.setText(((VisitModule) getModel()).getLegalMentionsText());
            if(((VisitModule) getModel()).isCheckboxChecked()) {
                mailCheckBox.setChecked(true);
            }else{
                mailCheckBox.setChecked(false);
            }
            mailCheckBox.setText(((VisitModule) getModel()).getCheckboxText());
        }else{
            legalMention.setVisibility(View.GONE);
        }

        preferences = Application.getInstance().getAppPreferences();
        // Prefill order: the address saved on the last successful validation, else the mail of the
        // networking module's encounter, else null.
        String lastMail = preferences.getString("report_mail", null);
        if (lastMail == null) {
            Encounter encounter = NetworkingModule.getInstance().getCarteEncounter();
            if (encounter != null) {
                lastMail = encounter.getMail();
            }
        }
        this.emailField.setText(lastMail);
    }

    public VisitButtonTheme getVisitButtonTheme() {
        return VisitButtonTheme.getInstance();
    }

    public VisitModule getVisitModule() {
        return VisitModule.getInstance();
    }

    @Override
    protected void initialize() {
        XitiTracker.getInstance(getActivity()).trackPage("2", "Rapport");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The action exists only while the send button is enabled. The event handlers call
        // invalidateOptionsMenu after toggling the button so the menu is rebuilt to match.
        if (sendButton.isEnabled()) {
            menu.add(0, R.id.menu_send, 0, getString(R.string.send_report))
                    .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(R.drawable.ic_action_send_holo_dark, R.drawable.ic_action_send_holo_light))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.menu_send:
                // A null view is passed because the listener never reads its argument.
                sendClickListener.onClick(null);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A field initializer, so the listener exists before bindViews attaches it to the button.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean formSuccess = VisitReportFragment.this.validator.validate();
            if (formSuccess) {
                // The address is stored as soon as validation passes, before any upload is
                // attempted.
                SharedPreferences.Editor preferencesEditor = preferences.edit();
                preferencesEditor.putString(
                        "report_mail",
                        VisitReportFragment.this.emailField.getEditableText().toString());
                preferencesEditor.apply();

                List<String> moduleIds = new ArrayList<>();
                for (View itemView : checkableViews) {
                    // Rows from include_checkable_linearlayout must be VisitReportLinearLayout, or
                    // this cast fails.
                    VisitReportLinearLayout checkableView = (VisitReportLinearLayout) itemView;
                    if (checkableView.isChecked()) {
                        moduleIds.add(((LnsModule) checkableView.getTag()).getId());
                    }
                }
                // At least one module must be checked; otherwise only a toast is shown and nothing
                // is sent.
                if (!CollectionUtils.isEmptyCollection(moduleIds)) {
                    // First stage: the task gets no modules or address here; the callback carries
                    // the module ids forward to the submit event, which starts sendReport.
                    SendMyVisitTask task = new SendMyVisitTask(getEventId(), false, false);
                    UploadTaskManager.getInstance().runWithCallback(getActivity(), task, new ReportSendCallback(getEventId(), moduleIds));
                } else {
                    Toast.makeText(
                            VisitReportFragment.this.getActivity(),
                            getResources().getString(R.string.visit_report_empty),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Events for other event ids are ignored. While this stage runs, sending is disabled and a
     * non-cancelable progress dialog is shown.
     */
    public void onEventMainThread(ReportSendCallback.ReportStartedEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(false);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
            this.progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
            this.progressDialog.setMessage(getString(R.string.operation_in_progress));
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Dismisses the first stage's dialog before sendReport opens its own, cancelable one.
     */
    public void onEventMainThread(ReportSendCallback.ReportSubmitEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(true);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
            this.progressDialog.dismiss();
            sendReport(event.getModuleIds());
        }
    }

    /**
     * On a first-stage error the button is re-enabled and the selection is not kept, so the user
     * must press send again.
     */
    public void onEventMainThread(ReportSendCallback.ReportSendProgressEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(true);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
            this.progressDialog.dismiss();
            Toast.makeText(this.getActivity(), getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The final stage only toggles the button and menu; it opens no dialog of its own.
     */
    public void onEventMainThread(ReportStatusCallback.ReportStartEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(false);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    public void onEventMainThread(ReportStatusCallback.ReportFailedEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(true);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
        }
    }

    public void onEventMainThread(ReportStatusCallback.ReportSuccessEvent event) {
        if (getEventId() == event.getEventId()) {
            sendButton.setEnabled(true);
            ((AppCompatActivity) getActivity()).invalidateOptionsMenu();
        }
    }
    
    // Collects the notes of the selected modules that are not on the server yet,
    // uploads them if needed, then requests the report.
    private void sendReport(final List<String> moduleIds) {
        new AsyncTask<Void, Void, ArrayList<SyncableNote>>() {
            // The task keeps a reference to itself because inside the dialog listener "this" would
            // be the listener, not the task.
            final AsyncTask<Void, Void, ArrayList<SyncableNote>> task = this;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
                progressDialog.setMessage(getString(R.string.operation_in_progress));
                progressDialog.setCancelable(false);
                // Cancelling stops onPostExecute from running, so neither the uploads nor the
                // final request start.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                task.cancel(true);
                                dialog.dismiss();
                            }
                        });
                progressDialog.show();
            }

            @Override
            protected ArrayList<SyncableNote> doInBackground(Void... params) {
                ArrayList<SyncableNote> atomicUpdates = new ArrayList<>();
                // Lists the event's entities and keeps only those whose module was checked.
                List<LnsEntity> entities = LnsModuleRepository.listEntitiesUpdatedSince(getEventId(), 0);
                if(!CollectionUtils.isEmptyCollection(entities)) {
                    for (LnsEntity entity : entities) {
                        if (!moduleIds.contains(entity.getIdModule())) {
                            continue;
                        }
                        // Only the entity's single visit is examined; entities without one add no
                        // notes.
                        MvLns visit = entity.getSingleVisit();
                        if (visit != null) {
                            List<MvLnsAudioNote> audioNotes = visit.getAudioNotes();
                            // The collectors call MediaUploader.urlExists per note, which is why
                            // collection runs in doInBackground.
                            collectAudioNotes(audioNotes, atomicUpdates);

                            List<MvLnsPhotoNote> photoNotes = visit.getPhotos();
                            collectPhotoNotes(photoNotes, atomicUpdates);

                            List<MvLnsVideoNote> videoNotes = visit.getVideos();
                            collectVideoNotes(videoNotes, atomicUpdates);
                        }
                    }
                }
                return atomicUpdates;
            }

            @Override
            protected void onPostExecute(ArrayList<SyncableNote> atomicUpdatesList) {
                super.onPostExecute(atomicUpdatesList);
                // If notes need uploading, uploadNotes takes over the open dialog. Otherwise the
                // final request runs at once and the dialog is closed here.
                if (!CollectionUtils.isEmptyCollection(atomicUpdatesList)) {
                	uploadNotes(atomicUpdatesList, moduleIds);
                } else {
                    // Final stage: this task gets the selected module ids and the current text of
                    // the email field.
                    SendMyVisitTask task = new SendMyVisitTask(
                            getEventId(),
                            moduleIds,
                            emailField.getText().toString(),
                            false,
                            true);
                    UploadTaskManager.getInstance().runWithCallback(
                            getActivity(),
                            task,
                            new ReportStatusCallback(getEventId()));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }.execute();
    }

    /**
     * An audio note is queued when it has no blob URL, or when its blob URL is not found by
     * urlExists.
     */
    private void collectAudioNotes(List<MvLnsAudioNote> audioNotes, ArrayList<SyncableNote> atomicUpdates) {
        if(!CollectionUtils.isEmptyCollection(audioNotes)) {
            for (MvLnsAudioNote audio : audioNotes) {
                String azureUrl = audio.getAzureBlob();
                if (TextUtils.isEmpty(azureUrl)) {
                    atomicUpdates.add(audio);
                } else {
                    if (!MediaUploader.urlExists(azureUrl)) {
                        atomicUpdates.add(audio);
                    }
                }
            }
        }
    }

    private void collectPhotoNotes(List<MvLnsPhotoNote> photos, ArrayList<SyncableNote> atomicUpdates) {
        if(!CollectionUtils.isEmptyCollection(photos)) {
            // Photos and videos also need their thumbnail online; one missing URL is enough to
            // queue the note again.
            for (MvLnsPhotoNote photo : photos) {
                String azureUrl = photo.getAzureBlob();
                if (TextUtils.isEmpty(azureUrl)) {
                    atomicUpdates.add(photo);
                } else {
                    // both the media and its thumbnail must already be online
                    String thumbUrl = thumbnailUrl(azureUrl);
                    if(!(MediaUploader.urlExists(azureUrl) && MediaUploader.urlExists(thumbUrl))) {
                        atomicUpdates.add(photo);
                    }
                }
            }
        }
    }

    private void collectVideoNotes(List<MvLnsVideoNote> videos, ArrayList<SyncableNote> atomicUpdates) {
        if(!CollectionUtils.isEmptyCollection(videos)) {
            for (MvLnsVideoNote video : videos) {
                String azureUrl = video.getAzureBlob();
                if (TextUtils.isEmpty(azureUrl)) {
                    atomicUpdates.add(video);
                } else {
                    // both the media and its thumbnail must already be online
                    String thumbUrl = thumbnailUrl(azureUrl);
                    if(!(MediaUploader.urlExists(azureUrl) && MediaUploader.urlExists(thumbUrl))) {
                        atomicUpdates.add(video);
                    }
                }
            }
        }
    }

    // Replaces the file extension of the blob URL (if any) with the thumbnail suffix.
    private static String thumbnailUrl(String azureUrl) {
        int dot = azureUrl.lastIndexOf('.');
        // A dot counts as an extension only if it comes after the last slash. For example,
        // "media/clip.mp4" gives "media/clip_tb.jpg", while "media.v2/clip" keeps its full length
        // and gives "media.v2/clip_tb.jpg".
        int end = dot > azureUrl.lastIndexOf('/') ? dot : azureUrl.length();
        return azureUrl.substring(0, end) + "_tb.jpg";
    }

    private void uploadNotes(final ArrayList<SyncableNote> notes, final List<String> moduleIds) {
        new AsyncTask<Void, String, Integer>() {
            final AsyncTask<Void, String, Integer> task = this;
            // The resource text followed by " %d/total"; with three notes, the second success
            // shows "... 2/3".
            String progressFormat = getString(R.string.operation_in_progress) + " %d/" + notes.size();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Reuses the dialog opened by sendReport and points its cancel button at this
                // upload task.
                progressDialog.setMessage(String.format(progressFormat, 0));
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                task.cancel(true);
                                dialog.dismiss();
                            }
                        });
            }

            @Override
            protected Integer doInBackground(Void... params) {
                int progress = 0;
                boolean success;
                int fail = 0;
                for (SyncableNote note : notes) {
                    success = false;
                    // Photos and videos pass true to saveMediaWithThumbnail; any other note type
                    // passes false.
                    boolean isMedia = note.getNoteType().equals("photo")
                            || note.getNoteType().equals("video");
                    try {
                        // A note with an empty uri is never uploaded and counts as a failure,
                        // because success stays false.
                        if (!TextUtils.isEmpty(note.getUri())) {
                            TypedFile tf = MediaUploader.createTypedFile(getActivity(), note.getUri());
                            success = MediaUploader.saveMediaWithThumbnail(
                                    getActivity(), note, tf, isMedia);
                        }
                    } catch(Exception e) {
                        // counted as a failed upload below
                    }

                    // Only successes advance the counter. With three notes where the second fails,
                    // the messages are 1/3, then 2/3 after the third.
                    if (success) {
                        this.publishProgress(String.format(this.progressFormat, ++progress));
                    } else {
                        fail++;
                    }
                }
                return fail;
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                // Runs on the main thread, so the dialog can be updated from the strings published
                // in doInBackground.
                progressDialog.setMessage(progress[0]);
            }

            @Override
            protected void onPostExecute(Integer fail) {
                super.onPostExecute(fail);
                // A single failed upload blocks the final request and shows a toast instead; the
                // dialog is dismissed in both cases.
                if (fail == 0) {
                    SendMyVisitTask task = new SendMyVisitTask(
                            getEventId(),
                            moduleIds,
                            emailField.getText().toString(),
                            false,
                            true);
                    UploadTaskManager.getInstance().runWithCallback(
                            getActivity(),
                            task,
                            new ReportStatusCallback(getEventId()));
                } else {
                    Toast.makeText(
                            getActivity(),
                            getResources().getString(R.string.visit_report_failed),
                            Toast.LENGTH_LONG).show();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }.execute();
    }

    @Override
    protected boolean useThemeBackground() {
        return false;
    }

    @Override
    protected boolean shouldRefreshAdverts() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_myvisit_report;
    }
}
