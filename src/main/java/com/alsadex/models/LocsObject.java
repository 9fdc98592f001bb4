/*
 * The concrete LocsObject entity class adds nothing of its own and passes each constructor's
 * arguments to LocsObjectBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class LocsObject extends LocsObjectBase
{

	public LocsObject()
	{
		super();
	}

	public LocsObject(Long id)
	{
		super(id);
	}

	public LocsObject(Long id, Long fieldId, String driveway, String hall, String stand)
	{
		super(id, fieldId, driveway, hall, stand);
	}
}
