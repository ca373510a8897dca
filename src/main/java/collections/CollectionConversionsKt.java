package collections;

import lists.ListUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import checks.ParameterChecks;

abstract class CollectionConversionsKt extends SequenceFunctions {
    /**
     * Copies all elements of this sequence into a given collection.
     */
    public static final Collection toCollection(ItemSequence sequence, Collection destination) {
        // Appends in iteration order and keeps the destination's existing contents and duplicates.
        // Returns that same destination.
        ParameterChecks.checkNotNull(sequence, "<this>");
        ParameterChecks.checkNotNull(destination, "destination");
        Iterator iter = sequence.iterator();
        while (iter.hasNext()) {
            destination.add(iter.next());
        }
        return destination;
    }

    /**
     * Returns a [List] containing the elements of this sequence.
     */
    public static List toList(ItemSequence sequence) {
        ParameterChecks.checkNotNull(sequence, "<this>");
        // Copies into a fresh list first, so later changes to the sequence do not show through.
        return ListUtils.toReadOnlyList(toMutableList(sequence));
    }

    /**
     * Returns a [MutableList] filled with all elements of this sequence.
     */
    public static final List toMutableList(ItemSequence sequence) {
        ParameterChecks.checkNotNull(sequence, "<this>");
        // Builds a new ArrayList on each call.
        return (List) toCollection(sequence, new ArrayList());
    }
}
