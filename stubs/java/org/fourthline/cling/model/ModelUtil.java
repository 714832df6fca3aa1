// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves.
package org.fourthline.cling.model;

public class ModelUtil {

    /**
     * Seconds in a UPnP time value "H+:MM:SS" with an optional ".fraction", which is dropped:
     * "00:01:05" gives 65, "1:02:05.500" gives 3725. Anything else is an IllegalArgumentException.
     */
    public static long fromTimeString(String time) {
        if (time == null) {
            throw new IllegalArgumentException("No time value");
        }
        int fraction = time.indexOf('.');
        String[] parts = (fraction >= 0 ? time.substring(0, fraction) : time).split(":", -1);
        if (parts.length != 3 || !parts[0].matches("\\d+") || !parts[1].matches("\\d{1,2}") || !parts[2].matches("\\d{1,2}")) {
            throw new IllegalArgumentException("Not a time value: " + time);
        }
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
