/*
 * Entry in an intermediate-station list: station, arrival and departure details, day number, text
 * distance and stop number.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class IntermediateStation {

    public Stations station;
    public ArrivalDetails arrivalDetails;
    public DepartureDetails departureDetails;
    public int day;
    public String distance;
    public int stopNumber;
}
