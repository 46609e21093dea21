/*
 * Holds one main station of a live-status route as strings: scheduled and actual times, platform,
 * distance and day. The intermediate stations up to the next main station are kept in childList.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One main station of a live-status route, with the intermediate stations up to the next main
 * station.
 */
public class DaysSchedule implements Serializable {
    public String station_code;
    public String platform;
    /** Kilometres from the origin, as text. */
    public String distance1;
    /**
     * Scheduled arrival time, as text; LiveTrainAdapter shows it after "Sch ".
     */
    public String sch_arrival_time;
    public String sch_departure_time;
    /**
     * Actual arrival time, as text; LiveTrainAdapter shows it after "Arr ".
     */
    public String actual_arrival_time;
    public String actual_departure_time;
    public String actual_arrival_date;
    /** The journey day number (dayCount), as text. */
    public String day_count;
    /** Null for the last main station. */
    public ArrayList<ChildStations> childList;
}
