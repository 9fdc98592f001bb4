/*
 * Builds a parameterized SQLite query that lists LNS_ENTITY rows, and returns the SQL text
 * together with the argument values it binds. The nested builder collects filters through chained
 * setters. Its constructor loads the module and its child modules from the current session, and
 * setCategories groups the chosen categories by parent. build() puts the column list from
 * buildSelectColumns() in front of the query, while buildUnfiltered() adds no prefix. Both go
 * through buildRequest, which appends joins, WHERE conditions, GROUP BY, ORDER BY and an optional
 * LIMIT, adding each bound value to a list as its placeholder is written. buildSortClause is
 * public and static, so callers can also build the ORDER BY text without the builder.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Segments;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.LnsSqlUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds the finished query: element i of getValues() binds to the (i+1)th '?' in getSqlRequest().
 */
public class LnsListRequest {
	private String[] mValues;
	private String mSQLRequest;

	public LnsListRequest(String sqlRequest, String[] values) {
		mValues = values;
		mSQLRequest = sqlRequest;
	}

	public String[] getValues() {
		return mValues;
	}

	public String getSqlRequest() {
		return mSQLRequest;
	}

	@Override
	public String toString() {
		return "LnsListRequest{" +
				"mValues=" + mValues +
				", mSQLRequest='" + mSQLRequest + '\'' +
				'}';
	}

	/**
	 * Boolean flags default to false and filter objects default to null, so a filter takes part
	 * only once its setter has been called.
	 */
	public static class LnsListRequestBuilder {
		private LnsSort sort;
		private boolean highlightFirst;
		private String categoryQuery;
		private String[] keywords;
		private boolean favoritesOnly;
		private boolean highlightedOnly;
		private boolean skipFieldSearch;
		private Date exactDate;
		private Date day;
		private Segments segments;
		private TimeZone timeZone;
		private boolean ongoingOnly;
		private boolean withVisitInfo;
		private String[] ids;
		private String fieldId;
		private String fieldValue;
		private String[] categoryIds;
		private String categoryMode;
		/**
		 * Maps a group key (the first dot-separated segment of a category's parent id, or "root")
		 * to the selected category ids. It is filled by setCategories and read only in "AND"
		 * category mode.
		 */
		private HashMap<String, ArrayList<String>> categoryGroups = new HashMap<>();
		/**
		 * When false, a keyword search also covers the child modules loaded in the constructor.
		 */
		private Boolean ignoreChildModules = false;
		private Boolean inHeader;
		private Boolean inFooter;
		/**
		 * Gates inHeader and inFooter: neither of them filters rows unless this is true.
		 */
		private Boolean placementFilter;
		private boolean limited;
		private LnsModule module;
		/**
		 * Modules whose ParentId equals moduleId. It stays null when moduleId is empty.
		 */
		private List<LnsModule> childModules;
		private String moduleId;

		/**
		 * Runs two DAO queries right away against the current session. With a null or empty
		 * moduleId, module and childModules stay null, and buildRequest then adds no module
		 * condition.
		 */
		public LnsListRequestBuilder(String moduleId) {
			this.moduleId = moduleId;
			if (!TextUtils.isEmpty(moduleId)) {
				this.module = Application.getInstance().getCurrentSession().getLnsModuleDao().queryBuilder()
						.where(LnsModuleDao.Properties.Id.eq(this.moduleId)).build().unique();
				this.childModules = Application.getInstance().getCurrentSession().getLnsModuleDao().queryBuilder()
						.where(LnsModuleDao.Properties.ParentId.eq(this.moduleId)).build().list();
			}
		}

		/**
		 * Does the same lookups as the one-argument constructor, and also records whether child
		 * modules are left out of keyword searches.
		 */
		public LnsListRequestBuilder(String moduleId, boolean ignoreChildModules) {
			this.moduleId = moduleId;
			this.ignoreChildModules = ignoreChildModules;
			if (!TextUtils.isEmpty(moduleId)) {
				this.module = Application.getInstance().getCurrentSession().getLnsModuleDao().queryBuilder()
						.where(LnsModuleDao.Properties.Id.eq(this.moduleId)).build().unique();
				this.childModules = Application.getInstance().getCurrentSession().getLnsModuleDao().queryBuilder()
						.where(LnsModuleDao.Properties.ParentId.eq(this.moduleId)).build().list();
			}
		}

