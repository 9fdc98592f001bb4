/*
 * Routes resource lookups for a context through a DesignResources object, so that colors,
 * drawables and font strings come from the design stored for one event. The constructor starts
 * with an empty style and registers on the default EventBus. setEventId reloads only when the
 * event changes, and a DataSyncEvent for the current event reloads it on the main thread. The
 * owner must unregister it, as GEDesignActivity does in onDestroy.
 */
package com.alsadex.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.alsadex.Application;
import com.alsadex.common.state.DataSyncEvent;
import com.alsadex.dao.DaoSession;
import de.greenrobot.event.EventBus;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

public class DesignContextWrapper extends ContextWrapper
{
	private Context baseContext;
	private long eventId;
	private DesignResources designResources;
	
	public DesignContextWrapper(Context base)
	{
		super(base);
		this.baseContext = base;
		// Starts with event id 0 and a style built from no models, so every design color is 0 and
		// every font is null until setEventId is called.
		designResources = new DesignResources(baseContext.getResources(), 0, DesignResourceResolver.create(null, null, null));
		EventBus.getDefault().register(this);
	}
	
	@Override
	public Resources getResources()
	{
		return designResources == null ? baseContext.getResources() : designResources;
	}
	
	public void setEventId(long eventId)
	{
		// The loaded id is compared, not the requested one. If loading event 5 fails, the loaded
		// id stays 0, so calling setEventId(5) again retries the load.
		if (designResources == null || designResources.getEventId() != eventId) {
			loadDesign(eventId);			
		}
	}
	
	private void loadDesign(long eventId)
	{
		// Stored before querying, so that a sync event for this id still triggers a reload even
		// when this load fails.
		this.eventId = eventId;
		try
		{
			// An id of zero or less means no event, and the default style is applied under id 0.
			if (eventId > 0) {
				DaoSession session = Application.getInstance().getSession(eventId);
				Design design = session.getDesignDao().queryBuilder().unique();
				MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
				AuthDesignProfile profile = session.getAuthDesignProfileDao().queryBuilder().unique();
				designResources.updateDesign(eventId, DesignResourceResolver.create(design, menuTemplate, profile));
			} else {
				designResources.updateDesign(0, DesignResourceResolver.create(null, null, null));
			}
		} catch (Exception e) {
			// Any exception from the session or the queries falls back to the default style under
			// id 0.
			designResources.updateDesign(0, DesignResourceResolver.create(null, null, null));
		}
	}
	
	// EventBus callback: reload the design when the current event is concerned
	public void onEventMainThread(DataSyncEvent event)
	{
		long eventId = event.getEventId();
		// Only syncs for the event currently shown cause a reload.
		if (eventId == this.eventId) {
			loadDesign(this.eventId);
		}
	}
}
