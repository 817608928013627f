// Stand-in for the route service and Google's geocoding and places web services: their cities, stops, lines and places.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in data for the route service and Google's geocoding and places services, which can't be
 * reached here. Holds the three cities the app seeds, the stops and lines of Chennai with their
 * timetables (first and last departure, headway), a dozen named places in Chennai, and the sums
 * both services compute with: haversine distances, running times, next departures, clock times and
 * encoded polylines.
 */
public class StandInData {

    /** The only city with lines. */
    public static final String SERVED_CITY = "Chennai";
    public static final int CITY_LIST_VERSION = 1;
    public static final int SHARE_VERSION = 2;
    public static final int APP_CONFIG_VERSION = 1;
    /** Walking speed, metres a minute. */
    public static final double WALK_SPEED = 80;

    // code|name|modes|state|centreLat|centreLon|maxLat|maxLon|minLat|minLon|radius
    private static final String[] CITIES = {
            "MAA|Chennai|BATM|Tamil Nadu|13.0475604|80.2089535|13.3549|80.3513|12.4728|79.8651|80000",
            "CJB|Coimbatore|B|Tamil Nadu|11.016613|76.95416|11.6522|78.3463|9.9716|75.7919|65000",
            "BLR|Bengaluru|BAM|Karnataka|12.97725|77.637768|13.3041|77.9356|12.7502|77.2668|100000"};

    // id|name|kind (B bus stop, T railway station, M metro station)|lat|lon
    private static final String[] STOPS = {
            "B01|Central Station|B|13.0822|80.2750", "B02|Egmore|B|13.0770|80.2615",
            "B03|Anna Nagar Roundtana|B|13.0850|80.2101", "B04|Koyambedu CMBT|B|13.0689|80.2050",
            "B05|Vadapalani|B|13.0505|80.2125", "B06|T. Nagar Bus Terminus|B|13.0400|80.2340",
            "B07|Nungambakkam|B|13.0600|80.2430", "B08|Mylapore Tank|B|13.0335|80.2680",
            "B09|Marina Beach|B|13.0500|80.2800", "B10|Saidapet|B|13.0215|80.2230",
            "B11|Guindy|B|13.0070|80.2200", "B12|Adyar Depot|B|13.0063|80.2570",
            "B13|Velachery|B|12.9800|80.2200", "B14|Airport|B|12.9900|80.1700",
            "B15|Tambaram|B|12.9249|80.1170", "B16|Velachery Main Road|B|12.9920|80.2180",
            "T01|Chennai Beach|T|13.0925|80.2920", "T02|Chennai Park|T|13.0805|80.2725",
            "T03|Egmore|T|13.0780|80.2609", "T04|Nungambakkam|T|13.0643|80.2367",
            "T05|Kodambakkam|T|13.0518|80.2255", "T06|Mambalam|T|13.0380|80.2290",
            "T07|Saidapet|T|13.0233|80.2235", "T08|Guindy|T|13.0090|80.2130",
            "T09|St. Thomas Mount|T|12.9950|80.1986", "T10|Meenambakkam|T|12.9870|80.1760",
            "T11|Tambaram|T|12.9249|80.1275", "T12|Park Town|T|13.0812|80.2775",
            "T13|Light House|T|13.0398|80.2780", "T14|Thirumayilai|T|13.0310|80.2660",
            "T15|Kasturba Nagar|T|13.0058|80.2497", "T16|Velachery|T|12.9750|80.2210",
            "M01|Chennai Central|M|13.0818|80.2735", "M02|Egmore|M|13.0790|80.2620",
            "M03|Anna Nagar East|M|13.0847|80.2196", "M04|Koyambedu|M|13.0737|80.1947",
            "M05|Vadapalani|M|13.0507|80.2120", "M06|Ashok Nagar|M|13.0355|80.2112",
            "M07|Alandur|M|13.0040|80.2010", "M08|Airport|M|12.9810|80.1640",
            "M09|Thousand Lights|M|13.0580|80.2580", "M10|Teynampet|M|13.0370|80.2470",
            "M11|Saidapet|M|13.0230|80.2280", "M12|Guindy|M|13.0085|80.2135"};

