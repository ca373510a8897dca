/*
 * Holds the place, city and state of a forwarding destination in the rest response, filled only
 * when the JSON is read.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response;

/**
 * Destino de um encaminhamento (resposta rest).
 */
public class Destino {

    private String local;
    private String cidade;
    private String uf;

    public String getLocal() {
        return this.local;
    }

    public String getCidade() {
        return this.cidade;
    }

    public String getUf() {
        return this.uf;
    }

}
