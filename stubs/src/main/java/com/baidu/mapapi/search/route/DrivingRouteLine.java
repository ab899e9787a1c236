// Plain stand-in for DrivingRouteLine of the Baidu map SDK (not on Maven Central): one driving
// route, from its starting node to its terminal node through its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final List<DrivingStep> steps;
    private final int distance;

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<DrivingStep> steps, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.steps = steps;
        this.distance = distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /**
     * Length of the route in metres.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * One leg of a driving route: where it is entered and left, and the points it passes.
     */
    public static class DrivingStep {
        private final RouteNode entrance;
        private final RouteNode exit;
        private final List<LatLng> wayPoints;

        DrivingStep(RouteNode entrance, RouteNode exit, List<LatLng> wayPoints) {
            this.entrance = entrance;
            this.exit = exit;
            this.wayPoints = wayPoints;
        }

        public RouteNode getEntrance() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
