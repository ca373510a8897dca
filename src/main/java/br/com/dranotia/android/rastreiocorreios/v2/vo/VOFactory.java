/*
 * Turns model Objeto and Andamento records into ObjetoVO and AndamentoVO display objects.
 * newObjetoVO copies an object's fields and derives type, origin and flag from its tracking code.
 * It builds each event through newAndamentoVO, which cleans the status text and passes the
 * location to formatLocal for regex parsing. The compiled patterns and date formatter are shared
 * by every call, and the Context is used only for status colors.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo;

import android.content.Context;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import res.DrawableIds;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.TrackingDateFormatter;
import app.util.TrackingUtils;

public class VOFactory {

    /**
     * Forwarding shapes, each capturing origin and destination: "A - Em trânsito para B", "A -
     * Encaminhado para B", and "de A para B - ..." ending in a slash and a two-letter state.
     */
    private final Pattern andamentoEncaminhadoP1 = Pattern.compile("(.*) - Em trânsito para (.*)");
    private final Pattern andamentoEncaminhadoP2 = Pattern.compile("(.*) - Encaminhado para (.*)");
    private final Pattern andamentoEncaminhadoP3 = Pattern.compile("de (.*) para (.*) - .*\\/[^A-Z]?[A-Z]{2}$");
    /**
     * Single-place patterns, tried in this order by formatLocal: a hyphen-free run ending in a
     * slash and two capitals, a place between "em " and " para ", then whatever follows "País - ".
     */
    private final Pattern patternCidade = Pattern.compile("[-]?[ ]?([^-]*\\/[A-Z]{2})");
    private final Pattern patternCidade2 = Pattern.compile("em (.*\\/[^A-Z]?[A-Z]{2}) para ");
    private final Pattern patternPais = Pattern.compile("País - (.*)");
    private final TrackingDateFormatter dateFormatUtil = new TrackingDateFormatter();
    private Context context;

    public VOFactory(Context context) {
        this.context = context;
    }

    /**
     * Fills origem, destino and local of vo from the event's location after collapsing runs of
     * spaces; the caller guarantees the location is non-null.
     */
    private void formatLocal(AndamentoVO vo, Andamento andamento) {

        String localText = andamento.getLocal().replaceAll("[ ]+", " ");

        if (localText != null) {

            try {

                // Verifica se á nosso padrão de local de encaminhado de
                // alguma cidade&estado para outra cidade&estado
                Matcher matcher = andamentoEncaminhadoP1.matcher(localText);

                // When P1 matches, the matcher stays on P1, so the next check succeeds again with
                // the same groups. Otherwise P2, then P3 are tried, and with no match the whole
                // text becomes the origin. "de Unidade A para Unidade B - Cidade/SP" fails P1 and
                // P2, and P3 yields "Unidade A" and "Unidade B".
                if (matcher.matches()) {
                    vo.setLocalOrigem(matcher.group(1).trim());
                    vo.setLocalDestino(matcher.group(2).trim());
                } else {
                    matcher = andamentoEncaminhadoP2.matcher(localText);
                }

                if (matcher.matches()) {
                    vo.setLocalOrigem(matcher.group(1).trim());
                    vo.setLocalDestino(matcher.group(2).trim());
                } else {
                    matcher = andamentoEncaminhadoP3.matcher(localText);
                    if (matcher.matches()) {
                        vo.setLocalOrigem(matcher.group(1).trim());
                        vo.setLocalDestino(matcher.group(2).trim());
                    } else {
                        vo.setLocalOrigem(localText);
                    }
                }

                // Tenta extrair a cidade
                String localCidade;

                // For "Unidade A - Cidade/SP" the first pattern finds "- Cidade/SP" and stores
                // "Cidade/SP". If no pattern finds anything the method returns early: local stays
                // unset but the origin is already stored.
                matcher = patternCidade.matcher(localText);

                if (matcher.find()) {
                    localCidade = matcher.group(1).trim();
                } else {
                    matcher = patternCidade2.matcher(localText);
                    if (matcher.find()) {
                        localCidade = matcher.group(1).trim();
                    } else {
                        matcher = patternPais.matcher(localText);
                        if (!matcher.find()) {
                            return;
                        }
                        localCidade = matcher.group(1).trim();
                    }
                }
                vo.setLocal(localCidade);
            } catch (Throwable e) {
                TrackingUtils.logStackTrace(e);
            }
        }
    }

    /**
     * The date is formatted or set to "?". A leading "Objeto " is dropped and the next letter
     * capitalized, so "Objeto entregue" becomes "Entregue". The status parsed from that cleaned
     * text selects the icon and both colors.
     */
    private AndamentoVO newAndamentoVO(Andamento andamento) {

        AndamentoVO vo = new AndamentoVO();

        if (andamento.getData() != null) {
            vo.setData(dateFormatUtil.formatDate(andamento.getData()));
        } else {
            vo.setData("?");
        }

        String situacao;

        if (andamento.getSituacao() == null) {
            situacao = "?";
        } else if (andamento.getSituacao().startsWith("Objeto ")) {
            situacao = andamento.getSituacao().substring(7);
            situacao = situacao.substring(0, 1).toUpperCase()
                    + situacao.substring(1);
        } else {
            situacao = andamento.getSituacao();
        }

        Objeto.SituacaoObjeto situacaoObjeto = TrackingUtils.parseSituacao(situacao);

        vo.setDescricaoSituacao(situacao);

        if (andamento.getLocal() != null) {
            formatLocal(vo, andamento);
        }

        vo.setImageResource(TrackingUtils.getStatusIconRes(situacaoObjeto));
        vo.setImageBackColorResource(TrackingUtils.getStatusColor(context, situacaoObjeto));
        vo.setImageBackColorDarkResource(TrackingUtils.getStatusColorAlt(context, situacaoObjeto));

        return vo;
    }

    /**
     * Converts each event in order; unlike getObjetoVOList it requires a non-null list.
     */
    public List<AndamentoVO> getAndamentoVOList(List<Andamento> andamentos) {
        List<AndamentoVO> result = new LinkedList<>();
        for (Andamento andamento : andamentos) {
            result.add(newAndamentoVO(andamento));
        }
        return result;
    }

    public List<ObjetoVO> getObjetoVOList(List<Objeto> objetos) {
        List<ObjetoVO> result = new LinkedList<>();

        if (objetos != null) {
            for (Objeto objeto : objetos) {
                result.add(newObjetoVO(objeto));
            }
        }

        // A null or empty input yields a single placeholder tagged ViewType.EMPTY, so the returned
        // list is never empty.
        if (result.size() == 0) {
            ObjetoVO emptyVO = new ObjetoVO();
            emptyVO.setViewType(ViewType.EMPTY);
            result.add(emptyVO);
        }

        return result;
    }

    /**
     * The tracking code must be non-null and at least 13 characters long. The type comes from its
     * first two characters, the origin from characters 11 and 12, and the flag from index 11
     * onward. For "AB123456789CD" these look up "AB", "CD" and "CD".
     */
    public ObjetoVO newObjetoVO(Objeto objeto) {

        ObjetoVO vo = new ObjetoVO();
        vo.setObjeto(objeto);
        vo.setAtualizado(objeto.isAtualizado());
        vo.setTributado(objeto.isTributado());
        vo.setCodigoRastreio(objeto.getCodigoRastreio());
        vo.setDescricao(objeto.getDescricao());
        vo.setSituacaoObjeto(objeto.getSituacaoObjeto());

        if (objeto.getCodigoRastreio() == null) {
            System.out.println(objeto + " com codigo null");
        }

        vo.setTipo(TrackingUtils.getDeliveryTypeName(objeto
                .getCodigoRastreio().substring(0, 2)));
        vo.setOrigem(TrackingUtils.getCountryName(objeto
                .getCodigoRastreio().substring(11, 13)));

        vo.setImageResource(TrackingUtils.getStatusIconRes(objeto.getSituacaoObjeto()));
        vo.setLargeImageResource(TrackingUtils.getLargeImageResource(objeto.getSituacaoObjeto()));
        vo.setImageBackColorResource(TrackingUtils.getStatusColor(context, objeto.getSituacaoObjeto()));
        vo.setImageBackColorDarkResource(TrackingUtils.getStatusColorAlt(context, objeto.getSituacaoObjeto()));
        vo.setFlagResource(TrackingUtils.getFlagResourceId(objeto.getCodigoRastreio().substring(11)));

        List<Andamento> andamentos = objeto.getAndamentos();

        // The first event supplies the update date, location and day count. All events are then
        // converted in list order, and the first VO becomes ultimoAndamento and starts expanded.
        if (andamentos != null && andamentos.size() > 0) {

            Andamento andamento = andamentos.get(0);

            if (andamento != null) {

                String data = andamento.getData() == null ? "?" : dateFormatUtil.formatDateWithTime(andamento.getData());
                vo.setDiasCorridosPostagem("" + dateFormatUtil.daysSinceLastEvent(objeto));
                vo.setDataUltimaAtualizacao(data);
                vo.setLocalUltimaAtualizacao(andamento.getLocal());
                vo.setAndamentos(new LinkedList<>());

                List<AndamentoVO> voAndamentos = vo.getAndamentos();

                for (Andamento a : objeto.getAndamentos()) {
                    voAndamentos.add(newAndamentoVO(a));
                }

                vo.setUltimoAndamento(voAndamentos.get(0));
                voAndamentos.get(0).setViewExpanded(true);

            } else {
                vo.setDiasCorridosPostagem("?");
            }
        } else if (!Objeto.SituacaoObjeto.CADASTRADO.equals(objeto.getSituacaoObjeto())) {
            vo.setDiasCorridosPostagem("?");
            vo.setImageResource(DrawableIds.EMPTY_IMAGE);
            vo.setImageBackColorResource(TrackingUtils.getStatusColor(context, objeto.getSituacaoObjeto()));
            vo.setDataUltimaAtualizacao("");
        } else {
            vo.setDiasCorridosPostagem("?");
        }

        return vo;

    }

}
