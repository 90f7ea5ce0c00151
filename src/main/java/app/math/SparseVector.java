/*
 * Keeps a row's nonzero coefficients in a linked list threaded through parallel slot arrays,
 * sorted by variable id, so every lookup and insert walks from head. put sets a value, and zero
 * removes it; add accumulates and drops sums within EPSILON of zero; remove unlinks an entry.
 * Inserts bump the variable's usage count and call addToRow. Removals decrement the count and call
 * removeFromRow when removeFromMatrix is set. Slots freed by remove are marked with id -1 and
 * reused before the arrays double in size. Ids are mapped back to variables through the cache's
 * indexedVariables.
 */
package app.math;

import java.util.Arrays;

/**
 * Sparse row storage: entries live in parallel arrays and are chained through
 * nextIndices in ascending variable id order, starting at head.
 */
public class SparseVector implements Row.Variables {
    /**
     * Count of linked entries; every traversal also stops after this many steps.
     */
    int size = 0;
    private int capacity = 8;
    private Variable cachedVariable = null;
    private int[] variableIds = new int[capacity];
    private int[] nextIndices = new int[capacity];
    private float[] values = new float[capacity];
    /**
     * -1 means the list is empty.
     */
    private int head = -1;
    /**
     * Drives slot allocation: while not full, the next insert goes to tail + 1; once full, tail
     * points at the most recently freed slot, if any.
     */
    private int tail = -1;
    /**
     * Switches allocation from appending to reusing freed slots.
     */
    private boolean full = false;
    private final Row owner;
    protected final VariableCache cache;
    /**
     * Magnitudes below this are treated as zero by add.
     */
    private static float EPSILON = 0.001f;

    SparseVector(Row owner, VariableCache cache) {
        this.owner = owner;
        this.cache = cache;
    }

    /**
     * Walks to the index-th entry in id order; returns 0 when the index is past the end.
     */
    @Override
    public float getValueAt(int index) {
        int current = head;
        int runningIndex = 0;
        while (current != -1 && runningIndex < this.size) {
            if (runningIndex == index) {
                return this.values[current];
            }
            runningIndex++;
            current = this.nextIndices[current];
        }
        return 0;
    }

    /**
     * Substitutes the given row for its variable: reads this row's coefficient of that variable,
     * removes it, then adds each of the other row's entries scaled by it. For example, coefficient
     * 2 and entries {y: 3} add 6 to y here. Returns the coefficient.
     */
    @Override
    public float addVector(Row vector, boolean removeFromMatrix) {
        float amount = get(vector.variable);
        remove(vector.variable, removeFromMatrix);
        Row.Variables v = vector.variables;
        int size = v.getSize();
        for (int i = 0; i < size; i++) {
            Variable var = v.getVariable(i);
            add(var, v.get(var) * amount, removeFromMatrix);
        }
        return amount;
    }

