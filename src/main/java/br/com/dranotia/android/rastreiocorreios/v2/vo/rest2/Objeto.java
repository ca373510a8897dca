package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

import java.util.List;

/**
 * Objeto da resposta rest2; mensagem não nula quer dizer objeto não encontrado.
 */
public class Objeto {

    private String codObjeto;
    private String mensagem;
    private List<Evento> eventos;

    public String getCodObjeto() {
        return this.codObjeto;
    }

    public String getMensagem() {
        return this.mensagem;
    }

    public List<Evento> getEventos() {
        return this.eventos;
    }

}
