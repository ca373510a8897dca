/*
 * Holds the place, city and state of the unit where a rest event happened, filled only when the
 * JSON is read.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response;

/**
 * Unidade onde ocorreu o evento (resposta rest).
 */
public class Unidade {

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
