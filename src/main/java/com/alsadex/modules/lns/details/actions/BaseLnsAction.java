/*
 * Base for the actions on an entity's detail screen. A static table keyed by type turns an
 * LnsAction into a concrete subclass and injects the context, entity, repository, event id and
 * display mode. It then runs parseParams and validate, so create returns only actions that pass. A
 * bound view shows the action's icon and label and routes clicks to execute. The view is held
 * weakly, so the action does not keep it alive.
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Context;
import android.util.TypedValue;
import android.view.SubMenu;
import android.view.View;

import com.alsadex.common.actions.Action;
import com.alsadex.common.actions.Actionable;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLnsAction implements View.OnClickListener, Action, Actionable {

    /**
     * Maps each action type string to a factory that returns a fresh, unconfigured instance. The
     * map is wrapped as unmodifiable, so the set of supported types is fixed when the class loads;
     * any other type makes create return null.
     */
    private static final Map<String, ActionFactory> factories = Collections.unmodifiableMap(new HashMap<String, ActionFactory>() {{
        put("note", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new NotesAction();
            }
        });
        put("fav", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new FavoriteAction();
            }
        });
        put("share2", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new ShareAction();
            }
        });
        put("toc", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new TableOfContentsAction();
            }
        });
        put("mapLoc", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new MapLocationAction();
            }
        });
        put("addCont", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new AddContactAction();
            }
        });
        put("addCal", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new AddCalendarAction();
            }
        });
        put("field", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new FieldAction();
            }
        });
        put("guideMe", new ActionFactory() {
            @Override
            public BaseLnsAction newAction() {
                return new GuideMeAction();
            }
        });

    }});

    private LnsAction lnsAction;
    private Context context;
    private LnsEntity entity;
    private LnsModuleRepository dataSource;
    /**
     * Held weakly, so getView returns null once the bound view has been collected.
     */
    private WeakReference<View> viewRef;
    private long eventId;
    private Integer displayMode;

    /**
     * Fields are assigned before parseParams and validate because subclasses read the entity,
     * repository, context and event id while validating. A parse IOException or a validation
     * exception is logged and turned into a null return, so callers must null-check. The method
     * throws only when the action itself is null.
     */
    public static BaseLnsAction create(Context context, LnsAction action, LnsModuleRepository dataSource,
                                       LnsEntity entity, long eventId, Integer displayMode) {
        if (action == null) {
            throw new IllegalArgumentException("Action is null");
        }

        ActionFactory actionFactory = factories.get(action.getType());

        if (actionFactory == null) {
            // The new Exception records the stack of the caller that asked for the unknown type.
            timber.log.Timber.w(new Exception(), "Unknown Lns Action %s", action.getType());
            return null;
        } else {
            BaseLnsAction a = actionFactory.newAction();
            a.context = context;
            a.lnsAction = action;
            a.dataSource = dataSource;
            a.entity = entity;
            a.eventId = eventId;
            a.displayMode = displayMode;

            try {
                a.parseParams(action.getJsonParams());
                a.validate();
            } catch (IOException e) {
                timber.log.Timber.w(e, "Error while parsing Action params JSON %s", action.getJsonParams());
                return null;
            } catch (ActionInvalidException e) {
                timber.log.Timber.e(e, "LnsActionNotValid");
                return null;
            } catch (DescriptionNotFoundException e) {
                timber.log.Timber.w(e, "LnsActionNotValid");
                return null;
            }

            return a;
        }
    }

    protected abstract void parseParams(String json) throws IOException;

    protected abstract void validate() throws ActionInvalidException, DescriptionNotFoundException;

    public abstract CharSequence getLabel();

    /**
     * Resolves a theme attribute to the resource it references, following references. When the
     * theme does not define the attribute, resourceId stays 0, which bindView treats as no icon.
     */
    protected int resolveAttr(int attr) {
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(attr, outValue, true);
        return outValue.resourceId;
    }

    public void refresh() {
    }

    /**
     * Clears the click listener on any previously bound view first, so an old view stops
     * triggering this action. For a TargetTextView it sets the icon (a left compound drawable, or
     * setIconResource in display mode 1) and the label. Any non-null view gets this action as its
     * click listener; passing null only empties the binding.
     */
    public void bindView(View view) {
        if (viewRef != null) {
            View oldView = viewRef.get();
            if (oldView != null) {
                oldView.setOnClickListener(null);
            }
        }

        viewRef = new WeakReference<>(view);

        if (view != null && view instanceof TargetTextView) {
            int icon = getIconRes();
            // An icon id of 0 leaves the view's drawable untouched.
            if (icon != 0) {
                if (getDisplayMode() == null || getDisplayMode() != 1) {
                    ((TargetTextView) getView()).setCompoundDrawablesWithIntrinsicBounds(
                            icon, 0, 0, 0);
                } else {
                    ((TargetTextView) getView()).setIconResource(context, icon, 0);
                }
            }

            ((TargetTextView) view).setText(getLabel());
        }

        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public Context getContext() {
        return context;
    }


    public com.alsadex.models.LnsAction getAction() {
        return lnsAction;
    }

    public LnsEntity getEntity() {
        return entity;
    }

    public LnsModuleRepository getDataSource() {
        return dataSource;
    }

    /**
     * Unlike bindView, this only records the view; it neither removes the old listener nor
     * attaches this one.
     */
    public void setView(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public void onClick(View v) {
        execute();
    }

    /**
     * Defaults to true; MapLocationAction overrides it to report whether validation produced plans
     * or links.
     */
    public boolean hasContent() {
        return true;
    }

    public void populateMenu(SubMenu popupMenu) {
    }

    public boolean hasSubMenu() {
        return false;
    }

    public Integer getDisplayMode() {
        return displayMode;
    }

    interface ActionFactory {
        BaseLnsAction newAction();
    }

    class ActionInvalidException extends Exception {

        public ActionInvalidException() {
        }

        public ActionInvalidException(String description) {
            super(description);
        }
    }

    class DescriptionNotFoundException extends Exception{
        public DescriptionNotFoundException(String description){
            super(description);
        }
    }
}
