package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Dimensions (appcompat's action bar height).
public final class DimenIds {
    public static final int abc_action_bar_default_height_material = R.dimen.abc_action_bar_default_height_material;
}
