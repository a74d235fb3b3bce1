/*
 * Builds the zone list from the Java time zone database, one map per named zone, sorted by its
 * current offset. Offsets are taken at the moment of the call, so daylight saving counts as of
 * then. The single instance is created on first request.
 */
package com.fenrorex.settings.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time zones the device offers, each a map of "olsonId", "name" (the city) and "gmt" (its
 * offset, as GMT+08:00), ordered by offset; and the name of the current zone.
 */
public class ZoneGetter {
    private static ZoneGetter instance;

    public static ZoneGetter getInstance(Context context) {
        if (instance == null) {
            instance = new ZoneGetter();
        }
        return instance;
    }

    public List<HashMap<String, Object>> getZones() {
        List<HashMap<String, Object>> zones = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            // An id with no slash gives an empty region and is skipped, as are the Etc and SystemV
            // groups; for "America/New_York" the region is "America" and the name "New York".
            String region = id.contains("/") ? id.substring(0, id.indexOf('/')) : "";
            if (region.isEmpty() || region.equals("Etc") || region.equals("SystemV")) {
                continue;
            }
            TimeZone timeZone = TimeZone.getTimeZone(id);
            HashMap<String, Object> zone = new HashMap<>();
            zone.put("olsonId", id);
            zone.put("name", id.substring(id.lastIndexOf('/') + 1).replace('_', ' '));
            zone.put("gmt", gmt(timeZone));
            // The offset in milliseconds also stays in each map, as the key of the sort below.
            zone.put("offset", timeZone.getOffset(System.currentTimeMillis()));
            zones.add(zone);
        }
        zones.sort((a, b) -> Integer.compare((int) a.get("offset"), (int) b.get("offset")));
        return zones;
    }

    /** As "GMT+08:00, Shanghai". */
    public String getLocalZoneName() {
        TimeZone zone = TimeZone.getDefault();
        return gmt(zone) + ", " + zone.getID().substring(zone.getID().lastIndexOf('/') + 1).replace('_', ' ');
    }

    private static String gmt(TimeZone zone) {
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        // Works in whole minutes, with sign and size formatted apart: an offset of minus three and
        // a half hours gives -210 minutes, so 3 hours and 30 minutes, as "GMT-03:30".
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
