/*
 * Scheduled and actual arrival date and time at a station, with an arrived flag and an integer
 * delay.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class ArrivalDetails {

    public String actualArrivalDate;
    public String actualArrivalTime;
    public String scheduledArrivalTime;
    public String scheduledArrivalDate;
    public boolean arrived;
    public int arrivalDelay;

}
