/*
 * Actual and scheduled day counts of a journey, plus a text difference.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class DayDetails {

    public int dayCount;
    public int scheduledDayCount;
    public String dayDifference;
}
