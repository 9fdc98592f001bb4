/*
 * Turns two selected map items into start and end points, runs the waypoint graph search for the
 * current event on the calling thread, and hands the resulting steps to the listener. run() calls
 * the listener without a null check, so setListener must be called before the task runs.
 */
package com.alsadex.modules.map.model;

import com.alsadex.Application;
import com.alsadex.entities.AbstractGeoloc;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.modules.map.gl.MapGLSurfaceView;

import java.util.ArrayList;

public class DijkstraTask implements Runnable {

    private MapGLSurfaceView.SelectableItem start;
    private MapGLSurfaceView.SelectableItem end;
    private boolean forward;
    private DijkstraListener listener;

    public DijkstraTask(
            boolean forward,
            MapGLSurfaceView.SelectableItem start,
            MapGLSurfaceView.SelectableItem end) {
        this.start = start;
        this.end = end;
        this.forward = forward;
    }

    public void setListener(DijkstraListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both endpoints are marked as booths and tagged with their item's reference id; start and
        // end differ only in their geoloc type.
        PathFindingPoint startPoint = new PathFindingPoint(start.getX(), start.getY(), start.getMapId());
        startPoint.setPointKind(PathFindingPoint.PointKind.BOOTH);
        startPoint.setGeolocType(AbstractGeoloc.GeolocType.start);
        startPoint.setTag(start.getRefId());
        PathFindingPoint endPoint = new PathFindingPoint(end.getX(), end.getY(), end.getMapId());
        endPoint.setPointKind(PathFindingPoint.PointKind.BOOTH);
        endPoint.setGeolocType(AbstractGeoloc.GeolocType.end);
        endPoint.setTag(end.getRefId());
        // The forward flag is passed back unchanged; the search itself never reads it.
        listener.onDijkstraEnd(
                PathFinder.findPath(Application.getInstance().getCurrentEventId(),
                        startPoint, endPoint),
                forward);
    }

    public interface DijkstraListener {
        void onDijkstraEnd(ArrayList<PathFindingStep> steps, boolean forward);
    }
}
