/*
 * Replaces the menu of the text-selection action mode with two items, annotate and highlight.
 * Choosing either one posts an AnnotationEvent on the default EventBus with the text view, the
 * chosen item id and the field, then closes the mode.
 */
package com.alsadex.modules.lns.details.selection;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alsadex.common.events.annotation.AnnotationEvent;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

public class TextSelectionCallback implements ActionMode.Callback {

    private TextView textView;

    private LnsField lnsField;

    public TextSelectionCallback(TextView textView, LnsField lnsField) {
        this.textView = textView;
        this.lnsField = lnsField;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.setTitle("");
        // Clearing first leaves only these two items; ids 0 and 1 are the values
        // onActionItemClicked matches and passes on in the event.
        menu.clear();
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.annotate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, 1, Menu.NONE, R.string.highlight).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false reports that the menu is unchanged, so it stays as built in
        // onCreateActionMode.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case 0:
            case 1:
                EventBus.getDefault().post(new AnnotationEvent(textView, menuItem.getItemId(), lnsField));
                actionMode.finish();
                return true;
        }
        // Any other id is left unhandled by returning false.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

    }
}
