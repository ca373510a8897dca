package br.com.dranotia.android.rastreiocorreios.v2.vo.rest2;

/**
 * Unidade de destino de um encaminhamento (resposta rest2).
 */
public class UnidadeDestino {

    private String tipo;
    private Endereco endereco;

    public String getTipo() {
        return this.tipo;
    }

    public Endereco getEndereco() {
        return this.endereco;
    }

}
