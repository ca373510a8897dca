package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

import java.util.List;

/**
 * Resposta do serviço de rastreio no formato rest2: os objetos consultados.
 */
public class Rastreio {

    private List<Objeto> objetos;

    public List<Objeto> getObjetos() {
        return this.objetos;
    }

}
