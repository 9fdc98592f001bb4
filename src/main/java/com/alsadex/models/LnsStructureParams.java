/*
 * Builds the JSON form of a structure-parameter entity from the base flag fields and adds any
 * StructureParamsBinds rows whose IdStructure equals this entity's idStructure. The binds are read
 * through the DAO session attached to the entity. The constructors only pass their arguments to
 * the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.StructureParamsBindsDao;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties( ignoreUnknown = true )
public class LnsStructureParams extends LnsStructureParamsBase
{
    public LnsStructureParams()
    {
    	super();
	}
    
    public LnsStructureParams(Long id)
    {
    	super(id);
	}

    public LnsStructureParams(Long id, String idStructure, String idModule, Boolean startD, 
    		Boolean endD, Boolean img, Boolean h_img, Boolean links)
    {
    	super(id, idStructure, idModule, startD, endD, img, h_img, links);
	}
    
    @Override
    public JSONObject toJSONObject()
    {
		JSONObject lJSONObject = super.toJSONObject();

		try
		{
			// Runs a fresh query on every call, so the JSON reflects the binds currently stored
			// and nothing is cached on the entity.
			final List <StructureParamsBinds> lStructureParamsBindsList = daoSession.getStructureParamsBindsDao().queryBuilder()
					.where(StructureParamsBindsDao.Properties.IdStructure.eq(this.getIdStructure()))
					.build().list();

			// When no rows match, the "binds" key is left out entirely rather than written as an
			// empty array.
			if (!CollectionUtils.isEmptyCollection(lStructureParamsBindsList))
			{
				final JSONArray lStructureParamsBindsArray = new JSONArray();
				for(StructureParamsBinds lStructureParamsBinds : lStructureParamsBindsList)
				{
					lStructureParamsBindsArray.put(lStructureParamsBinds.toJSONObject());
				}
				
				lJSONObject.put("binds", lStructureParamsBindsArray);
			}
			
		} catch (Exception ex)
		{
			// Any failure, including a detached entity with no session, leaves out the binds
			// but keeps the base fields.
			return lJSONObject;
		}

		return lJSONObject;
    }
}
