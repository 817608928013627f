// Stand-in for the route service and Google's geocoding and places web services: the route service's trip and stop answers.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.StandInData.Line;
import standin.StandInData.Stop;

/**
 * Stand-in for the route service's trip and stop answers (the service can't be reached here):
 * /search finds trips over StandInData's lines with walks at both ends and at most one change,
 * /expand gives the legs of one of them, /nearstops, /mystops and /departures give stops with the
 * next departures from the timetables. Answers use the JSON keys of the app's DTOs.
 */
class StandInRoutes {

    private static final int MAX_RESULTS = 5;
    private static final double TRANSFER_WALK = 400;
    private static final double WALK_ONLY = 1000;
    private static final double NO_STOP_WALK = 3000;
    private static final double NEAR_STOPS = 1000;

    /** A ride on a line from the stop at index from to the stop at index to. */
    private static class Ride {
        Line line;
        boolean back;
        int from, to;

        Ride(Line line, int from, int to) {
            this.line = line;
            this.from = from;
            this.to = to;
            this.back = to < from;
        }

        Stop fromStop() {
            return line.stops.get(from);
        }

        Stop toStop() {
            return line.stops.get(to);
        }

        Stop towards() {
            return line.stops.get(back ? 0 : line.stops.size() - 1);
        }
    }

    /** A trip worked out from a start time: its legs and figures. */
    private static class Trip {
        JsonArray legs = new JsonArray();
        List<Ride> chosen = new ArrayList<>();
        int start, arrival;
        double walk;
    }

    /** Trips from origin to dest. */
    static JsonObject search(JsonObject request) {
        JsonObject origin = StandInServer.needObject(request, "origin");
        JsonObject dest = StandInServer.needObject(request, "dest");
        double[] from = point(origin);
        double[] to = point(dest);
        String cityName = StandInServer.optString(request, "city");
        if (cityName != null && !StandInData.SERVED_CITY.equalsIgnoreCase(cityName)) {
            throw new StandInServer.Refusal(404, "Routes in " + cityName + " are not available yet.");
        }
        String modes = request.has("modes") ? StandInServer.needString(request, "modes") : "BATM";
        JsonObject pref = request.getAsJsonObject("pref");
        double maxWalk = pref != null && pref.has("maxwalk") ? pref.get("maxwalk").getAsDouble() : 500;
        int start = startTime(request);

        Map<Stop, Double> near = nearStops(from, modes, maxWalk);
        Map<Stop, Double> far = nearStops(to, modes, maxWalk);
        Map<String, List<List<Ride>>> found = new LinkedHashMap<>();
        if (StandInData.distance(from[0], from[1], to[0], to[1]) <= WALK_ONLY) {
            found.put("walk", new ArrayList<List<Ride>>());
        }
        for (Line first : StandInData.lines) {
            if (modes.indexOf(first.mode.charAt(0)) < 0) {
                continue;
            }
            for (int i = 0; i < first.stops.size(); i++) {
                if (!near.containsKey(first.stops.get(i))) {
                    continue;
                }
                for (int j = 0; j < first.stops.size(); j++) {
                    if (j == i) {
                        continue;
                    }
                    Ride ride = new Ride(first, i, j);
                    if (far.containsKey(ride.toStop())) {
                        addTrip(found, modes, ride, null);
                    }
                    for (Line second : StandInData.lines) {
                        if (second == first || modes.indexOf(second.mode.charAt(0)) < 0) {
                            continue;
                        }
                        for (int k = 0; k < second.stops.size(); k++) {
                            if (StandInData.distance(ride.toStop(), second.stops.get(k)) > TRANSFER_WALK) {
                                continue;
                            }
                            for (int m = 0; m < second.stops.size(); m++) {
                                if (m != k && far.containsKey(second.stops.get(m))) {
                                    addTrip(found, modes, ride, new Ride(second, k, m));
                                }
                            }
                        }
                    }
                }
            }
        }
        if (found.isEmpty()) {
            throw new StandInServer.Refusal(404, "Sorry, no route found between these places.");
        }

        List<Trip> trips = new ArrayList<>();
        for (List<List<Ride>> rides : found.values()) {
            trips.add(plan(origin, dest, from, to, start, rides));
        }
        Collections.sort(trips, new Comparator<Trip>() {
            @Override
            public int compare(Trip a, Trip b) {
                // Earliest arrival, then the shortest trip, the fewest rides and the least walk.
                if (a.arrival != b.arrival || a.start != b.start) {
                    return a.arrival != b.arrival ? a.arrival - b.arrival : b.start - a.start;
                }
                return a.chosen.size() != b.chosen.size() ? a.chosen.size() - b.chosen.size() : Double.compare(a.walk, b.walk);
            }
        });
        List<Trip> best = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Trip trip : trips) {
            if (best.size() < MAX_RESULTS && seen.add(routes(trip).toString())) {
                best.add(trip);
            }
        }
        Trip leastWalk = best.get(0);
        for (Trip trip : best) {
            if (trip.walk < leastWalk.walk) {
                leastWalk = trip;
            }
        }

