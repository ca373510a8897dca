/*
 * Models one tracked item: its tracking code, description, event list, situation and two flags.
 * getHtmlHash fingerprints the event list from the events' dates alone. The nested SituacaoObjeto
 * enum gives each situation a stored numeric code, a display label and a progression rank.
 */
package br.com.dranotia.android.rastreiocorreios.model;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.List;

import app.util.TrackingUtils;

public class Objeto extends AbstractModel {

    /**
     * Objeto is Serializable through AbstractModel; keeping this value fixed lets older serialized
     * forms stay readable after compatible changes.
     */
    private static final long serialVersionUID = -7619817742964122567L;

    private List<Andamento> andamentos;
    private String codigoRastreio;
    private String descricao;

    private SituacaoObjeto situacaoObjeto;

    /**
     * Both flags default to false.
     */
    private boolean tributado;
    private boolean atualizado;

    public List<Andamento> getAndamentos() {
        return this.andamentos;
    }

    public String getCodigoRastreio() {
        return this.codigoRastreio;
    }

    public String getDescricao() {
        return this.descricao;
    }

    /**
     * Feeds each non-null event date, in list order, into MD5 and Base64-encodes the digest with
     * DEFAULT flags, which end in a line break. A change to situation or place alone leaves the
     * hash unchanged. An empty list hashes no input, and a null list or a failure returns null.
     */
    public String getHtmlHash() {

        try {
            final MessageDigest md = MessageDigest.getInstance( "MD5" );
            if ( this.andamentos != null ) {
                for ( final Andamento andamento : this.andamentos ) {
                    if ( andamento.getData() != null ) {
                        // getBytes uses the platform default charset.
                        md.update( andamento.getData().getBytes() );
                    }
                }
                return Base64.encodeToString( md.digest(), Base64.DEFAULT );
            }
        } catch ( final Throwable th ) {
            TrackingUtils.logStackTrace( th );
        }

        return null;
    }

    public SituacaoObjeto getSituacaoObjeto() {
        return this.situacaoObjeto;
    }

    public boolean isAtualizado() {
        return this.atualizado;
    }

    public boolean isTributado() {
        return this.tributado;
    }

    public void setAndamentos( final List<Andamento> andamentos ) {
        this.andamentos = andamentos;
    }

    public void setAtualizado( final boolean atualizado ) {
        this.atualizado = atualizado;
    }

    public void setCodigoRastreio( final String codigoRastreio ) {
        this.codigoRastreio = codigoRastreio;
    }

    public void setDescricao( final String descricao ) {
        this.descricao = descricao;
    }

    public void setSituacaoObjeto( final SituacaoObjeto situacaoObjeto ) {
        this.situacaoObjeto = situacaoObjeto;
    }

    public void setTributado( final boolean tributado ) {
        this.tributado = tributado;
    }

    /**
     * Each constant carries three values: value, the code that getEnum maps back; descricao,
     * returned by toString; and progressao. Ranks run CADASTRADO 0, NAO_ENCONTRADO 1, POSTADO 2,
     * ENCAMINHADO 3, CONFERIDO 4, FORA_DO_FLUXO_POSTAL 5, AGUARDANDO_RETIRADA 6, SAIU_PARA_ENTREGA
     * 7, PENDENTE 8, ENTREGUE 9, ARQUIVADO 100.
     */
    public static enum SituacaoObjeto {

        PENDENTE( 1, "Pendente", 8 ),
        ENTREGUE( 2, "Entregue", 9 ),
        NAO_ENCONTRADO( 3, "Não Encontrado", 1 ),
        FORA_DO_FLUXO_POSTAL( 4, "Fora do Fluxo Postal", 5 ),
        SAIU_PARA_ENTREGA( 5, "Saiu para Entrega", 7 ),
        AGUARDANDO_RETIRADA( 6, "Aguardando Retirada", 6 ),
        CONFERIDO( 7, "Recebido Brasil", 4 ),
        ENCAMINHADO( 8, "Encaminhado", 3 ),
        POSTADO( 9, "Postado", 2 ),
        CADASTRADO( 98, "Cadastrado", 0 ),
        ARQUIVADO( 99, "Arquivado", 100 );

        final int value;
        final String descricao;
        final Integer progressao;

        private SituacaoObjeto( final int value, final String descricao, final int progressao ) {
            this.value = value;
            this.descricao = descricao;
            this.progressao = progressao;
        }

        /**
         * The reverse of getValue, so a new constant needs its own case here. Codes other than 1
         * to 9, 98 and 99, such as 0, return null.
         */
        public static SituacaoObjeto getEnum( final int value ) {

            switch ( value ) {
                case 1:
                    return SituacaoObjeto.PENDENTE;
                case 2:
                    return SituacaoObjeto.ENTREGUE;
                case 3:
                    return SituacaoObjeto.NAO_ENCONTRADO;
                case 4:
                    return SituacaoObjeto.FORA_DO_FLUXO_POSTAL;
                case 5:
                    return SituacaoObjeto.SAIU_PARA_ENTREGA;
                case 6:
                    return SituacaoObjeto.AGUARDANDO_RETIRADA;
                case 7:
                    return SituacaoObjeto.CONFERIDO;
                case 8:
                    return SituacaoObjeto.ENCAMINHADO;
                case 9:
                    return SituacaoObjeto.POSTADO;
                case 98:
                    return SituacaoObjeto.CADASTRADO;
                case 99:
                    return SituacaoObjeto.ARQUIVADO;
                default:
                    return null;
            }
        }

        public Integer getProgressao() {
            return this.progressao;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Returns the label, so CONFERIDO prints as 'Recebido Brasil'.
         */
        @Override
        public String toString() {
            return this.descricao;
        }

    }

}
