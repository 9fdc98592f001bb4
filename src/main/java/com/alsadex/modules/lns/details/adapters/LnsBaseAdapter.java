/*
 * Adapts a list of LnsField rows for a sticky-header list. Each row's view comes from the
 * dispatcher superclass, and each header shows the name of the row's section. getView then
 * restyles every row view. The first row takes the top margin set from outside. A row followed by
 * another row of the same section, compared through getHeaderId, gets no bottom gap, and the last
 * row of a section gets an 8dp gap. The data list may be a greenDAO LazyList with an open cursor,
 * so setNewData and closeCursor close it before it is dropped. A non-null template restyles
 * section headers.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.common.ui.progress.ViewClickHelper;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSection;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

/**
 * Lists the delegate adapter classes the dispatcher superclass is given to build row views from;
 * MailDelegateAdapter and MapPreviewDelegateAdapter are among them.
 */
@DelegateAdaptersClasses(delegateAdapters = {SimpleTextDelegateAdapter.class, EditTextDelegateAdapter.class, ListDelegateAdapter.class,
        HtmlDelegateAdapter.class, GalleryDelegateAdapter.class, TagEntitiesDelegateAdapter.class, TelDelegateAdapter.class,
        FaxDelegateAdapter.class, MailDelegateAdapter.class, AddressDelegateAdapter.class, WebDelegateAdapter.class,
        EntitiesLinkDelegateAdapter.class, LnsCategoryLinkAdapter.class, WebViewDelegateAdapter.class, MapViewDelegateAdapter.class, DateDelegateAdapter.class,
        AudioguideDelegateAdapter.class, SubStructureModuleDelegateAdapter.class, SubStructureEntitiesDelegateAdapter.class,SubStructureEntitiesDetailedDelegateAdapter.class,
        MapPreviewDelegateAdapter.class})
