/*
 * Base list adapter that routes each row to a delegate chosen by a string type key. At
 * construction it reads the DelegateAdaptersClasses annotation on the concrete subclass and
 * instantiates each listed delegate through its no-argument constructor. It then maps every key
 * from each delegate's DelegateAdapterType annotation to that delegate and its ViewType. For a
 * row, the subclass supplies the key via getItemViewTypeStr, the ViewType inflates or reuses the
 * row view, and the delegate binds the item into it. The delegate also receives this dispatcher,
 * so it can call the shared helpers below.
 */
package com.alsadex.libs.delegateadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;

import com.alsadex.goomeo.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.BooleanUtils;

import java.util.EnumMap;

public abstract class DelegateAdapterDispatcher<E> extends BaseAdapter {

    protected LayoutInflater mLayoutInflater;
    protected Context mContext;
    /**
     * Key-to-delegate lookup sized for 250 keys; several keys can share one wrapper.
     */
    private LruCache<String, DelegateViewTypeWrapper> mStringDelegateAdapterMap;
    /**
     * Gives each distinct ViewType a dense int starting at 0, in order of first appearance, as
     * getItemViewType needs.
     */
    private EnumMap<ViewType, Integer> mViewTypeIntegerEnumMap;
    private int mViewTypeCount;
    private Boolean mIsEditingMode;
    private MapGLSurfaceView mSurfaceView;
    private Integer mTemplate;


    private class DelegateViewTypeWrapper {
        ViewType viewType;
        DelegateAdapter<E> delegateAdapter;
        Integer template;

        DelegateViewTypeWrapper(ViewType viewType, DelegateAdapter delegateAdapter, boolean editingMode, Integer template) {
            this.viewType = viewType;
            this.delegateAdapter = delegateAdapter;
            this.template = template;
        }
    }

    public DelegateAdapterDispatcher(Context context, boolean isEditingMode) {
        this(context, isEditingMode, null);
    }

    public DelegateAdapterDispatcher(Context context, boolean isEditingMode, Integer template) {
        super();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mIsEditingMode = isEditingMode;
        mTemplate = template;
        initDelegates();
    }

    private void initDelegates() {
        mStringDelegateAdapterMap = new LruCache<String, DelegateViewTypeWrapper>(250);
        mViewTypeIntegerEnumMap = new EnumMap<ViewType, Integer>(ViewType.class);
        mViewTypeCount = 0;

        // Read from the runtime class, so the annotation belongs on the concrete subclass. Without
        // it no delegates are registered and every row falls back to getNullView.
        DelegateAdaptersClasses annotation = getClass().getAnnotation(DelegateAdaptersClasses.class);

        if (annotation != null) {
            Class<? extends DelegateAdapter>[] delegateAdapterClasses = annotation.delegateAdapters();

            if (delegateAdapterClasses == null) {
                return;
            }

            for (Class<? extends DelegateAdapter> delegateAdapterClass : delegateAdapterClasses) {
                if (!DelegateAdapter.class.isAssignableFrom(delegateAdapterClass)) {
                    throw new RuntimeException(
                            "The class " + delegateAdapterClass.getName() +
                                    " is not a subclass of " + DelegateAdapter.class.getName());
                }

                // A delegate without DelegateAdapterType makes construction of the whole adapter
                // fail at once rather than at bind time.
                DelegateAdapterType delegateAdapterType = delegateAdapterClass.getAnnotation(DelegateAdapterType.class);

                if (delegateAdapterType == null) {
                    throw new RuntimeException(
                            "The class " + delegateAdapterClass.getName() +
                                    " should have the annotation DelegateAdapterField");
                }

                //empty constructor instanciation
                ViewType viewType = delegateAdapterType.viewType();
                String[] type = delegateAdapterType.type();

                DelegateAdapter adapter = null;
                try {
                    // Requires an accessible no-argument constructor; each delegate class gets one
                    // instance shared by all its keys.
                    adapter = delegateAdapterClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(
                            "Error while instanciating " + delegateAdapterClass +
                                    " with default constructor: " + e.getMessage(), e);
                }

                // Example: delegates declared as TEXT, GALLERY, TEXT give TEXT 0 and GALLERY 1,
                // and mViewTypeCount ends at 2.
                if (mViewTypeIntegerEnumMap.get(viewType) == null) {
                    mViewTypeIntegerEnumMap.put(viewType, mViewTypeCount++);
                }

                if (adapter != null) {
                    DelegateViewTypeWrapper wrapper = new DelegateViewTypeWrapper(viewType, adapter, mIsEditingMode, mTemplate);

                    // A key already registered by an earlier delegate is overwritten, so the last
                    // delegate listed for a key wins.
                    for (String key : type) {
                        mStringDelegateAdapterMap.put(key, wrapper);
                    }
                }
            }
        }
    }

