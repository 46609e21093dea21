package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.annotation.NonNull;

public class MyWorker extends Worker {
    public static final String TAG = "MyWorker";

    /**
     *
     * @param appContext The application {@link Context}
     * @param workerParams Parameters to setup the internal state of this worker
     */
    public MyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /**
     * Runs on WorkManager's background executor and returns immediately without doing anything.
     */
    @NonNull
    @Override
    public Result doWork() {

        return Result.success();
    }
}
