/*
 * Gson model for a station entry whose JSON keys are capitalized; SerializedName maps each key to
 * its field. Expose only matters when Gson is built to honor it.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Station {

    @SerializedName("JourneyDate")
    @Expose
    public String journeyDate;
    /**
     * A Station nests another Station, so parsing recurses as deep as the JSON nests.
     */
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
    @SerializedName("HaltMinutes")
    @Expose
    public Long haltMinutes;
    @SerializedName("Distance")
    @Expose
    public String distance;
    @SerializedName("MetaDetails")
    @Expose
    public MetaDetails metaDetails;
    @SerializedName("IntermediateStations")
    @Expose
    public List<IntermediateStation> intermediateStations = null;

}