    protected abstract String getItemViewTypeStr(int position);

    @Override
    public abstract E getItem(int position);

    protected View getNullView() {
        return new TextView(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        String type = getItemViewTypeStr(position);

        // Null or unknown keys report -1, which the framework treats as IGNORE_ITEM_VIEW_TYPE, so
        // those rows are not recycled.
        if (type == null) {
            return -1;
        }

        DelegateViewTypeWrapper wrapper = mStringDelegateAdapterMap.get(type);

        if (wrapper == null) {
            return -1;
        }

        return mViewTypeIntegerEnumMap.get(wrapper.viewType);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String type = getItemViewTypeStr(position);

        DelegateViewTypeWrapper wrapper = type == null ? null : mStringDelegateAdapterMap.get(type);

        if (wrapper == null) {
            return getNullView();
        }

        DelegateAdapter<E> adapter = wrapper.delegateAdapter;

        if (adapter == null) {
            return getNullView();
        }

        // Inflates only when convertView is null. A recycled view comes from a row of the same
        // view type, so its layout already matches.
        convertView = wrapper.viewType.buildView(mLayoutInflater, convertView, parent, mTemplate);

        // The delegate gets this dispatcher, the item and its key, so one delegate registered
        // under several keys can branch on the key.
        return adapter.getView(this, convertView, parent, mLayoutInflater, getItem(position), type, position, mIsEditingMode, mTemplate);
    }

    @Override
    public int getViewTypeCount() {
        // Counts distinct ViewTypes, not delegates or keys; it is zero when no annotation is
        // present.
        return mViewTypeCount;
    }

    public Integer getTemplate() {
        return mTemplate;
    }

    /**
     * Bounds are set to the drawable's intrinsic size so it can be drawn where the caller does not
     * set bounds itself, such as in compound drawables.
     */
    public Drawable getLeftIcon(int id) {
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    public Drawable getChevron() {
        // Sized to a square from a dimension resource instead of the drawable's intrinsic size.
        Drawable chevron = ContextCompat.getDrawable(mContext, R.drawable.ic_chevron_holo_light);
        int size = (int) mContext.getResources().getDimension(R.dimen.lns_details_delegate_adapter_chevron_size);
        chevron.setBounds(0, 0, size, size);
        return chevron;
    }

    public void setLabelVisiblity(TextView label, LnsField lnsField) {
        // Example: section "Contact" with field name "Email" shows "Email". An empty section, or a
        // section also named "Email", hides the label.
        if (!TextUtils.isEmpty(lnsField.getSectionName()) && !lnsField.getSectionName().equals(lnsField.getLnsFieldDescription().getName())) {
            label.setText(lnsField.getLnsFieldDescription().getName());
            label.setVisibility(View.VISIBLE);
        } else {
            label.setVisibility(View.GONE);
        }
    }

    public boolean hasMore(LnsEntity lnsEntity) {
        boolean textWithMore;
        try {
            // Any exception along the chain, such as a missing module or settings, yields false
            // instead of propagating.
            textWithMore = BooleanUtils.orFalseIfNull(lnsEntity.getLnsModule().getSettings().getTextWithMore());
        } catch (Exception e) {
            textWithMore = false;
        }
        return textWithMore;
    }

    /**
     * Stored only so delegates can fetch it via getMapGLSurfaceView; it stays null until set.
     */
    public void setMapGLSurfaceView(MapGLSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    public MapGLSurfaceView getMapGLSurfaceView()  {
        return mSurfaceView;
    }
}
