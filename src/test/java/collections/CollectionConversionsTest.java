/*
 * Tests the top-level conversions in CollectionConversionsKt, which drain an ItemSequence either
 * into a new List or into a caller's Collection. They must keep order and duplicates, and they
 * must reject a null argument with a NullPointerException that names the parameter.
 */
package collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.junit.Test;

public class CollectionConversionsTest {
    /**
     * The lambda makes a new iterator on each call, so the same sequence can be read twice. The
     * repeated "a" shows that duplicates and order survive.
     */
    private final ItemSequence sequence = () -> Arrays.asList("a", "b", "a").iterator();

    @Test
    public void sequenceBecomesAListOrFillsTheGivenCollection() {
        assertEquals(Arrays.asList("a", "b", "a"), CollectionConversionsKt.toList(sequence));

        // The destination already holds "x", so the result shows items are appended rather than
        // replacing its content.
        Collection destination = new ArrayList(Collections.singletonList("x"));
        // toCollection returns the very collection it was given, not a copy.
        assertSame(destination, CollectionConversionsKt.toCollection(sequence, destination));
        assertEquals(Arrays.asList("x", "a", "b", "a"), destination);
    }

    @Test
    public void nullArgumentIsRefusedByName() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> CollectionConversionsKt.toCollection(sequence, null));
        assertTrue(e.getMessage().contains("destination"));
        e = assertThrows(NullPointerException.class, () -> CollectionConversionsKt.toList(null));
        // toList's receiver is reported as "<this>", not by a parameter name.
        assertTrue(e.getMessage().contains("<this>"));
    }
}
