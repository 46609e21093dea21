/*
 * Serializable holder for a train's live running state and its per-day schedules. DaysSchedule
 * must also be serializable for a Root to serialize.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Livetrain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Live train status along with its daily schedule.
 */
public class Root implements Serializable {
    public String train_name;
    public String start_date;
    public String source_station;
    public String last_station;
    public String running_status;
    public int delay;
    public String lastUpdated;
    public ArrayList<DaysSchedule> days_schedule;
    public String curStn;
    public int runtime_in_mins;
}
