/*
 * Station record with code and name, timing, day counts, halt and distance. It also carries nested
 * meta details, a list of intermediate stations and a nested Stations entry.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

import java.util.ArrayList;

public class CurrentStation {
    public String journeyDate;
    public String code;
    public String name;
    public ArrivalDetails arrivalDetails;
    public DepartureDetails departureDetails;
    public DayDetails dayDetails;
    public int haltMinutes;
    public String distance;
    public MetaDetails metaDetails;
    public ArrayList<IntermediateStation> intermediateStations;

    public Stations station;

}
