/*
 * Runs an A* search on its own thread over a bitmap in which black pixels are obstacles, and
 * reports the outcome through a single ResultListener call. The constructors move both points into
 * bitmap space. run() gets the bitmap from the view, rejects bad endpoints, and expands nodes in
 * fCost order using an OpenList plus hash maps of open and closed cells. It then rebuilds the path
 * from parent links and drops points that keep the same direction. setListener must be called
 * before start(), since every outcome calls the listener without a null check.
 */
package com.alsadex.modules.map.model;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.GeometryUtils;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PathFinderThread extends Thread {

    // static

    private static final GridOffset DIRECTIONS[] = {
            new GridOffset(0, 1, 1.0f),
            new GridOffset(1, 0, 1.0f),
            new GridOffset(0, -1, 1.0f),
            new GridOffset(-1, 0, 1.0f),
            new GridOffset(1, 1, 1.41421356f),
            new GridOffset(1, -1, 1.41421356f),
            new GridOffset(-1, -1, 1.41421356f),
            new GridOffset(-1, 1, 1.41421356f),
    };

    public interface ResultListener {
        void onBitmapUnavailable();
        void onPathFound(ArrayList<PathNode> path);
        void onStartOutOfBounds();
        void onEndOutOfBounds();
        void onStartBlocked();
        void onEndBlocked();
        void onStartEqualsEnd();
        void onNoPath();
    }

    // private members

    private Point startPoint, endPoint;
    private PointF startF, endF;
    private MapGLSurfaceView view;
    private int mode;
    private ResultListener listener;

    // public members

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Only this constructor sets startF and endF, which run() passes to createPathBitmap. The
     * float points are truncated to ints before conversion.
     */
    public PathFinderThread(
            MapGLSurfaceView view,
            float scaleFactor,
            PointF startF, PointF endF,
            float offsetX,
            float offsetY,
            int mode) {
        this(view, scaleFactor,
                new Point((int) startF.x, (int) startF.y),
                new Point((int) endF.x, (int) endF.y), offsetX, offsetY, mode);
        this.startF = startF;
        this.endF = endF;
    }

    public PathFinderThread(
            MapGLSurfaceView view,
            float scaleFactor,
            Point startPoint, Point endPoint,
            float offsetX,
            float offsetY,
            int mode) {
        // convert both points into the scaled, offset bitmap space
        this.startPoint = startPoint;
        // Bitmap coordinates are (point − offset) × scale, e.g. x 150 with offsetX 50 and
        // scaleFactor 0.5 gives 50. The Point objects passed in are changed in place rather than
        // copied.
        this.startPoint.x = (int) ((startPoint.x - offsetX) * scaleFactor);
        this.startPoint.y = (int) ((startPoint.y - offsetY) * scaleFactor);
        this.endPoint = endPoint;
        this.endPoint.x = (int) ((endPoint.x - offsetX) * scaleFactor);
        this.endPoint.y = (int) ((endPoint.y - offsetY) * scaleFactor);
        this.view = view;
        this.mode = mode;
        this.setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {

        // Gets the pathfinding zone bitmap
        Bitmap pathfindingBitmap = view.createPathBitmap(startF, endF);
        if (pathfindingBitmap == null) {
            // Map model's bitmap not available
            listener.onBitmapUnavailable();
            return;
        }

        // This equality test comes before the bounds checks, so two points that land on the same
        // cell report onStartEqualsEnd even outside the bitmap.
        if (startPoint.x == endPoint.x && startPoint.y == endPoint.y) {
            listener.onStartEqualsEnd();
            return;
        }

        // If start point is out of bounds, cancel this calculation.
        if (startPoint.x < 0 || startPoint.y < 0 || startPoint.x >= pathfindingBitmap.getWidth()
                || startPoint.y >= pathfindingBitmap.getHeight()) {
            listener.onStartOutOfBounds();
            return;
        }

        // If end point is out of bounds, cancel this calculation.
        if (endPoint.x < 0 || endPoint.y < 0 || endPoint.x >= pathfindingBitmap.getWidth()
                || endPoint.y >= pathfindingBitmap.getHeight()) {
            listener.onEndOutOfBounds();
            return;
        }

        // If start point is in an obstacle, cancel this calculation.
        if (pathfindingBitmap.getPixel(startPoint.x, startPoint.y)
                == Color.BLACK) {
            listener.onStartBlocked();
            return;
        }

        // If end point is in an obstacle, cancel this calculation.
        if (pathfindingBitmap.getPixel(endPoint.x, endPoint.y)
                == Color.BLACK) {
            listener.onEndBlocked();
            return;
        }

        GridOffset[] directions;
        // DIRECTIONS holds four straight moves costing 1 and four diagonal moves costing √2. Mode
        // 1 keeps the straight moves, mode 2 only the diagonal ones, and any other value all
        // eight. Diagonal moves change x+y by an even amount, so in mode 2 a start at (0,0) never
        // reaches (1,0) and the search ends in onNoPath.
        switch (mode) {
            case 1:
                directions = new GridOffset[] { DIRECTIONS[0], DIRECTIONS[1], DIRECTIONS[2], DIRECTIONS[3] };
                break;
            case 2:
                directions = new GridOffset[] { DIRECTIONS[4], DIRECTIONS[5], DIRECTIONS[6], DIRECTIONS[7] };
                break;
            default:
                directions = DIRECTIONS;
                break;
        }

        OpenList open = new OpenList();
        HashMap<String,PathNode> openSet = new HashMap<>();
        HashMap<String, PathNode> closedSet = new HashMap<>();

        PathNode start = new PathNode();
        // The start node goes into open but not openSet; it is polled first and then sits in
        // closedSet.
        start.position = startPoint;
        start.gCost = 0;
        start.hCost = GeometryUtils.pointDistance(start.position, endPoint);
        start.fCost = start.gCost + start.hCost;
        // Cells are identified by the string "x y", e.g. "12 7", in both the open and closed maps.
        start.key = start.position.x + " " + start.position.y;
        open.add(start);
        while (open.size() > 0) {
            PathNode n = open.poll();
            openSet.remove(n.key);

            // If best choice equals exit point, we found a path.
            if (n.position.x == endPoint.x && n.position.y == endPoint.y) {
                n.position.x = endPoint.x;
                n.position.y = endPoint.y;
                // The result is built end-first by following parent links back to the start node,
                // whose parent is null.
                ArrayList<PathNode> result = new ArrayList<>();
                result.add(n);
                PathNode path = n.parent;
                while (path != null) {
                    result.add(path);
                    path = path.parent;
                }

                Timber.d("====== Results ======");
                Timber.d("Open size   : " + open.size());
                Timber.d("OpenHT size : " + openSet.size());
                Timber.d("Close size  : " + closedSet.size());
                Timber.d("=====================");

                // recycle the pathfinding bitmap and clean the memory
                pathfindingBitmap.recycle();
                System.gc();

                // return the collinear points optimized array
                removeCollinear(result);
                listener.onPathFound(result);
                return;
            }

            // Closing n before its neighbours are scanned stops any move from stepping back into
            // it.
            closedSet.put(n.key, n);

            for (int i = 0; i < directions.length; i++) {

                Point position = new Point(n.position.x+ directions[i].dx, n.position.y + directions[i].dy);
                String key = position.x + " " + position.y;

                // Are we out of bounds ?
                if (position.x < 0 || position.y < 0 || position.x >= pathfindingBitmap.getWidth()
                        || position.y >= pathfindingBitmap.getHeight()) {
                    continue;
                }

                // Are we in a non walkable zone ?
                if (pathfindingBitmap.getPixel(position.x, position.y) == Color.BLACK) {
                    continue;
                }

                // If this node is in the closed set, ignore it and continue to the next one.
                if (closedSet.get(key) != null) {
                    continue;
                }

                // g grows by the move cost, e.g. gCost 3 plus a diagonal move gives 4.41421356.
                float newGValue = directions[i].cost * 1 + n.gCost;

                // Is the neighbour node in the open set? If so, does it have
                // a higher G score than this one? If so replace its G score and parent.
                PathNode openSetNode = openSet.get(key);
                if (openSetNode != null) {
                    // An open node is updated only when the new route is strictly cheaper. It is
                    // removed and re-inserted because OpenList keeps order only at insertion, and
                    // open.remove finds it through PathNode.equals, which compares positions.
                    if (openSetNode.gCost <= newGValue) {
                        continue;
                    } else {
                        open.remove(openSetNode);
                        openSetNode.parent = n;
                        openSetNode.gCost = newGValue;
                        openSetNode.fCost = openSetNode.gCost + openSetNode.hCost;
                        openSetNode.via = directions[i];
                        open.insertSorted(openSetNode);
                    }
                } else {
                    PathNode node = new PathNode();
                    node.position = position;
                    node.key = key;
                    node.parent = n;
                    node.gCost = newGValue;
                    node.hCost = GeometryUtils.pointDistance(node.position, endPoint);
                    node.fCost = node.gCost + node.hCost;
                    node.via = directions[i];
                    // New nodes go into both the sorted list and openSet, so later moves into the
                    // same cell find them by key.
                    open.insertSorted(node);
                    openSet.put(key, node);
                }

            }
        }
        // The open list emptied without reaching the end, so no walkable route joins the two cells
        // with the allowed moves.
        listener.onNoPath();
    }

    /**
     * Walks the end-first list and keeps a node only when its via differs from the last kept via,
     * so each straight run collapses to its node nearest the end. == works because every via is
     * one of the shared DIRECTIONS objects. Example: vias d1, d1, d2, d2, null keep the first,
     * third and fifth nodes; parent links are left as they were.
     */
    private void removeCollinear(ArrayList<PathNode> path) {
        boolean first = true;
        GridOffset last = null;
        Iterator<PathNode> iterator = path.iterator();
        PathNode cur;
        while (iterator.hasNext()) {
            if (first) {
                first = false;
                cur = iterator.next();
                last = cur.via;
            } else {
                cur = iterator.next();
                if (cur.via == last) {
                    // collinear -> remove
                    iterator.remove();
                } else {
                    last = cur.via;
                }
            }
        }
    }
}
