/*
 * Holds one tracking event as strings: date, place and situation. Setting the place also tries to
 * split it into origin and destination with three patterns, so those two fields come from setLocal
 * unless they are set directly afterwards.
 */
package br.com.dranotia.android.rastreiocorreios.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.TrackingUtils;

public class Andamento extends AbstractModel {

    private String data;
    private String local;
    private String situacao;

    /**
     * Each pattern must match the whole place string, and the greedy first group runs up to the
     * last occurrence of the separator.
     */
    private final Pattern andamentoEncaminhadoP1 = Pattern.compile( "(.*) - Em trânsito para (.*)" );
    private final Pattern andamentoEncaminhadoP2 = Pattern.compile( "(.*) - Encaminhado para (.*)" );
    private final Pattern andamentoEncaminhadoP3 = Pattern.compile( "de (.*) para (.*)" );

    private String localOrigem;

    private String localDestino;

    public String getData() {
        return this.data;
    }

    public String getLocal() {
        return this.local;
    }

    public String getLocalDestino() {
        return this.localDestino;
    }

    public String getLocalOrigem() {
        return this.localOrigem;
    }

    public String getSituacao() {
        return this.situacao;
    }

    public void setData( final String data ) {
        this.data = data;
    }

    public void setLocal( final String local ) {

        if ( local != null ) {
            try {
                // Patterns are tried in order: 'Em trânsito para', 'Encaminhado para', then 'de
                // ... para'. For 'A - Encaminhado para B - SP', P1 fails and P2 matches, giving
                // origin 'A' and destination 'B - SP'.
                Matcher matcher = andamentoEncaminhadoP1.matcher( local );
                if ( !matcher.matches() ) {
                    matcher = andamentoEncaminhadoP2.matcher( local );
                }
                if ( !matcher.matches() ) {
                    matcher = andamentoEncaminhadoP3.matcher( local );
                }

                // When none matches, origin and destination keep their earlier values; a null
                // place skips parsing but is still stored.
                if ( matcher.matches() ) {
                    this.localOrigem = matcher.group( 1 ).trim();
                    this.localDestino = matcher.group( 2 ).trim();
                }
            } catch ( final Throwable throwable ) {
                TrackingUtils.logStackTrace( throwable );
            }
        }

        this.local = local;
    }

    public void setLocalDestino( final String localDestino ) {
        this.localDestino = localDestino;
    }

    public void setLocalOrigem( final String localOrigem ) {
        this.localOrigem = localOrigem;
    }

    public void setSituacao( final String situacao ) {
        this.situacao = situacao;
    }

}
