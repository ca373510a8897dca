package resource;

import br.com.dranotia.android.rastreiocorreios.R;

// View tag keys (id resources).
public final class TagIds {
    public static final int childrenAlphaTag = R.id.childrenAlphaTag;
}
