package app.math;

import java.util.ArrayList;
import java.util.List;

/** A variable of a linear system, known to its cache by id. */
public class Variable {
    public final int id;
    /** Number of row entries holding this variable. */
    int usageCount;
    /** Rows holding this variable, each once. */
    final List<Row> rows = new ArrayList<>();

    /** Makes a variable and registers it in cache at indexedVariables[id]. */
    public Variable(VariableCache cache, int id) {
        this.id = id;
        cache.indexedVariables[id] = this;
    }

    void addToRow(Row row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    void removeFromRow(Row row) {
        rows.remove(row);
    }
}
