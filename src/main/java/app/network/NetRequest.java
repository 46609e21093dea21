package app.network;

/**
 * A network request as handed to the callbacks in app.callbacks.
 */
public class NetRequest {
}
