/*
 * Detail screen for one tracking object received in the "OBJETO" extra. onCreate binds the toolbar
 * views, the ObjectStore and the VOFactory, then updateViews paints status colors and icons, the
 * package type and origin country taken from the tracking code, the latest event with its times,
 * and the event list. Menu actions call ActionHelper.excluir, the repository's remove, sharing, or
 * a confirmed markDelivered; refreshObjetos reloads the object by code and redraws it or, when it
 * is gone, closes the screen. The MainCallbacks order and refreshing hooks do nothing here.
 */
package br.com.dranotia.android.rastreiocorreios.v2.activity;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.dranotia.android.rastreiocorreios.model.Andamento;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.vo.VOFactory;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import res.LayoutIds;
import res.MenuIds;
import res.ViewIds;

import java.util.ArrayList;

import action.ActionHelper;

import exception.ServiceException;

import store.ObjectStore;

import app.tracking.TrackingListBuilder;
import app.util.TrackingDateFormatter;
import app.util.TrackingUtils;

import callback.MainCallbacks;

public class DetalheObjetoActivity extends AppCompatActivity implements MainCallbacks {
    private CollapsingToolbarLayout collapsingToolbar;
    private Objeto objeto;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private ObjectStore objectStore;
    private VOFactory voFactory;
    private ActionHelper actionHelper;

    private final TrackingDateFormatter formatter = new TrackingDateFormatter();

    private void updateViews() {
        // The alternate status color goes to the toolbar and app bar, the plain one to the status
        // bar and the round badge.
        final int toolbarColor = TrackingUtils.getStatusColorAlt(this, objeto.getSituacaoObjeto());
        int statusColor = TrackingUtils.getStatusColor(this, objeto.getSituacaoObjeto());
        applyColors(toolbarColor, statusColor);

        //image status logo
        final ImageView imageViewCheck = findViewById(ViewIds.imageViewCheck);
        // The cast requires the layout to give this ImageView a GradientDrawable, whose fill is
        // then tinted with the status color.
        GradientDrawable drawable = (GradientDrawable) imageViewCheck.getDrawable();
        drawable.setColor(statusColor);

        //image status icon
        final ImageView imageViewStatus = findViewById(ViewIds.imageViewStatus);
        imageViewStatus.setImageDrawable(ContextCompat.getDrawable(this, TrackingUtils.getStatusIconRes(objeto.getSituacaoObjeto())));

        //descricao
        final TextView descricao = findViewById(ViewIds.descricao);
        descricao.setText(objeto.getDescricao());

        //status
        final TextView status = findViewById(ViewIds.textViewStatus);
        // Fills the status text and returns the newest event, or null when there are none; that
        // null selects the fallback texts below.
        final Andamento lastAndamento = showLatestAndamento(status);

        TextView textViewCode = findViewById(ViewIds.textViewCode);
        textViewCode.setText(objeto.getCodigoRastreio());
        //tipo encomenda
        TextView textViewDeliveryType = findViewById(ViewIds.textViewPackageDeliveryType);
        // tipo de encomenda
        String codigoTipo = objeto.getCodigoRastreio() != null && objeto.getCodigoRastreio().length() >= 2 ? objeto.getCodigoRastreio().substring(0, 2) : "";
        textViewDeliveryType.setText(TrackingUtils.getDeliveryTypeName(codigoTipo));

        TextView textViewShipmentTime = findViewById(ViewIds.textViewShipmentTime);
        String daysAgoText = lastAndamento != null ? formatter.getStatusText(objeto) : "Enviado há\n?";
        textViewShipmentTime.setText(daysAgoText);

        TextView textViewLastUpdate = findViewById(ViewIds.textViewLastUpdate);
        textViewLastUpdate.setText(
                lastAndamento != null
                        ? ("Atualizado" + "\n" + formatter.formatDate(lastAndamento.getData()))
                        : "Atualizado" + "\n" + "Indeterminado"
        );

        TextView textViewOriginCountryName = findViewById(ViewIds.textViewOriginCountryName);
        // Código do País de Origem
        String cod = objeto.getCodigoRastreio() != null && (objeto.getCodigoRastreio().length() == 13) ? objeto.getCodigoRastreio().substring(11) : "";
        textViewOriginCountryName.setText("Origem" + "\n" + TrackingUtils.getCountryName(cod));

        // Lista de andamentos
        final RecyclerView recyclerView = findViewById(ViewIds.vtList);
        // The builder is created only for its effect on the RecyclerView; the instance itself is
        // not kept.
        new TrackingListBuilder(this, voFactory.getAndamentoVOList(objeto.getAndamentos()), recyclerView);
    }

    /**
     * Returns the event's own situacao text as shown; the parsed situacao passed in does not
     * change the result.
     */
    private String describeSituacao(final Andamento andamento, final Objeto.SituacaoObjeto situacao) {
        return andamento.getSituacao();
    }

