/*
 * Builds SQL text fragments for LnsEntity queries. Only buildNotNullGreaterThan binds a parameter:
 * it appends its value to args, so args must be collected in the order the fragments appear in the
 * final SQL.
 */
package com.alsadex.utils;

import com.alsadex.dao.LnsEntityDao;
import com.alsadex.models.LnsModule;

import java.util.List;

public class LnsSqlUtils {

	public static String buildNotNullGreaterThan(String column, List<Object> args, Object object) {
		args.add(object);
		// For column "score" and value 5 this returns "(score IS NOT NULL AND score>?)" and adds 5
		// to args.
		return "(" + column + " IS NOT NULL AND " + column + ">?)";
	}
	
	public static String buildNullOrZeroCondition(String tableName, String columnName) {
		return "(" + tableName + "." + columnName + " IS NULL OR " + tableName + "." + columnName + "=0)";
	}
	
	public static String buildUpperCollateCondition(String lnsEntityAlias, String headerOrDetails, String collate) {
		return buildUpperCollateClause(null, lnsEntityAlias, headerOrDetails, collate);
	}

	public static String buildUpperCollateClause(LnsModule lnsModule, String lnsEntityAlias, String headerOrDetails, String collate) {
		boolean isScheduler = lnsModule != null && ("programs".equals(lnsModule.getType()) || "scheduler".equals(lnsModule.getType()));
		// In ascending order the first term is 1 for a null or empty value and 0 otherwise, so
		// empty values sort last. The upper-cased value then orders the rest, and for "programs"
		// or "scheduler" modules the start date column breaks ties.
		return " " + lnsEntityAlias + "." + headerOrDetails + " IS NULL OR " + lnsEntityAlias + "." + headerOrDetails + "='', "
				+ "UPPER(" + lnsEntityAlias + "." + headerOrDetails + ") COLLATE UNICODE " + collate + " "
				+ (isScheduler ? ", " + LnsEntityDao.Properties.StartDate.columnName + " " : "");
	}

}
