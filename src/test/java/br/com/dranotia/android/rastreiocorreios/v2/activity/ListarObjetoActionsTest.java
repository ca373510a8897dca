/*
 * Robolectric tests for the list screen's multi-select action mode, its navigation drawer and the
 * backup export and restore. Each test starts from the two synchronized objects the shared setup
 * stores and opens the list through openList. It then acts on the first tab's rows or on a menu
 * and checks the action bar title, the started intents, the dialogs, the snackbar text or the
 * repository's contents. The contextual bar and its menu are reached by walking the window's view
 * tree with find. Main-looper idling between steps lets animations and posted work finish before
 * the next assertion.
 */
package br.com.dranotia.android.rastreiocorreios.v2.activity;

import static br.com.dranotia.android.rastreiocorreios.Screens.idleUntil;
import static br.com.dranotia.android.rastreiocorreios.Screens.openList;
import static br.com.dranotia.android.rastreiocorreios.Screens.rows;
import static br.com.dranotia.android.rastreiocorreios.Screens.snackbar;
import static br.com.dranotia.android.rastreiocorreios.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.model.Objeto.SituacaoObjeto;

import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.util.AboutDialog;
import app.util.ProUpgradeDialog;
import res.ColorIds;
import res.StringRes;
import res.ViewIds;

/** The list screen's selection (action mode), its drawer and the backup. */
public class ListarObjetoActionsTest extends ListScreenSetup {

    /** The first view of the given type in the tree, or null. */
    private static <T extends View> T find(View view, Class<T> type) {
        // The node is checked before its children, so the search is depth-first pre-order: a group
        // that is itself of the wanted type returns itself without looking inside.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // A view that is not a group never enters the loop, because the instanceof test already
        // fails at i = 0. For a group, each child's whole subtree is searched before the next
        // child.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the tree matches. Callers here dereference the result directly, so
        // a missing bar or menu fails the test with a NullPointerException.
        return null;
    }

    /** The action mode's bar: its title and its menu. */
    private static ActionBarContextView actionBar(Activity activity) {
        // Starts at the decor view so the whole window is searched, not only the activity's
        // content layout.
        return find(activity.getWindow().getDecorView(), ActionBarContextView.class);
    }

