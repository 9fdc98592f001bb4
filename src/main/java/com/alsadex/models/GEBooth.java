/*
 * Selectable map item for a booth, holding its ids, its names and a point at the centre of its
 * shape bounds. The constructor decodes the shape coordinates once through
 * ShapeCoordinateCodec.parseBounds and keeps only the centre. The title, name and principal name
 * getters all return the booth name, and getRefId returns the booth id. It is Serializable and
 * reports itself as a path-findable BOOTH item.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.common.geometry.ShapeCoordinateCodec;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.gl.draw.TextureManager;

import java.io.Serializable;
import java.util.List;

public class GEBooth implements MapGLSurfaceView.SelectableItem, Serializable {

    private Long boothId;
    private String mapId;
    private String boothName;
    private String mapName;
    /**
     * Centre of the parsed shape bounds; x and y stay 0 when parseBounds returns null.
     */
    private float x;
    private float y;

    public GEBooth() {}

    public GEBooth(Long boothId, String mapId, String boothName, String mapName, String shapeCoordinates) {
        this.boothId = boothId;
        this.mapId = mapId;
        this.boothName = boothName;
        this.mapName = mapName;
        final RectF shapeRect = ShapeCoordinateCodec.parseBounds(shapeCoordinates);
        if (shapeRect != null) {
            // Worked example: bounds with left 10, top 20, right 30 and bottom 60 give x = 20 and
            // y = 40.
            x = shapeRect.centerX();
            y = shapeRect.centerY();
        }
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getBoothName() {
        return boothName;
    }

    public void setBoothName(String boothName) {
        this.boothName = boothName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public SelectType getSelectType() {
        return null;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    @Override
    public void setSelectType(SelectType selectType) {

    }

    @Override
    public void drawFlag(TextureManager tm, boolean withText) {

    }

    @Override
    public String getPrincipalLnsName() {
        // The booth name also serves as the principal name, title and name shown for this item.
        return boothName;
    }

    @Override
    public String getTitle() {
        return boothName;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public String getName() {
        return boothName;
    }

    @Override
    public String getMapId() {
        return mapId;
    }

    @Override
    public Long getRefId() {
        // The booth id serves as the reference id for this selectable item.
        return boothId;
    }

    @Override
    public boolean contains(PointF pointF) {
        return false;
    }

    @Override
    public boolean isPathFindable() {
        // Booths are always offered as path-finding targets.
        return true;
    }

    @Override
    public List<LnsEntity> getLnsList() {
        return null;
    }

    public List<LnsEntity> getLnsList(String[] filterKeywords) {
        return null;
    }

    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String currentId) {
        return null;
    }

    public String getLnsNames(String[] delimiters) {
        return null;
    }
}
