package app.math;

/**
 * Variables by id, so that rows can store plain ids. A variable registers itself here when
 * constructed.
 */
public class VariableCache {
    final Variable[] indexedVariables;

    /** A cache for ids 0 to size - 1. */
    public VariableCache(int size) {
        indexedVariables = new Variable[size];
    }
}
