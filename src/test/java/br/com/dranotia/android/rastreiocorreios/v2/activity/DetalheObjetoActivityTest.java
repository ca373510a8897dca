/*
 * Before each test, livro() is stored, and open reads an object back from the repository and
 * passes it in the "OBJETO" extra, so the screen gets what storage returns. The tests check the
 * header's colours, icon and texts and each timeline row. They then drive the toolbar menu:
 * marking as delivered and deleting both ask first, removing does not, sharing sends the tracking
 * text and keeps the screen open, and Up closes it. select goes through the toolbar's own menu,
 * and confirm checks the latest dialog's message, presses its positive button and idles the main
 * looper.
 */
package br.com.dranotia.android.rastreiocorreios.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import br.com.dranotia.android.rastreiocorreios.Screens;
import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import repository.ObjetoRepository;
import res.DrawableIds;
import res.ViewIds;
import store.ObjectStore;

@RunWith(RobolectricTestRunner.class)
public class DetalheObjetoActivityTest {
    /**
     * Rebuilt in setUp for each test on that test's application.
     */
    private ObjetoRepository repository;

    /**
     * Sets only date, status and place; one place string can hold both origin and destination,
     * joined by " - Encaminhado para ", as livro's middle event does.
     */
    static Andamento andamento(String data, String situacao, String local) {
        Andamento andamento = new Andamento();
        andamento.setData(data);
        andamento.setSituacao(situacao);
        andamento.setLocal(local);
        return andamento;
    }

    /** A delivered parcel from China as the synchronization stores it, newest event first. */
    public static Objeto livro() {
        Objeto objeto = new Objeto();
        objeto.setCodigoRastreio("CP123456789CN");
        objeto.setDescricao("Livro");
        objeto.setSituacaoObjeto(SituacaoObjeto.ENTREGUE);
        objeto.setAndamentos(new LinkedList<>(List.of(
                andamento("08/03/2024 14:32", "Entregue ao destinatário", "Unidade de Distribuição - LONDRINA/PR"),
                andamento("06/03/2024 09:15", "Encaminhado", "Unidade de Tratamento - CURITIBA/PR"
                        + " - Encaminhado para Unidade de Distribuição - LONDRINA/PR"),
                andamento("05/03/2024 11:02", "Postado", "Agência dos Correios - CURITIBA/PR"))));
        return objeto;
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a repository on the application Robolectric made for it, with livro
        // stored before the test body runs.
        repository = new ObjectStore(RuntimeEnvironment.getApplication()).getRepository();
        repository.insert(livro());
    }

