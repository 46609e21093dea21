/*
 * Delay flag with text descriptions of distance and time.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class OtherDetails {
    public boolean delay;
    public String distanceDetail;
    public String timeDetail;
}
