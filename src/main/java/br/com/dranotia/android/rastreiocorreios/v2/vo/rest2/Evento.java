/*
 * Carries one event of the rest2 response, where date and time share one string and the unit and
 * any forwarding destination arrive as nested objects.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

/**
 * Evento da resposta rest2; dtHrCriado no formato yyyy-MM-dd'T'HH:mm:ss.
 */
public class Evento {

    private String descricao;
    private String dtHrCriado;
    private Unidade unidade;
    private UnidadeDestino unidadeDestino;

    public String getDescricao() {
        return this.descricao;
    }

    public String getDtHrCriado() {
        return this.dtHrCriado;
    }

    public Unidade getUnidade() {
        return this.unidade;
    }

    public UnidadeDestino getUnidadeDestino() {
        return this.unidadeDestino;
    }

}
