package repository;

import android.content.Context;
import android.preference.PreferenceManager;

import br.com.dranotia.android.rastreiocorreios.model.ModelFactory;
import br.com.dranotia.android.rastreiocorreios.model.Objeto;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Rastreio;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

import app.db.ObjetoDao;
import app.db.error.DatabaseException;
import exception.ServiceException;

/**
 * Guarda os objetos (através do ObjetoDao) e os sincroniza com o servidor de rastreio.
 * Toda falha chega como ServiceException.
 */
public class ObjetoRepository {
    /**
     * O endereço base do servidor de rastreio vem desta preferência; o código do objeto é
     * acrescentado ao final.
     */
    private static final String PREF_SERVER_URL = "pref_tracking_server_url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080/rastreio/";

    private final Context context;
    private final ObjetoDao dao;

    public ObjetoRepository(Context context) {
        this.context = context;
        this.dao = new ObjetoDao(context);
    }

    public void insert(Objeto objeto) throws ServiceException {
        try {
            dao.insertObjeto(objeto);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    public void update(Objeto objeto) throws ServiceException {
        try {
            dao.saveObjeto(objeto);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    public void remove(Objeto objeto) throws ServiceException {
        try {
            dao.removeObjeto(objeto);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * @return o objeto com o código, ou null se não existir
     */
    public Objeto findByCodigo(String codigo) throws ServiceException {
        try {
            return dao.findObjetoByCodigo(codigo);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Lista os objetos, do mais novo ao mais antigo; null em include e exclude lista todos.
     */
    public List<Objeto> listBySituacao(Objeto.SituacaoObjeto[] include, Objeto.SituacaoObjeto[] exclude)
            throws ServiceException {
        try {
            return dao.listObjetos(include, exclude);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    public void markDelivered(Objeto objeto) throws ServiceException {
        try {
            dao.markEntregue(objeto);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Marca o objeto como visto (atualizado false)
     */
    public void markViewed(Objeto objeto) throws ServiceException {
        try {
            dao.markNotUpdated(objeto);
        } catch (DatabaseException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Consulta cada objeto guardado no servidor de rastreio. Quando os andamentos mudaram (outro
     * getHtmlHash) ou o objeto ainda não tinha resposta (CADASTRADO), grava os novos andamentos e a
     * situação com atualizado true, mantendo _id, descrição e código.
     * @return os objetos que mudaram
     */
    public List<Objeto> synchronize() throws ServiceException {
        String baseUrl = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_URL, DEFAULT_SERVER_URL);
        ModelFactory factory = new ModelFactory();
        Gson gson = new Gson();
        List<Objeto> atualizados = new LinkedList<>();
        try {
            for (Objeto objeto : listBySituacao(null, null)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + objeto.getCodigoRastreio()).openConnection();
                Objeto resposta;
                try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    resposta = factory.getObjeto(gson.fromJson(reader, Rastreio.class));
                } finally {
                    connection.disconnect();
                }

                if (!resposta.getHtmlHash().equals(objeto.getHtmlHash())
                        || Objeto.SituacaoObjeto.CADASTRADO.equals(objeto.getSituacaoObjeto())) {
                    objeto.setAndamentos(resposta.getAndamentos());
                    objeto.setSituacaoObjeto(resposta.getSituacaoObjeto());
                    objeto.setAtualizado(true);
                    dao.saveObjeto(objeto);
                    atualizados.add(objeto);
                }
            }
        } catch (IOException | JsonParseException | DatabaseException e) {
            throw new ServiceException(e);
        }
        return atualizados;
    }
}
