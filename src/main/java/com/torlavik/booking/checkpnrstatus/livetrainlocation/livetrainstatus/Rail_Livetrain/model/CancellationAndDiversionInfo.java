/*
 * Diversion and cancellation flags with a message; tokens is untyped, so its shape isn't fixed.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

public class CancellationAndDiversionInfo {

    public boolean diverted;
    public boolean cancelled;
    public String message;
    public Object tokens;
}