    /**
     * Sets a coefficient, keeping id order; a zero value deletes the entry instead of storing it.
     */
    @Override
    public final void put(Variable variable, float value) {
        if (value == 0) {
            remove(variable, true);
            return;
        }
        int current = head;
        // On an empty list, slot 0 becomes the head and the only entry.
        if (current == -1) {
            head = 0;

            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        int count = 0;
        int lastIndex = -1;
        // Overwrites in place if the id is already linked; otherwise remembers the last slot with
        // a smaller id, which the new entry will follow.
        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                values[current] = value;
                return;
            }
            if (variableIds[current] < variable.id) {
                lastIndex = current;
            }
            current = nextIndices[current];
            count++;
        }
        // Once full, reuse the freed slot at tail if there is one.
        int setIndex = tail + 1;
        if (full) {
            setIndex = tail;
            if (variableIds[tail] != -1) {
                setIndex = variableIds.length;
            }
        }
        // If no slot is available at tail but fewer entries exist than slots, scans for the first
        // slot marked -1.
        if (setIndex >= variableIds.length) {
            if (size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        setIndex = i;
                        break;
                    }
                }
            }
        }
        // If still no slot, doubles the arrays and uses the first new slot. For example, 8 full
        // slots put the entry at slot 8 of 16, with tail reset to 7 and then incremented to 8.
        if (setIndex >= variableIds.length) {
            setIndex = variableIds.length;
            capacity *= 2;
            full = false;
            tail = setIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[setIndex] = variable.id;
        values[setIndex] = value;
        // Links the new entry after the last smaller id, or makes it the head when every existing
        // id is larger.
        if (lastIndex != -1) {
            nextIndices[setIndex] = nextIndices[lastIndex];
            nextIndices[lastIndex] = setIndex;
        } else {
            nextIndices[setIndex] = head;
            head = setIndex;
        }

        variable.usageCount++;
        variable.addToRow(owner);
        size++;
        if (!full) {
            tail++;
        }
        // Marks the list full when every slot is used or tail has run past the end, clamping tail
        // to the last slot.
        if (size >= variableIds.length) {
            full = true;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Detaches the owner from each linked variable, then resets the pointers; old slot contents
     * stay until later inserts overwrite them, starting again from slot 0.
     */
    @Override
    public final void clear() {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            Variable variable = cache.indexedVariables[variableIds[current]];
            if (variable != null) {
                variable.removeFromRow(owner);
            }
            current = nextIndices[current];
            count++;
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Unlinks the entry and marks its slot -1 so allocation can find it again; returns the removed
     * value, or 0 if the variable is absent.
     */
    @Override
    public final float remove(Variable variable, boolean removeFromMatrix) {
        if (cachedVariable == variable) {
            cachedVariable = null;
        }
        int current = head;
        if (current == -1) {
            return 0;
        }
        int count = 0;
        int lastIndex = -1;
        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                if (current == head) {
                    head = nextIndices[current];
                } else {
                    nextIndices[lastIndex] = nextIndices[current];
                }
                if (removeFromMatrix) {
                    variable.removeFromRow(owner);
                }
                variable.usageCount--;
                size--;
                variableIds[current] = -1;
                // When the list is full, tail points at this slot, so the next insert reuses it
                // without scanning.
                if (full) {
                    tail = current;
                }
                return values[current];
            }
            lastIndex = current;
            current = nextIndices[current];
            count++;
        }
        return 0;
    }

    /**
     * Adds to a coefficient, creating the entry if missing, and keeps ids in ascending order.
     */
    @Override
    public void add(Variable variable, float value, boolean removeFromMatrix) {
        // Ignores increments within EPSILON of zero, such as 0.0005.
        if (value > -EPSILON && value < EPSILON) {
            return;
        }
        int current = head;
        if (current == -1) {
            head = 0;

            values[head] = value;
            variableIds[head] = variable.id;
            nextIndices[head] = -1;
            variable.usageCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variableIds.length) {
                    full = true;
                    tail = variableIds.length - 1;
                }
            }
            return;
        }
        int runningIndex = 0;
        int lastIndex = -1;
        while (current != -1 && runningIndex < size) {
            if (variableIds[current] == variable.id) {
                // A sum within EPSILON of zero is snapped to 0 and the entry is unlinked; for
                // example, 1.0 plus -0.9995 gives 0.0005, which is dropped.
                values[current] += value;
                if (values[current] > -EPSILON && values[current] < EPSILON) {
                    values[current] = 0;
                }
                if (values[current] == 0) {
                    if (current == head) {
                        head = nextIndices[current];
                    } else {
                        nextIndices[lastIndex] = nextIndices[current];
                    }
                    if (removeFromMatrix) {
                        variable.removeFromRow(owner);
                    }
                    if (full) {
                        tail = current;
                    }
                    variable.usageCount--;
                    size--;
                }
                return;
            }
            if (variableIds[current] < variable.id) {
                lastIndex = current;
            }
            current = nextIndices[current];
            runningIndex++;
        }
        // Once full, reuse the freed slot at tail if there is one.
        int setIndex = tail + 1;
        if (full) {
            setIndex = tail;
            if (variableIds[tail] != -1) {
                setIndex = variableIds.length;
            }
        }
        if (setIndex >= variableIds.length) {
            if (size < variableIds.length) {
                for (int i = 0; i < variableIds.length; i++) {
                    if (variableIds[i] == -1) {
                        setIndex = i;
                        break;
                    }
                }
            }
        }

        if (setIndex >= variableIds.length) {
            setIndex = variableIds.length;
            capacity *= 2;
            full = false;
            tail = setIndex - 1;
            values = Arrays.copyOf(values, capacity);
            variableIds = Arrays.copyOf(variableIds, capacity);
            nextIndices = Arrays.copyOf(nextIndices, capacity);
        }

        variableIds[setIndex] = variable.id;
        values[setIndex] = value;
        if (lastIndex != -1) {
            nextIndices[setIndex] = nextIndices[lastIndex];
            nextIndices[lastIndex] = setIndex;
        } else {
            nextIndices[setIndex] = head;
            head = setIndex;
        }

        variable.usageCount++;
        variable.addToRow(owner);
        size++;
        if (!full) {
            tail++;
        }

        if (tail >= variableIds.length) {
            full = true;
            tail = variableIds.length - 1;
        }
    }

    /**
     * Linear walk from head; returns 0 for an absent variable, consistent with zero entries never
     * being stored.
     */
    @Override
    public final float get(Variable variable) {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                return values[current];
            }
            current = nextIndices[current];
            count++;
        }
        return 0;
    }

    /**
     * Maps the index-th entry's id back to a Variable through the cache; returns null past the
     * end.
     */
    @Override
    public Variable getVariable(int index) {
        int current = head;
        int runningIndex = 0;
        while (current != -1 && runningIndex < size) {
            if (runningIndex == index) {
                return cache.indexedVariables[variableIds[current]];
            }
            runningIndex++;
            current = nextIndices[current];
        }
        return null;
    }

    @Override
    public boolean contains(Variable variable) {
        int current = head;
        if (current == -1) {
            return false;
        }
        int count = 0;
        while (current != -1 && count < size) {
            if (variableIds[current] == variable.id) {
                return true;
            }
            current = nextIndices[current];
            count++;
        }
        return false;
    }

    /**
     * Scales each stored value in place; results are not checked against EPSILON, so no entries
     * are dropped.
     */
    @Override
    public void divideBy(float value) {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            values[current] /= value;
            current = nextIndices[current];
            count++;
        }
    }

    /**
     * Flips each value's sign in place; order and membership stay unchanged.
     */
    @Override
    public void negate() {
        int current = head;
        int count = 0;
        while (current != -1 && count < size) {
            values[current] *= -1;
            current = nextIndices[current];
            count++;
        }
    }

    /**
     * Lists the entries in id order as " -> value : variable".
     */
    @Override
    public String toString() {
        int current = head;
        String result = "";
        int count = 0;
        while (current != -1 && count < size) {
            result += " -> ";
            result += values[current] + " : ";
            result += cache.indexedVariables[variableIds[current]];
            current = nextIndices[current];
            count++;
        }
        return result;
    }
}
