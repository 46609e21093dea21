package ka;

/**
 * Marker type for an ad configuration; nothing implements it yet.
 */
public interface Config {
}
