/*
 * Departure counterpart of ArrivalDetails: departed flag, actual and scheduled date and time,
 * integer delay.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class DepartureDetails {
    public boolean departed;
    public String actualDepartureDate;
    public String actualDepartureTime;
    public String scheduledDepartureTime;
    public String scheduledDepartureDate;
    public int departureDelay;
}
