package br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response;

import java.util.List;

/**
 * Resposta do serviço de rastreio no formato antigo (rest): a lista de objetos.
 */
public class ListaObjetos {

    private List<Objeto> objeto;

    public List<Objeto> getObjeto() {
        return this.objeto;
    }

}
