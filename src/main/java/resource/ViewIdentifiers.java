/*
 * Declares three public compile-time int constants and no behavior.
 */
package resource;

public abstract class ViewIdentifiers {
    public static final int firstViewId = 2131361794;
    public static final int secondViewId = 2131361823;
    public static final int thirdViewId = 2131361835;
}
