/*
 * Summary of a train's run: number, name, start day and date, terminated and departed flags,
 * lateness in minutes, distance covered and current station.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class TrainDetails {

    public String number;
    public String name;
    public boolean terminated;
    public String startDay;
    public String startDate;
    public String startDayDifference;
    public String totalJourney;
    public boolean departed;
    public int totalLateMinutes;
    public int distanceCovered;
    public CurrentStation currentStation;
}
