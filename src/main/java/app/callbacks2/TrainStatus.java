/*
 * Holds the nested StatusResult type, which has no fields.
 */
package app.callbacks2;

/**
 * Running status of a train, as returned by a StatusResolver.
 */
public class TrainStatus {

    public static class StatusResult {
    }
}
