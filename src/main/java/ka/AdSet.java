package ka;

/**
 * Marker type for a set of ads; nothing implements it yet.
 */
public interface AdSet {
}