    private Andamento showLatestAndamento(final TextView status) {
        Andamento lastAndamento = null;
        final Objeto.SituacaoObjeto situacaoObjeto;
        // Index 0 is treated as the newest event. With a null or empty list the status shows
        // NAO_ENCONTRADO's toString and null is returned.
        if (objeto.getAndamentos() != null && !objeto.getAndamentos().isEmpty()) {
            lastAndamento = objeto.getAndamentos().get(0);
            situacaoObjeto = TrackingUtils.parseSituacao(lastAndamento.getSituacao());
            final String descriptionText = describeSituacao(lastAndamento, situacaoObjeto);
            status.setText(descriptionText);
        } else {
            status.setText(Objeto.SituacaoObjeto.NAO_ENCONTRADO.toString());
        }
        return lastAndamento;
    }

    /**
     * Asks for confirmation, then marks the object delivered on a background AsyncTask and closes
     * the screen when it finishes; cancelling only dismisses the dialog.
     */
    private void confirmDelivery() {
        DialogInterface.OnClickListener confirmListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        new AsyncTask<Void, Integer, String>() {

                            // Runs off the UI thread; returns "SUCCESS" after markDelivered, or
                            // null after logging a ServiceException.
                            protected String doInBackground(Void... params) {
                                try {
                                    objectStore.getRepository().markDelivered(objeto);

                                    return "SUCCESS";
                                } catch (ServiceException e) {
                                    TrackingUtils.logStackTrace(e);
                                }
                                return null;
                            }

                            // Runs on the UI thread and closes the screen for both outcomes.
                            protected void onPostExecute(String results) {
                                finishAfterMarkDelivered(results);
                            }
                        }.execute();

                    }
                };

        DialogInterface.OnClickListener cancelListener =
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                };
        TrackingUtils.showConfirmDialog(this
                , "Deseja marcar a encomenda como ENTREGUE?"
                , confirmListener, cancelListener);
    }

    @Override
    public void refreshObjetos() {
        try {
            // Looks the object up again by its current code, so objeto must be non-null here; a
            // null result means it no longer exists in the repository.
            objeto = objectStore.getRepository().findByCodigo(objeto.getCodigoRastreio());
            if (objeto != null) {
                updateViews();
                // The list screen reloads when request 100 comes back with RESULT_CANCELED.
                this.setResult(RESULT_CANCELED);
            } else {
                //Objeto removido
                finish();
            }

        } catch (ServiceException e) {
            // On a lookup error objeto is left unassigned and the screen keeps showing the
            // previous data.
            e.printStackTrace();
        }
    }

    /**
     * The result string is not inspected, so a null from a failed markDelivered also closes the
     * screen.
     */
    private void finishAfterMarkDelivered(String results) {
        this.finish();
    }

    @Override
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    /**
     * setStatusBarColor exists only from Lollipop, so older devices keep the theme's status bar
     * color.
     */
    private void applyColors(int dark, int normal) {
        toolbar.setBackgroundColor(dark);
        appBarLayout.setBackgroundColor(dark);
        collapsingToolbar.setContentScrimColor(dark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(normal);
        }
    }

    /**
     * Required by MainCallbacks and left empty here, as is setRefreshing below.
     */
    @Override
    public void setOrder(int order) {

    }

    @Override
    public void setRefreshing(boolean refreshing) {

    }

    @Override
    public void refreshFragments() {
        System.out.println("Não implementado");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_objeto_listar);
        actionHelper = new ActionHelper(this);

        coordinatorLayout = findViewById(ViewIds.coordinatorLayout);
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null right after setSupportActionBar, so the title can be
        // hidden directly.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appBarLayout = findViewById(ViewIds.app_bar);
        collapsingToolbar = findViewById(ViewIds.collapsing_toolbar);

        objectStore = new ObjectStore(this);
        voFactory = new VOFactory(this);

        // Without any extras updateViews is not called and objeto stays null.
        if (getIntent().getExtras() != null) {
            objeto = (Objeto) getIntent().getExtras().get("OBJETO");

            // A missing "OBJETO" extra becomes an empty placeholder with NAO_ENCONTRADO and no
            // events, so updateViews can draw it without nulls.
            if (objeto == null) {
                objeto = new Objeto();
                objeto.setDescricao("");
                objeto.setCodigoRastreio("");
                objeto.setSituacaoObjeto(Objeto.SituacaoObjeto.NAO_ENCONTRADO);
                objeto.setAndamentos(new ArrayList<Andamento>());
            }
            updateViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuIds.menu_objeto_detalhe, menu);

        // Enable back button
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, handled or not, returns true, so the call to super only runs its side
        // effects.
        super.onOptionsItemSelected(item);
        // Handle item selection
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        } else if (ViewIds.btnExcluir == item.getItemId()) {
            actionHelper.excluir(objeto);
        } else if (ViewIds.btnRemover == item.getItemId()) {
            try {
                // Removes directly through the repository and closes; on a ServiceException the
                // error is printed and the screen stays open.
                objectStore.getRepository().remove(objeto);
                this.finish();
            } catch (ServiceException e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == ViewIds.action_share_item) {
            TrackingUtils.shareObject(objeto, this);
        } else if (item.getItemId() == ViewIds.action_marcar_entregue) {
            confirmDelivery();
        }
        return true;
    }
}
