// Stand-in for the Cling UPnP/DLNA stack (org.fourthline.cling), which no registry serves:
// where a renderer is in its current track, as it reported it.
package org.fourthline.cling.support.model;

public class PositionInfo {

    private final String trackDuration;
    private final String relTime;
    private final int relCount;

    /**
     * trackDuration and relTime are "H+:MM:SS" strings (see ModelUtil.fromTimeString); relCount is
     * the renderer's relative counter.
     */
    public PositionInfo(String trackDuration, String relTime, int relCount) {
        this.trackDuration = trackDuration;
        this.relTime = relTime;
        this.relCount = relCount;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    public int getRelCount() {
        return relCount;
    }
}