    private DetalheObjetoActivity open(String codigo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalheObjetoActivity.class)
                .putExtra("OBJETO", repository.findByCodigo(codigo));
        return Robolectric.buildActivity(DetalheObjetoActivity.class, intent).setup().get();
    }

    private static String text(DetalheObjetoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the item from the screen's own options menu. */
    private static void select(DetalheObjetoActivity activity, int id) {
        // performIdentifierAction returns true only when the menu has an item with that id and
        // handles it, so a missing item fails here.
        assertTrue(((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(id, 0));
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the test reads the store or the
        // activity state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheObjectAndItsTimeline() throws Exception {
        DetalheObjetoActivity activity = open("CP123456789CN");

        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        // A delivered object gives the toolbar one colour and the status bar another, and the
        // circle behind the icon matches the status bar.
        assertEquals(0xFF1B5E20, ((ColorDrawable) toolbar.getBackground()).getColor());
        assertEquals(0xFF2E7D32, activity.getWindow().getStatusBarColor());
        ImageView circle = activity.findViewById(ViewIds.imageViewCheck);
        assertEquals(0xFF2E7D32, ((GradientDrawable) circle.getDrawable()).getColor().getDefaultColor());
        ImageView icon = activity.findViewById(ViewIds.imageViewStatus);
        assertEquals(DrawableIds.ic_status_entregue, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("Livro", text(activity, ViewIds.descricao));
        assertEquals("Entregue ao destinatário", text(activity, ViewIds.textViewStatus));
        assertEquals("CP123456789CN", text(activity, ViewIds.textViewCode));
        // For the code CP123456789CN, the screen shows the international COLIS type and, further
        // down, China as the origin.
        assertEquals("OBJETO INTERNACIONAL COLIS", text(activity, ViewIds.textViewPackageDeliveryType));
        // The oldest event, at 05/03/2024 11:02, and the newest, at 08/03/2024 14:32, are 3 days
        // and 3.5 hours apart, shown as 3 Dias.
        assertEquals("Recebido após\n3 Dias", text(activity, ViewIds.textViewShipmentTime));
        // Comes from the newest event, with its date rewritten as "dd MMM yyyy HH:mm".
        assertEquals("Atualizado\n08 Mar 2024 14:32", text(activity, ViewIds.textViewLastUpdate));
        assertEquals("Origem\nChina", text(activity, ViewIds.textViewOriginCountryName));

        // Each row reads status, date, city/UF, then "em:" with the place; a place holding " -
        // Encaminhado para " splits into "de:" and "para:".
        assertEquals(List.of(
                "Entregue ao destinatário | 08 Mar 2024 14:32 | LONDRINA/PR | em: | Unidade de Distribuição - LONDRINA/PR",
                "Encaminhado | 06 Mar 2024 09:15 | CURITIBA/PR | de: | Unidade de Tratamento - CURITIBA/PR"
                        + " | para: | Unidade de Distribuição - LONDRINA/PR",
                "Postado | 05 Mar 2024 11:02 | CURITIBA/PR | em: | Agência dos Correios - CURITIBA/PR"),
                Screens.rows(activity.findViewById(ViewIds.vtList)));
    }

    /** A parcel on its way counts the days since it was posted, and can be marked delivered. */
    @Test
    public void parcelOnItsWayShowsDaysSincePostingAndIsMarkedDelivered() throws Exception {
        Objeto fone = new Objeto();
        fone.setCodigoRastreio("DJ123456789BR");
        fone.setDescricao("Fone");
        fone.setSituacaoObjeto(SituacaoObjeto.POSTADO);
        // Posting 49 hours ago gives 2 whole days whatever the current minute, and the time is
        // formatted in the default time zone.
        Date postado = new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(2 * 24 + 1));
        fone.setAndamentos(new LinkedList<>(List.of(andamento(
                new SimpleDateFormat("dd/MM/yyyy HH:mm").format(postado), "Postado", "Agência dos Correios - CURITIBA/PR"))));
        repository.insert(fone);
        DetalheObjetoActivity activity = open("DJ123456789BR");
        assertEquals("Enviado há\n2 Dias", text(activity, ViewIds.textViewShipmentTime));
        // A BR code gives the SEDEX type, and a POSTADO object gives the toolbar a different
        // colour from a delivered one.
        assertEquals("ENCOMENDA SEDEX", text(activity, ViewIds.textViewPackageDeliveryType));
        assertEquals(0xFF4E342E, ((ColorDrawable) activity.findViewById(ViewIds.toolbar).getBackground()).getColor());

        // Selecting the item only opens a confirmation dialog; confirm answers it.
        select(activity, ViewIds.action_marcar_entregue);
        confirm("Deseja marcar a encomenda como ENTREGUE?");
        // The screen finishes only after the change is saved off the main thread, so the test
        // waits before reading the store.
        Screens.idleUntil(activity::isFinishing);
        assertEquals(SituacaoObjeto.ENTREGUE, repository.findByCodigo("DJ123456789BR").getSituacaoObjeto());
    }

    /** An event with no status still shows where it was; an oldest event with no date leaves the days unknown. */
    @Test
    public void eventsWithoutStatusOrDateStillShow() throws Exception {
        Objeto caneca = Screens.objeto("DJ123456789BR", "Caneca", SituacaoObjeto.POSTADO);
        caneca.setAndamentos(new LinkedList<>(List.of(
                andamento("06/03/2024 09:15", "", "Unidade de Tratamento - CURITIBA/PR"),
                andamento(null, "Postado", "Agência dos Correios - CURITIBA/PR"))));
        repository.insert(caneca);
        DetalheObjetoActivity activity = open("DJ123456789BR");
        // The oldest event has no date, so the days are unknown and shown as "?".
        assertEquals("Enviado há\n? dias", text(activity, ViewIds.textViewShipmentTime));
        // Screens.rows skips empty TextViews, so the row for the event with an empty status starts
        // at its date.
        assertEquals("06 Mar 2024 09:15 | CURITIBA/PR | em: | Unidade de Tratamento - CURITIBA/PR",
                Screens.rows(activity.findViewById(ViewIds.vtList)).get(0));
    }

    @Test
    public void excluirAsksThenDeletesAndCloses() throws Exception {
        DetalheObjetoActivity activity = open("CP123456789CN");
        select(activity, ViewIds.btnExcluir);
        // Selecting Excluir only opens the confirmation, and the object is still stored until it
        // is answered.
        assertNotNull(repository.findByCodigo("CP123456789CN"));
        confirm("Deseja excluir a encomenda?");
        assertNull(repository.findByCodigo("CP123456789CN"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void removerDeletesAndCloses() throws Exception {
        DetalheObjetoActivity activity = open("CP123456789CN");
        select(activity, ViewIds.btnRemover);
        // Remover deletes and closes at once, with no dialog.
        assertNull(repository.findByCodigo("CP123456789CN"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheTrackingTextAndUpCloses() throws Exception {
        DetalheObjetoActivity activity = open("CP123456789CN");
        select(activity, ViewIds.action_share_item);

        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is the description and code, a blank line, then for each event, newest first,
        // its date, full place and status, each followed by a blank line.
        assertEquals("Livro\nCP123456789CN\n\n"
                + "08/03/2024 14:32\nUnidade de Distribuição - LONDRINA/PR\nEntregue ao destinatário\n\n"
                + "06/03/2024 09:15\nUnidade de Tratamento - CURITIBA/PR - Encaminhado para Unidade de Distribuição"
                + " - LONDRINA/PR\nEncaminhado\n\n"
                + "05/03/2024 11:02\nAgência dos Correios - CURITIBA/PR\nPostado\n\n", send.getStringExtra(Intent.EXTRA_TEXT));
        // Sharing leaves the screen open; only Up below closes it.
        assertFalse(activity.isFinishing());

        // Up: the toolbar's navigation button.
        Toolbar toolbar = activity.findViewById(ViewIds.toolbar);
        ArrayList<View> up = new ArrayList<>();
        // The navigation button is found through its content description, because it is looked up
        // by that text and not by an id.
        toolbar.findViewsWithText(up, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        up.get(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
