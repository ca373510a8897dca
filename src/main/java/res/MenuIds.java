/*
 * Names the menus for adding an object, the object list and the detail screen, plus one menu each
 * for single and multiple selection.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Menus (file names are lower case).
public final class MenuIds {
    public static final int menuIncluirObjeto = R.menu.menu_incluir_objeto;
    public static final int menuListarObjeto = R.menu.menu_listar_objeto;
    public static final int menu_objeto_detalhe = R.menu.menu_objeto_detalhe;
    public static final int multiSelection = R.menu.multi_selection;
    public static final int singleSelection = R.menu.single_selection;
}
