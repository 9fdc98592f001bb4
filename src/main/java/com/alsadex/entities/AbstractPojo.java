/*
 * Gives parcelable entity classes one shared hook that does nothing by default.
 */
package com.alsadex.entities;

import android.os.Parcelable;

/**
 * Base of the parcelable entities: each subclass writes its own fields to a Parcel, and the DAOs
 * call onBeforeSave just before an entity's values are bound for storage.
 */
public abstract class AbstractPojo implements Parcelable {

    /**
     * Subclasses override this only when fields must be prepared before a DAO binds them.
     */
    public void onBeforeSave() {
    }
}
