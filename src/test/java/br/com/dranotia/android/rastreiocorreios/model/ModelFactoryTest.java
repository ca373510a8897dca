/*
 * Parses tracking JSON with Gson into two response shapes and checks the Objeto and Andamento
 * values ModelFactory builds from each. The first shape splits date and hour and names places by
 * local, city and state. The second shape gives an ISO timestamp and names places by unit type.
 * Both produce dates as dd/MM/yyyy HH:mm, statuses with the leading "Objeto " removed, and places
 * as "name - city/UF". The second test also covers an object that has only a message, which
 * becomes NAO_ENCONTRADO with no events.
 */
package br.com.dranotia.android.rastreiocorreios.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dranotia.android.rastreiocorreios.v2.vo.rest.response.ListaObjetos;
import br.com.dranotia.android.rastreiocorreios.v2.vo.rest2.Rastreio;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelFactoryTest {

    @Test
    public void readsRestShape() {
        String json = "{\"objeto\":[{\"numero\":\"AA123456789BR\",\"evento\":[{\"data\":\"06/03/2024\",\"hora\":\"09:15\","
                + "\"descricao\":\"Objeto encaminhado\",\"unidade\":{\"local\":\"CTE\",\"cidade\":\"Curitiba\",\"uf\":\"PR\"},"
                + "\"destino\":[{\"local\":\"CDD\",\"cidade\":\"Londrina\",\"uf\":\"PR\"}]}]}]}";

        // This getObjetos overload takes the ListaObjetos root; the second test calls the one
        // taking a list of Rastreio.
        Objeto objeto = new ModelFactory().getObjetos(new Gson().fromJson(json, ListaObjetos.class)).get(0);

        assertEquals("AA123456789BR", objeto.getCodigoRastreio());
        assertEquals(Objeto.SituacaoObjeto.ENCAMINHADO, objeto.getSituacaoObjeto());
        Andamento andamento = objeto.getAndamentos().get(0);
        // The separate data and hora fields are joined with a space: "06/03/2024" and "09:15" give
        // "06/03/2024 09:15".
        assertEquals("06/03/2024 09:15", andamento.getData());
        // "Objeto encaminhado" loses its "Objeto " prefix and is capitalised to "Encaminhado".
        assertEquals("Encaminhado", andamento.getSituacao());
        // Built as local, " - ", then city/uf, from unidade for the origin and from the first
        // destino for the destination.
        assertEquals("CTE - Curitiba/PR", andamento.getLocalOrigem());
        assertEquals("CDD - Londrina/PR", andamento.getLocalDestino());
    }

    @Test
    public void readsRest2ShapeAndNotFound() {
        String json = "[{\"objetos\":[{\"codObjeto\":\"AA123456789BR\",\"eventos\":[{\"descricao\":\"Objeto encaminhado\","
                + "\"dtHrCriado\":\"2024-03-06T09:15:00\","
                + "\"unidade\":{\"tipo\":\"Unidade de Tratamento\",\"endereco\":{\"cidade\":\"CURITIBA\",\"uf\":\"PR\"}},"
                + "\"unidadeDestino\":{\"tipo\":\"Unidade de Distribuição\",\"endereco\":{\"cidade\":\"LONDRINA\",\"uf\":\"PR\"}}}]}]},"
                + "{\"objetos\":[{\"codObjeto\":\"BB123456789BR\",\"mensagem\":\"SRO-020: Objeto não encontrado\"}]}]";
        // The anonymous TypeToken subclass keeps the generic List<Rastreio> type, which a class
        // literal would lose.
        List<Rastreio> rastreios = new Gson().fromJson(json, new TypeToken<List<Rastreio>>() {}.getType());

        List<Objeto> objetos = new ModelFactory().getObjetos(rastreios);

        Andamento andamento = objetos.get(0).getAndamentos().get(0);
        assertEquals(Objeto.SituacaoObjeto.ENCAMINHADO, objetos.get(0).getSituacaoObjeto());
        // The ISO 2024-03-06T09:15:00 becomes 06/03/2024 09:15, with the seconds dropped.
        assertEquals("06/03/2024 09:15", andamento.getData());
        assertEquals("Encaminhado", andamento.getSituacao());
        // The unit's tipo takes the place of a name, and the city stays uppercase as the server
        // sent it.
        assertEquals("Unidade de Tratamento - CURITIBA/PR", andamento.getLocalOrigem());
        assertEquals("Unidade de Distribuição - LONDRINA/PR", andamento.getLocalDestino());
        // Objects come out in the order of the input list, one per Rastreio entry here.
        assertEquals("BB123456789BR", objetos.get(1).getCodigoRastreio());
        // An entry with a mensagem and no eventos maps to NAO_ENCONTRADO.
        assertEquals(Objeto.SituacaoObjeto.NAO_ENCONTRADO, objetos.get(1).getSituacaoObjeto());
        assertTrue(objetos.get(1).getAndamentos().isEmpty());
    }
}
