/*
 * Declares one public compile-time int constant, titleId, and no behavior.
 */
package ids;

public abstract class TitleIds {
    public static final int titleId = 2131821642;
}