    // route|mode (B bus, A AC bus, T train, M metro)|first|last|headway min|stops, first to last
    private static final String[] LINES = {
            "27B|B|05:00|22:30|15|B01,B02,B07,B06,B10,B11,B16,B13",
            "12G|B|05:30|22:00|12|B04,B05,B06,B08,B09",
            "47A|B|06:00|22:00|20|B03,B04,B05,B10,B11,B12",
            "21|B|05:15|23:00|10|B01,B09,B08,B12,B13",
            "A1|A|06:00|21:00|30|B01,B02,B06,B11,B14,B15",
            "570|A|06:30|21:30|25|B04,B05,B11,B16,B13",
            "South Line|T|04:00|23:30|10|T01,T02,T03,T04,T05,T06,T07,T08,T09,T10,T11",
            "MRTS|T|04:30|22:30|15|T01,T12,T13,T14,T15,T16",
            "Blue Line|M|05:00|23:00|7|M01,M09,M10,M11,M12,M07,M08",
            "Green Line|M|05:00|23:00|10|M01,M02,M03,M04,M05,M06,M07"};

    // place id|name|road|area|postal code|lat|lon
    private static final String[] PLACES = {
            "P01|Marina Beach|Kamarajar Salai|Triplicane|600005|13.0500|80.2824",
            "P02|Chennai Central Railway Station|Poonamallee High Road|Park Town|600003|13.0827|80.2757",
            "P03|Government Museum|Pantheon Road|Egmore|600008|13.0697|80.2565",
            "P04|Pondy Bazaar|Thyagaraya Road|T. Nagar|600017|13.0418|80.2341",
            "P05|Guindy National Park|Sardar Patel Road|Guindy|600022|13.0037|80.2336",
            "P06|Chennai Airport|GST Road|Meenambakkam|600027|12.9941|80.1709",
            "P07|Koyambedu Bus Terminus|Inner Ring Road|Koyambedu|600107|13.0689|80.2056",
            "P08|Kapaleeshwarar Temple|North Mada Street|Mylapore|600004|13.0337|80.2697",
            "P09|Theosophical Society|Besant Avenue|Adyar|600020|13.0110|80.2668",
            "P10|Phoenix Marketcity|Velachery Main Road|Velachery|600042|12.9915|80.2170",
            "P11|Anna Nagar Tower Park|2nd Avenue|Anna Nagar|600040|13.0870|80.2138",
            "P12|Tambaram Railway Station|GST Road|Tambaram|600045|12.9249|80.1275",
            "P13|Vadapalani Murugan Temple|Palani Andavar Koil Street|Vadapalani|600026|13.0525|80.2121"};

    /** A city as the app's city list holds it. */
    public static class City {
        public String code, name, modes, state;
        public double centreLat, centreLon, maxLat, maxLon, minLat, minLon;
        public int radius;

        public boolean contains(double lat, double lon) {
            return lat >= minLat && lat <= maxLat && lon >= minLon && lon <= maxLon;
        }
    }

    /** A bus stop, railway station or metro station. */
    public static class Stop {
        public String id, name, kind;
        public double lat, lon;
    }

    /** A line with its timetable, in minutes after midnight. */
    public static class Line {
        public String route, mode;
        public int first, last, headway;
        public List<Stop> stops = new ArrayList<>();
    }

    /** A named place with its address. */
    public static class Place {
        public String id, name, road, area, postalCode;
        public double lat, lon;

        public String getAddress() {
            return name + ", " + road + ", " + area + ", " + SERVED_CITY + ", Tamil Nadu " + postalCode + ", India";
        }
    }

    public static final List<City> cities = new ArrayList<>();
    public static final Map<String, Stop> stops = new LinkedHashMap<>();
    public static final List<Line> lines = new ArrayList<>();
    public static final List<Place> places = new ArrayList<>();

    static {
        for (String row : CITIES) {
            String[] f = row.split("\\|");
            City city = new City();
            city.code = f[0];
            city.name = f[1];
            city.modes = f[2];
            city.state = f[3];
            city.centreLat = Double.parseDouble(f[4]);
            city.centreLon = Double.parseDouble(f[5]);
            city.maxLat = Double.parseDouble(f[6]);
            city.maxLon = Double.parseDouble(f[7]);
            city.minLat = Double.parseDouble(f[8]);
            city.minLon = Double.parseDouble(f[9]);
            city.radius = Integer.parseInt(f[10]);
            cities.add(city);
        }
        for (String row : STOPS) {
            String[] f = row.split("\\|");
            Stop stop = new Stop();
            stop.id = f[0];
            stop.name = f[1];
            stop.kind = f[2];
            stop.lat = Double.parseDouble(f[3]);
            stop.lon = Double.parseDouble(f[4]);
            stops.put(stop.id, stop);
        }
        for (String row : LINES) {
            String[] f = row.split("\\|");
            Line line = new Line();
            line.route = f[0];
            line.mode = f[1];
            line.first = parseTime(f[2]);
            line.last = parseTime(f[3]);
            line.headway = Integer.parseInt(f[4]);
            for (String id : f[5].split(",")) {
                line.stops.add(stops.get(id));
            }
            lines.add(line);
        }
        for (String row : PLACES) {
            String[] f = row.split("\\|");
            Place place = new Place();
            place.id = f[0];
            place.name = f[1];
            place.road = f[2];
            place.area = f[3];
            place.postalCode = f[4];
            place.lat = Double.parseDouble(f[5]);
            place.lon = Double.parseDouble(f[6]);
            places.add(place);
        }
    }

