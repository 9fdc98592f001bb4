/*
 * Base for handlers that turn a scanned, pushed or advertised target into a screen launch. A
 * caller builds a handler and sets flags through the chained setters, then calls handle. Each
 * subclass converts the input and passes it to dispatch. dispatch asks matches for a specific
 * screen and may fall back to dispatchDefault, the module screen chosen by extraData. Both paths
 * end in launch, which copies the flags and eventId into the Intent. Setters therefore take effect
 * only if they run before handle.
 */
package com.alsadex.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.reactnative.GETempReactActivity;

public abstract class BaseDispatchHandler<A> implements DispatchTarget<A> {
    protected Context context;
    private boolean finishAfter;
    /**
     * Starts as an empty string, so subclasses that test it with TextUtils.isEmpty treat the
     * module id as unset until setExtraData or setModuleId runs.
     */
    private String extraData = "";
    protected boolean nfc;
    protected boolean qrcode;
    private boolean keepTask;
    protected String action;
    private long eventId;
    private boolean clearStack;
    private boolean newTask;

    /**
     * Every flag starts false; Events, Home, Leads and Module handlers turn finishAfter on in
     * their own constructors.
     */
    public BaseDispatchHandler(Context context, long eventId) {
        this.context = context;
        this.nfc = false;
        this.qrcode = false;
        this.keepTask = false;
        this.finishAfter = false;
        this.eventId = eventId;
        this.clearStack = false;
        this.newTask = false;
    }

    /**
     * With a null target, only a handler with finishAfter opens its default screen; otherwise the
     * result is false. For example, HomeDispatchHandler.handle passes null with finishAfter true,
     * so dispatchDefault launches home and true is returned.
     */
    public final boolean dispatch(A target) {
        boolean handled = false;
        if (target == null) {
            if (getFinishAfter()) {
                handled = dispatchDefault();
            }
            return handled;
        }

        // matches may already have launched a screen as a side effect; its result only records
        // that it did.
        if (matches(target)) {
            handled = true;
        }
        LnsCategoryDao lnsCategoryDao = Application.getInstance().getCurrentSession().getLnsCategoryDao();
        LnsCategory tmpCategory = lnsCategoryDao.load(String.valueOf(target));
        // Fall back to the module screen when nothing matched, or always when the task is kept
        if ((!handled && getFinishAfter()) || getKeepTask()) {
            // The raw target becomes the module id that dispatchDefault reads, so an unmatched
            // target "42" opens the module with id "42".
            setExtraData(String.valueOf(target));
            handled = dispatchDefault();
        }
        return handled;
    }

    protected abstract boolean dispatchDefault();

    /**
     * The default delegates to dispatchRaw, which returns false, so a subclass that overrides
     * neither never matches and relies on the fallback.
     */
    protected boolean matches(A target) {
        return dispatchRaw(target);
    }

    /**
     * Handlers that take their target untyped override this instead of matches.
     */
    protected boolean dispatchRaw(Object target) {
        return false;
    }

    /**
     * Opens the module screen with the given id, whatever the handler's own target format.
     */
    public boolean dispatchModule(String moduleId) {
        setExtraData(moduleId);
        return dispatchDefault();
    }

    /**
     * A handler is built by the registry for its key, so any registered key can be handled.
     */
    public boolean canHandle(String moduleKey) {
        // Builds a throwaway handler with this handler's context and eventId; the answer does not
        // depend on this handler's own type.
        return DispatcherRegistry.create(context, moduleKey, eventId) != null;
    }

    /**
     * Dispatches at once through handle rather than storing the entity.
     */
    public void setEntity(String entity) {
        handle(entity);
    }

    protected void launch(Intent intent) {
        // Every launched intent carries these flags and the event id, whatever screen it targets.
        intent.putExtra("key_clear_stack", clearStack);
        intent.putExtra("key_nfc", nfc);
        intent.putExtra("key_qrcode", qrcode);
        intent.putExtra("key_nfcqrcode_action", action);
        intent.putExtra("key_event_id", eventId);

        // Inside a React Native host, the host activity's own intent extras are forwarded as a
        // nested Bundle.
        if (isReactNative()) {
            intent.putExtra("key_react_native_extra_data", ((GETempReactActivity) context).getIntent().getExtras());
        }

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
        // setNewTask forces it from an Activity too.
        if (!(context instanceof Activity) || newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Requires context to be an Activity, because of the casts. The intent is returned to the
     * caller of that activity with RESULT_OK, and the activity closes instead of starting a new
     * screen.
     */
    protected void finishWithResult(Intent intent) {
        ((Activity)context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    public boolean getKeepTask() {
        return keepTask;
    }

    public BaseDispatchHandler<A> setKeepTask(boolean keepTask) {
        this.keepTask = keepTask;
        return this;
    }

    public boolean getFinishAfter() {
        return finishAfter;
    }

    public BaseDispatchHandler<A> setFinishAfter(boolean finishAfter) {
        this.finishAfter = finishAfter;
        return this;
    }

    public BaseDispatchHandler<A> setNfc(boolean nfc) {
        this.nfc = nfc;
        return this;
    }

    public BaseDispatchHandler<A> setQrcode(boolean qrcode) {
        this.qrcode = qrcode;
        return this;
    }

    public BaseDispatchHandler<A> setAction(String action) {
        this.action = action;
        return this;
    }

    /**
     * Alias for setExtraData; both write the field that dispatchDefault and the fallback read.
     */
    public BaseDispatchHandler<A> setModuleId(String moduleId) {
        return setExtraData(moduleId);
    }

    public BaseDispatchHandler<A> setExtraData(String extraData) {
        this.extraData = extraData;
        return this;
    }

    public BaseDispatchHandler<A> setClearStack(boolean clearStack) {
        this.clearStack = clearStack;
        return this;
    }

    public BaseDispatchHandler<A> setNewTask(boolean newTask) {
        this.newTask = newTask;
        return this;
    }

    public String getExtraData() {
        return extraData;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isReactNative() {
        return context instanceof GETempReactActivity;
    }
}
