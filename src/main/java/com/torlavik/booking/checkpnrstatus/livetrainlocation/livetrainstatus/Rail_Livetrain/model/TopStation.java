/*
 * Station entry shaped like BottomStation: journey date, timing, day counts, halt, text distance
 * and meta details.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class TopStation {
    public String journeyDate;
    public Stations station;
    public ArrivalDetails arrivalDetails;
    public DepartureDetails departureDetails;
    public DayDetails dayDetails;
    public int haltMinutes;
    public String distance;
    public MetaDetails metaDetails;
}
