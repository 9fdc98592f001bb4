/*
 * Opens the entity's notes by posting a notes-details fragment, built from the entity's module id
 * and id and tagged "lns_notes", on the default EventBus. The params are ignored.
 */
package com.alsadex.modules.lns.details.actions;

import android.widget.TextView;

import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class NotesAction extends BaseLnsAction {

    @Override
    public void execute() {
        LnsNotesDetailsFragment detailsFragment = LnsNotesDetailsFragment.newInstance(getEntity().getIdModule(),
                getEntity().getId());
        EventBus.getDefault().post(new FragmentTag(
                detailsFragment,
                "lns_notes"));
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public int getIconRes() {
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            return resolveAttr(R.attr.ic_action_document);
        }else {
            return R.drawable.ic_action_note;
        }
    }

    @Override
    protected void parseParams(String json) {

    }

    /**
     * Never throws, so create always returns this action. It only updates a view that is already
     * set, placing the icon as a left compound drawable in every display mode and using the
     * action's name as the text.
     */
    @Override
    protected void validate() {
        if (getView() == null) return;

        if (!(getView() instanceof TextView)) {
            return;
        }

        ((TextView)getView()).setCompoundDrawablesWithIntrinsicBounds(
                getIconRes(), 0, 0, 0);

        ((TextView)getView()).setText(getAction().getName());
    }
}
