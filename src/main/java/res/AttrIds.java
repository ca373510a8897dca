/*
 * Gives short names to R.attr ids; each value is an attribute id that still has to be looked up in
 * the current theme.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Theme attributes the code resolves.
public final class AttrIds {
    public static final int colorPrimary = R.attr.colorPrimary;
    public static final int refreshColorPrimary = R.attr.refreshColorPrimary;
    public static final int refreshColorSecondary = R.attr.refreshColorSecondary;
    public static final int themeHighlight = R.attr.themeHighlight;
    public static final int themeText = R.attr.themeText;
}
