/*
 * Gives names to the layouts the code inflates: the two main screens, the dialogs, the list rows
 * and the settings toolbar.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Layouts (file names are lower case).
public final class LayoutIds {
    /**
     * Some fields are camel case while their resource uses underscores; aboutDialog, for one,
     * points to about_dialog.
     */
    public static final int aboutDialog = R.layout.about_dialog;
    public static final int activity_main_objetos = R.layout.activity_main_objetos;
    public static final int activity_objeto_listar = R.layout.activity_objeto_listar;
    public static final int dialogIncluirObjeto = R.layout.dialog_incluir_objeto;
    public static final int dialogOrder = R.layout.dialog_order;
    public static final int emptyItem = R.layout.empty_item;
    public static final int footerItem = R.layout.footer_item;
    public static final int fragmentListarObjeto = R.layout.fragment_listar_objeto;
    public static final int objectItem = R.layout.object_item;
    public static final int proUpgradeDialog = R.layout.pro_upgrade_dialog;
    public static final int settings_toolbar = R.layout.settings_toolbar;
    public static final int trackingItem = R.layout.tracking_item;
}
