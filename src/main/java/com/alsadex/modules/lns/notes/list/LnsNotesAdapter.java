/*
 * Binds a cursor of module entities to the rows of a sticky-header sectioned list. Each row shows
 * the entity title and icons for the notes attached to its single visit. newView inflates the row,
 * caches its subviews in a ViewHolder, tints them with the theme text color and sets a background
 * by row type. bindView reads the entity from the cursor, attaches the DAO session, and sets the
 * title and icons. The DAO passed in is used both to read rows and to supply that session.
 */
package com.alsadex.modules.lns.notes.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.modules.lns.base.LnsSectionedCursorAdapter;

import java.util.List;

public class LnsNotesAdapter extends LnsSectionedCursorAdapter implements StickyListHeadersAdapter {
    private LnsEntityDao entityDao;

    public LnsNotesAdapter(final Context context, Cursor cursor, LnsEntityDao entityDao, boolean highlightsFirst) {
        // The themeColors and inflater used below come from the superclass, which is set up here
        // with ButtonTheme.getInstance() and the highlights flag.
        super(context, cursor, null, ButtonTheme.getInstance(), highlightsFirst);
        this.entityDao = entityDao;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.lns_notes_list_item, parent, false);
        final ViewHolder holder = new ViewHolder();

        assert view != null;

        holder.nameView = (TextView) view.findViewById(R.id.textview_lns_notes_item_name);
        holder.note5Icon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_note5);
        holder.stabiloIcon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_stabilo);
        holder.writtenNoteIcon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_writtennote);
        holder.cameraIcon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_camera);
        holder.audioIcon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_audio);
        holder.videoIcon = (ImageView) view.findViewById(R.id.imageview_lns_notes_item_video);

        holder.iconsContainer = view.findViewById(R.id.linearlayout_lns_notes_item_iconscontainer);

        // The holder is stored as the tag so bindView can reuse the looked-up views without
        // calling findViewById again.
        view.setTag(holder);

        int textColor = themeColors.getDefaultTextColor();
        holder.nameView.setTextColor(textColor);
        holder.stabiloIcon.setColorFilter(textColor);
        holder.writtenNoteIcon.setColorFilter(textColor);
        holder.cameraIcon.setColorFilter(textColor);
        holder.audioIcon.setColorFilter(textColor);
        holder.cameraIcon.setColorFilter(textColor);
        holder.note5Icon.setColorFilter(textColor);
        holder.videoIcon.setColorFilter(textColor);

        // The row type picks the background: 0 for even rows, 1 for odd rows, 2 for channel rows,
        // and any other type leaves it null. It is set only here, when the view is created;
        // bindView does not change it.
        int itemViewType = getItemViewType(cursor.getPosition());
        Drawable background = null;
        switch (itemViewType) {
            case 0:
                background = themeColors.getEvenRowDrawable();
                break;
            case 1:
                background = themeColors.getOddRowDrawable();
                break;
            case 2:
                background = themeColors.getChannelDrawable();
                break;
        }
        view.setBackgroundDrawable(background);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = ((ViewHolder) view.getTag());

        // Entity columns start at offset 0 of the cursor row, and the session is attached so
        // getSingleVisit in bindIcons can reach related data.
        LnsEntity entity = entityDao.readEntity(cursor, 0);
        entity.__setDaoSession((DaoSession) entityDao.getSession());

        holder.nameView.setText(entity.getTitle());

        bindIcons(entity, holder);
    }

    /**
     * No visit hides the whole icon row. Otherwise each note-type icon shows only when the visit
     * has at least one non-deleted note of that type.
     */
    private void bindIcons(LnsEntity entity, ViewHolder holder) {
        MvLns visit = entity.getSingleVisit();
        if (visit == null) {
            holder.iconsContainer.setVisibility(View.GONE);
        } else {
            holder.iconsContainer.setVisibility(View.VISIBLE);
            setRatingIcon(holder.note5Icon, visit.getNote5());
            setVisibleIfNotEmpty(holder.stabiloIcon, visit.getNonDeletedAnnotationNotes());
            setVisibleIfNotEmpty(holder.cameraIcon, visit.getNonDeletedPhotoNotes());
            setVisibleIfNotEmpty(holder.videoIcon, visit.getNonDeletedVideoNotes());
            setVisibleIfNotEmpty(holder.audioIcon, visit.getNonDeletedAudioNotes());
            setVisibleIfNotEmpty(holder.writtenNoteIcon, visit.getNonDeletedWrittenNotes());
        }
    }

    /**
     * Ratings 0 to 5 map to three icons: 0 or 1 to star_0, 4 or 5 to star_10, and 2 or 3 to
     * star_5. A null rating, or one outside 0 to 5 such as 7, hides the icon.
     */
    private void setRatingIcon(ImageView icon, Integer rating) {
        if (rating != null && rating >= 0 && rating <= 5) {
            int iconResId = 0;

            if (rating == 0 || rating == 1) {
                iconResId = R.drawable.ic_action_star_0_holo_dark;
            } else if (rating == 5 || rating == 4) {
                iconResId = R.drawable.ic_action_star_10_holo_dark;
            } else {
                iconResId = R.drawable.ic_action_star_5_holo_dark;
            }

            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(iconResId);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * A null list counts as empty and hides the icon.
     */
    private void setVisibleIfNotEmpty(ImageView icon, List list) {
        if (list != null && !list.isEmpty()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one row, filled once in newView and read in every bindView.
     */
    static class ViewHolder {
        public TextView nameView;
        public ImageView note5Icon;
        public ImageView stabiloIcon;
        public ImageView writtenNoteIcon;
        public ImageView cameraIcon;
        public ImageView audioIcon;
        public ImageView videoIcon;
        public View iconsContainer;
    }
}
