package com.teltalin.util.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Map helpers.
 */
public class MapUtil {

    private MapUtil() {

    }

    /**
     * Reads a directions response ({"routes":[{"legs":[{"steps":[{"polyline":{"points":...}}]}]}]})
     * into one list of points per route, in order. Each point is a map with the keys "lat" and
     * "lng" holding decimal strings. A response without "routes" throws JSONException.
     */
    public static List<List<HashMap<String, String>>> parseRoutes(JSONObject json) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jsonRoutes = json.getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray legs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < legs.length(); j++) {
                JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < steps.length(); k++) {
                    String encoded = steps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    path.addAll(decodePolyline(encoded));
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes an encoded polyline: each coordinate is a delta from the previous one, in 1e-5
     * degrees, written as 5-bit chunks offset by 63, with bit 0x20 marking a following chunk and
     * the lowest bit of the value carrying the sign.
     */
    private static List<HashMap<String, String>> decodePolyline(String encoded) {
        List<HashMap<String, String>> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] result = new int[2];
            for (int c = 0; c < 2; c++) {
                int shift = 0;
                int value = 0;
                int chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    value |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20 && index < encoded.length());
                result[c] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += result[0];
            lng += result[1];

            HashMap<String, String> point = new HashMap<>();
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            points.add(point);
        }
        return points;
    }

    private static final double EARTH_RADIUS_METERS = 6371009.0;

    /**
     * Great-circle distance in metres between two points given in degrees (haversine formula on a
     * sphere of the Earth's mean radius).
     */
    public static float sphericalDistance(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dPhi = phi2 - phi1;
        double dLambda = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                + Math.cos(phi1) * Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return (float) (EARTH_RADIUS_METERS * c);
    }

    /**
     * The distance between two points for display: whole metres under 1 km ("850 m"), otherwise
     * kilometres with one decimal ("1.2 km").
     */
    public static String formatDistance(double lat1, double lng1, double lat2, double lng2) {
        float meters = sphericalDistance(lat1, lng1, lat2, lng2);
        if (meters < 1000f) {
            return String.format(Locale.US, "%d m", Math.round(meters));
        }
        return String.format(Locale.US, "%.1f km", meters / 1000f);
    }
}