    public static City findCity(String name) {
        for (City city : cities) {
            if (city.name.equalsIgnoreCase(name)) {
                return city;
            }
        }
        return null;
    }

    public static City cityAt(double lat, double lon) {
        for (City city : cities) {
            if (city.contains(lat, lon)) {
                return city;
            }
        }
        return null;
    }

    public static Line findLine(String route) {
        for (Line line : lines) {
            if (line.route.equals(route)) {
                return line;
            }
        }
        return null;
    }

    public static Place findPlace(String id) {
        for (Place place : places) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    /** "bus", "train" or "metro", as the expanded legs name a line's mode. */
    public static String legMode(Line line) {
        return "T".equals(line.mode) ? "train" : "M".equals(line.mode) ? "metro" : "bus";
    }

    /** Metres between two points on the earth. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double distance(Stop a, Stop b) {
        return distance(a.lat, a.lon, b.lat, b.lon);
    }

    /** Minutes a walk of so many metres takes, at least one. */
    public static int walkMinutes(double metres) {
        return Math.max(1, (int) Math.ceil(metres / WALK_SPEED));
    }

    /**
     * Minutes from the line's first stop to the stop at index, going forward, or from its last
     * stop going back: road distance (1.3 times the straight one) at the mode's speed, and a
     * minute at each stop.
     */
    public static int offset(Line line, int index, boolean back) {
        double kmh = "T".equals(line.mode) ? 40 : "M".equals(line.mode) ? 35 : 15;
        int from = back ? line.stops.size() - 1 : 0;
        int step = back ? -1 : 1;
        double minutes = 0;
        for (int i = from; i != index; i += step) {
            minutes += distance(line.stops.get(i), line.stops.get(i + step)) * 1.3 / (kmh * 1000 / 60) + 1;
        }
        return (int) Math.round(minutes);
    }

    /**
     * The first departure of the line from the stop at index at or after the given minute (which
     * may run past midnight into later days); after the last run, the next day's first.
     */
    public static int nextDeparture(Line line, int index, boolean back, int minute) {
        int offset = offset(line, index, back);
        int base = minute - offset;
        int day = Math.floorDiv(base, 1440);
        int inDay = base - day * 1440;
        int departure = line.first;
        if (inDay > line.first) {
            departure = line.first + (inDay - line.first + line.headway - 1) / line.headway * line.headway;
        }
        if (departure > line.last) {
            departure = line.first + 1440;
        }
        return day * 1440 + departure + offset;
    }

    /**
     * Minutes after midnight of a clock time such as "14:05", "14:05:30" or "2:05 PM", found
     * anywhere in the text; -1 when there is none.
     */
    public static int parseTime(String text) {
        if (text == null) {
            return -1;
        }
        Matcher m = Pattern.compile("(\\d{1,2}):(\\d{2})(?::\\d{2})?\\s*([AaPp][Mm])?").matcher(text);
        if (!m.find()) {
            return -1;
        }
        int hour = Integer.parseInt(m.group(1));
        if (m.group(3) != null) {
            hour = hour % 12 + (m.group(3).equalsIgnoreCase("PM") ? 12 : 0);
        }
        return hour * 60 + Integer.parseInt(m.group(2));
    }

    /** A minute count as a clock time, e.g. 545 gives "9:05 AM". */
    public static String formatTime(int minute) {
        int inDay = Math.floorMod(minute, 1440);
        int hour = inDay / 60;
        return String.format(Locale.US, "%d:%02d %s", hour % 12 == 0 ? 12 : hour % 12, inDay % 60, hour < 12 ? "AM" : "PM");
    }

    /** A span as "12 min" or "1 h 5 min". */
    public static String formatDuration(int minutes) {
        return minutes < 60 ? minutes + " min" : minutes / 60 + " h " + minutes % 60 + " min";
    }

    /** A distance as "350 m" or "4.2 km". */
    public static String formatDistance(double metres) {
        return metres < 1000 ? Math.round(metres) + " m" : String.format(Locale.US, "%.1f km", metres / 1000);
    }

    /** Points as an encoded polyline, the way Google's services encode them. */
    public static String encodePolyline(List<double[]> points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, sb);
            encodeValue(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encodeValue(long value, StringBuilder sb) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            sb.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        sb.append((char) (value + 63));
    }
}
