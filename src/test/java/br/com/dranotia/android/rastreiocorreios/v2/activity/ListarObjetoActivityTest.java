/*
 * Robolectric tests of the list screen's main features. They cover the three tabs filtered by
 * status, the add dialog's validation and sync, barcode scanning into that dialog, the ordering
 * dialog, search, pull-to-refresh, tapping a row and the notification-permission flow. Each test
 * starts from the shared setup's two synchronized objects and compares rows, read through
 * rows(tab(...)), against strings whose fields are joined by " | ". Tests set the server's events
 * or stop the server to drive the success and failure paths, and idleUntil waits for background
 * work to reach the views. Choices the screen saves, such as the selected tab and the order, carry
 * over to a later openList in the same test.
 */
package br.com.dranotia.android.rastreiocorreios.v2.activity;

import static br.com.dranotia.android.rastreiocorreios.Screens.ENTREGUE;
import static br.com.dranotia.android.rastreiocorreios.Screens.POSTADO;
import static br.com.dranotia.android.rastreiocorreios.Screens.idleUntil;
import static br.com.dranotia.android.rastreiocorreios.Screens.openList;
import static br.com.dranotia.android.rastreiocorreios.Screens.rows;
import static br.com.dranotia.android.rastreiocorreios.Screens.snackbar;
import static br.com.dranotia.android.rastreiocorreios.Screens.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.dranotia.android.rastreiocorreios.R;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.integration.android.IntentIntegrator;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import res.ViewIds;

/** The list screen: its tabs, the add / scan / order / search / refresh / tap jobs, the permission. */
public class ListarObjetoActivityTest extends ListScreenSetup {
    /**
     * Only a prefix: the song book's middle field is left unchecked, so it is always paired with
     * startsWith.
     */
    private static final String LIVRO = "Livro de Canções | AA123456789BR | ";
    /**
     * Full row of the delivered phone: description, code, a field shown as 3, the latest event's
     * status and its date.
     */
    private static final String FONE = "Fone | BB123456789BR | 3 | Entregue ao destinatário | 08 Mar 2024 14:32";
    /**
     * The text a tab shows when it has no object.
     */
    private static final String EMPTY = "Nenhuma encomenda cadastrada";

    private static Dialog addDialog(ListarObjetoActivity activity) {
        // The add/edit dialog is hosted by the DialogFragment tagged "incluir_fragment".
        // requireDialog throws if that fragment has no dialog yet, so callers idle the looper
        // first.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("incluir_fragment")).requireDialog();
    }

    private static String error(Dialog dialog, int layout) {
        // String.valueOf turns a missing error into "null", so a field with no error fails the
        // comparison with a readable value.
        return String.valueOf(((TextInputLayout) dialog.findViewById(layout)).getError());
    }

    @Test
    public void tabsShowTheStoredObjectsAndTheSelectedTabIsKept() throws Exception {
        ListarObjetoActivity activity = openList();
        List<String> todos = rows(tab(activity, 0));
        // The row itself is the failure message, so a mismatch shows what was drawn.
        assertTrue(todos.get(0), todos.get(0).startsWith(LIVRO) && todos.get(0).endsWith(" | Postado | 05 Mar 2024 11:02"));
        assertEquals(FONE, todos.get(1));
        ImageView flag = tab(activity, 0).getChildAt(0).findViewById(ViewIds.flagIcon);
        assertEquals(R.drawable.ic_flag_br, shadowOf(flag.getDrawable()).getCreatedFromResId());
        // Three entries for two objects: as the lists below show, each tab's rows end with an
        // empty string.
        assertEquals(3, todos.size());
        // Tab 1 holds only the posted AA and tab 2 only the delivered BB.
        assertEquals(List.of(todos.get(0), ""), rows(tab(activity, 1)));
        assertEquals(List.of(FONE, ""), rows(tab(activity, 2)));
        ((TabLayout) activity.findViewById(ViewIds.tab_layout)).getTabAt(2).select();

        // The store is emptied before reopening, so the only thing the new screen can restore is
        // the tab choice (2).
        for (Objeto objeto : repository.listBySituacao(null, null)) {
            repository.remove(objeto);
        }
        ListarObjetoActivity again = openList();
        assertEquals(2, ((TabLayout) again.findViewById(ViewIds.tab_layout)).getSelectedTabPosition());
        for (int i = 0; i < 3; i++) {
            assertEquals(List.of(EMPTY, ""), rows(tab(again, i)));
        }
    }

