package backup;

import android.content.Context;
import android.net.Uri;

import br.com.dranotia.android.rastreiocorreios.model.Objeto;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import repository.ObjetoRepository;

/**
 * Cópia de segurança: todos os objetos, com seus andamentos, num documento JSON.
 */
public class BackupHelper {

    /**
     * Final fields are left out: they are Andamento's regex patterns, which its constructor
     * builds again on restore.
     */
    private static final Gson gson = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.FINAL)
            .create();

    public static void exportBackup(ObjetoRepository repository, Uri uri, Context context) throws Exception {
        try (Writer writer = new OutputStreamWriter(context.getContentResolver().openOutputStream(uri), StandardCharsets.UTF_8)) {
            gson.toJson(repository.listBySituacao(null, null), writer);
        }
    }

    /**
     * Inclui os objetos do documento cujo código ainda não está no banco. O documento os lista do
     * mais novo ao mais antigo; são incluídos do último ao primeiro, para manter essa ordem.
     */
    public static void restoreBackup(ObjetoRepository repository, Uri uri, Context context) throws Exception {
        try (Reader reader = new InputStreamReader(context.getContentResolver().openInputStream(uri), StandardCharsets.UTF_8)) {
            Objeto[] objetos = gson.fromJson(reader, Objeto[].class);
            for (int i = objetos.length - 1; i >= 0; i--) {
                Objeto objeto = objetos[i];
                if (repository.findByCodigo(objeto.getCodigoRastreio()) == null) {
                    repository.insert(objeto);
                }
            }
        }
    }
}
