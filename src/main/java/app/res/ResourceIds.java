/*
 * Holds one int resource ID constant, set once in a static initializer.
 */
package app.res;

public abstract class ResourceIds {

    public final static int resourceId;

    static {
        resourceId = 2130969444;
    }

}
