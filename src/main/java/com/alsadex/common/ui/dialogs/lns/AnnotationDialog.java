/*
 * Shows an MvLnsAnnotationNote's text above an editable field holding its note; the positive
 * button writes the field back into the note and stores it. The note passed to newInstance is kept
 * in a field. createCustomView reads that field to fill the views, and save reads the EditText
 * made there, so save only acts once the view exists. A save inserts or replaces the row through
 * the current session's DAO, then posts a PlanPlaceholder on the default EventBus.
 */
package com.alsadex.common.ui.dialogs.lns;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.common.plan.PlanPlaceholder;
import com.alsadex.common.ui.dialogs.ConfigurableDialogFragment;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.AnnotationSpanFactory;
import com.alsadex.utils.DisplayUtils;

import de.greenrobot.event.EventBus;

/**
 * Shows the annotated text of a sheet and lets the visitor write or change the note on it; the
 * note is saved in the event's database and the sheet is refreshed.
 */
public class AnnotationDialog extends ConfigurableDialogFragment {

    /**
     * Edited in place by save; when null the views show no text and save does nothing.
     */
    private MvLnsAnnotationNote annotationNote;
    /**
     * Created in createCustomView; save returns early while it is still null.
     */
    private EditText noteField;

    public static AnnotationDialog newInstance(MvLnsAnnotationNote annotationNote) {
        final AnnotationDialog dialog = new AnnotationDialog();
        dialog.setArguments(createArguments(2, null, -1, -1, null, true));
        dialog.annotationNote = annotationNote;
        dialog.setPositiveListener(new ButtonListener() {
            @Override
            public void onButtonClick(Dialog d) {
                // The note is saved before the dialog closes; the negative button below closes it
                // without saving.
                dialog.save();
                d.dismiss();
            }
        });
        dialog.setNegativeListener(new ButtonListener() {
            @Override
            public void onButtonClick(Dialog d) {
                d.dismiss();
            }
        });
        return dialog;
    }

    @Override
    protected View createCustomView() {
        int padding = DisplayUtils.dpToPx(16);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        TextView quote = new TextView(getActivity());
        quote.setText(annotationNote != null ? annotationNote.getText() : null);
        layout.addView(quote);
        noteField = new EditText(getActivity());
        noteField.setText(annotationNote != null ? annotationNote.getNote() : null);
        layout.addView(noteField);
        return layout;
    }

    private void save() {
        if (annotationNote == null || noteField == null) {
            return;
        }
        // A note without an id gets a new one first, so insertOrReplace adds a row; a note that
        // already has an id replaces its stored row.
        if (annotationNote.getId() == null) {
            annotationNote.setId(AnnotationSpanFactory.nextId());
        }
        annotationNote.setNote(noteField.getText().toString());
        // Reset on every save, new or edited, in milliseconds since the epoch.
        annotationNote.setTimestamp(System.currentTimeMillis());
        Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(annotationNote);
        // Posted only after the row is written, so PlanPlaceholder subscribers can read the saved
        // note.
        EventBus.getDefault().post(new PlanPlaceholder());
    }
}
