/*
 * Describes the unit of a rest2 event by its type, its name and a nested address holding only city
 * and state.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

/**
 * Unidade onde ocorreu o evento (resposta rest2).
 */
public class Unidade {

    private String tipo;
    private String nome;
    private Endereco endereco;

    public String getTipo() {
        return this.tipo;
    }

    public String getNome() {
        return this.nome;
    }

    public Endereco getEndereco() {
        return this.endereco;
    }

}