    @Test
    public void addDialogValidatesThenStoresAndSynchronizes() throws Exception {
        ListarObjetoActivity activity = openList();
        activity.findViewById(ViewIds.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = addDialog(activity);
        EditText descricao = dialog.findViewById(ViewIds.editDescricao);
        EditText codigo = dialog.findViewById(ViewIds.editCodigo);
        // Each case is a description, a code and the expected error. The code cases cover empty,
        // 12 characters, an inner space and AA, which is already stored.
        String[][] cases = {
                {"", "CC123456789BR", "Informe a descrição"},
                {"x".repeat(101), "CC123456789BR", "A descrição deve ter no máximo 100 caracteres"},
                {"Caneca", "", "Informe o código de rastreio"},
                {"Caneca", "CC12345678BR", "O código de rastreio deve ter 13 caracteres"},
                {"Caneca", "CC12345 789BR", "O código de rastreio não pode ter espaços"},
                {"Caneca", "AA123456789BR", "Este código de rastreio já está cadastrado"}};
        for (String[] c : cases) {
            descricao.setText(c[0]);
            codigo.setText(c[1]);
            dialog.findViewById(ViewIds.buttonSave).performClick();
            // A valid description ("Caneca") means the error must sit on the code field; otherwise
            // it sits on the description field.
            int layout = c[0].equals("Caneca") ? ViewIds.layoutCodigo : ViewIds.layoutDescricao;
            assertEquals(c[2], error(dialog, layout));
        }
        // No invalid case stored anything.
        assertEquals(2, repository.listBySituacao(null, null).size());

        // The server gets a POSTADO event for the new code before the save, so the sync can move
        // it out of CADASTRADO.
        server.setEventos("CC123456789BR", "[" + POSTADO + "]");
        // Only the code changes: "Caneca" stays in the description from the last case.
        codigo.setText("CC123456789BR");
        dialog.findViewById(ViewIds.buttonSave).performClick();
        idleUntil(() -> rows(tab(activity, 0)).get(0).startsWith("Caneca | CC123456789BR | ")
                && rows(tab(activity, 0)).get(0).contains("Postado"));
        assertEquals("Encomenda incluída", snackbar(activity));
        assertEquals(SituacaoObjeto.POSTADO, stored("CC123456789BR").getSituacaoObjeto());

        // With the server stopped the sync fails, and the list still shows the saved parcel.
        server.stop();
        // A fresh dialog is opened, since the previous one closed after the successful save.
        activity.findViewById(ViewIds.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog offline = addDialog(activity);
        ((EditText) offline.findViewById(ViewIds.editDescricao)).setText("Chaveiro");
        ((EditText) offline.findViewById(ViewIds.editCodigo)).setText("DD123456789BR");
        offline.findViewById(ViewIds.buttonSave).performClick();
        // An object that has not been synchronized shows "?" and "Atualizando" in place of the
        // event count and the status.
        idleUntil(() -> rows(tab(activity, 0)).get(0).equals("Chaveiro | DD123456789BR | ? | Atualizando"));
    }

    @Test
    public void scanFromTheAddDialogFillsItsCode() throws Exception {
        // A capture activity with a SCAN filter in the default category is registered, so the
        // package manager can resolve the scan intent to an installed activity.
        ComponentName scanner = new ComponentName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        IntentFilter filter = new IntentFilter("com.google.zxing.client.android.SCAN");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(scanner, filter);
        ListarObjetoActivity activity = openList();
        activity.findViewById(ViewIds.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = addDialog(activity);

        ((Toolbar) dialog.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(ViewIds.menuAction, 0);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // The scan is started for a result with IntentIntegrator's request code; the result below
        // is matched against that request.
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        // The scanner's extras are delivered to the activity, which puts the code into the open
        // dialog's code field.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "CC123456789BR").putExtra("SCAN_RESULT_FORMAT", "CODE_128"));
        assertEquals("CC123456789BR", ((EditText) dialog.findViewById(ViewIds.editCodigo)).getText().toString());
    }

    @Test
    public void orderDialogSavesTheChoiceAndReordersTheTabs() throws Exception {
        ListarObjetoActivity activity = openList();
        // In the default order AA comes first.
        assertTrue(rows(tab(activity, 0)).get(0).startsWith(LIVRO));
        ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(ViewIds.menuOrder, 0);
        RadioGroup criterios = ShadowDialog.getLatestDialog().findViewById(ViewIds.radioGroupOrder);
        // Four criteria; index 3 is "Situação".
        assertEquals(4, criterios.getChildCount());
        assertEquals("Situação", ((RadioButton) criterios.getChildAt(3)).getText().toString());

        // Ordering by status puts the delivered FONE ahead of the posted LIVRO.
        criterios.getChildAt(3).performClick();
        idleUntil(() -> rows(tab(activity, 0)).get(0).equals(FONE));
        assertTrue(rows(tab(activity, 0)).get(1).startsWith(LIVRO));
        // The choice is saved as the radio index, 3, under "pref_order_spinner_selecionado".
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_order_spinner_selecionado", 0));
    }

    @Test
    public void searchFiltersByDescriptionOrCodeUntilClosed() throws Exception {
        // Status order (index 3) is stored before opening, so the screen starts with it applied.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("pref_order_spinner_selecionado", 3).commit();
        ListarObjetoActivity activity = openList();
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu()
                .findItem(ViewIds.menuSearch).getActionView();
        // Expands the search view so that queries can be submitted.
        search.setIconified(false);

        search.setQuery("cancoes", true);
        idleUntil(() -> rows(tab(activity, 0)).size() == 2 && rows(tab(activity, 2)).get(0).equals(EMPTY));
        assertTrue(rows(tab(activity, 0)).get(0).startsWith(LIVRO));
        // A lower-case partial code matches BB by its tracking code.
        search.setQuery("bb1234", true);
        idleUntil(() -> rows(tab(activity, 0)).get(0).equals(FONE) && rows(tab(activity, 0)).size() == 2);

        // The query is cleared without submitting; closing the search brings back the full
        // three-entry list.
        search.setQuery("", false);
        search.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        idleUntil(() -> rows(tab(activity, 0)).size() == 3);
    }

    @Test
    public void pullToRefreshSynchronizesAndReportsErrors() throws Exception {
        ListarObjetoActivity activity = openList();
        // The server now reports AA as delivered.
        server.setEventos("AA123456789BR", "[" + ENTREGUE + "," + POSTADO + "]");
        pull(activity);
        // Tab 2 reaching 3 entries means AA has moved into the delivered tab.
        idleUntil(() -> rows(tab(activity, 2)).size() == 3);
        assertTrue(rows(tab(activity, 0)).get(0).startsWith(LIVRO + "3 | Entregue ao destinatário"));
        assertEquals("Sincronização concluída", snackbar(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the snackbar times out
        // With the server stopped, the second refresh fails and reports the error snackbar.
        server.stop();
        pull(activity);
        idleUntil(() -> "Erro ao sincronizar as encomendas".equals(snackbar(activity)));
    }

    /** Pulls the Todos tab down: its SwipeRefreshLayout's listener is the tab's fragment. */
    private static void pull(ListarObjetoActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() == tab(activity, 0).getParent()) {
                ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            }
        }
    }

    @Test
    public void tapOpensTheDetailsOfATrackedObjectAndMarksItViewed() throws Exception {
        // CC is stored without a sync, so it stays CADASTRADO with no events. As the object stored
        // last it is row 0, and tapping it starts nothing.
        repository.insert(cadastrado("CC123456789BR", "Caneca"));
        ListarObjetoActivity activity = openList();
        tab(activity, 0).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        tab(activity, 0).getChildAt(1).performClick();
        // Row 1 is now AA. Tapping it starts DetalheObjetoActivity for a result, with the Objeto
        // carried as the serializable extra "OBJETO".
        ShadowActivity.IntentForResult detalhe = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetalheObjetoActivity.class.getName(), detalhe.intent.getComponent().getClassName());
        assertEquals("AA123456789BR", ((Objeto) detalhe.intent.getSerializableExtra("OBJETO")).getCodigoRastreio());
        // Opening the details clears AA's atualizado flag in the store.
        idleUntil(() -> !stored("AA123456789BR").isAtualizado());
    }

    @Test
    public void notificationPermissionIsRequestedAfterTheRationale() throws Exception {
        // Denial overrides the setup's grant; with no rationale to show, the screen requests the
        // permission at once.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requested(openList()));

        // With a rationale due, the screen shows its dialog first and requests nothing until the
        // positive button is pressed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        ListarObjetoActivity activity = openList();
        assertNull(requested(activity));
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Queremos lhe informar o andamento de sua encomenda",
                ((TextView) rationale.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, requested(activity));
    }

    /** The permissions the activity's next started intent asks the system for, or null. */
    private static String[] requested(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The permission request shows up as a started intent whose extra holds the requested
        // names. Null means no activity was started.
        return intent == null ? null : intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
    }
}
