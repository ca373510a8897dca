package br.com.dranotia.android.rastreiocorreios;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.activity.ListarObjetoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.ui.ListarObjetoFragment;
import res.ViewIds;

import trackingserver.TrackingServer;

/**
 * Test support: waits for the app's background work, reads what a list shows, and points the app
 * at a tracking-server stand-in on this machine.
 */
public final class Screens {
    /** Events as the tracking server sends them. */
    public static final String POSTADO = "{\"descricao\":\"Objeto postado\",\"dtHrCriado\":\"2024-03-05T11:02:45\","
            + "\"unidade\":{\"tipo\":\"Agência dos Correios\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}}}";
    public static final String ENTREGUE = "{\"descricao\":\"Objeto entregue ao destinatário\",\"dtHrCriado\":\"2024-03-08T14:32:10\","
            + "\"unidade\":{\"tipo\":\"Unidade de Distribuição\",\"endereco\":{\"cidade\":\"LONDRINA\",\"uf\":\"PR\"}}}";

    /** Runs the main looper until the condition holds, while the app's executors work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Opens the list screen and waits until each of its three tabs shows its rows. */
    public static ListarObjetoActivity openList() throws InterruptedException {
        ListarObjetoActivity activity = Robolectric.buildActivity(ListarObjetoActivity.class).setup().get();
        idleUntil(() -> tab(activity, 0).getChildCount() > 0 && tab(activity, 1).getChildCount() > 0
                && tab(activity, 2).getChildCount() > 0);
        return activity;
    }

    /** The list of a tab of the list screen: 0 Todos, 1 Pendentes, 2 Entregues. */
    public static RecyclerView tab(ListarObjetoActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListarObjetoFragment && fragment.getArguments().getInt("fragmentType", -1) == position) {
                return fragment.getView().findViewById(ViewIds.recyclerView);
            }
        }
        throw new AssertionError("no tab " + position);
    }

    /** The text of the snackbar shown on the list screen, or null. */
    public static String snackbar(ListarObjetoActivity activity) {
        TextView text = activity.getCoordinatorLayout().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The shown texts of each row of the list, joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** An object as the add dialog stores it, in the given state. */
    public static Objeto objeto(String codigo, String descricao, Objeto.SituacaoObjeto situacao) {
        Objeto objeto = new Objeto();
        objeto.setCodigoRastreio(codigo);
        objeto.setDescricao(descricao);
        objeto.setSituacaoObjeto(situacao);
        return objeto;
    }

    /** Starts the stand-in on a free port with the given data and points the app's setting at it. */
    public static TrackingServer startServer(String data) throws IOException {
        TrackingServer server = new TrackingServer(data);
        int port = server.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_tracking_server_url", "http://localhost:" + port + "/rastreio/").commit();
        return server;
    }
}
