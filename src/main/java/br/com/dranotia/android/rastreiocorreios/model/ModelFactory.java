/*
 * Converts two REST response shapes, the rest.response classes and the rest2 Rastreio classes,
 * into Objeto and Andamento models. Each event becomes an Andamento with a date, a description
 * stripped of a leading 'Objeto ', and a place string. For forwarded events the place gets ' -
 * Encaminhado para ...' appended, so that Andamento.setLocal can split origin and destination. An
 * object's situation is parsed from its first event's description, or is NAO_ENCONTRADO when there
 * are no events. The two SimpleDateFormat fields hold mutable state, so one factory should not be
 * used by several threads at once.
 */
package br.com.dranotia.android.rastreiocorreios.model;

import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.Destino;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.Evento;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.ListaObjetos;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.Unidade;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Rastreio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.util.TrackingDateFormatter;
import app.util.TrackingUtils;

public class ModelFactory {

    /**
     * Parses the rest2 creation timestamp; rawDateFormat then rewrites it in the app's own
     * date-time layout.
     */
    private final SimpleDateFormat dateFormatSrc = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault() );
    private final SimpleDateFormat rawDateFormat = new TrackingDateFormatter().getDateTimeFormat();

    public Andamento getAndamento( final Evento src ) {

        final Andamento andamento = new Andamento();
        // Date and time arrive as separate strings and are joined with one space.
        andamento.setData( src.getData() + " " + src.getHora() );

        final String descricaoTmp;

        // 'Objeto ' is 7 characters, so 'Objeto entregue ao destinatário' becomes 'Entregue ao
        // destinatário'.
        if ( src.getDescricao().startsWith( "Objeto " ) ) {
            final String desc = src.getDescricao().substring( 7 );
            descricaoTmp = desc.substring( 0, 1 ).toUpperCase() + desc.substring( 1 );
        }
        else {
            descricaoTmp = src.getDescricao();
        }
        andamento.setSituacao( descricaoTmp );

        // Parsed before the place is built, because the situation decides whether the destination
        // is appended.
        final SituacaoObjeto situacaoObjeto = TrackingUtils.parseSituacao( andamento.getSituacao() );
        // Without a unit the place stays null, so no origin or destination is derived.
        if ( src.getUnidade() != null ) {
            final Unidade unidade = src.getUnidade();
            final StringBuffer buffer = new StringBuffer();
            // Example: local 'Agência', city 'CURITIBA' and state 'PR' give 'Agência -
            // CURITIBA/PR'.
            buffer.append( unidade.getLocal() );
            if ( unidade.getCidade() != null ) {
                buffer.append( " - " + unidade.getCidade() );
            }
            if ( unidade.getUf() != null ) {
                buffer.append( "/" + unidade.getUf() );
            }

            // Only the first destination is used, and only for ENCAMINHADO; the ' - Encaminhado
            // para ' text is what Andamento's second pattern splits on.
            if ( SituacaoObjeto.ENCAMINHADO.equals( situacaoObjeto ) && src.getDestino() != null && src.getDestino().size() > 0 ) {
                final Destino destino = src.getDestino().get( 0 );
                buffer.append( " - Encaminhado para " );
                buffer.append( destino.getLocal() + " - " );
                if ( destino.getCidade() != null ) {
                    buffer.append( destino.getCidade() );
                }
                if ( destino.getUf() != null ) {
                    buffer.append( "/" + destino.getUf() );
                }
            }

            andamento.setLocal( buffer.toString() );
        }

        return andamento;
    }

    public Objeto getObjeto( final br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.Objeto src ) {

        final Objeto objeto = new Objeto();
        objeto.setCodigoRastreio( src.getNumero() );
        objeto.setAndamentos( new LinkedList<Andamento>() );
        for ( final Evento evento : src.getEvento() ) {
            final Andamento andamento = this.getAndamento( evento );
            objeto.getAndamentos().add( andamento );
        }

        // The situation comes from the first event as received; with no events it is
        // NAO_ENCONTRADO.
        objeto.setSituacaoObjeto( objeto.getAndamentos() != null && objeto.getAndamentos().size() > 0 ? TrackingUtils.parseSituacao( objeto.getAndamentos().get( 0 ).getSituacao() ) : SituacaoObjeto.NAO_ENCONTRADO );

        return objeto;
    }

    public List<Objeto> getObjetos( final ListaObjetos src ) {

        final List<Objeto> objetos = new LinkedList<>();
        // Builds one Objeto per response object, in input order.
        for ( final br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.Objeto objeto : src.getObjeto() ) {
            final Objeto objetoModel = this.getObjeto( objeto );
            objetos.add( objetoModel );
        }

        return objetos;
    }

    public Andamento getAndamento( final br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Evento src ) {

        final Andamento andamento = new Andamento();

        try {
            // On a ParseException the stack trace is printed and the event keeps a null date.
            final Date d = this.dateFormatSrc.parse( src.getDtHrCriado() );
            andamento.setData( this.rawDateFormat.format( d ) );
        } catch ( final ParseException pe ) {
            pe.printStackTrace();
        }

        final String descricaoTmp;

        if ( src.getDescricao().startsWith( "Objeto " ) ) {
            final String desc = src.getDescricao().substring( 7 );
            descricaoTmp = desc.substring( 0, 1 ).toUpperCase() + desc.substring( 1 );
        }
        else {
            descricaoTmp = src.getDescricao();
        }
        andamento.setSituacao( descricaoTmp );

        final SituacaoObjeto situacaoObjeto = TrackingUtils.parseSituacao( andamento.getSituacao() );
        if ( src.getUnidade() != null ) {
            final br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Unidade unidade = src.getUnidade();
            final StringBuffer buffer = new StringBuffer();
            // The unit type starts the place, followed by the city and state from its address.
            buffer.append( unidade.getTipo() );
            if ( unidade.getEndereco().getCidade() != null ) {
                buffer.append( " - " + unidade.getEndereco().getCidade() );
            }
            if ( unidade.getEndereco().getUf() != null ) {
                buffer.append( "/" + unidade.getEndereco().getUf() );
            }
            // For a unit of type 'País', the unit name is added after the type.
            if ( "País".equals( unidade.getTipo() ) ) {
                buffer.append( " - " + unidade.getNome() );
            }

            if ( SituacaoObjeto.ENCAMINHADO.equals( situacaoObjeto ) && src.getUnidadeDestino() != null ) {
                final br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.UnidadeDestino destino = src.getUnidadeDestino();
                buffer.append( " - Encaminhado para " );
                buffer.append( destino.getTipo() + " - " );
                if ( destino.getEndereco().getCidade() != null ) {
                    buffer.append( destino.getEndereco().getCidade() );
                }
                if ( destino.getEndereco().getUf() != null ) {
                    // A destination state of 'BR' is appended without a slash; with a null city,
                    // destination type 'País' yields 'Encaminhado para País - BR'.
                    if ( !"BR".equals( destino.getEndereco().getUf() ) ) {
                        buffer.append( "/" + destino.getEndereco().getUf() );
                    }
                    else {
                        buffer.append( "BR" );
                    }
                }
            }

            andamento.setLocal( buffer.toString() );
        }

        return andamento;
    }

    public Objeto getObjeto( final Rastreio rastreio ) {

        final Objeto objeto = new Objeto();
        // Only the first object of each Rastreio is read.
        final br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Objeto src = rastreio.getObjetos().get( 0 );
        objeto.setCodigoRastreio( src.getCodObjeto() );
        objeto.setAndamentos( new LinkedList<Andamento>() );
        // A non-null message marks the object as not found with an empty event list, and its
        // events are not read.
        if ( src.getMensagem() != null ) {
            objeto.setSituacaoObjeto( SituacaoObjeto.NAO_ENCONTRADO );
            return objeto;
        }
        for ( final br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Evento evento : src.getEventos() ) {
            final Andamento andamento = this.getAndamento( evento );
            objeto.getAndamentos().add( andamento );
        }

        objeto.setSituacaoObjeto( objeto.getAndamentos() != null && objeto.getAndamentos().size() > 0 ? TrackingUtils.parseSituacao( objeto.getAndamentos().get( 0 ).getSituacao() ) : SituacaoObjeto.NAO_ENCONTRADO );

        return objeto;
    }

    public List<Objeto> getObjetos( final List<Rastreio> src ) {

        final List<Objeto> objetos = new LinkedList<>();
        // Builds one Objeto per Rastreio, in input order.
        for ( final Rastreio rastreio : src ) {
            final Objeto objetoModel = this.getObjeto( rastreio );
            objetos.add( objetoModel );
        }

        return objetos;
    }

}