		public LnsListRequest build() {
			String selectClause = buildSelectColumns();
			return buildRequest(selectClause);
		}

		public LnsListRequest buildUnfiltered() {
			return buildRequest("");
		}

		/**
		 * The column order is fixed. Where a join is absent, the visit and field columns are
		 * replaced by '' so that later columns keep their positions. group_concat gathers the
		 * distinct cat2 colors over the rows that GROUP BY in buildRequest merges into one entity.
		 */
		private String buildSelectColumns() {
			StringBuilder columns = new StringBuilder("SELECT DISTINCT (T.").append(LnsEntityDao.Properties.Id.columnName).append(") as _id,")
					.append("T.").append(LnsEntityDao.Properties.Name.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.Description.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.Description2.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.Icon.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.Highlighted.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.IsInHeader.columnName).append(',')
					.append("T.").append(LnsEntityDao.Properties.IsInFooter.columnName).append(',')
					.append(withVisitInfo ? "mv." + MvLnsDao.Properties.Favorite.columnName : "''").append(',')
					.append(withVisitInfo ? "mv." + MvLnsDao.Properties.Checked.columnName : "''").append(',')
					.append(needsFieldJoin() ? "lf." + LnsFieldDao.Properties.StringValue.columnName : "''").append(',')
					.append("T.").append(LnsEntityDao.Properties.LightStatus.columnName).append(',')
					.append(" group_concat(DISTINCT(" + "cat2." + LnsCategoryDao.Properties.Color.columnName + ")) ")
					.append(',')
					.append(" T." + LnsEntityDao.Properties.Name2.columnName).append(',')
					.append(" T." + LnsCategoryDao.Properties.Color.columnName)
					.append(" FROM ").append("LNS_ENTITY").append(" T ");
			return columns.toString();
		}

		/**
		 * Uses the same test buildRequest uses to join the lf alias, so the select list names
		 * lf.StringValue only when that join exists.
		 */
		private boolean needsFieldJoin() {
			return (!CollectionUtils.isEmptyArray(keywords) && !skipFieldSearch)
					|| (sort != null && "field".equals(sort.getType()));
		}

