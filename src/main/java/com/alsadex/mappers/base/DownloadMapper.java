/*
 * Reads a resources object whose "load" and "del" arrays list URLs, and records them as Download
 * rows. Tile URLs, those carrying l, w and h parameters, are expanded into one URL per tile at
 * each zoom level. The tiles and the original URL are inserted or deleted together.
 * replaceExisting picks insertOrReplace over insert and also gates deletion.
 */
package com.alsadex.mappers.base;

import android.net.Uri;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DownloadDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Download;
import com.alsadex.utils.FileUtils;

import de.greenrobot.dao.query.WhereCondition;

import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DownloadMapper extends BaseMapper {

    public DownloadMapper(final long totalSize, final DaoSession session, final long eventId, boolean replaceExisting) {
        super(totalSize, session, eventId, replaceExisting);
    }

    @Override
    public Object parse(final JsonParser jp) throws MapperException {
        try {
            // A null or array "resources" value has no load or del list; it is skipped whole so the
            // loop below does not read on past it into the rest of the document.
            if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
                jp.skipChildren();
                return null;
            }
            // starting at first token (directly on '{')
            while (jp.nextToken() != JsonToken.END_OBJECT && jp.getCurrentToken() != null) {
                Timber.d("Parsing resources");
                currentName = jp.getCurrentName();

                if (currentName == null) {
                    continue;
                }
                if ("load".equals(currentName)) {
                    // Steps from the field name onto the array so readValueAs consumes the whole
                    // array.
                    jp.nextToken();
                    loadDownloads(jp);
                } else if ("del".equals(currentName)) {
                    jp.nextToken();
                    deleteDownloads(jp);
                } else {
                    // On an unknown field name this does nothing. The next pass lands on its
                    // value, which still reports the same name, and skipChildren then passes over
                    // an object or array value.
                    jp.skipChildren();
                }
            }
        } catch (IOException e) {
            throw new MapperException("Error while parsing resources", e);
        }
        return null;
    }

    private void loadDownloads(final JsonParser jp) throws IOException {
        // A JSON null decodes to null, which is treated as nothing to load.
        final List<String> urlsList = jp.readValueAs(new TypeReference<ArrayList<String>>(){});
        if(urlsList == null) {
            return;
        }
        for (final String url : urlsList) {
            // Tile rows are written before the row for the source URL, which is written whether or
            // not the URL is a tile URL.
            if (isTileUrl(url)) {
                for (final String expandUrl : expandTileUrls(url)) {
                    if (replaceExisting) {
                        session.getDownloadDao().insertOrReplace(new Download(expandUrl));
                    } else {
                        session.getDownloadDao().insert(new Download(expandUrl));
                    }
                }
            }
            if (replaceExisting) {
                session.getDownloadDao().insertOrReplace(new Download(url));
            } else {
                session.getDownloadDao().insert(new Download(url));
            }
        }
    }

    private void deleteDownloads(final JsonParser jp) throws IOException {
        final List<String> urlsList = jp.readValueAs(new TypeReference<ArrayList<String>>(){});
        // The array is read before this check so the parser moves past it even when nothing is
        // deleted. Without replaceExisting the del list has no effect.
        if (!replaceExisting || urlsList == null) {
            return;
        }

        List<WhereCondition> conditions = new ArrayList<WhereCondition>();
        for (final String url : urlsList) {
            if (isTileUrl(url)) {
                for (final String urlTile : expandTileUrls(url)) {
                    conditions.add(DownloadDao.Properties.Url.eq(urlTile));
                }
            }
            conditions.add(DownloadDao.Properties.Url.eq(url));
        }
        if (!conditions.isEmpty()) {
            WhereCondition[] conditionArray = conditions.toArray(new WhereCondition[conditions.size()]);
            // Each condition is deleted on its own so no single statement binds too many
            // parameters.
            for (final WhereCondition condition : conditionArray) {
                session.getDownloadDao().queryBuilder().where(condition)
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Matches the substrings anywhere in the URL, so it only preselects. expandTileUrls returns an
     * empty list unless l, w and h are all non-empty query parameters.
     */
    private boolean isTileUrl(final String imageUrl) {
        return ((imageUrl!= null) && imageUrl.contains("h=") && imageUrl.contains("w=") && imageUrl.contains("l="));
    }

    private List<String> expandTileUrls(final String url) {
        final Uri uri = Uri.parse(url);

        // The query string is left out, so tile names are built from scheme, host and path only.
        final String baseUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();

        final String baseUrlNoExt = FileUtils.removeExtension(baseUrl);
        final String ext = FileUtils.getExtension(baseUrl);
        List<String> res = new ArrayList<String>();

        if (!TextUtils.isEmpty(uri.getQueryParameter("l"))
                && !TextUtils.isEmpty(uri.getQueryParameter("w"))
                && !TextUtils.isEmpty(uri.getQueryParameter("h"))) {

            final int nbLevels = Integer.valueOf(uri.getQueryParameter("l"));
            final float endWidthImage = Float.valueOf(uri.getQueryParameter("w"));
            final float endHeightImage = Float.valueOf(uri.getQueryParameter("h"));
            final int tileSize = 256;

            // Levels run from smallest to full size. percentage is the size in tenths of a
            // percent, 1000 / 2^i, so with l=3 the levels are 250, 500 and 1000.
            for (int i = nbLevels - 1; i >= 0; i--) {
                int percentage = (int) (100 / (float) Math.pow(2, i) * 10);

                float width = endWidthImage * (percentage / 1000f);
                float height = endHeightImage * (percentage / 1000f);
                // Tiles are 256 pixels, rounded up. With w=1000 and h=600, level 1000 needs 4 by 3
                // tiles, level 500 needs 2 by 2 and level 250 needs one, for 17 URLs in all.
                int nbTileX = (int) Math.ceil(width / (float) tileSize);
                int nbTileY = (int) Math.ceil(height / (float) tileSize);
                for (int x = 0; x < nbTileX; x++) {
                    for (int y = 0; y < nbTileY; y++) {
                        // Each tile name is the base without its extension, then _percentage_x_y,
                        // then the extension, for example ..._500_1_0 followed by the extension.
                        res.add(baseUrlNoExt + "_"
                                + percentage
                                + "_" + x + "_" + y + ext);
                    }
                }
            }
        }
        return res;
    }
}
