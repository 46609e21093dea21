/*
 * Like Station, but only the station and the arrival, departure and day details carry capitalized
 * SerializedName keys. The other fields map to JSON keys spelled exactly as the field names.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Stations {

    public String journeyDate;
    @SerializedName("Station")
    @Expose
    public Station station;
    @SerializedName("ArrivalDetails")
    @Expose
    public ArrivalDetails arrivalDetails;
    @SerializedName("DepartureDetails")
    @Expose
    public DepartureDetails departureDetails;
    @SerializedName("DayDetails")
    @Expose
    public DayDetails dayDetails;
    public MetaDetails metaDetails;
    public String distance;
    public ArrayList<IntermediateStation> intermediateStations;
}
