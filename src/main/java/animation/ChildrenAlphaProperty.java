/*
 * Exposes a ViewGroup's children alpha as an animatable Float property. The value is kept in a
 * view tag so that reads return the last write, and each write copies it onto the alpha of every
 * child present at that moment.
 */
package animation;

import android.util.Property;
import android.view.ViewGroup;

import resource.TagIds;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
    public static final Property<ViewGroup, Float> childrenAlpha = new ChildrenAlphaProperty("childrenAlpha");

    private ChildrenAlphaProperty(String name) {
        super(Float.class, name);
    }

    public Float getChildrenAlpha(ViewGroup v) {
        final Float a = (Float) v.getTag(TagIds.childrenAlphaTag);

        // A group that has never been written reads as fully opaque, 1.
        return a != null ? a : 1f;
    }

    public void setChildrenAlpha(ViewGroup v, Float alpha) {
        final float value = alpha;
        v.setTag(TagIds.childrenAlphaTag, value);

        final int numChildren = v.getChildCount();
        for (int a = 0; a < numChildren; a++) {
            v.getChildAt(a).setAlpha(value);
        }
    }

    @Override
    public Float get(ViewGroup object) {
        return getChildrenAlpha(object);
    }

    @Override
    public void set(ViewGroup object, Float value) {
        setChildrenAlpha(object, value);
    }
}
