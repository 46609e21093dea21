/*
 * Turns a train number and a date string into a TrainStatus.StatusResult.
 */
package app.callbacks2;

public interface StatusResolver {
    TrainStatus.StatusResult resolve(String trainNumber, String dateInFormat);
}
