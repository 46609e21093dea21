/*
 * Holds one intermediate station of a live-status route as strings, serialisable so it can travel
 * inside a DaysSchedule.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import java.io.Serializable;

/**
 * An intermediate station between two main stations of a live-status route.
 */
public class ChildStations implements Serializable {
    /**
     * The station code, looked up by LiveTrainAdapter to show a name and compared with the train's
     * current station.
     */
    public String stCode;
    /** Kilometres from the origin, as text; null when the route has no distance for it. */
    public String distance;
}
