package app.listeners;

/**
 * Receives the result of a request.
 */
public interface ResultListener<S, T> {
}
