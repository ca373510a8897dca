/*
 * Runs repository.synchronize() against a local TrackingServer. The server knows AA and BB, each
 * with one POSTADO event; setup stores AA as CADASTRADO and tearDown stops the server. A first
 * sync must change every stored object. After AA's events change on the server, a second sync must
 * return only AA, updated in place. A stopped server must make synchronize throw ServiceException.
 */
package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.dranotia.android.rastreiocorreios.Screens;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exception.ServiceException;
import store.ObjectStore;
import trackingserver.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class SynchronizeTest {
    private TrackingServer server;
    private ObjetoRepository repository;

    @Before
    public void setUp() throws Exception {
        // The JSON maps each tracking code to its event array. CC is left out, so the server
        // answers it as not found.
        server = Screens.startServer("{\"AA123456789BR\":[" + Screens.POSTADO + "],\"BB123456789BR\":[" + Screens.POSTADO + "]}");
        repository = new ObjectStore(RuntimeEnvironment.getApplication()).getRepository();
        repository.insert(Screens.objeto("AA123456789BR", "Livro", SituacaoObjeto.CADASTRADO));
    }

    @After
    public void tearDown() {
        // Stopping after each test releases the port before the next setUp starts a new server.
        server.stop();
    }

    @Test
    public void synchronizeStoresChangedObjects() throws Exception {
        repository.insert(Screens.objeto("BB123456789BR", "Fone", SituacaoObjeto.CADASTRADO));
        repository.insert(Screens.objeto("CC123456789BR", "Caneca", SituacaoObjeto.CADASTRADO));
        // All three change: AA and BB go from CADASTRADO to POSTADO, and CC, which the server
        // lacks, becomes NAO_ENCONTRADO.
        assertEquals(3, repository.synchronize().size());
        assertEquals(SituacaoObjeto.NAO_ENCONTRADO, repository.findByCodigo("CC123456789BR").getSituacaoObjeto());
        Objeto antes = repository.findByCodigo("AA123456789BR");
        // Clearing atualizado here lets the check below show that the second sync sets it again.
        repository.markViewed(antes);

        // Events are given newest first, so ENTREGUE becomes AA's current situation.
        server.setEventos("AA123456789BR", "[" + Screens.ENTREGUE + "," + Screens.POSTADO + "]");
        List<Objeto> changed = repository.synchronize();

        // BB's events and CC's not-found answer are unchanged, so only AA counts as changed.
        assertEquals(1, changed.size());
        Objeto livro = repository.findByCodigo("AA123456789BR");
        // Same id and description: the server sends no description, so the stored record was
        // updated rather than replaced.
        assertEquals(antes.get_id(), livro.get_id());
        assertEquals("Livro", livro.getDescricao());
        assertEquals(SituacaoObjeto.ENTREGUE, livro.getSituacaoObjeto());
        assertEquals(2, livro.getAndamentos().size());
        assertTrue(livro.isAtualizado());
        assertEquals(SituacaoObjeto.POSTADO, repository.findByCodigo("BB123456789BR").getSituacaoObjeto());
    }

    @Test
    public void failedRequestRaisesServiceException() {
        // With the server stopped, the request cannot connect, and synchronize reports this as
        // ServiceException.
        server.stop();
        assertThrows(ServiceException.class, () -> repository.synchronize());
    }
}
