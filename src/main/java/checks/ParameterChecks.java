package checks;

public final class ParameterChecks {
    /**
     * Throws a NullPointerException naming the parameter when the value is null.
     */
    public static void checkNotNull(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }
}
