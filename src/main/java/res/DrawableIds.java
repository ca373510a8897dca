/*
 * Names the drawables the code shows: an empty-list image, a divider, the notification icon and
 * one icon for each object status.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Drawables the code shows.
public final class DrawableIds {
    public static final int EMPTY_IMAGE = R.drawable.empty_image;
    public static final int divider = R.drawable.divider;
    /**
     * A backgroundless icon suits the status bar, which draws small notification icons from their
     * alpha channel only.
     */
    public static final int ic_notificacao_backgroundless = R.drawable.ic_notificacao_backgroundless;
    /**
     * The eleven status icons from here down match the eleven status colour pairs in ColorIds name
     * for name, pendente through arquivado.
     */
    public static final int ic_status_pendente = R.drawable.ic_status_pendente;
    public static final int ic_status_entregue = R.drawable.ic_status_entregue;
    public static final int ic_status_nao_encontrado = R.drawable.ic_status_nao_encontrado;
    public static final int ic_status_fora_fluxo = R.drawable.ic_status_fora_fluxo;
    public static final int ic_status_saiu_entrega = R.drawable.ic_status_saiu_entrega;
    public static final int ic_status_aguardando_retirada = R.drawable.ic_status_aguardando_retirada;
    public static final int ic_status_conferido = R.drawable.ic_status_conferido;
    public static final int ic_status_encaminhado = R.drawable.ic_status_encaminhado;
    public static final int ic_status_postado = R.drawable.ic_status_postado;
    public static final int ic_status_cadastrado = R.drawable.ic_status_cadastrado;
    public static final int ic_status_arquivado = R.drawable.ic_status_arquivado;
}
