package app.callbacks2;

/**
 * Describes a request handed to a ResultListener.
 */
public class RequestInfo {
}
