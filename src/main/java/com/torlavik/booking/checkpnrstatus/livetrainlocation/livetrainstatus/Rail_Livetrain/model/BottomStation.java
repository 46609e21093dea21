/*
 * Station entry with journey date, arrival, departure, day counts, halt minutes, distance as text
 * and nested meta details.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class BottomStation {

    public String journeyDate;
    public Stations station;
    public ArrivalDetails arrivalDetails;
    public DepartureDetails departureDetails;
    public DayDetails dayDetails;
    public int haltMinutes;
    public String distance;
    public MetaDetails metaDetails;
}
