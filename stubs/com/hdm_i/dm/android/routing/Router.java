/*
 * Stand-in for the HD map SDK's router (com.hdm_i.dm.android.routing.Router): the route points and
 * edges a computed route is made of, and a route between two points, computed plainly as the
 * straight way from one to the other.
 */
package com.hdm_i.dm.android.routing;

import com.hdm_i.dm.android.mapcore.Scene;

import java.util.ArrayList;
import java.util.List;

public class Router {

    public static class Point {
        private final double x;
        private final double y;
        private final int floor;

        public Point(double x, double y, int floor) {
            this.x = x;
            this.y = y;
            this.floor = floor;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }

        public int getFloor() {
            return floor;
        }
    }

    public static class Edge {
        private final double weight;
        private final int type;

        public Edge(double weight, int type) {
            this.weight = weight;
            this.type = type;
        }

        public double getWeight() {
            return weight;
        }

        public int getType() {
            return type;
        }
    }

    /** A computed route: its points in order, and the edge joining each point to the next. */
    public static class Route {
        private final List<Point> nodes;
        private final List<Edge> edges;

        public Route(List<Point> nodes, List<Edge> edges) {
            this.nodes = nodes;
            this.edges = edges;
        }

        public List<Point> getNodes() {
            return nodes;
        }

        public List<Edge> getEdges() {
            return edges;
        }
    }

    /** The straight way needs no more of the scene than the points handed in. */
    public Router(Scene scene) {
    }

    /** The straight way from start to end: one edge, weighted by the distance on the ground. */
    public Route findRoute(Point start, Point end) {
        List<Point> nodes = new ArrayList<>();
        nodes.add(start);
        nodes.add(end);
        List<Edge> edges = new ArrayList<>();
        edges.add(new Edge(Math.hypot(end.getX() - start.getX(), end.getY() - start.getY()), 0));
        return new Route(nodes, edges);
    }
}
