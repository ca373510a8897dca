/*
 * Holds the display data for one tracking event, built by VOFactory.newAndamentoVO: a formatted
 * date, cleaned status text, places parsed from the event's location text, and the status icon and
 * color resource ids.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo;

public class AndamentoVO extends AbstractVO {

    /**
     * Formatted event date, or "?" when the event has none.
     */
    private String data;
    /**
     * Status text with a leading "Objeto " removed and the next letter capitalized.
     */
    private String descricaoSituacao;
    /**
     * Resource ids chosen by TrackingUtils from the status derived from the description.
     */
    private int imageResource;
    private int imageBackColorResource;
    private int imageBackColorDarkResource;
    /**
     * City with state, or country, found in the location text; stays null when no place pattern
     * finds anything.
     */
    private String local;
    /**
     * Origin and destination when the location matches a forwarding pattern; otherwise the origin
     * holds the whole space-collapsed text and the destination stays null.
     */
    private String localOrigem;
    private String localDestino;
    private String detalhe;
    /**
     * Starts false; VOFactory sets it true on the first event of each object.
     */
    private boolean viewExpanded = false;

    public String getData() {
        return data;
    }

    public String getDescricaoSituacao() {
        return descricaoSituacao;
    }

    public int getImageBackColorDarkResource() {
        return imageBackColorDarkResource;
    }

    public int getImageBackColorResource() {
        return imageBackColorResource;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getLocal() {
        return local;
    }

    public String getLocalDestino() {
        return localDestino;
    }

    public String getLocalOrigem() {
        return localOrigem;
    }

    public boolean isViewExpanded() {
        return viewExpanded;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDescricaoSituacao(String descricaoSituacao) {
        this.descricaoSituacao = descricaoSituacao;
    }

    public void setImageBackColorDarkResource(int imageBackColorDarkResource) {
        this.imageBackColorDarkResource = imageBackColorDarkResource;
    }

    public void setImageBackColorResource(int imageBackColorResource) {
        this.imageBackColorResource = imageBackColorResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setLocalDestino(String localDestino) {
        this.localDestino = localDestino;
    }

    public void setLocalOrigem(String localOrigem) {
        this.localOrigem = localOrigem;
    }

    public void setViewExpanded(boolean viewExpanded) {
        this.viewExpanded = viewExpanded;
    }

}
