/*
 * Carries one train's details as strings, plus a list of fares, through public fields and
 * accessors.
 */
package app.models;

import java.util.List;

/**
 * One train of a search result. The fare screen fills it through the setters; the list adapter
 * reads it through the getters.
 */
public class TrainInfo {

    /**
     * The name shown to the user, such as the train's full title.
     */
    public String trainName;
    /**
     * The train number, kept as text.
     */
    public String trainCode;
    /**
     * Departure time at the origin station, as text.
     */
    public String departureTime;
    public String arrivalTime;
    /**
     * Journey time, as text.
     */
    public String duration;
    /** Code of the origin station, e.g. "NDLS". */
    public String departureCode;
    /** Code of the destination station. */
    public String arrivalCode;
    /** Seven characters, Monday first, "1" on the days the train runs. */
    public String runningDays;
    /**
     * There is a setter for this field but no getter.
     */
    public String classes;
    public String distance;
    /**
     * There is a setter for this field but no getter.
     */
    public String trainType;
    public String speed;
    /**
     * Pantry availability, as text.
     */
    public String pantry;
    /** Eight fares in the order 1A, 2A, 3A, 3E, CC, FC, SL, 2S. */
    public List<String> fares;

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getTrainCode() {
        return trainCode;
    }

    public void setTrainCode(String trainCode) {
        this.trainCode = trainCode;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDepartureCode() {
        return departureCode;
    }

    public void setDepartureCode(String departureCode) {
        this.departureCode = departureCode;
    }

    public String getArrivalCode() {
        return arrivalCode;
    }

    public void setArrivalCode(String arrivalCode) {
        this.arrivalCode = arrivalCode;
    }

    public String getRunningDays() {
        return runningDays;
    }

    public void setRunningDays(String runningDays) {
        this.runningDays = runningDays;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getPantry() {
        return pantry;
    }

    public void setPantry(String pantry) {
        this.pantry = pantry;
    }

    public List<String> getFares() {
        // The stored list itself is returned, so changes made by the caller also change this
        // train's fares.
        return fares;
    }

    public void setFares(List<String> fares) {
        // The list is kept as given, not copied; the fare order must follow the field's comment.
        this.fares = fares;
    }
}
