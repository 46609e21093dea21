/*
 * Top-level live status: train details, meta details, update time, station list and disclaimer.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain.model;

import java.util.ArrayList;

public class Root {

    public TrainDetails trainDetails;
    public MetaDetails metaDetails;
    public String lastUpdated;
    public ArrayList<Stations> stations;
    public String disclaimer;
}
