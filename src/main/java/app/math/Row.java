package app.math;

/**
 * A row of a linear system: the row's own variable and its coefficients on other variables,
 * stored as a {@link SparseVector}.
 */
public class Row {
    /** The variable this row defines; addVector replaces it by this row's variables. */
    public Variable variable;
    public final Variables variables;

    public Row(VariableCache cache) {
        variables = new SparseVector(this, cache);
    }

    /** Coefficients by variable. Entries are kept in ascending variable id order. */
    public interface Variables {
        /** Coefficient of the index-th entry in id order, or 0 past the end. */
        float getValueAt(int index);

        /**
         * Substitutes row's variable by row's variables, scaled by its coefficient here.
         * Returns that coefficient.
         */
        float addVector(Row row, boolean removeFromMatrix);

        /** Sets a coefficient; 0 removes the entry. */
        void put(Variable variable, float value);

        void clear();

        int getSize();

        /** Removes the entry and returns its coefficient, or 0 if absent. */
        float remove(Variable variable, boolean removeFromMatrix);

        /** Adds to a coefficient; amounts near zero are ignored and a sum near zero removes it. */
        void add(Variable variable, float value, boolean removeFromMatrix);

        float get(Variable variable);

        /** Variable of the index-th entry in id order, or null past the end. */
        Variable getVariable(int index);

        boolean contains(Variable variable);

        void divideBy(float value);

        void negate();
    }
}
