package action;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import com.google.zxing.integration.android.IntentIntegrator;

import app.ui.IncluirObjetoFragment;
import app.util.TrackingUtils;
import callback.MainCallbacks;
import exception.ServiceException;
import store.ObjectStore;

/**
 * Actions a screen hands on: the barcode scan, the delete with confirmation and the edit dialog.
 * The context is the screen's activity.
 */
public class ActionHelper {

    private final Context context;

    public ActionHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts a barcode scan. The scanned text reaches the activity's onActivityResult.
     */
    public void startScan() {
        new IntentIntegrator((Activity) context).initiateScan();
    }

    /**
     * After confirmation, deletes the object and has the host reload, which closes the detail
     * screen of a deleted object.
     */
    public void excluir(final Objeto objeto) {
        DialogInterface.OnClickListener confirmListener = (dialog, which) -> {
            try {
                new ObjectStore(context).getRepository().remove(objeto);
                ((MainCallbacks) context).refreshObjetos();
            } catch (ServiceException e) {
                TrackingUtils.logStackTrace(e);
            }
        };
        TrackingUtils.showConfirmDialog(context, "Deseja excluir a encomenda?", confirmListener,
                (dialog, which) -> dialog.dismiss());
    }

    /**
     * Opens the add dialog in edit mode, with the object under "objeto" in its arguments.
     */
    public void editObject(Objeto objeto) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("objeto", objeto);
        IncluirObjetoFragment fragment = new IncluirObjetoFragment();
        fragment.setArguments(arguments);
        fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "incluir_fragment");
    }
}
