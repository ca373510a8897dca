/*
 * Names the colour resources the code uses: a background, a detail icon colour, the notification
 * light colour and a highlight for selected rows, followed by the colours of the object statuses.
 * The values are resource ids, not ARGB colours, so each one has to be turned into a colour
 * through a Context before it is drawn.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Colour resources.
public final class ColorIds {
    public static final int colorBackground = R.color.colorBackground;
    public static final int detailIcon = R.color.detailIcon;
    /**
     * notificationLightColor is a resource id like the rest, so it has to be resolved into a
     * colour before it is handed to a notification as its light colour.
     */
    public static final int notificationLightColor = R.color.notificationLightColor;
    public static final int selectedBackground = R.color.selectedBackground;
    /**
     * From here down each status has two entries, status_<name> and status_<name>_dark, giving
     * eleven statuses in eleven pairs.
     */
    public static final int status_pendente = R.color.status_pendente;
    public static final int status_pendente_dark = R.color.status_pendente_dark;
    public static final int status_entregue = R.color.status_entregue;
    public static final int status_entregue_dark = R.color.status_entregue_dark;
    public static final int status_nao_encontrado = R.color.status_nao_encontrado;
    public static final int status_nao_encontrado_dark = R.color.status_nao_encontrado_dark;
    public static final int status_fora_fluxo = R.color.status_fora_fluxo;
    public static final int status_fora_fluxo_dark = R.color.status_fora_fluxo_dark;
    public static final int status_saiu_entrega = R.color.status_saiu_entrega;
    public static final int status_saiu_entrega_dark = R.color.status_saiu_entrega_dark;
    public static final int status_aguardando_retirada = R.color.status_aguardando_retirada;
    public static final int status_aguardando_retirada_dark = R.color.status_aguardando_retirada_dark;
    public static final int status_conferido = R.color.status_conferido;
    public static final int status_conferido_dark = R.color.status_conferido_dark;
    public static final int status_encaminhado = R.color.status_encaminhado;
    public static final int status_encaminhado_dark = R.color.status_encaminhado_dark;
    public static final int status_postado = R.color.status_postado;
    public static final int status_postado_dark = R.color.status_postado_dark;
    /**
     * cadastrado shares its name with the SituacaoObjeto.CADASTRADO state, which synchronize
     * treats as an object still waiting for its first answer from the server.
     */
    public static final int status_cadastrado = R.color.status_cadastrado;
    public static final int status_cadastrado_dark = R.color.status_cadastrado_dark;
    public static final int status_arquivado = R.color.status_arquivado;
    public static final int status_arquivado_dark = R.color.status_arquivado_dark;
}
