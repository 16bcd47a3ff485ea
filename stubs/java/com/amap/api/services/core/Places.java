/*
 * Part of a plain working replacement of the AMap search SDK (com.amap.api.services), whose server
 * can't be reached here: the places it knows, read from com/amap/api/services/places.tsv (name,
 * district, address, latitude, longitude), how they are looked up, and the answer on the main
 * thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    /** AMap's result code for an answered search. */
    public static final int OK = 1000;

    private static List<String[]> rows;

    private Places() {
    }

    /** The places whose name or address holds the keyword, or whose name the keyword holds. */
    public static synchronized List<String[]> find(String keyword) {
        if (rows == null) {
            rows = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("/com/amap/api/services/places.tsv"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty()) {
                        rows.add(line.split("\t"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        List<String[]> found = new ArrayList<>();
        for (String[] r : rows) {
            if (r[0].contains(keyword) || r[2].contains(keyword) || keyword.contains(r[0])) {
                found.add(r);
            }
        }
        return found;
    }

    /** Of the places, those within radius metres of the centre, nearest first. */
    public static List<String[]> near(List<String[]> places, LatLonPoint centre, int radius) {
        List<String[]> found = new ArrayList<>();
        for (String[] r : places) {
            if (metres(centre, point(r)) <= radius) {
                found.add(r);
            }
        }
        found.sort(Comparator.comparingDouble(r -> metres(centre, point(r))));
        return found;
    }

    public static LatLonPoint point(String[] place) {
        return new LatLonPoint(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
    }

    /** Hands the answer over on the main thread, after the caller's own code has run. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static double metres(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
