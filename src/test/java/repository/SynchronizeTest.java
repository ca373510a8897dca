package repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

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
    private static final String POSTADO = "{\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2024-03-05T11:02:45\","
            + "\"unidade\":{\"tipo\":\"Agência dos Correios\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}}}";
    private static final String ENTREGUE = "{\"descricao\":\"Objeto entregue ao destinatário\",\"dtHrCriado\":\"2024-03-08T14:32:10\","
            + "\"unidade\":{\"tipo\":\"Unidade de Distribuição\",\"endereco\":{\"cidade\":\"LONDRINA\",\"uf\":\"PR\"}}}";

    private TrackingServer server;
    private ObjetoRepository repository;

    @Before
    public void setUp() throws Exception {
        server = new TrackingServer("{\"AA123456789BR\":[" + POSTADO + "],\"BB123456789BR\":[" + POSTADO + "]}");
        int port = server.start(0);
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("pref_tracking_server_url", "http://localhost:" + port + "/rastreio/").commit();
        repository = new ObjectStore(context).getRepository();
        repository.insert(ObjetoRepositoryTest.objeto("AA123456789BR", "Livro", SituacaoObjeto.CADASTRADO));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void synchronizeStoresChangedObjects() throws Exception {
        repository.insert(ObjetoRepositoryTest.objeto("BB123456789BR", "Fone", SituacaoObjeto.CADASTRADO));
        repository.insert(ObjetoRepositoryTest.objeto("CC123456789BR", "Caneca", SituacaoObjeto.CADASTRADO));
        assertEquals(3, repository.synchronize().size());
        assertEquals(SituacaoObjeto.NAO_ENCONTRADO, repository.findByCodigo("CC123456789BR").getSituacaoObjeto());
        Objeto antes = repository.findByCodigo("AA123456789BR");
        repository.markViewed(antes);

        server.setEventos("AA123456789BR", "[" + ENTREGUE + "," + POSTADO + "]");
        List<Objeto> changed = repository.synchronize();

        assertEquals(1, changed.size());
        Objeto livro = repository.findByCodigo("AA123456789BR");
        assertEquals(antes.get_id(), livro.get_id());
        assertEquals("Livro", livro.getDescricao());
        assertEquals(SituacaoObjeto.ENTREGUE, livro.getSituacaoObjeto());
        assertEquals(2, livro.getAndamentos().size());
        assertTrue(livro.isAtualizado());
        assertEquals(SituacaoObjeto.POSTADO, repository.findByCodigo("BB123456789BR").getSituacaoObjeto());
    }

    @Test
    public void failedRequestRaisesServiceException() {
        server.stop();
        assertThrows(ServiceException.class, () -> repository.synchronize());
    }
}
