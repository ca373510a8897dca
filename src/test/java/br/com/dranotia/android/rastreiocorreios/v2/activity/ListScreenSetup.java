package br.com.dranotia.android.rastreiocorreios.v2.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import br.com.dranotia.android.rastreiocorreios.Screens;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exception.ServiceException;
import repository.ObjetoRepository;
import store.ObjectStore;
import trackingserver.TrackingServer;

/**
 * The list screen's tests start from two stored objects, synchronized with the tracking-server
 * stand-in: a delivered phone (BB, stored first) and a posted song book (AA, stored last).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ListScreenSetup {

    TrackingServer server;
    ObjetoRepository repository;

    @Before
    public void storeTwoObjects() throws Exception {
        // Granted, so the screen starts no permission request (but in the test of that request).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = Screens.startServer("{\"AA123456789BR\":[" + Screens.POSTADO + "],\"BB123456789BR\":[" + Screens.ENTREGUE + "," + Screens.POSTADO + "]}");
        repository = new ObjectStore(RuntimeEnvironment.getApplication()).getRepository();
        repository.insert(cadastrado("BB123456789BR", "Fone"));
        repository.insert(cadastrado("AA123456789BR", "Livro de Canções"));
        repository.synchronize();
    }

    @After
    public void stopServer() {
        server.stop();
        // The snackbar manager outlives the test: its last snackbar must time out, or the next
        // test's snackbars would wait behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The stored object of the code. */
    Objeto stored(String codigo) {
        try {
            return repository.findByCodigo(codigo);
        } catch (ServiceException e) {
            throw new AssertionError(e);
        }
    }

    static Objeto cadastrado(String codigo, String descricao) {
        return Screens.objeto(codigo, descricao, SituacaoObjeto.CADASTRADO);
    }
}
