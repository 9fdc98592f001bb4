/*
 * Subclasses Resources, sharing the assets, metrics and configuration of the base Resources. Every
 * drawable, color and text lookup asks the current resolver first and falls back to the standard
 * lookup when the resolver throws NotFoundException. updateDesign swaps the resolver and event id
 * in place, so anyone holding this object sees the new design on the next lookup without receiving
 * a new Resources.
 */
package com.alsadex.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DesignResources extends Resources
{	
	private Resources baseResources;
	private DesignResourceResolver resolver;
	/**
	 * Id whose design the resolver holds, or 0 for the default style. DesignContextWrapper
	 * compares against it before reloading.
	 */
	private long eventId;
	
	public DesignResources(Resources base, long eventId, DesignResourceResolver resolver)
	{
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		this.resolver = resolver;
		this.eventId = eventId;
		baseResources = base;
	}
	
	public long getEventId()
	{
		return eventId;
	}
	
	public void updateDesign(long eventId, DesignResourceResolver resolver)
	{
		this.eventId = eventId;
		this.resolver = resolver;
	}
	
	@Override
	public Drawable getDrawable(int id) {
		try
		{
			// Design values win over theme and density, because the resolver ignores both. Only
			// the fallback path passes them on.
			return resolver.getDrawable(id);
		}
		catch (NotFoundException e)
		{
			return super.getDrawable(id);
		}
	}
	
	@Override
	public Drawable getDrawable(int id, Theme theme) {
		try
		{
			return resolver.getDrawable(id);
		}
		catch (NotFoundException e)
		{
			return super.getDrawable(id, theme);
		}
	}
	
	@Override
	public Drawable getDrawableForDensity(int id, int density) {
		try
		{
			return resolver.getDrawable(id);
		}
		catch (NotFoundException e)
		{
			return super.getDrawableForDensity(id, density);
		}
	}
	
	@Override
	public Drawable getDrawableForDensity(int id, int density, Theme theme) {
		try
		{
			return resolver.getDrawable(id);
		}
		catch (NotFoundException e)
		{
			return super.getDrawableForDensity(id, density, theme);

		}
	}
	
	@Override
	public int getColor(int id) {
		try
		{
			return resolver.getColor(id);
		}
		catch (NotFoundException e)
		{
			// This overload falls back to the wrapped base Resources instead of the superclass.
			return baseResources.getColor(id);
		}
	}
	
	@Override
	public int getColor(int id, Theme theme) {
		try
		{
			return resolver.getColor(id);
		}
		catch (NotFoundException e)
		{
			return super.getColor(id, theme);
		}
	}
	
	@Override
	public CharSequence getText(int id) {
		try
		{
			CharSequence cs = resolver.getText(id);
			return cs != null ? cs : "";
		}
		catch (NotFoundException e)
		{
			return super.getText(id);
		}
	}
	
	@Override
	public CharSequence getText(int id, CharSequence def) {
		try
		{
			CharSequence cs = resolver.getText(id);
			return cs != null ? cs : "";
		}
		catch (NotFoundException e)
		{
			return super.getText(id, def);
		}
	}
}