public class LnsBaseAdapter extends
        DelegateAdapterDispatcher<LnsField> implements StickyListHeadersAdapter {

    // Bottom margin left after the last row of a section, converted from 8dp to pixels once at
    // class load.
    private static final int DIVIDER = DisplayUtils.dpToPx(8);
    // Bottom padding, 4dp in pixels, applied only to the last row of a section.
    private static final int MARGIN_TOP_BOT = DisplayUtils.dpToPx(4);
    // Horizontal padding, 12dp in pixels, applied on both sides of every row.
    private static final int MARGIN_LEFT_RIGHT = DisplayUtils.dpToPx(12);
    // Rows in display order. This may be null, and getCount then reports 0, or a LazyList whose
    // cursor is closed when the data is replaced.
    protected List<LnsField> mData;
    protected LnsEntity mLnsEntity;
    private boolean mStabilo;
    private boolean mAnnotation;
    private ButtonTheme mModuleDesignProvider;
    private ScrollView mScrollView;
    // Top margin in pixels for the row at position 0 only; getView reads it on every bind, so a
    // change shows the next time that row is bound.
    private int mCurrentTopMargin = 0;

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean stabilo, LnsEntity lnsEntity
            , ButtonTheme moduleDesignProvider, boolean allowInput) {
        // Passes a null template, so setHeaderDesign never runs for headers built by this adapter.
        this(context, data, stabilo, lnsEntity, moduleDesignProvider, allowInput, null);
    }

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean stabilo, LnsEntity lnsEntity
            , ButtonTheme moduleDesignProvider, boolean allowInput, Integer template) {
        super(context, allowInput, template);
        mData = data;
        mStabilo = stabilo;
        // Both flags come from the same stabilo argument, so isStabilo and isAnnotation always
        // agree.
        mAnnotation = stabilo;
        mLnsEntity = lnsEntity;
        mModuleDesignProvider = moduleDesignProvider;
    }

    public LnsEntity getCurrentEntity() {
        return mLnsEntity;
    }

    public boolean isStabilo() {
        return mStabilo;
    }

    public boolean isAnnotation() {
        return mAnnotation;
    }

    public int getCurrentTopMargin() {
        return mCurrentTopMargin;
    }

    public void setCurrentTopMargin(int currentTopMargin) {
        mCurrentTopMargin = currentTopMargin;
    }

    // Closes the old list's cursor before swapping, because the old LazyList would otherwise be
    // dropped with its cursor still open. It then asks the list to rebind.
    public void setNewData(List<LnsField> data) {
        closeCursor();
        mData = data;
        notifyDataSetChanged();
    }

    public void closeCursor() {
        // Only a greenDAO LazyList is closed, since plain lists hold no cursor; a failure while
        // closing is swallowed so replacing data never throws from here.
        if (mData != null && mData instanceof LazyList<?>) {
            try {
                ((LazyList<?>) mData).close();
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // The superclass builds the row through a delegate adapter; the margins, padding and
        // background below are then laid over whatever it set.
        View v = super.getView(position, convertView, parent);

        // Only the first row takes the custom top margin, and its params are rewritten only when
        // the margin differs. If the view had no params, fresh margin params are made but attached
        // only when the wanted margin is nonzero.
        if(position == 0){
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if(lp == null)
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

            ViewGroup.MarginLayoutParams mp = !(lp instanceof ViewGroup.MarginLayoutParams) ? new ViewGroup.MarginLayoutParams(lp) : (ViewGroup.MarginLayoutParams)lp;

            if(mp.topMargin != getCurrentTopMargin()){
                mp.topMargin = getCurrentTopMargin();
                v.setLayoutParams(mp);
            }
        }else{
            // Other rows may be recycled views that were once position 0, so any margin left from
            // there is reset to zero.
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if(lp instanceof  ViewGroup.MarginLayoutParams){
                ((ViewGroup.MarginLayoutParams)lp).topMargin = 0;
                ((ViewGroup.MarginLayoutParams)lp).bottomMargin = 0;
            }
        }

        // Items followed by another item of the same section get no divider below them
        if (position != mData.size() - 1
                && getHeaderId(position + 1) == getHeaderId(position)) {

            // Worked example: with section ids 5, 5, 7, position 0 takes this branch because the
            // next row shares id 5. Position 1, whose next id is 7, and position 2, the last row
            // whose position + 1 is never read, take the else branch and get the divider. Rows
            // with no section all share id -1 and are grouped the same way.
            v.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);

            ViewGroup.LayoutParams lparams = v.getLayoutParams();
            if (lparams == null)
                lparams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A fresh MarginLayoutParams keeps only the width, the height and the top margin set
            // above; any left or right margins are dropped.
            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(lparams.width, lparams.height);
            if (lparams instanceof ViewGroup.MarginLayoutParams) {
                p.topMargin = ((ViewGroup.MarginLayoutParams) lparams).topMargin;
            }
            p.bottomMargin = 0;
            v.setLayoutParams(p);

            // The background follows the click state the delegate adapter left on the view, as
            // judged by ViewClickHelper.
            if (ViewClickHelper.isClickableView(v)) {
                v.setBackgroundResource(R.drawable.details_item_background);
            } else {
                v.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        } else {
            // Last row of its section or of the whole list: 4dp bottom padding plus the 8dp bottom
            // margin that acts as the section divider.
            v.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, MARGIN_TOP_BOT);

            ViewGroup.LayoutParams lparams = v.getLayoutParams();
            if (lparams == null)
                lparams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(lparams.width, lparams.height);

            if (lparams instanceof ViewGroup.MarginLayoutParams) {
                p.topMargin = ((ViewGroup.MarginLayoutParams) lparams).topMargin;
            }
            p.bottomMargin = DIVIDER;
            v.setLayoutParams(p);

            if (ViewClickHelper.isClickableView(v)) {
                v.setBackgroundResource(R.drawable.details_item_background);
            } else {
                v.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        }

        return v;
    }

    @Override
    public final int getItemViewType(int position) {
        // When the entity has more content, rows are marked as ignored by the recycler so they
        // are never recycled into each other, whatever the item count.
        if (hasMore(mLnsEntity)) {
            return IGNORE_ITEM_VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected String getItemViewTypeStr(int position) {
        LnsField lnsField = getItem(position);
        if (lnsField == null) {
            return "";
        }
        LnsFieldDescription field = lnsField.getLnsFieldDescription();
        if (field == null) {
            return "";
        }
        String type = field.getType();
        if (type == null) {
            return "";
        }

        // A display type, when present, refines the key: type "email" with display type "x" gives
        // "email_x". A missing field, description or type gives an empty key.
        String displayType = field.getDisplayType();
        if(!TextUtils.isEmpty(displayType))
            type = type + "_" + displayType;

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // With recycling switched off, one type per row is reported, and at least 1 for a null or
        // empty list, since a list adapter must report at least one view type.
        if (hasMore(mLnsEntity)) {
            return !CollectionUtils.isEmptyCollection(mData) ? mData.size() : 1;
        }
        return super.getViewTypeCount();
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Any missing link from field to description to section, or a section without a name,
        // yields the dispatcher's null view instead of a header.
        LnsField lnsField = getItem(position);
        if (lnsField == null) {
            return getNullView();
        }

        LnsFieldDescription field = lnsField.getLnsFieldDescription();
        if (field == null) {
            return getNullView();
        }
        LnsSection section = field.getLnsSection();
        if (section == null) {
            return getNullView();
        }
        String name = section.getName();
        if (TextUtils.isEmpty(name)) {
            return getNullView();
        }

        SectionHeaderHolder holder;
        // A tagged convertView is taken as a header inflated earlier and reused. Its colours and
        // template design were set when it was inflated, so only the text is updated below.
        if (convertView != null && convertView.getTag() != null) {
            holder = (SectionHeaderHolder) convertView.getTag();
        } else {
            holder = new SectionHeaderHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.lns_details_list_section, parent, false);
            holder.sectionText = (TextView) convertView
                    .findViewById(R.id.TextView_lns_details_section_text);
            // The text colour and a MULTIPLY tint on the background both come from the module's
            // primary colour.
            holder.sectionText.setTextColor(mModuleDesignProvider.getPrimaryColor());
            holder.sectionText.getBackground().setColorFilter(
                    mModuleDesignProvider.getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
            holder.divider = convertView
                    .findViewById(R.id.View_lns_details_section_divider);

            // Template styling runs only when a template was passed to the constructor.
            if(getTemplate() != null)
            {
                int template = getTemplate().intValue();
                setHeaderDesign(template, holder.sectionText, holder.divider);
            }

            convertView.setTag(holder);
        }

        holder.sectionText.setText(name);

        return convertView;
    }

    private void setHeaderDesign(int template, TextView sectionText, View divider)
    {
        // Template 1 swaps the text appearance, keeps the section name's case and removes the
        // tinted background set during inflation.
        if(template == 1)
        {
            TextViewCompat.setTextAppearance(sectionText, R.style.TextView_Detais_List_Section_Template1);

            sectionText.setAllCaps(false);

            sectionText.setBackground(null);
        }

        // For any template value the divider is made visible and recoloured, as long as it has a
        // background drawable to tint.
        Drawable d = divider.getBackground();
        if(d != null)
        {
            divider.setVisibility(View.VISIBLE);
            ColorUtils.setDrawableColor(d, ContextCompat.getColor(mContext, R.color.sheet_divider_section_template1));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the row's section id, or -1 when the field, description, section or id is
        // missing, so all rows without a section share one header id.
        LnsField lnsField = getItem(position);
        if (lnsField == null) {
            return -1;
        }
        LnsFieldDescription field = lnsField.getLnsFieldDescription();
        if (field == null) {
            return -1;
        }
        LnsSection section = field.getLnsSection();
        if (section == null) {
            return -1;
        }
        return section.getId() != null ? section.getId() : -1;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LnsField getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same id can name a different field after setNewData.
        return position;
    }

    // Linear scan for the row whose field id equals fieldId, boxed to Long for equals. It returns
    // 0 when no field matches or mData is null.
    public int getFieldPositionForField(long fieldId) {
        if (mData != null) {
            int index = 0;
            for (LnsField field : mData) {
                if (field.getId().equals(fieldId)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    // Returns the position of the first row whose description names the given section, or 0 if
    // none does. It needs a non-null mData and a description on every row.
    public int getFieldPositionForSection(LnsSection lnsSection) {
        int index = 0;
        for (LnsField field : mData) {
            if (field.getLnsFieldDescription().getIdSection() == lnsSection.getId()) {
                return Math.min(index, getCount());
            }
            index++;
        }

        return 0;
    }

    // Layout holders:

    static class SectionHeaderHolder {
        /**
         * Views cached in the header's tag, so a reused header skips findViewById.
         */
        View divider;
        TextView sectionText;
    }

    // Installs a new FocusChangeHandler on each call; MailDelegateAdapter uses it for editable
    // fields.
    public void setFocusChangeListener(TextView textView) {
        textView.setOnFocusChangeListener(new FocusChangeHandler());
    }

    public class FocusChangeHandler implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                view.requestFocus();
            } else {
                view.clearFocus();
            }
        }

    }

    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

}
