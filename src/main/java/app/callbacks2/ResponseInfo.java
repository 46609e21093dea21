package app.callbacks2;

/**
 * Describes the response handed to a ResultListener.
 */
public class ResponseInfo {
}
