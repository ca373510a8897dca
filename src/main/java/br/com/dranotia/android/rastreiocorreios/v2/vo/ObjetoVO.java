/*
 * Holds the display data for one tracked object, filled in by VOFactory.newObjetoVO from a model
 * Objeto. Besides copies of the model's flags, code, description and status, it carries derived
 * text such as type, origin, day count and last update. It also carries resource ids for the icon,
 * colors and flag, plus the converted event list.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import java.util.List;

public class ObjetoVO extends AbstractVO {

    private boolean favorito;
    private String codigoRastreio;
    private String descricao;
    /**
     * Raw location and formatted date-with-time of the first event. The date is "?" when that
     * event has no date, and "" when there are no events and the status is not CADASTRADO.
     */
    private String localUltimaAtualizacao;
    private String dataUltimaAtualizacao;
    /**
     * Copied from the model; VOFactory uses it to pick the icon, large image and both background
     * colors.
     */
    private Objeto.SituacaoObjeto situacaoObjeto;
    /**
     * The first element of andamentos, which VOFactory also marks expanded; null when the object
     * has no usable first event.
     */
    private AndamentoVO ultimoAndamento;
    /**
     * Null when the object has no events; otherwise one entry per model event, in the model's
     * order.
     */
    private List<AndamentoVO> andamentos;
    /**
     * Day count as text, or "?" when there is no usable first event.
     */
    private String diasCorridosPostagem;
    /**
     * The model object this value object was built from.
     */
    private Objeto objeto;
    private boolean atualizado;
    private boolean tributado;
    /**
     * Delivery type name looked up from the first two characters of the tracking code.
     */
    private String tipo;
    /**
     * Name looked up from characters 11 and 12 of the tracking code.
     */
    private String origem;
    /**
     * Status icon, replaced by DrawableIds.EMPTY_IMAGE when the object has no events and is not
     * CADASTRADO.
     */
    private int imageResource;
    private int largeImageResource;
    private int imageBackColorResource;
    private int imageBackColorDarkResource;
    /**
     * Looked up from the tracking code from index 11 onward.
     */
    private int flagResource;
    private int textSituacaoObjetoColorResource;

    public List<AndamentoVO> getAndamentos() {
        return andamentos;
    }

    public String getCodigoRastreio() {
        return codigoRastreio;
    }

    public String getDataUltimaAtualizacao() {
        return dataUltimaAtualizacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getDiasCorridosPostagem() {
        return diasCorridosPostagem;
    }

    public int getFlagResource() {
        return flagResource;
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

    public int getLargeImageResource() {
        return largeImageResource;
    }

    public String getLocalUltimaAtualizacao() {
        return localUltimaAtualizacao;
    }

    public Objeto getObjeto() {
        return objeto;
    }

    public String getOrigem() {
        return origem;
    }

    public Objeto.SituacaoObjeto getSituacaoObjeto() {
        return situacaoObjeto;
    }

    public int getTextSituacaoObjetoColorResource() {
        return textSituacaoObjetoColorResource;
    }

    public String getTipo() {
        return tipo;
    }

    public AndamentoVO getUltimoAndamento() {
        return ultimoAndamento;
    }

    public boolean isAtualizado() {
        return atualizado;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public boolean isTributado() {
        return tributado;
    }

    /**
     * Stores the given list itself; VOFactory sets an empty list here and then fills it through
     * getAndamentos, so getter and setter share one list.
     */
    public void setAndamentos(List<AndamentoVO> andamentos) {
        this.andamentos = andamentos;
    }

    public void setAtualizado(boolean atualizado) {
        this.atualizado = atualizado;
    }

    public void setCodigoRastreio(String codigoRastreio) {
        this.codigoRastreio = codigoRastreio;
    }

    public void setDataUltimaAtualizacao(String dataUltimaAtualizacao) {
        this.dataUltimaAtualizacao = dataUltimaAtualizacao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDiasCorridosPostagem(String diasCorridosPostagem) {
        this.diasCorridosPostagem = diasCorridosPostagem;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public void setFlagResource(int flagResource) {
        this.flagResource = flagResource;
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

    public void setLargeImageResource(int largeImageResource) {
        this.largeImageResource = largeImageResource;
    }

    public void setLocalUltimaAtualizacao(String localUltimaAtualizacao) {
        this.localUltimaAtualizacao = localUltimaAtualizacao;
    }

    public void setObjeto(Objeto objeto) {
        this.objeto = objeto;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public void setSituacaoObjeto(Objeto.SituacaoObjeto situacaoObjeto) {
        this.situacaoObjeto = situacaoObjeto;
    }

    public void setTextSituacaoObjetoColorResource(int textSituacaoObjetoColorResource) {
        this.textSituacaoObjetoColorResource = textSituacaoObjetoColorResource;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setTributado(boolean tributado) {
        this.tributado = tributado;
    }

    public void setUltimoAndamento(AndamentoVO ultimoAndamento) {
        this.ultimoAndamento = ultimoAndamento;
    }

}
