/*
 * Shows a dialog for adding a tracked object, or for editing one passed in the "objeto" argument.
 * onCreateDialog inflates the view and gets the host activity as MainCallbacks, a repository and
 * an ActionHelper, then setupDialog wires the buttons, the toolbar scan action and the focus
 * listeners, and prefills the fields in edit mode. On save, validarCampos checks the input on the
 * main thread. salvar then hands the field values to a single-thread executor, where persistObjeto
 * inserts or updates the object, shows a snackbar, queues a sync and posts the animated dismiss
 * back to the main thread.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;

import br.com.dranotia.android.rastreiocorreios.AndroidApplication;
import br.com.dranotia.android.rastreiocorreios.model.AbstractModel;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import com.google.android.material.textfield.TextInputLayout;

import app.util.TrackingUtils;

import res.LayoutIds;
import res.MenuIds;
import res.StringRes;
import res.ViewIds;

import exception.ServiceException;
import exception.ValidationException;

import action.ActionHelper;

import store.ObjectStore;
import repository.ObjetoRepository;

import callback.MainCallbacks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class IncluirObjetoFragment extends DialogFragment {
    private EditText descricaoEditText;
    private EditText codigoEditText;
    private TextInputLayout descricaoLayout;
    private TextInputLayout codigoLayout;
    private Toolbar toolbar;
    private ActionHelper actionHelper;
    /**
     * Stays null in inclusion mode; when set, it selects the update path, the "changed" snackbar
     * text, and skips the duplicate-code check in validarCampos.
     */
    private Objeto objetoEditado;
    private MainCallbacks mainCallbacks;
    private ObjetoRepository objetoRepository;
    private View dialogView;
    private String logTag = IncluirObjetoFragment.class.getSimpleName();
    /**
     * One worker thread, so a queued persist and the sync it schedules run strictly one after the
     * other.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Lets background tasks hand view work, such as dismissing or refreshing the list, back to the
     * UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Grows the dialog from the centre of its decor view to full size; because onActivityCreated
     * puts the pivot at 0,0, scaling happens around the top-left corner while X/Y slide in.
     * Example: left 0, right 1080 gives cx 1080, so X animates from 540 to 0 as the scale goes 0
     * to 1.
     */
    private void animateShow(final Dialog dialog) {
        View contentView = dialog.getWindow().getDecorView();
        int cx = (contentView.getLeft() + contentView.getRight());
        int cy = (contentView.getTop() + contentView.getBottom());

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(contentView, View.X, (float) cx/ 2, 0))
                .with(ObjectAnimator.ofFloat(contentView, View.Y, (float) cy/2, 0))
                .with(ObjectAnimator.ofFloat(contentView, View.SCALE_X, 0.0f, 1.0f))
                .with(ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 0.0f, 1.0f));
        set.setDuration(250);
        set.setInterpolator(new DecelerateInterpolator());
        // With the 250 ms delay plus 250 ms duration, the whole entrance takes 500 ms from the
        // moment the dialog is shown.
        set.setStartDelay(250);
        set.start();
    }

    /**
     * Reverse of animateShow: it slides toward the centre while shrinking to zero, and dismisses
     * from the animation callback. Below Lollipop the dialog is dismissed at once without
     * animating.
     */
    private void dismissWithAnimation() {
        final Dialog dialog = requireDialog();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View contentView = dialog.getWindow().getDecorView();
            int cx = (contentView.getLeft() + contentView.getRight());
            int cy = (contentView.getTop() + contentView.getBottom());

            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(contentView, View.X, 0, (float) cx / 2))
                    .with(ObjectAnimator.ofFloat(contentView, View.Y, 0, (float) cy / 2))
                    .with(ObjectAnimator.ofFloat(contentView, View.SCALE_X, 1.0f, 0))
                    .with(ObjectAnimator.ofFloat(contentView, View.SCALE_Y, 1.0f, 0));
            set.setDuration(250);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Dismissing here rather than right after start() lets the shrink play out
                    // before the window goes away.
                    dialog.dismiss();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            set.start();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The text is read on the UI thread before handing off, so the background task gets plain
     * strings and never touches the EditTexts.
     */
    private void salvar() {
        String descricao = this.descricaoEditText.getEditableText().toString();
        String codigo = this.codigoEditText.getEditableText().toString();

        this.backgroundExecutor.execute(() -> persistObjeto(codigo, descricao));
    }

    /**
     * Expects dialogView to be inflated already; onCreateDialog calls this only after the inflate.
     */
    private void setupDialog(Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                animateShow(dialog);
            }
        });
        // Outside taps no longer cancel the dialog, so it closes through the cancel button or
        // after a save.
        dialog.setCanceledOnTouchOutside(false);
        dialogView.findViewById(ViewIds.buttonSave)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validarCampos()) {
                            // One save per dialog: a second tap would pass the duplicate check too.
                            v.setEnabled(false);
                            salvar();
                        }
                    }
                });
        dialogView.findViewById(ViewIds.buttonCancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissWithAnimation();
                    }
                });

        // These lookups must run before the prefill below and before any save tap, because
        // validarCampos and salvar read these fields.
        descricaoEditText = dialogView.findViewById(ViewIds.editDescricao);
        codigoEditText = dialogView.findViewById(ViewIds.editCodigo);
        descricaoLayout = dialogView.findViewById(ViewIds.layoutDescricao);
        codigoLayout = dialogView.findViewById(ViewIds.layoutCodigo);

        toolbar = dialogView.findViewById(ViewIds.toolbar);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the scan item is handled; returning false for others leaves them to default
                // handling.
                if (ViewIds.menuAction == menuItem.getItemId()) {
                    actionHelper.startScan();
                    return true;
                }
                return false;
            }
        });

        descricaoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The description error clears only when the field gains focus, while the code
                // field below clears its error on any focus change, including losing focus.
                if (hasFocus) {
                    descricaoLayout.setError(null);
                }
            }
        });

        codigoEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                codigoLayout.setError(null);
            }
        });

        // se o bundle for nulo, então estamos em modo de "inclusão"
        if (this.getArguments() != null) {
            // The argument is read as a Serializable under the key "objeto" and cast to Objeto.
            objetoEditado = (Objeto) this.getArguments().getSerializable("objeto");
        }

        // se o objeto não for nulo, então estamos em modo de "edição"
        if (objetoEditado != null) {
            descricaoEditText.setText(objetoEditado.getDescricao());
            codigoEditText.setText(objetoEditado.getCodigoRastreio());
        }
    }

    /**
     * Runs on the background executor. A fresh Objeto is built with situation CADASTRADO in both
     * modes, so an edit also resets the situation. An update happens only when the edited object
     * carries an _id; otherwise it is inserted.
     */
    private void persistObjeto(String codigo, String descricao) {
        try {
            Objeto objeto = new Objeto();
            objeto.setCodigoRastreio(codigo);
            objeto.setSituacaoObjeto(Objeto.SituacaoObjeto.CADASTRADO);
            objeto.setDescricao(descricao);
            if (this.objetoEditado != null && this.objetoEditado.get_id() != null) {
                objeto.set_id(this.objetoEditado.get_id());
                this.objetoRepository.update(objeto);
            } else {
                this.objetoRepository.insert(objeto);
            }

            // The message depends only on whether objetoEditado is null, not on which repository
            // branch ran.
            if (objetoEditado == null)
                TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(), getString(StringRes.objetoIncluido));
            else
                TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(), getString(StringRes.objetoAlterado));

            // Queued on the same executor, so the sync starts only after this task, including the
            // dismiss post below, has finished.
            this.sincronizar();
        } catch (ServiceException e) {
            // On failure the message is logged and shown, and no sync is queued; the dialog is
            // still dismissed below.
            Log.e(this.logTag, e.getMessage(), e);
            TrackingUtils.logStackTrace(e);
            TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(), e.getMessage());
        }
        // Posted to the main thread because the dismiss animation touches views; it runs after
        // both success and failure.
        this.mainHandler.post(() -> this.dismissWithAnimation());
    }

    private void refreshList() {
        this.mainCallbacks.refreshList();
    }

    private void syncObjetos() {
        try {
            // Without a network the sync is skipped silently; the list is refreshed either way.
            if (TrackingUtils.isNetworkAvailable(this.getContext())) {
                this.objetoRepository.synchronize();
            }
        } catch (ServiceException e) {
            Log.e(this.logTag, e.getMessage(), e);
            TrackingUtils.showSnackbar(this.mainCallbacks.getCoordinatorLayout(), AndroidApplication.getInstance().getString(StringRes.erroSincronizacao));
        }
        // The list refresh is posted to the UI thread whether the sync ran, was skipped or failed.
        this.mainHandler.post(() -> refreshList());
    }

    private void sincronizar() {
        this.backgroundExecutor.execute(() -> this.syncObjetos());
    }

    /**
     * The description is checked first and the code second. The first failing rule puts its
     * message on that field's layout and returns false, so code errors appear only once the
     * description passes. Example: a 101-character description fails before the code is checked,
     * and a 12-character code fails the length rule.
     */
    private boolean validarCampos() {
        String descricao = this.descricaoEditText.getEditableText().toString();
        String codigo = this.codigoEditText.getEditableText().toString();


        try {
            if (descricao == null || "".equals(descricao)) {
                throw new ValidationException(getString(StringRes.descricaoObrigatoria));
            } else if (descricao.length() > 100) {
                throw new ValidationException(getString(StringRes.descricaoMuitoLonga));
            }
        } catch (ValidationException e) {
            this.descricaoLayout.setError(e.getMessage());
            return false;
        }

        try {
            if (codigo == null || "".equals(codigo)) {
                throw new ValidationException(getString(StringRes.codigoObrigatorio));
            } else if (codigo.length() != 13) {
                throw new ValidationException(getString(StringRes.codigoTamanhoInvalido));
            } else if (codigo.contains(" ")) {
                throw new ValidationException(getString(StringRes.codigoComEspaco));
            } else if (objetoEditado == null) {
                try {
                    AbstractModel model = this.objetoRepository.findByCodigo(codigo);
                    if (model != null && model.get_id() != null) {
                        throw new ValidationException(getString(StringRes.codigoJaCadastrado));
                    }
                } catch (ServiceException e) {
                    Log.e(this.logTag, e.getMessage(), e);
                }
            }
        } catch (ValidationException e) {
            this.codigoLayout.setError(e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The view is inflated before setupDialog runs, because setupDialog looks up every widget
        // on it.
        dialogView = LayoutInflater.from(this.getActivity()).inflate(LayoutIds.dialogIncluirObjeto, null);
        // This makes onCreateOptionsMenu run, and that is what inflates the menu into the dialog's
        // own toolbar.
        this.setHasOptionsMenu(true);
        // The cast throws ClassCastException if the host activity does not implement
        // MainCallbacks.
        mainCallbacks = (MainCallbacks) this.getActivity();
        this.objetoRepository = new ObjectStore(this.getActivity()).getRepository();
        this.actionHelper = new ActionHelper(this.getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(this.dialogView);
        AlertDialog dialog = builder.create();
        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The pivot is set at 0,0 on the decor view once the dialog exists, so both the show and
        // dismiss scale animations are anchored at the top-left corner.
        View rootView = requireDialog().getWindow().getDecorView();
        ViewCompat.setPivotX(rootView, 0);
        ViewCompat.setPivotY(rootView, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu goes into the dialog's toolbar, not into the menu passed in, so the scan action
        // is shown inside the dialog.
        toolbar.inflateMenu(MenuIds.menuIncluirObjeto);
    }
}
