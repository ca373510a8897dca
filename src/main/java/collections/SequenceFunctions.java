package collections;

/**
 * Base of the sequence conversion functions.
 */
abstract class SequenceFunctions {
}
