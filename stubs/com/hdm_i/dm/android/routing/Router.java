/*
 * Stand-in for the HD map SDK's router types (com.hdm_i.dm.android.routing.Router): the route
 * points and edges a computed route is made of.
 */
package com.hdm_i.dm.android.routing;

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
}
