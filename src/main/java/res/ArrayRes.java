package res;

import br.com.dranotia.android.rastreiocorreios.R;

// String arrays of the app's resources.
public final class ArrayRes {
    public static final int criteriosOrdenacao = R.array.criteriosOrdenacao;
}
