/*
 * Runs TrackingUtils.parseSituacao over a table of server status texts and checks the
 * SituacaoObjeto each one gives. Unmatched text and null both give PENDENTE, and the final
 * assertion requires the table to reach every constant of the enum.
 */
package app.util;

import static br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto.*;
import static org.junit.Assert.assertEquals;

import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseSituacaoTest {

    @Test
    public void serverStatusTextsGiveEachStatus() {
        // The texts as ModelFactory keeps them, "Objeto " dropped.
        Object[][] casos = {
                {"Postado", POSTADO},
                {"Encaminhado", ENCAMINHADO},
                {"Em trânsito - por favor aguarde", ENCAMINHADO},
                {"Recebido pelos Correios do Brasil", CONFERIDO},
                {"Conferido", CONFERIDO},
                {"Saiu para entrega ao destinatário", SAIU_PARA_ENTREGA},
                {"Aguardando retirada no endereço indicado", AGUARDANDO_RETIRADA},
                {"Entregue ao destinatário", ENTREGUE},
                {"Não entregue - carteiro não atendido", PENDENTE},
                {"Não encontrado", NAO_ENCONTRADO},
                {"Fora do fluxo postal", FORA_DO_FLUXO_POSTAL},
                {"Cadastrado", CADASTRADO},
                {"Arquivado", ARQUIVADO},
                {"Fiscalização aduaneira finalizada", PENDENTE},
                {null, PENDENTE},
        };
        // Collects each result so that the last assertion can prove the table covers the whole
        // enum; a constant added to SituacaoObjeto without a text here fails the test.
        Set<SituacaoObjeto> reached = EnumSet.noneOf(SituacaoObjeto.class);
        for (Object[] caso : casos) {
            SituacaoObjeto situacao = TrackingUtils.parseSituacao((String) caso[0]);
            // The text is the failure message, so a failing row is named by its input; for the
            // null row the message is null.
            assertEquals((String) caso[0], caso[1], situacao);
            reached.add(situacao);
        }
        // Compares with allOf, so a missing constant fails here even when every row above passes.
        assertEquals(EnumSet.allOf(SituacaoObjeto.class), reached);
    }
}
