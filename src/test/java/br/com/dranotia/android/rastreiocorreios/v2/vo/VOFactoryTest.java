/*
 * Checks, under Robolectric, how VOFactory turns stored Objeto records into row value objects. One
 * delivered object is inserted through the repository that ObjectStore exposes and read back, and
 * the factory must give a BODY row with its text fields, status icon and colour, formatted dates
 * and a three-event timeline. An empty input list must give a single EMPTY row.
 */
package br.com.dranotia.android.rastreiocorreios.v2.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;
import br.com.dranotia.android.rastreiocorreios.v2.activity.DetalheObjetoActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import repository.ObjetoRepository;
import res.DrawableIds;
import store.ObjectStore;

@RunWith(RobolectricTestRunner.class)
public class VOFactoryTest {

    @Test
    public void buildsTheRowAndTimelineOfAStoredObject() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ObjetoRepository repository = new ObjectStore(context).getRepository();
        repository.insert(DetalheObjetoActivityTest.livro());
        VOFactory factory = new VOFactory(context);

        // With both filters null, listBySituacao returns every stored object, so index 0 is the
        // only one inserted.
        ObjetoVO vo = factory.getObjetoVOList(repository.listBySituacao(null, null)).get(0);

        assertEquals(ViewType.BODY, vo.getViewType());
        assertEquals("Livro", vo.getDescricao());
        assertEquals(SituacaoObjeto.ENTREGUE, vo.getSituacaoObjeto());
        assertEquals(0xFF2E7D32, vo.getImageBackColorResource());
        assertEquals(DrawableIds.ic_status_entregue, vo.getImageResource());
        // The row's last-update text puts the date and the time on two lines, with the month
        // abbreviated.
        assertEquals("08 Mar 2024\n14:32", vo.getDataUltimaAtualizacao());
        assertEquals("3", vo.getDiasCorridosPostagem());
        assertEquals("OBJETO INTERNACIONAL COLIS", vo.getTipo());
        assertEquals("China", vo.getOrigem());

        List<AndamentoVO> timeline = vo.getAndamentos();
        assertEquals(3, timeline.size());
        // The last event is the same instance as the first timeline entry, so the timeline runs
        // newest first.
        assertSame(timeline.get(0), vo.getUltimoAndamento());
        assertEquals("Entregue ao destinatário", timeline.get(0).getDescricaoSituacao());
        // Only the newest entry starts expanded; the next one is checked below to start collapsed.
        assertTrue(timeline.get(0).isViewExpanded());
        AndamentoVO encaminhado = timeline.get(1);
        assertFalse(encaminhado.isViewExpanded());
        // Timeline entries keep the date and time on one line, separated by a space, unlike the
        // row's two-line text.
        assertEquals("06 Mar 2024 09:15", encaminhado.getData());
        assertEquals(0xFF3949AB, encaminhado.getImageBackColorResource());
        assertEquals("Unidade de Tratamento - CURITIBA/PR", encaminhado.getLocalOrigem());
        assertEquals("Unidade de Distribuição - LONDRINA/PR", encaminhado.getLocalDestino());
    }

    @Test
    public void emptyListGivesTheEmptyRow() {
        // List.of() cannot be modified, so the factory must build its result without adding to its
        // argument.
        List<ObjetoVO> rows = new VOFactory(RuntimeEnvironment.getApplication()).getObjetoVOList(List.of());
        // Empty input still produces one row, of type EMPTY, rather than an empty list.
        assertEquals(1, rows.size());
        assertEquals(ViewType.EMPTY, rows.get(0).getViewType());
    }
}
