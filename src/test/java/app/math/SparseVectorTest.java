/*
 * Unit tests for Row.Variables, a sparse set of variable and coefficient entries. They check that
 * entries read back in ascending variable id order, that zero or near-zero coefficients drop the
 * entry, that each variable's usageCount and rows set follow whether it is in a row, and that
 * storage grows and reuses freed slots without losing a value. All tests share one VariableCache
 * and a fixed array of Variables.
 */
package app.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;

public class SparseVectorTest {
    private final VariableCache cache = new VariableCache(32);
    private final Variable[] v = new Variable[32];

    {
        // v[i] gets id i, so an id used in a test indexes straight into v; the ids used run up to
        // 31.
        for (int i = 0; i < v.length; i++) {
            v[i] = new Variable(cache, i);
        }
    }

    @Test
    public void putAndRemoveKeepIdOrderAndPuttingZeroDrops() {
        Row row = new Row(cache);
        Row.Variables r = row.variables;
        r.put(v[5], 5);
        r.put(v[1], 1);
        r.put(v[9], 9);
        r.put(v[3], 3);
        // A second put for v[5] replaces its value instead of adding an entry, so its usageCount
        // stays 1.
        r.put(v[5], 50);
        assertEquals(1, r.remove(v[1], true), 0);
        // Putting 0 removes v[9] outright and unlinks it from the row, leaving ids 3 and 5.
        r.put(v[9], 0);
        assertEntries(r, 3, 3, 5, 50);
        assertEquals(1, v[5].usageCount);
        assertEquals(0, v[9].usageCount);
        assertFalse(v[9].rows.contains(row));
    }

    @Test
    public void addIgnoresNearZeroAndDropsACancelledSum() {
        Row row = new Row(cache);
        Row.Variables r = row.variables;
        // 0.0005 counts as zero, so the add stores nothing.
        r.add(v[2], 0.0005f, true);
        assertEquals(0, r.getSize());
        r.add(v[2], 2, true);
        r.add(v[6], 6, true);
        r.add(v[4], 0.5f, true);
        // 0.5 plus -0.4995 is 0.0005, again counted as zero, so v[4] is dropped and unlinked.
        r.add(v[4], -0.4995f, true);
        assertEntries(r, 2, 2, 6, 6);
        assertEquals(0, v[4].usageCount);
        assertFalse(v[4].rows.contains(row));
        // 2 plus -2 is 0, which drops v[2] and leaves only v[6].
        r.add(v[2], -2, true);
        assertEntries(r, 6, 6);
    }

    @Test
    public void addVectorSubstitutesTheRowVariable() {
        Variable w = v[0], x = v[1], y = v[2], z = v[3];
        Row a = new Row(cache);
        a.variables.put(x, 2);
        a.variables.put(y, 3);
        // b: y = w + x + 4z, so a = 2x + 3y becomes 3w + 5x + 12z.
        Row b = new Row(cache);
        b.variable = y;
        b.variables.put(w, 1);
        b.variables.put(x, 1);
        b.variables.put(z, 4);
        // addVector returns y's coefficient in a, 3, and adds b's terms times 3 in y's place: x
        // becomes 2 + 3·1 = 5.
        assertEquals(3, a.variables.addVector(b, true), 0);
        assertEntries(a.variables, 0, 3, 1, 5, 3, 12);
        assertFalse(y.rows.contains(a));
        assertTrue(z.rows.contains(a) && z.rows.contains(b));
        // z and x are each in both a and b, so each usageCount is 2.
        assertEquals(2, z.usageCount);
        assertEquals(2, x.usageCount);
    }

    @Test
    public void growingAndReusingSlotsKeepsEveryValue() {
        Row.Variables r = new Row(cache).variables;
        Map<Integer, Float> expected = new TreeMap<>();
        // Ids go in from 14 down to 0, so every put lands ahead of the existing entries in id
        // order.
        for (int id = 14; id >= 0; id -= 2) {
            put(r, expected, id); // 8 entries fill the 8 slots
        }
        remove(r, expected, 4); // frees a slot while full
        put(r, expected, 1); // reuses it
        put(r, expected, 3); // grows to 16
        remove(r, expected, 0);
        remove(r, expected, 10);
        // The nine ids 31 down to 15 bring the count from 7 entries to 16.
        for (int id = 31; id > 14; id -= 2) {
            put(r, expected, id); // fills 16 slots, reusing the freed ones, then grows again
        }
        assertEntries(r, expected);
    }

    /**
     * Value id + 0.5 is distinct for every id and never zero, so a value read from the wrong slot
     * shows as a mismatch and no put drops its entry.
     */
    private void put(Row.Variables r, Map<Integer, Float> expected, int id) {
        r.put(v[id], id + 0.5f);
        expected.put(id, id + 0.5f);
    }

    private void remove(Row.Variables r, Map<Integer, Float> expected, int id) {
        assertEquals(id + 0.5f, r.remove(v[id], true), 0);
        expected.remove(id);
    }

    /**
     * Takes alternating id and value pairs as floats; each id is cast back to int.
     */
    private static void assertEntries(Row.Variables r, float... idsAndValues) {
        Map<Integer, Float> expected = new TreeMap<>();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            expected.put((int) idsAndValues[i], idsAndValues[i + 1]);
        }
        assertEntries(r, expected);
    }

    /**
     * The TreeMap walks keys in ascending order, so entry i must hold the i-th smallest id; the
     * delta of 0 demands exact values.
     */
    private static void assertEntries(Row.Variables r, Map<Integer, Float> expected) {
        assertEquals(expected.size(), r.getSize());
        int i = 0;
        for (Map.Entry<Integer, Float> e : expected.entrySet()) {
            assertEquals(e.getKey().intValue(), r.getVariable(i).id);
            assertEquals(e.getValue(), r.getValueAt(i), 0);
            i++;
        }
    }
}