    /**
     * Runs the current action mode's menu item of that id as if it had been tapped; flag 0 asks
     * for no extra behaviour.
     */
    private static void action(Activity activity, int id) {
        find(actionBar(activity), ActionMenuView.class).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void tapsToggleTheSelectionAndDeleteRemovesIt() throws Exception {
        // Row 0 of the first tab is AA and row 1 is BB, since the object stored last is listed
        // first.
        ListarObjetoActivity activity = openList();
        RecyclerView todos = tab(activity, 0);
        // With the rows redrawn after each tap, the last one deselected shows no selected background.
        todos.getChildAt(0).performLongClick();
        // Trace: the long press selects row 0, then the taps select row 1, deselect row 1 and
        // deselect row 0, so nothing is left selected.
        for (int row : new int[]{1, 1, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the change animations end
            todos.getChildAt(row).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last deselected row must have dropped the selected-background resource.
        assertNotEquals(ColorIds.selectedBackground, shadowOf(todos.getChildAt(0).getBackground()).getCreatedFromResId());

        // Second round: with both rows selected, the action-mode title shows the selected count,
        // "2".
        todos.getChildAt(0).performLongClick();
        todos.getChildAt(1).performClick();
        assertEquals("2", actionBar(activity).getTitle().toString());
        // The close button ends the action mode, so the next long press starts a fresh selection.
        actionBar(activity).findViewById(androidx.appcompat.R.id.action_mode_close_button).performClick();
        // A new long press selects one row again: its menu offers the edit.
        todos.getChildAt(0).performLongClick();
        assertNotNull(find(actionBar(activity), ActionMenuView.class).getMenu().findItem(ViewIds.menuMark));
        // The title follows each tap: 2, then 1, then the third tap brings back 2, so both objects
        // are selected for the delete.
        todos.getChildAt(1).performClick();
        assertEquals("2", actionBar(activity).getTitle().toString());
        todos.getChildAt(1).performClick();
        assertEquals("1", actionBar(activity).getTitle().toString());
        todos.getChildAt(1).performClick();

        action(activity, ViewIds.menuDelete);
        // Idling runs the posted work that shows the snackbar.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Encomendas excluídas", snackbar(activity));
        // listBySituacao(null, null) serves here as the whole store, so an empty list means both
        // objects were deleted.
        assertTrue(repository.listBySituacao(null, null).isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the removal animations end
        assertEquals(List.of("Nenhuma encomenda cadastrada", ""), rows(todos));
    }

    @Test
    public void shareSendsTheFirstSelectedObject() throws Exception {
        ListarObjetoActivity activity = openList();
        // BB is selected first and AA second, yet the share below carries AA, so the object sent
        // is the one that comes first in list order, not in tap order.
        tab(activity, 0).getChildAt(1).performLongClick();
        tab(activity, 0).getChildAt(0).performClick();
        action(activity, ViewIds.menuShare);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser; the actual send intent travels as the chooser's
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Livro de Canções", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text starts with the description, the code, a blank line and then the date of the
        // latest event.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Livro de Canções\nAA123456789BR\n\n05/03/2024 11:02\n"));
    }

    @Test
    public void markDeliveredAsksThenStoresEntregue() throws Exception {
        ListarObjetoActivity activity = openList();
        // Row 0 is AA, which is POSTADO after the setup's sync.
        tab(activity, 0).getChildAt(0).performLongClick();
        action(activity, ViewIds.menuDelivered);
        // Nothing is stored until the confirmation dialog's positive button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Deseja marcar a encomenda como ENTREGUE?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());

        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tab 2 lists delivered objects. It grows from 2 entries (FONE plus the trailing entry) to
        // 3 once AA is ENTREGUE as well.
        idleUntil(() -> rows(tab(activity, 2)).size() == 3);
        assertEquals(SituacaoObjeto.ENTREGUE, stored("AA123456789BR").getSituacaoObjeto());
    }

    @Test
    public void editFromTheSelectionUpdatesTheSameObject() throws Exception {
        // The database id is kept to prove that the save updates the object rather than inserting
        // a new one.
        long id = stored("AA123456789BR").get_id();
        ListarObjetoActivity activity = openList();
        tab(activity, 0).getChildAt(0).performLongClick();
        // menuMark opens the same dialog fragment the add button uses, prefilled from the selected
        // object.
        action(activity, ViewIds.menuMark);
        // Idling commits the fragment transaction, so requireDialog finds a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("incluir_fragment")).requireDialog();
        EditText descricao = dialog.findViewById(ViewIds.editDescricao);
        assertEquals("Livro de Canções", descricao.getText().toString());
        assertEquals("AA123456789BR", ((EditText) dialog.findViewById(ViewIds.editCodigo)).getText().toString());

        // Offline, the edit is not synchronized afterwards and keeps the status it was saved with.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        descricao.setText("Livro novo");
        dialog.findViewById(ViewIds.buttonSave).performClick();
        idleUntil(() -> "Encomenda alterada".equals(snackbar(activity)));
        Objeto editado = stored("AA123456789BR");
        assertEquals("Livro novo", editado.getDescricao());
        // Same id and, below, still two objects: the save edited the row in place and made no
        // duplicate.
        assertEquals(id, (long) editado.get_id());
        assertEquals(SituacaoObjeto.CADASTRADO, editado.getSituacaoObjeto());
        assertEquals(2, repository.listBySituacao(null, null).size());
    }

    @Test
    public void drawerItemsOpenSettingsDialogsAndDocumentPickers() throws Exception {
        ListarObjetoActivity activity = openList();
        DrawerLayout drawer = activity.findViewById(ViewIds.drawerLayout);
        // Opened without animation, so isDrawerOpen is already true on the next line.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu items = ((NavigationView) activity.findViewById(ViewIds.navigationView)).getMenu();

        // Settings starts SettingsActivity directly, while About and Upgrade show dialogs in
        // place.
        items.performIdentifierAction(ViewIds.navSettings, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        items.performIdentifierAction(ViewIds.navAbout, 0);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog && about.isShowing());
        assertEquals(activity.getString(StringRes.aboutText),
                ((TextView) about.findViewById(ViewIds.aboutText)).getText().toString());
        items.performIdentifierAction(ViewIds.navUpgrade, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProUpgradeDialog && ShadowDialog.getLatestDialog().isShowing());

        items.performIdentifierAction(ViewIds.navBackupExport, 0);
        // Export asks for a new document with request code 6002, and restore asks to open one with
        // 6001. The backup test delivers its results with these same codes.
        ShadowActivity.IntentForResult export = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, export.intent.getAction());
        assertEquals(6002, export.requestCode);
        items.performIdentifierAction(ViewIds.navBackupRestore, 0);
        ShadowActivity.IntentForResult restore = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, restore.intent.getAction());
        assertEquals(6001, restore.requestCode);
    }

    @Test
    public void backupExportsEveryObjectAndRestoresThem() throws Exception {
        // A text snapshot of every stored object, taken before the export.
        String stored = contents(repository.listBySituacao(null, null));
        ListarObjetoActivity activity = openList();
        Uri uri = Uri.parse("content://documents/rastreio-correios.json");
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        // The URI's output stream is registered so that the activity's export writes into memory;
        // onActivityResult with 6002 plays the document picker's result.
        shadowOf(activity.getContentResolver()).registerOutputStream(uri, document);
        activity.onActivityResult(6002, Activity.RESULT_OK, new Intent().setData(uri));

        // The store is emptied, so the restore must recreate everything.
        for (Objeto objeto : repository.listBySituacao(null, null)) {
            repository.remove(objeto);
        }
        // The exported bytes are fed back as the content of the same document.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(document.toByteArray()));
        activity.onActivityResult(6001, Activity.RESULT_OK, new Intent().setData(uri));
        // Equal text means that codes, descriptions, statuses, the atualizado flag and every event
        // survived the round trip in the same order.
        assertEquals(stored, contents(repository.listBySituacao(null, null)));
    }

    /** Each object's fields and events, in list order. */
    private static String contents(List<Objeto> objetos) {
        // Writes one line per object, "code description SITUACAO", with " novo" added when
        // isAtualizado is set. Each object's line is followed by one line per event: "data local
        // situacao".
        StringBuilder text = new StringBuilder();
        for (Objeto objeto : objetos) {
            text.append(objeto.getCodigoRastreio()).append(' ').append(objeto.getDescricao()).append(' ')
                    .append(objeto.getSituacaoObjeto()).append(objeto.isAtualizado() ? " novo\n" : "\n");
            for (Andamento andamento : objeto.getAndamentos()) {
                text.append(andamento.getData()).append(' ').append(andamento.getLocal()).append(' ')
                        .append(andamento.getSituacao()).append('\n');
            }
        }
        return text.toString();
    }
}
