/*
 * Holds the resource id of the single general preference screen.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Preference screens.
public final class XmlIds {
    public static final int pref_general = R.xml.pref_general;
}
