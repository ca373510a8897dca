/*
 * Declares four public compile-time int constants and no behavior.
 */
package resource;

public abstract class Icons {
    public static final int iconOne = 2130837533;
    public static final int iconTwo = 2130837534;
    public static final int iconThree = 2130837535;
    public static final int iconFour = 2130837536;
}
