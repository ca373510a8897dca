/*
 * Names the strings the code shows: messages about an invalid tracking code or description,
 * results of adding, changing, deleting and synchronizing objects, the About text and the drawer
 * toggle's two labels.
 */
package res;

import br.com.dranotia.android.rastreiocorreios.R;

// Strings.
public final class StringRes {
    public static final int codigoComEspaco = R.string.codigoComEspaco;
    public static final int codigoJaCadastrado = R.string.codigoJaCadastrado;
    public static final int codigoObrigatorio = R.string.codigoObrigatorio;
    public static final int codigoTamanhoInvalido = R.string.codigoTamanhoInvalido;
    public static final int deleteFailed = R.string.deleteFailed;
    public static final int descricaoMuitoLonga = R.string.descricaoMuitoLonga;
    public static final int descricaoObrigatoria = R.string.descricaoObrigatoria;
    public static final int erroSincronizacao = R.string.erroSincronizacao;
    /**
     * objectDeleted and objectsDeleted keep separate messages for deleting one object and deleting
     * several.
     */
    public static final int objectDeleted = R.string.objectDeleted;
    public static final int objectsDeleted = R.string.objectsDeleted;
    public static final int objetoAlterado = R.string.objetoAlterado;
    public static final int objetoIncluido = R.string.objetoIncluido;
    public static final int sincronizacaoConcluida = R.string.sincronizacaoConcluida;
    public static final int aboutText = R.string.aboutText;
    /**
     * drawerOpen and drawerClose are the two labels NavigationDrawer hands to its
     * ActionBarDrawerToggle, which announces them for accessibility as the drawer opens and
     * closes.
     */
    public static final int drawerOpen = R.string.drawerOpen;
    public static final int drawerClose = R.string.drawerClose;
}
