/*
 * Runs one ordered round trip through the repository from ObjectStore. It inserts two objects and
 * filters them with listBySituacao, then looks one up with its events and flags. It then marks
 * that object viewed and delivered, updates it and removes it. Each step relies on the state left
 * by the previous one, so their order matters.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.dranotia.android.rastreiocorreios.Screens;
import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.ObjectStore;

@RunWith(RobolectricTestRunner.class)
public class ObjetoRepositoryTest {

    @Test
    public void storageRoundTrip() throws Exception {
        ObjetoRepository repository = new ObjectStore(RuntimeEnvironment.getApplication()).getRepository();
        Objeto livro = Screens.objeto("AA123456789BR", "Livro", SituacaoObjeto.POSTADO);
        Andamento postado = new Andamento();
        postado.setData("05/03/2024 11:02");
        postado.setSituacao("Postado");
        livro.setAndamentos(new LinkedList<>(List.of(postado)));
        livro.setAtualizado(true);
        livro.setTributado(true);
        repository.insert(livro);
        repository.insert(Screens.objeto("BB123456789BR", "Fone", SituacaoObjeto.ENTREGUE));

        // Both filters null means no filtering: both inserted objects come back.
        assertEquals(2, repository.listBySituacao(null, null).size());
        // The second argument excludes situations. Excluding ENTREGUE drops BB and leaves AA,
        // which is still POSTADO.
        List<Objeto> pendentes = repository.listBySituacao(null, new SituacaoObjeto[]{SituacaoObjeto.ENTREGUE});
        assertEquals("AA123456789BR", pendentes.get(0).getCodigoRastreio());
        assertEquals(1, pendentes.size());
        // The first argument keeps only the listed situations, so only BB, which is ENTREGUE,
        // remains.
        List<Objeto> entregues = repository.listBySituacao(new SituacaoObjeto[]{SituacaoObjeto.ENTREGUE}, null);
        assertEquals("BB123456789BR", entregues.get(0).getCodigoRastreio());
        assertEquals(1, entregues.size());
        // Inclusion and exclusion combine. BB passes the POSTADO/ENTREGUE inclusion but is
        // excluded as ENTREGUE, so only AA is left.
        List<Objeto> postados = repository.listBySituacao(new SituacaoObjeto[]{SituacaoObjeto.POSTADO, SituacaoObjeto.ENTREGUE},
                new SituacaoObjeto[]{SituacaoObjeto.ENTREGUE});
        assertEquals("AA123456789BR", postados.get(0).getCodigoRastreio());
        assertEquals(1, postados.size());

        Objeto found = repository.findByCodigo("AA123456789BR");
        assertEquals("Livro", found.getDescricao());
        // The event list stored with the object is read back with it.
        assertEquals("Postado", found.getAndamentos().get(0).getSituacao());
        assertTrue(found.isTributado());
        // An unknown code gives null rather than an exception.
        assertNull(repository.findByCodigo("CC123456789BR"));

        // markViewed clears the atualizado flag that was set true before insertion.
        repository.markViewed(found);
        assertFalse(repository.findByCodigo("AA123456789BR").isAtualizado());
        // markDelivered moves AA from POSTADO to ENTREGUE.
        repository.markDelivered(found);
        assertEquals(SituacaoObjeto.ENTREGUE, repository.findByCodigo("AA123456789BR").getSituacaoObjeto());

        found.setDescricao("Livro novo");
        repository.update(found);
        Objeto updated = repository.findByCodigo("AA123456789BR");
        assertEquals("Livro novo", updated.getDescricao());
        // The id is unchanged, so update rewrote the existing record.
        assertEquals(found.get_id(), updated.get_id());

        repository.remove(updated);
        assertNull(repository.findByCodigo("AA123456789BR"));
        // Only BB remains, which also shows that update added no second copy of AA.
        assertEquals(1, repository.listBySituacao(null, null).size());
    }
}
