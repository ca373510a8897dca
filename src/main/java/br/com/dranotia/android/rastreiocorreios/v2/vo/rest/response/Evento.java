/*
 * Carries one tracking event of the older rest response, read from JSON into private fields with
 * getters only; destino is a list, so one event can name more than one destination.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response;

import java.util.List;

/**
 * Evento da resposta rest: data e hora separadas, descrição, unidade e destinos.
 */
public class Evento {

    private String data;
    private String hora;
    private String descricao;
    private Unidade unidade;
    private List<Destino> destino;

    public String getData() {
        return this.data;
    }

    public String getHora() {
        return this.hora;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public Unidade getUnidade() {
        return this.unidade;
    }

    public List<Destino> getDestino() {
        return this.destino;
    }

}
