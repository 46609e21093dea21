/*
 * Context around a station: current, top and bottom stations, cancellation info, stop and
 * diversion flags, detail lines and the previous halt. These station types hold MetaDetails in
 * turn, so the graph can nest.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

import java.util.ArrayList;

public class MetaDetails {
    public CurrentStation currentStation;
    public TopStation topStation;
    public BottomStation bottomStation;
    public CancellationAndDiversionInfo cancellationAndDiversionInfo;
    public boolean stoppingStation;
    public boolean divertedStation;
    public boolean cancelledStation;
    public ArrayList<String> details;
    public OtherDetails otherDetails;
    public String prvHltStn;
    public String prvHltStnName;

}
