/*
 * Adds booth geometry and relation queries on top of the persisted fields in BoothBase. innerBox
 * and shapeValues store points as coordinates joined by char 30, with points joined by char 29;
 * the centre, width, height and inner-box JSON all read the first and third points of innerBox.
 * getXBoothLimit and getYBoothLimit scale the booth's size into the extent of a map area around
 * it. The two location lists are queried lazily by the booth's link and cached until reset, and
 * toJSONObject replaces the base form with a shape-oriented one built from these parsers.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.common.geometry.ShapeCoordinateCodec;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Booth extends BoothBase {

	/**
	 * Cached query results: null means not loaded yet, while an empty list returned by the query
	 * counts as loaded.
	 */
	private List<MapLocation> mLnsEntitiesLocations;
	private List<MapLocation> mMapsLocations;

	public Booth() {
	}

	public Booth(Long id) {
		super(id);
	}

	public Booth(Long id, String mapId, String link, String name, Integer colorFill, Integer colorStroke, Integer colorText, Integer shapeType, String shapeValues, String iboValues, Boolean isTriangulateSuccess, String innerBox) {
		super(id, mapId, link, name, colorFill, colorStroke, colorText, shapeType, shapeValues, iboValues, isTriangulateSuccess, innerBox);
	}

	public List<MapLocation> getLnsLocationsList() {
		if (mLnsEntitiesLocations == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			MapLocationDao targetDao = daoSession.getMapLocationDao();
			// Locations are matched on the booth's link, not its numeric id, and limited to target
			// type "lns".
			List<MapLocation> entityLocations = targetDao.queryBuilder()
					.where(MapLocationDao.Properties.BoothId.eq(link),
							MapLocationDao.Properties.TargetType.eq("lns"))
					.list();
			// Cached even when empty, so the database is queried again only after
			// resetLnsLocations.
			mLnsEntitiesLocations = entityLocations;
		}
		return mLnsEntitiesLocations;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public void resetLnsLocations() {
		mLnsEntitiesLocations = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<MapLocation> getMapsLocationsList() {
		if (mMapsLocations == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			MapLocationDao targetDao = daoSession.getMapLocationDao();
			// Same query as the lns list but for target type "map", also keyed by link.
			List<MapLocation> mapLocations = targetDao.queryBuilder()
					.where(MapLocationDao.Properties.BoothId.eq(link), MapLocationDao.Properties.TargetType.eq("map"))
					.list();
			mMapsLocations = mapLocations;
		}
		return mMapsLocations;
	}

	/**
	 * Resets a to-many relationship, making the next get call to query for a fresh result.
	 */
	public void resetMapsLocations() {
		mMapsLocations = null;
	}

	public RectF getBoundingBox() {
		// Delegates to ShapeCoordinateCodec on the same innerBox string the other geometry methods
		// parse.
		return ShapeCoordinateCodec.parseBounds(innerBox);
	}

	public PointF getCenter() {
		// Returns null for a null or empty innerBox.
		if (!TextUtils.isEmpty(innerBox)) {
			String boothInnerBoxPointsSeparator = String.valueOf((char) 29);
			String coordinatesSeparator = String.valueOf((char) 30);
			String[] innerBoxPointsArray = innerBox.split(boothInnerBoxPointsSeparator);
			if (!CollectionUtils.isEmptyArray(innerBoxPointsArray)) {
				PointF center = new PointF();
				// the center lies halfway between the first and the third point of the inner box
				String[] leftPointCoordinates = innerBoxPointsArray[0].split(coordinatesSeparator);
				float leftPointX = Float.valueOf(leftPointCoordinates[0]);
				float leftPointY = Float.valueOf(leftPointCoordinates[1]);
				// Needs at least three points in innerBox: fewer throws
				// ArrayIndexOutOfBoundsException and a non-numeric coordinate throws
				// NumberFormatException, and neither is caught here.
				String[] bottomPointCoordinates = innerBoxPointsArray[2].split(coordinatesSeparator);
				float bottomPointX = Float.valueOf(bottomPointCoordinates[0]);
				float bottomPointY = Float.valueOf(bottomPointCoordinates[1]);
				// Example: first point (10, 20) and third point (30, 60) give centre (20, 40).
				float centerX = leftPointX + ((bottomPointX - leftPointX) / 2);
				float centerY = leftPointY + ((bottomPointY - leftPointY) / 2);
				center.set(centerX, centerY);
				return center;
			}
		}
		return null;
	}

	public float getWidth() {
		if (!TextUtils.isEmpty(innerBox)) {
			String boothInnerBoxPointsSeparator = String.valueOf((char) 29);
			String coordinatesSeparator = String.valueOf((char) 30);
			String[] innerBoxPointsArray = innerBox.split(boothInnerBoxPointsSeparator);
			if (!CollectionUtils.isEmptyArray(innerBoxPointsArray)) {
				String[] leftPointCoordinates = innerBoxPointsArray[0].split(coordinatesSeparator);
				float leftPointX = Float.valueOf(leftPointCoordinates[0]);
				String[] bottomPointCoordinates = innerBoxPointsArray[2].split(coordinatesSeparator);
				float bottomPointX = Float.valueOf(bottomPointCoordinates[0]);
				// With those points the width is 30 - 10 = 20; it is negative when the third point
				// lies left of the first.
				return bottomPointX - leftPointX;
			}
		}
		// Also zero for an empty innerBox, so such a booth counts as not wider than tall in the
		// limit methods.
		return 0;
	}

	public float getHeight() {
		if (!TextUtils.isEmpty(innerBox)) {
			String boothInnerBoxPointsSeparator = String.valueOf((char) 29);
			String coordinatesSeparator = String.valueOf((char) 30);
			String[] innerBoxPointsArray = innerBox.split(boothInnerBoxPointsSeparator);
			if (!CollectionUtils.isEmptyArray(innerBoxPointsArray)) {
				String[] leftPointCoordinates = innerBoxPointsArray[0].split(coordinatesSeparator);
				float leftPointY = Float.valueOf(leftPointCoordinates[1]);
				String[] bottomPointCoordinates = innerBoxPointsArray[2].split(coordinatesSeparator);
				float bottomPointY = Float.valueOf(bottomPointCoordinates[1]);
				// With the same points the height is 60 - 20 = 40.
				return bottomPointY - leftPointY;
			}
		}
		return 0;
	}

	/**
	 * For x coordinates, booth limits are used to trim down the map rectangle.
	 * The larger dimension of the booth is used; a height is scaled by the map's width / height ratio.
	 */
	public float getXBoothLimit(final Plan plan, final boolean isNavigationMap) {
		// Navigation maps get a wider margin, three booth sizes instead of two.
		final int xBorderRatio = isNavigationMap ? 3 : 2;
		float boothLimitX;
		float boothWidth = getWidth();
		float boothHeight = getHeight();
		// Equal width and height take the else branch and use the height.
		boolean canDisplayFullWidth = boothWidth > boothHeight;
		if (canDisplayFullWidth) {
			boothLimitX = xBorderRatio * boothWidth;
		} else {
			// The height is turned into x units by the image's width/height ratio; for a
			// navigation map, booth 20 x 40 and image 1000 x 500 this is 3 * 40 * 1000 / 500 =
			// 240.
			boothLimitX = xBorderRatio * boothHeight * plan.getImageWidth() / plan.getImageHeight();
		}
		return boothLimitX;
	}

	public float getYBoothLimit(final Plan plan, final boolean isNavigationMap) {
		// One booth size on regular maps, two on navigation maps.
		final int yBorderRatio = isNavigationMap ? 2 : 1;
		float boothLimitY;
		float boothWidth = getWidth();
		float boothHeight = getHeight();
		boolean canDisplayFullWidth = boothWidth > boothHeight;
		if (canDisplayFullWidth) {
			// For a navigation map, booth 40 x 20 and image 1000 x 500 this is 2 * 40 * 500 / 1000
			// = 40; the product is already a float, so the division is not integer division.
			boothLimitY = yBorderRatio * boothWidth * plan.getImageHeight() / plan.getImageWidth();
		} else {
			boothLimitY = yBorderRatio * boothHeight;
		}
		return boothLimitY;
	}

	/**
	 * @return the booth as a Json object.
	 */
	@Override
	public JSONObject toJSONObject() {
		// Unlike BoothBase.toJSONObject it has no id, and it writes the shape type name and parsed
		// points and inner box instead of the raw strings.
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("link", link);
			jsonObject.put("type", getType());
			jsonObject.put("stroke", colorStroke);
			jsonObject.put("fill", colorFill);
			jsonObject.put("name", name);
			jsonObject.put("points", getPointsJSONArray());
			jsonObject.put("innerBox", getInnerBoxJSONObject());
		} catch (Exception ignore) {
			// Reached by errors escaping the helpers, such as a null shapeType unboxed in getType;
			// the result is then an empty object.
			return new JSONObject();
		}

		return jsonObject;
	}


	private String getType() {
		// Codes 1, 2 and 3 map to names; any other code gives null, and org.json then leaves the
		// "type" key out.
		switch (shapeType) {
			case 1:
				return "polygon";
			case 2:
				return "polyline";
			case 3:
				return "rectangle";
			default:
				return null;
		}
	}

	private JSONArray getPointsJSONArray() {
		try {
			if (!TextUtils.isEmpty(shapeValues)) {
				JSONArray pointsJSONArray = new JSONArray();
				// Only polygons and polylines carry a point list, so a rectangle or unknown type
				// yields an empty array, while a null shapeType throws here and yields null.
				if (1 == shapeType
						|| 2 == shapeType) {
					String boothPointsSeparator = String.valueOf((char) 29);
					String coordinatesSeparator = String.valueOf((char) 30);
					String[] pointsArray = shapeValues.split(boothPointsSeparator);
					if (!CollectionUtils.isEmptyArray(pointsArray)) {
						for (String points : pointsArray) {
							// Example: "5" char 30 "7" char 29 "9" char 30 "3" becomes
							// [{"x":"5","y":"7"},{"x":"9","y":"3"}], and the coordinates stay
							// strings.
							String[] coordinates = points.split(coordinatesSeparator);
							if (!CollectionUtils.isEmptyArray(coordinates)) {
								JSONObject pointObject = new JSONObject();
								pointObject.put("x", coordinates[0]);
								// A point with a single coordinate throws here, and the catch then
								// drops the whole array by returning null.
								pointObject.put("y", coordinates[1]);
								pointsJSONArray.put(pointObject);
							}
						}
					}
				}
				return pointsJSONArray;
			}
		} catch (Exception ignore) {
			return null;
		}
		return null;
	}

	private JSONObject getInnerBoxJSONObject() {
		try {
			if (!TextUtils.isEmpty(innerBox)) {
				JSONObject innerBoxJSON = new JSONObject();
				String boothInnerBoxPointsSeparator = String.valueOf((char) 29);
				String coordinatesSeparator = String.valueOf((char) 30);
				String[] innerBoxPointsArray = innerBox.split(boothInnerBoxPointsSeparator);

				if (!CollectionUtils.isEmptyArray(innerBoxPointsArray)) {
					String[] leftPointCoordinates = innerBoxPointsArray[0].split(coordinatesSeparator);
					float leftPointX = Float.valueOf(leftPointCoordinates[0]);
					float leftPointY = Float.valueOf(leftPointCoordinates[1]);
					// x and y come from the first point, and width and height are measured to the
					// third, so points (10, 20) and (30, 60) give {x: 10, y: 20, width: 20,
					// height: 40}.
					innerBoxJSON.put("x", leftPointX);
					innerBoxJSON.put("y", leftPointY);

					String[] bottomPointCoordinates = innerBoxPointsArray[2].split(coordinatesSeparator);
					float bottomPointX = Float.valueOf(bottomPointCoordinates[0]);
					float bottomPointY = Float.valueOf(bottomPointCoordinates[1]);
					float width = bottomPointX - leftPointX;
					float height = bottomPointY - leftPointY;
					innerBoxJSON.put("width", width);
					innerBoxJSON.put("height", height);
				}
				// Empty when the split leaves no points; any parse failure returns null instead.
				return innerBoxJSON;
			}
		} catch (Exception ignore) {
			return null;
		}
		return null;
	}


}