        JsonArray list = new JsonArray();
        for (Trip trip : best) {
            JsonArray labels = new JsonArray();
            if (trip == best.get(0)) {
                labels.add(StandInServer.obj("name", "Fastest", "img", "starred"));
            }
            if (trip == leastWalk) {
                labels.add(StandInServer.obj("name", "Least walk", "img", "walk_card_sliced"));
            }
            JsonArray stopIds = new JsonArray();
            List<String> via = new ArrayList<>();
            List<String> modeNames = new ArrayList<>();
            for (Ride ride : trip.chosen) {
                stopIds.add(ride.fromStop().id);
                stopIds.add(ride.toStop().id);
                if (ride != trip.chosen.get(trip.chosen.size() - 1)) {
                    via.add(ride.toStop().name);
                }
                String modeName = "A".equals(ride.line.mode) ? "AC bus" : StandInData.legMode(ride.line);
                modeName = modeName.substring(0, 1).toUpperCase() + modeName.substring(1);
                if (!modeNames.contains(modeName)) {
                    modeNames.add(modeName);
                }
            }
            int changes = trip.chosen.size() - 1;
            list.add(StandInServer.obj(
                    "start", StandInData.formatTime(trip.start),
                    "totaltime", StandInData.formatDuration(trip.arrival - trip.start),
                    "walk", StandInData.formatDistance(trip.walk) + " walk",
                    "via", via.isEmpty() ? null : String.join(", ", via),
                    "transferInfo", changes < 0 ? "Walk only" : changes == 0 ? "Direct" : changes + " transfer",
                    "modeInfo", modeNames.isEmpty() ? null : String.join(" + ", modeNames),
                    "labels", labels,
                    "transfers", routes(trip),
                    "stopIds", stopIds,
                    "expandedResult", StandInServer.obj("statusCode", 200, "statusMessage", "OK", "data", trip.legs)));
        }
        return StandInServer.obj("statusCode", 200, "statusMessage", list.size() + " routes found",
                "list", list, "activity", "search");
    }

    /** The legs of the trip given by stopIds (board and alight per ride) and transfers (routes). */
    static JsonObject expand(JsonObject request) {
        JsonObject origin = StandInServer.needObject(request, "origin");
        JsonObject dest = StandInServer.needObject(request, "dest");
        JsonArray stopIds = request.has("stopIds") ? request.getAsJsonArray("stopIds") : null;
        JsonArray transfers = request.has("transfers") ? request.getAsJsonArray("transfers") : null;
        if (stopIds == null || transfers == null || stopIds.size() != 2 * transfers.size()) {
            throw new StandInServer.Refusal(400, "stopIds and transfers do not describe a route");
        }
        List<List<Ride>> rides = new ArrayList<>();
        for (int i = 0; i < transfers.size(); i++) {
            Line line = StandInData.findLine(transfers.get(i).getAsString());
            if (line == null) {
                throw new StandInServer.Refusal(404, "Unknown route " + transfers.get(i).getAsString());
            }
            int from = line.stops.indexOf(stop(stopIds.get(2 * i).getAsString()));
            int to = line.stops.indexOf(stop(stopIds.get(2 * i + 1).getAsString()));
            if (from < 0 || to < 0 || from == to) {
                throw new StandInServer.Refusal(404, "Route " + line.route + " does not run between the given stops");
            }
            rides.add(options(new Ride(line, from, to), line.mode));
        }
        Trip trip = plan(origin, dest, point(origin), point(dest), startTime(request), rides);
        return StandInServer.obj("statusCode", 200, "statusMessage", "OK", "data", trip.legs);
    }

    /** Stops near the request's location, nearest first, with their next departures. */
    static JsonObject nearStops(JsonObject request) {
        double[] from = point(StandInServer.needObject(request, "location"));
        int time = startTime(request);
        final Map<Stop, Double> near = new LinkedHashMap<>();
        for (Stop stop : StandInData.stops.values()) {
            double distance = StandInData.distance(from[0], from[1], stop.lat, stop.lon);
            if (distance <= NEAR_STOPS) {
                near.put(stop, distance);
            }
        }
        if (near.isEmpty()) {
            throw new StandInServer.Refusal(404, "No stops within 1 km of you.");
        }
        List<Stop> sorted = new ArrayList<>(near.keySet());
        Collections.sort(sorted, new Comparator<Stop>() {
            @Override
            public int compare(Stop a, Stop b) {
                return Double.compare(near.get(a), near.get(b));
            }
        });
        JsonArray result = new JsonArray();
        for (Stop stop : sorted) {
            result.add(stopRow(stop, from, time));
        }
        return StandInServer.obj("statusCode", 200, "statusMessage", "OK", "result", result);
    }

    /** The saved stops of stop_list, with their next departures. */
    static JsonObject myStops(JsonObject request) {
        JsonArray ids = request.has("stop_list") ? request.getAsJsonArray("stop_list") : null;
        if (ids == null || ids.size() == 0) {
            throw new StandInServer.Refusal(400, "stop_list is missing");
        }
        double[] from = request.has("location") ? point(request.getAsJsonObject("location")) : null;
        int time = startTime(request);
        JsonArray result = new JsonArray();
        for (JsonElement id : ids) {
            result.add(stopRow(stop(id.getAsString()), from, time));
        }
        return StandInServer.obj("statusCode", 200, "statusMessage", "OK", "result", result);
    }

    /** The next three departures of each line and direction at stop_id. */
    static JsonObject departures(JsonObject request) {
        Stop stop = stop(StandInServer.needString(request, "stop_id"));
        return StandInServer.obj("statusCode", 200, "statusMessage", "OK", "result", departuresAt(stop, startTime(request), 3));
    }

    /** The next count departures of each line and direction leaving the stop from time on, in time order. */
    private static JsonArray departuresAt(Stop stop, int time, int count) {
        List<Object[]> rows = new ArrayList<>();
        for (Line line : StandInData.lines) {
            int index = line.stops.indexOf(stop);
            for (int end = 0; index >= 0 && end < line.stops.size(); end += line.stops.size() - 1) {
                Ride ride = new Ride(line, index, end);
                for (int n = 0, departure = time - 1; n < count && end != index; n++) {
                    departure = StandInData.nextDeparture(line, index, ride.back, departure + 1);
                    rows.add(new Object[]{departure, StandInServer.obj("towards", ride.towards().name,
                            "frequency", line.headway + " min", "mode", line.mode,
                            "next_departure", StandInData.formatTime(departure), "routeId", line.route)});
                }
            }
        }
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return (Integer) a[0] - (Integer) b[0];
            }
        });
        JsonArray result = new JsonArray();
        for (Object[] row : rows) {
            result.add((JsonObject) row[1]);
        }
        return result;
    }

    /** A NearStopsResult: the stop, the walk to it from from (when given) and next departures. */
    private static JsonObject stopRow(Stop stop, double[] from, int time) {
        JsonObject details = StandInServer.obj("id", stop.id, "name", stop.name, "mode", stop.kind,
                "stop_diff", "B".equals(stop.kind) ? "Bus stop" : "T".equals(stop.kind) ? "Railway station" : "Metro station",
                "lat", stop.lat, "lon", stop.lon);
        if (from != null) {
            double distance = StandInData.distance(from[0], from[1], stop.lat, stop.lon);
            List<double[]> walk = new ArrayList<>();
            walk.add(from);
            walk.add(new double[]{stop.lat, stop.lon});
            details.addProperty("line", StandInData.encodePolyline(walk));
            details.addProperty("duration", StandInData.formatDuration(StandInData.walkMinutes(distance)));
            details.addProperty("walkDistance", StandInData.formatDistance(distance));
        }
        return StandInServer.obj("stop_details", details, "departures", departuresAt(stop, time, 1));
    }

    /**
     * Adds a trip of one or two rides, keyed by its stops and, for buses, the bus kind, so buses
     * running between the same stops become options of one leg.
     */
    private static void addTrip(Map<String, List<List<Ride>>> found, String modes, Ride first, Ride second) {
        List<List<Ride>> rides = new ArrayList<>();
        StringBuilder key = new StringBuilder();
        for (Ride ride : second == null ? new Ride[]{first} : new Ride[]{first, second}) {
            boolean bus = !"T".equals(ride.line.mode) && !"M".equals(ride.line.mode);
            key.append(bus ? ride.line.mode : ride.line.route).append(':').append(ride.fromStop().id)
                    .append('>').append(ride.toStop().id).append(';');
            rides.add(options(ride, modes));
        }
        // A change between two buses of which one line runs the whole way is no change.
        for (Ride option : rides.get(0)) {
            for (int i = 1; i < rides.size(); i++) {
                for (Ride other : rides.get(i)) {
                    if (other.line == option.line) {
                        return;
                    }
                }
            }
        }
        if (!found.containsKey(key.toString())) {
            found.put(key.toString(), rides);
        }
    }

    /** The ride and, for a bus, every line of the same kind between its two stops. */
    private static List<Ride> options(Ride ride, String modes) {
        List<Ride> options = new ArrayList<>();
        options.add(ride);
        if ("T".equals(ride.line.mode) || "M".equals(ride.line.mode)) {
            return options;
        }
        for (Line line : StandInData.lines) {
            int from = line.stops.indexOf(ride.fromStop());
            int to = line.stops.indexOf(ride.toStop());
            if (line != ride.line && line.mode.equals(ride.line.mode) && from >= 0 && to >= 0) {
                options.add(new Ride(line, from, to));
            }
        }
        return options;
    }

    /**
     * Works out a trip leaving at start: walk to each ride, take the option arriving first, walk
     * on to the destination. The trip starts when the first walk must begin to catch the first
     * ride.
     */
    private static Trip plan(JsonObject origin, JsonObject dest, double[] from, double[] to, int start, List<List<Ride>> rides) {
        Trip trip = new Trip();
        double[] here = from;
        String hereName = name(origin, "Start");
        int time = start;
        trip.start = -1;
        for (List<Ride> options : rides) {
            Stop board = options.get(0).fromStop();
            double walk = StandInData.distance(here[0], here[1], board.lat, board.lon);
            int walkTime = walk < 1 ? 0 : StandInData.walkMinutes(walk);
            final int ready = time + walkTime;
            List<int[]> times = new ArrayList<>();
            Ride best = null;
            int bestDeparture = 0, bestArrival = Integer.MAX_VALUE;
            for (Ride option : options) {
                int departure = StandInData.nextDeparture(option.line, option.from, option.back, ready);
                int arrival = departure + StandInData.offset(option.line, option.to, option.back)
                        - StandInData.offset(option.line, option.from, option.back);
                times.add(new int[]{departure, arrival});
                if (arrival < bestArrival) {
                    best = option;
                    bestDeparture = departure;
                    bestArrival = arrival;
                }
            }
            if (trip.start < 0) {
                trip.start = bestDeparture - walkTime;
            }
            if (walkTime > 0) {
                trip.legs.add(walkLeg(here, hereName, new double[]{board.lat, board.lon}, board.name,
                        trip.chosen.isEmpty() ? bestDeparture - walkTime : time, walk));
                trip.walk += walk;
            }
            JsonArray optionRows = new JsonArray();
            optionRows.add(option(best, bestDeparture));
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i) != best && times.get(i)[0] < bestDeparture + 60) {
                    optionRows.add(option(options.get(i), times.get(i)[0]));
                }
            }
            trip.legs.add(rideLeg(best, bestDeparture, bestArrival, optionRows));
            trip.chosen.add(best);
            time = bestArrival;
            here = new double[]{best.toStop().lat, best.toStop().lon};
            hereName = best.toStop().name;
        }
        if (trip.start < 0) {
            trip.start = time;
        }
        double walk = StandInData.distance(here[0], here[1], to[0], to[1]);
        if (walk >= 1 || rides.isEmpty()) {
            trip.legs.add(walkLeg(here, hereName, to, name(dest, "Destination"), time, walk));
            time += StandInData.walkMinutes(walk);
            trip.walk += walk;
        }
        trip.arrival = time;
        return trip;
    }

    /** A walk leg, with its straight line both as points and as an encoded geoCode with nodes. */
    private static JsonObject walkLeg(double[] from, String fromName, double[] to, String toName, int start, double metres) {
        List<double[]> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        JsonObject leg = StandInServer.obj("mode", "walk", "start", StandInData.formatTime(start),
                "end", StandInData.formatTime(start + StandInData.walkMinutes(metres)),
                "startName", fromName, "endName", toName, "distance", StandInData.formatDistance(metres),
                "time", StandInData.formatDuration(StandInData.walkMinutes(metres)),
                "geoCode", StandInData.encodePolyline(points),
                "nodes", StandInServer.obj("start", StandInServer.obj("lat", from[0], "lng", from[1]),
                        "end", StandInServer.obj("lat", to[0], "lng", to[1])));
        leg.add("points", points(points));
        return leg;
    }

    private static JsonObject rideLeg(Ride ride, int departure, int arrival, JsonArray options) {
        List<double[]> points = new ArrayList<>();
        double metres = 0;
        int step = ride.back ? -1 : 1;
        for (int i = ride.from; i != ride.to + step; i += step) {
            Stop stop = ride.line.stops.get(i);
            points.add(new double[]{stop.lat, stop.lon});
            if (i != ride.from) {
                metres += StandInData.distance(ride.line.stops.get(i - step), stop) * 1.3;
            }
        }
        JsonObject leg = StandInServer.obj("mode", StandInData.legMode(ride.line),
                "start", StandInData.formatTime(departure), "end", StandInData.formatTime(arrival),
                "startName", ride.fromStop().name, "endName", ride.toStop().name,
                "distance", StandInData.formatDistance(metres), "time", StandInData.formatDuration(arrival - departure),
                "options", options);
        leg.add("points", points(points));
        return leg;
    }

    /** An Option: buses by frequency, trains and metros with the three departures after this one. */
    private static JsonObject option(Ride ride, int departure) {
        JsonArray nextDep = null;
        if ("T".equals(ride.line.mode) || "M".equals(ride.line.mode)) {
            nextDep = new JsonArray();
            int next = departure;
            for (int n = 0; n < 3; n++) {
                next = StandInData.nextDeparture(ride.line, ride.from, ride.back, next + 1);
                nextDep.add(StandInData.formatTime(next));
            }
        }
        return StandInServer.obj("route", ride.line.route, "description", ride.towards().name,
                "descPrefix", "towards", "frequency", ride.line.headway + " min",
                "type", "A".equals(ride.line.mode) ? "AC" : "GEN", "nextDep", nextDep);
    }

    /**
     * Stops of the given modes within maxWalk metres of the point; when there are none, those
     * within maxWalk of the nearest one, unless that is beyond a walk anyone would take.
     */
    private static Map<Stop, Double> nearStops(double[] point, String modes, double maxWalk) {
        Map<Stop, Double> all = new LinkedHashMap<>();
        double nearest = Double.MAX_VALUE;
        for (Line line : StandInData.lines) {
            if (modes.indexOf(line.mode.charAt(0)) < 0) {
                continue;
            }
            for (Stop stop : line.stops) {
                double distance = StandInData.distance(point[0], point[1], stop.lat, stop.lon);
                all.put(stop, distance);
                nearest = Math.min(nearest, distance);
            }
        }
        if (nearest > NO_STOP_WALK) {
            throw new StandInServer.Refusal(404, "No stop within walking distance of the place chosen.");
        }
        double limit = nearest > maxWalk ? nearest + maxWalk : maxWalk;
        Map<Stop, Double> near = new LinkedHashMap<>();
        for (Map.Entry<Stop, Double> entry : all.entrySet()) {
            if (entry.getValue() <= limit) {
                near.put(entry.getKey(), entry.getValue());
            }
        }
        return near;
    }

    private static JsonArray routes(Trip trip) {
        JsonArray routes = new JsonArray();
        for (Ride ride : trip.chosen) {
            routes.add(ride.line.route);
        }
        return routes;
    }

    private static JsonArray points(List<double[]> points) {
        JsonArray array = new JsonArray();
        for (double[] point : points) {
            array.add(StandInServer.obj("lat", point[0], "lng", point[1]));
        }
        return array;
    }

    /** lat and lng (or lon) of an Origin or StopLocation. */
    private static double[] point(JsonObject place) {
        String lngKey = place.has("lng") ? "lng" : "lon";
        if (!place.has("lat") || !place.has(lngKey)) {
            throw new StandInServer.Refusal(400, "A place without lat and lng");
        }
        return new double[]{place.get("lat").getAsDouble(), place.get(lngKey).getAsDouble()};
    }

    private static String name(JsonObject place, String fallback) {
        String name = StandInServer.optString(place, "name");
        return name != null ? name : fallback;
    }

    private static Stop stop(String id) {
        Stop stop = StandInData.stops.get(id);
        if (stop == null) {
            throw new StandInServer.Refusal(404, "Unknown stop " + id);
        }
        return stop;
    }

    /** starttime or time of the request as minutes after midnight; now when absent. */
    private static int startTime(JsonObject request) {
        String text = StandInServer.optString(request, request.has("starttime") ? "starttime" : "time");
        if (text == null) {
            Calendar now = Calendar.getInstance();
            return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        }
        int minute = StandInData.parseTime(text);
        if (minute < 0) {
            throw new StandInServer.Refusal(400, "Not a time: " + text);
        }
        return minute;
    }
}