		private LnsListRequest buildRequest(String sqlColumnsRequest) {
			boolean sortByField = sort != null && "field".equals(sort.getType());
			boolean withFiledFilter = !TextUtils.isEmpty(fieldId);
			// A "visit" sort needs the mv alias because buildSortClause orders by mv's Favorite
			// column.
			boolean needVisitInfoTable = (withVisitInfo || (sort != null && "visit".equals(sort.getType())));
			// Build request
			final List<String> values = new ArrayList<>();
			StringBuilder params = new StringBuilder();
			// The field filter uses its own alias, lfFilter, so it can sit next to the lf join
			// used for sorting or keyword search. With an inner join, entities lacking that field
			// description, or that value, are dropped.
			if (withFiledFilter) {
				params.append(" INNER JOIN ").append("LNS_FIELD")
						.append(" lfFilter")
						.append(" ON T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
						.append("lfFilter.").append(LnsFieldDao.Properties.IdEntity.columnName)
						.append(" AND lfFilter.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
						.append("=? ");
				values.add(fieldId);
				if (!TextUtils.isEmpty(fieldValue)) {
					params.append(" AND lfFilter.").append(LnsFieldDao.Properties.StringValue.columnName)
							.append("=? ");
					values.add(fieldValue);
				}
			}
			// The inner join keeps only entities that have the sort field, and its description id
			// is bound here, before any WHERE value.
			if (sortByField) {
				params.append(" INNER JOIN ").append("LNS_FIELD").append(" lf")
						.append(" ON T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
						.append("lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
						.append(" AND lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
						.append("=? ");
				values.add(sort.getFieldDescriptionId());
				// lfd is needed only by the keyword clause, which tests lfd's Searchable column.
				if (!skipFieldSearch) {
					params.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd")
							.append(" ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
							.append("=").append("lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
				}
			} else if (!CollectionUtils.isEmptyArray(keywords) && !skipFieldSearch) {
				params.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ")
						.append(" ON    T.").append(LnsEntityDao.Properties.Id.columnName)
						.append("  = lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
						.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ")
						.append(" ON   lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
						.append(" = lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
			}
			// The inner join limits results to entities with a visit row; the mv.FAVORITE=1 test
			// is added later in the WHERE part.
			if (favoritesOnly) {
				params.append(" INNER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
			} else {
				if (needVisitInfoTable) {
					params.append(" LEFT OUTER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
				}
			}

			// aec is joined whenever categoryIds is non-null, even if the array is empty. Being an
			// inner join, it drops entities that have no category.
			if (!TextUtils.isEmpty(categoryQuery)) {
				params.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
			} else if (categoryIds != null) {
				params.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
			}

			// aec2 feeds cat2 when no categoryQuery is set. With a categoryQuery, cat2 hangs off
			// aec instead, so the color list only sees category rows that pass the LIKE filter.
			if (TextUtils.isEmpty(categoryQuery)) {
				params.append(" LEFT OUTER JOIN ALNS_ENTITY_CATEGORY aec2 ON T.ID=aec2.ID_ENTITY ");
			}

			params.append("LEFT OUTER JOIN ").append("LNS_CATEGORY")
					.append(" cat2 ON cat2.").append(LnsCategoryDao.Properties.Id.columnName)
					.append(!TextUtils.isEmpty(categoryQuery) ? "=aec." : "=aec2.").append(ALnsEntityCategoryDao.Properties.IdCategory.columnName);

			// WHERE
			boolean conditionApplied = false;

			// Module ids are written in as quoted literals through escapeSqlLiteral rather than
			// bound. For example, module m1 with children c1 and c2, plus keywords, gives IN
			// ('m1','c1','c2'). Without keywords, only 'm1' is used.
			if (!TextUtils.isEmpty(moduleId)) {
				String modulesToQuery = "'" + escapeSqlLiteral(moduleId) + "'";
				if (!CollectionUtils.isEmptyArray(keywords) && !ignoreChildModules && !CollectionUtils.isEmptyCollection(childModules)) {
					for (LnsModule module : childModules) {
						modulesToQuery += (",'" + escapeSqlLiteral(module.getId()) + "'");
					}
				}
				params.append(" WHERE T.ID_MODULE IN (" + modulesToQuery + ") ");
				conditionApplied = true;
			}


			// The query is wrapped in % for a substring match and bound twice, once for each LIKE.
			// The second test is against cat2.ID when categoryIds is non-empty, and against cat2's
			// parent id otherwise.
			if (!TextUtils.isEmpty(categoryQuery)) {
				if (categoryIds != null && categoryIds.length > 0) {
					params.append(joinKeyword(conditionApplied))
							.append(" ( aec.ID_CATEGORY LIKE ? ")
								.append("OR cat2.ID LIKE ? ) ");
					values.add("%" + categoryQuery + "%");
					values.add("%" + categoryQuery + "%");
					conditionApplied = true;
				} else {
					params.append(joinKeyword(conditionApplied))
							.append(" ( aec.ID_CATEGORY LIKE ? ")
								.append("OR cat2.ID_CATEGORY_PARENT LIKE ? ) ");
					values.add("%" + categoryQuery + "%");
					values.add("%" + categoryQuery + "%");
					conditionApplied = true;
				}

			}
			// Runs only for a non-empty array. categoryMode must then be non-null, and the OR
			// branch reads categoryIds[0].
			if (categoryIds != null && categoryIds.length > 0) {
				// Each group becomes a parenthesized OR of membership subqueries, and the groups
				// are joined by AND, so an entity must belong to at least one category from every
				// group. For example, groups {A:[a1,a2], root:[r1]} give (? IN … OR ? IN …) AND (?
				// IN …), bound as a1, a2, r1 (group order follows HashMap iteration).
				if (categoryMode.equals("AND")) {
					for(HashMap.Entry<String, ArrayList<String>> group : categoryGroups.entrySet()) {
						params.append(joinKeyword(conditionApplied));
						params.append(" ( ");
						for(String id : group.getValue()) {
							params.append(" ? IN ( SELECT DISTINCT(ID_CATEGORY) FROM ALNS_ENTITY_CATEGORY aec3 WHERE T.ID=aec3.ID_ENTITY  ) OR ");
							values.add(id);
						}

						// Cuts the trailing "OR " left by the loop; a group is never empty because
						// setCategories creates each one with a first id.
						params.delete(params.length()-3, params.length());
						params.append(") ");
					}
				} else if (categoryMode.equals("OR")) {
					// This branch uses aec, which is joined because categoryIds is non-null.
					params.append(joinKeyword(conditionApplied));
					params.append(" ( aec.ID_CATEGORY LIKE ? ");
					// A trailing % gives a prefix match, so the id "a1" also matches any category
					// id beginning with "a1".
					values.add(categoryIds[0]+"%");
					for (int i = 1; i < categoryIds.length; i++) {
						params.append(" OR aec.ID_CATEGORY LIKE ? ");
						values.add(categoryIds[i]+"%");
					}
					params.append(") ");
				}
				conditionApplied = true;
			}

			// Each keyword gets its own parenthesized OR group, and the groups are joined by AND,
			// so every word must match somewhere. Each keyword binds 2 values, or 6 when field
			// search is on.
			if (!CollectionUtils.isEmptyArray(keywords)) {
				params.append(joinKeyword(conditionApplied)).append(" (");
				for (String key : keywords) {
					// Use of local entity fields, direct search of keywords and if lns field is a allowed for search, we search in lns fields value
					params.append("(T.NAME like ? OR T.NAME2 like ? ");
					values.add("%" + key + "%");
					values.add("%" + key + "%");
					if (!skipFieldSearch) {
						params.append(" OR (")
								.append("lfd.").append(LnsFieldDescriptionDao.Properties.Searchable.columnName).append(" = 1 AND (")
								.append("lf.").append(LnsFieldDao.Properties.StringValue.columnName).append(" LIKE ? OR ")
								.append("lf.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ? ")
								.append("))")
								.append(" OR ")
								.append("T.").append(LnsEntityDao.Properties.Description.columnName).append(" LIKE ? ")
								.append(" OR ")
								.append("T.").append(LnsEntityDao.Properties.Description2.columnName).append(" LIKE ? ");
						values.add("%" + key + "%");
						values.add("%" + key + "%");
						values.add("%" + key + "%");
						values.add("%" + key + "%");
					}
					params.append(") AND ");
				}
				// Removes the "AND " left after the last group. For example, keywords a and b give
				// ((…a…) AND (…b…) ).
				params.delete(params.length() - 4, params.length())
						.append(") ");
				conditionApplied = true;
			}
			if (highlightedOnly) {
				params.append(joinKeyword(conditionApplied))
						.append(" T.HIGHLIGHTED=1 ");
				conditionApplied = true;
			}
			// The header test wins: the footer condition is used only when inHeader is not true.
			if (BooleanUtils.isTrue(placementFilter) && BooleanUtils.isTrue(inHeader)) {
				params.append(joinKeyword(conditionApplied))
						.append(" T.IS_IN_HEADER=1 ");
				conditionApplied = true;
			} else if (BooleanUtils.isTrue(placementFilter) && BooleanUtils.isTrue(inFooter)) {
				params.append(joinKeyword(conditionApplied))
						.append(" T.IS_IN_FOOTER=1 ");
				conditionApplied = true;
			}
			if (favoritesOnly) {
				params.append(joinKeyword(conditionApplied))
						.append(" mv.FAVORITE=1 ");
				conditionApplied = true;
			}
			// StartDate is divided by 1000 and the date is bound in seconds, so both sides are
			// Unix seconds shifted by the zone's raw offset in whole hours. Integer division
			// truncates it: 3600000 ms gives '1 hours', and 19800000 ms gives '5 hours'.
			if (exactDate != null && timeZone != null) {
				String offsetQ = "'" + (timeZone.getRawOffset() / 3600000) + " hours'";
				params.append(joinKeyword(conditionApplied))
						.append(" Date(T.").append(LnsEntityDao.Properties.StartDate.columnName)
						.append("/1000, 'unixepoch', ").append(offsetQ).append(")")
						.append("= Date(?, 'unixepoch',").append(offsetQ).append(")");
				values.add(String.valueOf(exactDate.getTime() / 1000));
				conditionApplied = true;
			}
			// With segments, the window comes from segments for that day, and StartDate must fall
			// in [start, end).
			if (day != null && timeZone != null) {
				if (segments != null) {
					params.append(joinKeyword(conditionApplied))
							.append(" (")
							.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(">=? AND ")
							.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<?")
							.append(")");
					long start = segments.getStartDate(day).getTime();
					long end = segments.getEndDate(day).getTime();
					values.add(String.valueOf(start));
					values.add(String.valueOf(end));
				} else {
					// Without segments, the window is [day, day + 24h). A row matches if it lies
					// fully inside the window, or if the window's start or end falls inside the
					// event. The values are bound as start, end, start, end to match the
					// placeholders.
					params.append(joinKeyword(conditionApplied))
							.append(" ((")
							.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(">=? AND ")
							.append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append("<?")
							.append(") OR ")
							.append(" (? BETWEEN ")
							.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(" AND ")
							.append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(") OR (? BETWEEN ")
							.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(" AND ")
							.append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(")")
							.append(")");
					long start = day.getTime();
					long end = day.getTime() + TimeUnit.DAYS.toMillis(1);
					values.add(String.valueOf(start));
					values.add(String.valueOf(end));
					values.add(String.valueOf(start));
					values.add(String.valueOf(end));
				}
				conditionApplied = true;
			}

			// A row matches if it starts strictly within the next hour, or if it started before
			// now and ends after now. timeZone only gates this filter; it is not used in the
			// values.
			if (ongoingOnly && timeZone != null) {
				long now = System.currentTimeMillis();
				params.append(joinKeyword(conditionApplied))
						.append(" ((")
						.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(">? AND ")
						.append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<?")
						.append(") OR ")
						.append("T.").append(LnsEntityDao.Properties.StartDate.columnName)
						.append("<? AND ").append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(">?")
						.append(")");
				String nowStr = String.valueOf(now);
				String futureStr = String.valueOf(now + TimeUnit.HOURS.toMillis(1));
				values.add(nowStr);
				values.add(futureStr);
				values.add(nowStr);
				values.add(nowStr);
				conditionApplied = true;
			}

			// Ids are written in as quoted literals: ["a", "b'c"] gives IN ('a','b''c').
			if (!CollectionUtils.isEmptyArray(ids)) {
				String[] escapedIds = new String[ids.length];
				for (int i = 0; i < ids.length; i++) {
					escapedIds[i] = escapeSqlLiteral(ids[i]);
				}
				params.append(joinKeyword(conditionApplied))
						.append(" T.").append(LnsEntityDao.Properties.Id.columnName)
						.append(" IN ('")
						.append(StringUtils.joinWithSeparator("','", escapedIds))
						.append("') ");
			}

			// The aliases passed here must match the ones used in the joins above; "mv" and "lf"
			// are only valid when those joins were added.
			String sortClause = buildSortClause("T",
					"mv",
					"lf",
					module,
					sort,
					highlightFirst);

			// GROUP BY merges the duplicate rows produced by the field, category and visit joins
			// into one row per entity. The color group_concat depends on this.
			params.append(" GROUP BY T.").append(LnsEntityDao.Properties.Id.columnName);

			params.append(" ORDER BY ").append(sortClause);

			// The 30-row cap applies only to limited footer lists that have no categoryQuery.
			if (BooleanUtils.isTrue(inFooter) && TextUtils.isEmpty(categoryQuery) && BooleanUtils.isTrue(limited)) {
				params.append(" LIMIT 30");
			}

			// With buildUnfiltered the prefix is "", so the text starts with the join clauses and
			// refers to alias T; it can only run after a prefix that defines T.
			final String sql = sqlColumnsRequest + params.append(";");

			return new LnsListRequest(sql, values.toArray(new String[values.size()]));
		}

		/**
		 * Double spaces are collapsed in one pass. Three spaces in "a   b" become two, and the
		 * split gives ["a", "", "b"]; the empty element turns into the pattern "%%".
		 */
		public LnsListRequestBuilder setKeywords(String keywordsQueryString) {
			keywords = TextUtils.isEmpty(keywordsQueryString) ? null :
					keywordsQueryString.replaceAll("  ", " ").split(" ");
			return this;
		}

		public LnsListRequestBuilder setCategoryQuery(String categoryQuery) {
			this.categoryQuery = categoryQuery;
			return this;
		}

		public LnsListRequestBuilder setFavoritesOnly(boolean favoritesOnly) {
			this.favoritesOnly = favoritesOnly;
			return this;
		}

		public LnsListRequestBuilder setHighlightedOnly(boolean highlightedOnly) {
			this.highlightedOnly = highlightedOnly;
			return this;
		}

		public LnsListRequestBuilder setSkipFieldSearch(boolean skipFieldSearch) {
			this.skipFieldSearch = skipFieldSearch;
			return this;
		}

		public LnsListRequestBuilder setSort(LnsSort sort) {
			this.sort = sort;
			return this;
		}


		public LnsListRequestBuilder setHighlightFirst(boolean highlightFirst) {
			this.highlightFirst = highlightFirst;
			return this;
		}

		/**
		 * exactDate, day and ongoingOnly share one timeZone field, so the last of these setters
		 * called decides its value.
		 */
		public LnsListRequestBuilder setExactDate(Date exactDate, TimeZone timeZone) {
			this.exactDate = exactDate;
			this.timeZone = timeZone;
			return this;
		}

		public LnsListRequestBuilder setDay(Date day, TimeZone timeZone) {
			this.day = day;
			this.timeZone = timeZone;
			return this;
		}

		public LnsListRequestBuilder setSegments(Segments segments) {
			this.segments = segments;
			return this;
		}

		public LnsListRequestBuilder setOngoingOnly(boolean ongoingOnly, TimeZone timeZone) {
			this.ongoingOnly = ongoingOnly;
			this.timeZone = timeZone;
			return this;
		}

		public LnsListRequestBuilder setWithVisitInfo(boolean withVisitInfo) {
			this.withVisitInfo = withVisitInfo;
			return this;
		}

		public LnsListRequestBuilder setIds(String[] ids) {
			this.ids = ids;
			return this;
		}

		public LnsListRequestBuilder setFieldFilter(String fieldId, String fieldValue) {
			this.fieldId = fieldId;
			this.fieldValue = fieldValue;
			return this;
		}

		/**
		 * Categories are looked up in the session for eventId, not in the current session the
		 * constructor uses. A parent id "A.B" puts the category in group "A", and one without a
		 * parent goes under "root". Ids not found add nothing, and repeated calls add to the
		 * groups already there.
		 */
		public LnsListRequestBuilder setCategories(final long eventId, String[] ids, String mode) {
			this.categoryIds = ids;
			this.categoryMode = mode;
			if (!CollectionUtils.isEmptyArray(categoryIds)) {
				for (final LnsCategory category :
						Application.getInstance().getSession(eventId).getLnsCategoryDao().queryBuilder()
								.where(LnsCategoryDao.Properties.Id.in(this.categoryIds)).build().list()) {
					if (!TextUtils.isEmpty(category.getIdCategoryParent())) {
						String group = category.getIdCategoryParent().split("\\.")[0];
						if (categoryGroups.containsKey(group)) {
							categoryGroups.get(group).add(category.getId());
						} else {
							categoryGroups.put(group, new ArrayList<String>() {
								{
									add(category.getId());
								}
							});
						}
					} else {
						if (categoryGroups.containsKey("root")) {
							categoryGroups.get("root").add(category.getId());
						} else {
							categoryGroups.put("root", new ArrayList<String>() {
								{
									add(category.getId());
								}
							});
						}
					}
				}
			}

			return this;
		}

		public LnsListRequestBuilder setInHeader (boolean isInHeader) {
			this.inHeader = isInHeader;
			return this;
		}

		public LnsListRequestBuilder setInFooter (boolean isInFooter) {
			this.inFooter = isInFooter;
			return this;
		}

		public LnsListRequestBuilder setLimited(boolean limited) {
			this.limited = limited;
			return this;
		}

		public LnsListRequestBuilder setPlacementFilter(boolean placementFilter) {
			this.placementFilter = placementFilter;
			return this;
		}
	}

	/**
	 * The default order is Name, then Name2, ascending. A null orderAsc counts as ascending.
	 * "random" returns at once, so highlightFirst is ignored for it. Any unrecognized type
	 * replaces the default with Name and Name2 in the chosen direction.
	 */
	public static String buildSortClause(String entityTable, String visitTable, String fieldTable,
										 LnsModule module, LnsSort sort, boolean highlightFirst) {
		String sortOrder = LnsSqlUtils.buildUpperCollateCondition(entityTable, LnsEntityDao.Properties.Name.columnName, "ASC") + ", " +
				LnsSqlUtils.buildUpperCollateCondition(entityTable, LnsEntityDao.Properties.Name2.columnName, "ASC");
		if (sort != null) {
			if(sort.getType().equals("random")) {
				return "RANDOM()";
			}
			String continuation = BooleanUtils.orTrueIfNull(sort.getOrderAsc()) ? " ASC " : " DESC ";
			if ("date".equals(sort.getType())) {
				// Sorting on "StartDate IS NULL" first puts rows with no date after dated ones in
				// either direction, since false (0) sorts before true (1).
				sortOrder = " " + entityTable + "." + LnsEntityDao.Properties.StartDate.columnName + " IS NULL, "
						+ entityTable + "." + LnsEntityDao.Properties.StartDate.columnName + continuation + ", "
						+ sortOrder;
			} else if ("visit".equals(sort.getType())) {
				sortOrder = " " + visitTable + "." + MvLnsDao.Properties.Favorite.columnName + " IS NULL, "
						+ visitTable + "." + MvLnsDao.Properties.Favorite.columnName + continuation + ", "
						+ sortOrder;
			} else if ("highlight".equals(sort.getType())) {
				sortOrder = " " + entityTable + "." + LnsEntityDao.Properties.Highlighted.columnName + " " + continuation + ", "
						+ sortOrder;
			} else if ("field".equals(sort.getType())) {
				sortOrder = LnsSqlUtils.buildUpperCollateClause(module, fieldTable,
						LnsFieldDao.Properties.StringValue.columnName, continuation) + ", " + sortOrder;
			} else {
				sortOrder = LnsSqlUtils.buildUpperCollateCondition(entityTable, LnsEntityDao.Properties.Name.columnName, continuation) + ", " +
						LnsSqlUtils.buildUpperCollateCondition(entityTable, LnsEntityDao.Properties.Name2.columnName, continuation);
			}
		}
		// Highlighted rows come first ahead of whatever order was chosen above.
		if (highlightFirst) {
			sortOrder = entityTable + "." +
					LnsEntityDao.Properties.Highlighted.columnName + " DESC, "
					+ sortOrder;
		}
		return sortOrder;
	}

	/**
	 * The first condition gets WHERE and later ones get AND, which relies on buildRequest setting
	 * conditionApplied after each condition it writes.
	 */
	private static String joinKeyword(boolean currentConditionApplied) {
		return currentConditionApplied ? " AND " : " WHERE ";
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// For example, it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}
}
