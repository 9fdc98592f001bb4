/*
 * Finds a route between two points through the event's waypoint graph with Dijkstra's algorithm
 * and splits it into steps that break where the route changes map. buildPath turns waypoints into
 * directed edges, adds sentinel start and end nodes linked to waypoints on their maps, and groups
 * the edges into SearchNodes keyed by source id. It then runs the search, walks predecessor links
 * back from the end, and converts location ids into PathFindingPoints. A final pass labels
 * "previous step" and "next step" points with the plans they link to.
 */
package com.alsadex.modules.map.model;

import android.graphics.Point;

import com.alsadex.Application;
import com.alsadex.data.MapQueries;
import com.alsadex.entities.AbstractGeoloc;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.goomeo.R;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathFinder {

    /**
     * Sentinel node keys for the start point, the end point and "no predecessor". They share the
     * node map with location ids.
     */
    private static final String MOCK_START_ID = "-1";
    private static final String MOCK_END_ID = "-2";

    private static final String NO_PREVIOUS = "-3";

    public static ArrayList<PathFindingStep> findPath(
            long idEvent,
            PathFindingPoint start,
            PathFindingPoint end) {

        // When both points have the same name, no search runs and a single step goes straight from
        // start to end.
        if (start.getName().equals(end.getName())) {
            ArrayList<PathFindingStep> unique = new ArrayList<PathFindingStep>(1);
            PathFindingStep step = new PathFindingStep();
            step.setStart(start);
            step.setEnd(end);
            unique.add(step);
            return unique;
        } else {
            return buildPath(idEvent, start, end);
        }
    }

    private static ArrayList<PathFindingStep> buildPath(
            long idEvent,
            PathFindingPoint start,
            PathFindingPoint end) {

        List<Waypoint> waypoints = MapQueries.listWaypoints(idEvent);
        List<Edge> edges = new ArrayList<>();
        List<Waypoint> withStartEnd = new ArrayList<>(waypoints);
        HashMap<String, SearchNode> nodes = new HashMap<>();
        // Adds one directed edge per waypoint whose two locations both exist and have coordinates.
        // It is weighted by the waypoint's stored distance truncated to an int.
        for (Waypoint waypoint: waypoints) {
            MapLocation sourceLoc = waypoint.getSource();
            MapLocation destLoc = waypoint.getDestination();
            if (sourceLoc != null && destLoc != null) {
                Point sourcePoint = sourceLoc.getCoords(idEvent);
                Point destPoint = destLoc.getCoords(idEvent);
                if (sourcePoint != null && destPoint != null) {
                    edges.add(new Edge(sourceLoc.getMapId(), destLoc.getMapId(),
                            sourceLoc.getId(), destLoc.getId(),
                            waypoint.getDistance().intValue()));
                }
            }
        }
        // The second pass adds straight-line links: start to each waypoint source on the start's
        // map, and each waypoint destination on the end's map to the end. It also links every
        // waypoint destination to every waypoint source on the same map, which is quadratic in the
        // waypoint count. Duplicate links are harmless because relaxation keeps only the cheaper
        // cost.
        for (Waypoint waypoint: withStartEnd) {
            MapLocation sourceLoc = waypoint.getSource();
            MapLocation destLoc = waypoint.getDestination();
            if (sourceLoc != null && destLoc != null) {
                Point sourcePoint = sourceLoc.getCoords(idEvent);
                // The start's name is matched against the location's map id, so only sources on
                // that map get a link from the start.
                if (start.getName().equals(sourceLoc.getMapId()) && sourcePoint != null) {
                    float length = GeometryUtils.distance(sourcePoint.x, sourcePoint.y,
                            start.getX(), start.getY());
                    edges.add(new Edge(start.getName(), start.getName(), MOCK_START_ID,
                            waypoint.getSourceId(), length));
                }
                if (end.getName().equals(destLoc.getMapId())) {
                    Point destPoint = destLoc.getCoords(idEvent);
                    if (destPoint != null) {
                        float length = GeometryUtils.distance(destPoint.x, destPoint.y,
                                end.getX(), end.getY());
                        edges.add(new Edge(end.getName(), end.getName(),
                                waypoint.getDestinationId(), MOCK_END_ID, length));
                    }
                }
                for (Waypoint internalWayPoint : withStartEnd) {
                    MapLocation sourceCurrent = internalWayPoint.getSource();
                    MapLocation destCurrent = internalWayPoint.getDestination();
                    if (sourceCurrent != null && destCurrent != null) {
                        Point destCurrentCoords = destCurrent.getCoords(idEvent);
                        // Skipping a destination with the same id as the source avoids a self-loop
                        // from a location to itself.
                        if (!destCurrent.getId().equals(sourceLoc.getId())
                                && sourceLoc.getMapId().equals(destCurrent.getMapId())
                                && destCurrentCoords != null && sourcePoint != null) {
                            float length = GeometryUtils.distance(destCurrentCoords.x, destCurrentCoords.y,
                                    sourcePoint.x, sourcePoint.y);
                            edges.add(new Edge(sourceLoc.getMapId(), sourceLoc.getMapId(),
                                    destCurrent.getId(), sourceLoc.getId(), length));
                        }
                    }
                }
            }
        }

        withStartEnd.clear();

        // compute the nodes and the links

        for (Edge edge : edges) {

            // source

            if (!nodes.containsKey(edge.fromId)) {
                // Nodes exist only for ids that have outgoing edges, plus the end sentinel added
                // below, so an edge to any other id is ignored during the search. Each node starts
                // unvisited, with cost Integer.MAX_VALUE meaning unreached.
                nodes.put(edge.fromId, new SearchNode(
                        edge.fromId,
                        edge.fromMapId,
                        false,
                        Integer.MAX_VALUE,
                        NO_PREVIOUS,
                        new ArrayList<Edge>()
                ));
            }
            SearchNode sourceNode = nodes.get(edge.fromId);
            sourceNode.addEdge(edge);

        }

        // The end sentinel is never an edge source, so it is added here to be reachable and to
        // record its predecessor.
        nodes.put(MOCK_END_ID, new SearchNode(MOCK_END_ID, end.getName(), false,
                Integer.MAX_VALUE, NO_PREVIOUS, new ArrayList<>()));

        ArrayList<PathFindingStep> ret = new ArrayList<PathFindingStep>();

        // With no start edge there is no start node, so the search is skipped and an empty list is
        // returned.
        if (nodes.size() > 0 && nodes.containsKey(MOCK_START_ID)) {

            nodes.get(MOCK_START_ID).cost = 0;

            boolean finished = false;

            while (!finished) {
                // Each round settles the cheapest unvisited node. The loop ends when the end
                // sentinel is the cheapest, or when no reached node is left, in which case the end
                // keeps NO_PREVIOUS.
                String nextNodeKey = selectClosestNode(nodes);
                if (nextNodeKey.equals(NO_PREVIOUS) || nextNodeKey.equals(MOCK_END_ID)) {
                    finished = true;
                } else {
                    SearchNode closestNode = nodes.get(nextNodeKey);
                    for (int i = 0; i < closestNode.edges.size(); i++) {
                        SearchNode neighbour = nodes.get(closestNode.edges.get(i).toId);
                        if (neighbour != null) {
                            if (!neighbour.visited) {
                                int dist = neighbour.cost;
                                // The float edge length is added to the int cost and the sum is
                                // truncated, e.g. cost 10 plus length 3.7 gives 13.
                                // closestNode.cost is never Integer.MAX_VALUE here, because
                                // selectClosestNode skips unreached nodes.
                                int cost = (int) (closestNode.cost + closestNode.edges.get(i).distance);
                                if (cost < dist) {
                                    neighbour.cost = cost;
                                    neighbour.previous = nextNodeKey;
                                }
                            }
                        }
                    }
                    closestNode.visited = true;
                }
            }

            List<String> path = new ArrayList<String>();
            int count = 0;
            // Follows predecessor links from the end to the start sentinel, building the id list
            // end-first, and count ends as its length. When the end was never reached, count stays
            // 0 and no step is built.
            if (!nodes.get(MOCK_END_ID).previous.equals(NO_PREVIOUS)) {
                path.add(0, MOCK_END_ID);
                String currentNodeKey = MOCK_END_ID;
                count = 1;
                finished = false;
                while (!finished) {
                    SearchNode currentNode = nodes.get(currentNodeKey);
                    path.add(currentNode.previous);
                    if (path.get(count).equals(MOCK_START_ID)) {
                        finished = true;
                    }
                    count++;
                    currentNodeKey = currentNode.previous;
                }
            }

            PathFindingStep step = new PathFindingStep();
            boolean startPart = false;
            // Reads the path start-first. startPart is true right after a step has been closed at
            // a "next step" point, so the following location opens a new step as its "previous
            // step" start.
            for (int i = count - 1; i >= 0; i--) {
                if (path.get(i).equals(MOCK_START_ID)) {
                    step.setStart(start);
                } else if (path.get(i).equals(MOCK_END_ID)) {
                    step.setEnd(end);
                    ret.add(step);
                } else {
                    MapLocation mapLocationTmp = Application
                            .getInstance()
                            .getSession(idEvent)
                            .getMapLocationDao()
                            .load(path.get(i));
                    // Ids that do not load as a MapLocation are skipped without touching the
                    // current step.
                    if (mapLocationTmp != null) {
                        PathFindingPoint midPoint = new PathFindingPoint(mapLocationTmp.getX(),
                                mapLocationTmp.getY(), mapLocationTmp.getMapId());
                        midPoint.setTag(mapLocationTmp.getId());
                        midPoint.setPointKind(PathFindingPoint.PointKind.POI);
                        if (startPart) {
                            step = new PathFindingStep();
                            midPoint.setDescription(Application.getInstance()
                                    .getString(R.string.previous_step));
                            midPoint.setGeolocType(AbstractGeoloc.GeolocType.prevStep);
                            step.setStart(midPoint);
                        } else {
                            // A location whose map id equals the current step's start name closes
                            // that step as its "next step" end. One on another map opens a new
                            // step, and the double toggle leaves startPart false. Example:
                            // start(A), L1(A), L2(B), end(B) gives steps start→L1 and L2→end.
                            if (mapLocationTmp.getMapId().equals(step.getStart().getName())) {
                                midPoint.setDescription(Application.getInstance()
                                        .getString(R.string.next_step));
                                midPoint.setGeolocType(AbstractGeoloc.GeolocType.nextStep);
                                step.setEnd(midPoint);
                                ret.add(step);
                            } else {
                                step = new PathFindingStep();
                                midPoint.setDescription(Application.getInstance()
                                        .getString(R.string.previous_step));
                                midPoint.setGeolocType(AbstractGeoloc.GeolocType.prevStep);
                                step.setStart(midPoint);
                                startPart = !startPart;
                            }
                        }
                        startPart = !startPart;
                    }
                }
            }
        }

        // A "previous step" start gets the name of the plan loaded by the preceding step's end
        // name. A "next step" end gets the plan loaded by the following step's end name, or null
        // when no plan loads.
        for (int i = 0; i < ret.size(); i++) {
            PathFindingStep step = ret.get(i);
            if (step.getStart().getGeolocType()== AbstractGeoloc.GeolocType.prevStep) {
                Plan prevPlan = Application
                        .getInstance()
                        .getSession(idEvent)
                        .getPlanDao()
                        .load(ret.get(i - 1).getEnd().getName());
                step.getStart().setReference(prevPlan == null ? null : prevPlan.getName());
            }
            if (step.getEnd().getGeolocType()== AbstractGeoloc.GeolocType.nextStep) {
                Plan nextPlan = Application
                        .getInstance()
                        .getSession(idEvent)
                        .getPlanDao()
                        .load(ret.get(i + 1).getEnd().getName());
                step.getEnd().setReference(nextPlan == null ? null : nextPlan.getName());
            }
        }
        return ret;
    }

    /**
     * Linear scan for the cheapest unvisited node. The strict comparison against Integer.MAX_VALUE
     * means unreached nodes are never chosen, and NO_PREVIOUS is returned when none qualifies.
     * Ties go to whichever key the HashMap yields first.
     */
    private static String selectClosestNode(HashMap<String, SearchNode> nodes) {
        String nextKey = NO_PREVIOUS;
        int cost = Integer.MAX_VALUE;

        for (String currentKey: nodes.keySet()) {
            SearchNode node = nodes.get(currentKey);
            if (node.cost < cost && !node.visited) {
                cost = node.cost;
                nextKey = currentKey;
            }
        }

        return nextKey;
    }

    /**
     * Dijkstra state for one id: cost stays Integer.MAX_VALUE until reached, previous holds the
     * predecessor key or NO_PREVIOUS, and edges are its outgoing links.
     */
    private static class SearchNode {
        public String nodeId;
        public String mapId;
        public boolean visited;
        public int cost;
        public String previous;
        public List<Edge> edges;

        public SearchNode(String nodeId, String mapId, boolean visited, int cost, String previous, List<Edge> edges) {
            this.nodeId = nodeId;
            this.mapId = mapId;
            this.visited = visited;
            this.cost = cost;
            this.previous = previous;
            this.edges = edges;
        }

        public void addEdge(Edge edge) {
            edges.add(edge);
        }
    }

    /**
     * A directed link between two ids; for links to or from a sentinel, both map ids are set to
     * the point's name.
     */
    private static class Edge {
        public String fromMapId, toMapId, fromId, toId;
        public float distance;

        private Edge(String fromMapId, String toMapId, String fromId, String toId, float distance) {
            this.fromMapId = fromMapId;
            this.toMapId = toMapId;
            this.fromId = fromId;
            this.toId = toId;
            this.distance = distance;
        }
    }
}
