package br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response;

import java.util.List;

/**
 * Objeto da resposta rest: número (código de rastreio) e eventos.
 */
public class Objeto {

    private String numero;
    private List<Evento> evento;

    public String getNumero() {
        return this.numero;
    }

    public List<Evento> getEvento() {
        return this.evento;
    }

}
