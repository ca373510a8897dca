// Stands in for the tracking server, which can't be had here.
// It answers GET <any path>/<code> in the rest2 JSON shape the app reads (a Rastreio with one
// Objeto of that code and its events), from the data it is given; a code it lacks gets an Objeto
// with "mensagem" (not found) and no events.
package trackingserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Data: a JSON object mapping each tracking code to its list of rest2 events, newest first
 * (see exemplo.json). Run: java trackingserver.TrackingServer data.json port
 */
public class TrackingServer {
    private final Map<String, JsonArray> eventos = new ConcurrentHashMap<>();
    private HttpServer server;

    public TrackingServer(String dataJson) {
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(dataJson).getAsJsonObject().entrySet()) {
            eventos.put(entry.getKey(), entry.getValue().getAsJsonArray());
        }
    }

    /**
     * Sets (or replaces) the events of a code, given as a JSON array of rest2 events.
     */
    public void setEventos(String codigo, String eventosJson) {
        eventos.put(codigo, JsonParser.parseString(eventosJson).getAsJsonArray());
    }

    /**
     * Starts listening on the loopback address; port 0 takes a free port.
     * @return the port bound
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String codigo = path.substring(path.lastIndexOf('/') + 1);

        JsonObject objeto = new JsonObject();
        objeto.addProperty("codObjeto", codigo);
        JsonArray eventosDoCodigo = eventos.get(codigo);
        if (eventosDoCodigo != null) {
            objeto.add("eventos", eventosDoCodigo);
        } else {
            objeto.addProperty("mensagem", "SRO-020: Objeto não encontrado na base de dados dos Correios.");
        }
        JsonArray objetos = new JsonArray();
        objetos.add(objeto);
        JsonObject rastreio = new JsonObject();
        rastreio.add("objetos", objetos);

        byte[] body = rastreio.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        int port = new TrackingServer(data).start(Integer.parseInt(args[1]));
        System.out.println("Tracking server stand-in on http://localhost:" + port + "/rastreio/");
    }
}
