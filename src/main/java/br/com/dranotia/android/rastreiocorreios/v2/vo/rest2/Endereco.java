package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

/**
 * Endereço de uma unidade (resposta rest2).
 */
public class Endereco {

    private String cidade;
    private String uf;

    public String getCidade() {
        return this.cidade;
    }

    public String getUf() {
        return this.uf;
    }

}
