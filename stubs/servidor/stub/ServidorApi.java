/*
 * REPLACEMENT SERVER for the two web services the app calls, which can't be had here: the
 * contributor API (api/Login/authenticate, api/Contribuyente/GuardarContribuyente) and the PQRD
 * service (ApiTramites/api/PQRD/...: the lists of the form and GuardarPQRDIdentificacion). JDK
 * only; its users and lists come from a data file (stubs/servidor/datos.tsv).
 *
 * Start: java stubs/servidor/stub/ServidorApi.java [port, default 8089] [data file]
 * then point the app at it with the system properties
 *   alcaldia.api.contribuyente=http://localhost:8089/  alcaldia.api.pqrd=http://localhost:8089/ApiTramites/
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Year;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServidorApi {

    /** Username to password, from the "usuario" lines of the data file. */
    public final Map<String, String> usuarios = new ConcurrentHashMap<>();
    /** List name to (entity code to the JSON objects of that list), from the "lista" lines. */
    private final Map<String, Map<String, List<String>>> listas = new LinkedHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Bodies of the contributors and PQRD requests received, in order. */
    public final List<String> contribuyentes = Collections.synchronizedList(new ArrayList<>());
    public final List<String> pqrds = Collections.synchronizedList(new ArrayList<>());
    private int ultimoRadicado;
    private final HttpServer servidor;

    public ServidorApi(int puerto, Path datos) throws IOException {
        for (String linea : Files.readAllLines(datos, StandardCharsets.UTF_8)) {
            String[] campos = linea.split("\t");
            if (campos[0].equals("usuario")) {
                usuarios.put(campos[1], campos[2]);
            } else if (campos[0].equals("lista")) {
                String id = campos[3].matches("\\d+") ? campos[3] : "\"" + escapar(campos[3]) + "\"";
                listas.computeIfAbsent(campos[2], nombre -> new LinkedHashMap<>())
                        .computeIfAbsent(campos[1], codigo -> new ArrayList<>())
                        .add("{\"ID\":" + id + ",\"Descripcion\":\"" + escapar(campos[4]) + "\"}");
            }
        }
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        servidor.createContext("/api/Login/authenticate", this::autenticar);
        servidor.createContext("/api/Contribuyente/GuardarContribuyente", this::guardarContribuyente);
        servidor.createContext("/ApiTramites/api/PQRD/", this::pqrd);
        servidor.start();
    }

    public int puerto() {
        return servidor.getAddress().getPort();
    }

    public void detener() {
        servidor.stop(0);
    }

    private void autenticar(HttpExchange intercambio) throws IOException {
        String cuerpo = leer(intercambio);
        String usuario = campo(cuerpo, "Username");
        String clave = campo(cuerpo, "Password");
        if (intercambio.getRequestMethod().equals("POST") && usuario != null && clave != null
                && clave.equals(usuarios.get(usuario))) {
            String token = java.util.UUID.randomUUID().toString();
            tokens.add(token);
            responder(intercambio, 200, "\"" + token + "\"");
        } else {
            System.out.println("Login refused for " + usuario);
            responder(intercambio, 401, "\"Usuario o clave no validos\"");
        }
    }

    private void guardarContribuyente(HttpExchange intercambio) throws IOException {
        String cuerpo = leer(intercambio);
        String autorizacion = intercambio.getRequestHeaders().getFirst("Authorization");
        if (!intercambio.getRequestMethod().equals("POST") || autorizacion == null
                || !autorizacion.startsWith("Bearer ") || !tokens.contains(autorizacion.substring(7))) {
            responder(intercambio, 401, "\"Token no valido\"");
            return;
        }
        contribuyentes.add(cuerpo);
        System.out.println("GuardarContribuyente: contributor kept: " + cuerpo);
        responder(intercambio, 200, "true");
    }

    private void pqrd(HttpExchange intercambio) throws IOException {
        String cuerpo = leer(intercambio);
        String nombre = intercambio.getRequestURI().getPath().substring("/ApiTramites/api/PQRD/".length());
        if (nombre.equals("GuardarPQRDIdentificacion") && intercambio.getRequestMethod().equals("POST")) {
            String radicado;
            synchronized (this) {
                radicado = String.format("%d%06d", Year.now().getValue(), ++ultimoRadicado);
            }
            pqrds.add(cuerpo);
            System.out.println("GuardarPQRDIdentificacion: request " + radicado + " kept: " + cuerpo);
            responder(intercambio, 200, "{\"Radicado\":\"" + radicado + "\"}");
        } else if (listas.containsKey(nombre) && intercambio.getRequestMethod().equals("GET")) {
            String codigoEntidad = parametro(intercambio.getRequestURI().getRawQuery(), "CodigoEntidad");
            List<String> lista = listas.get(nombre).getOrDefault(codigoEntidad, Collections.emptyList());
            responder(intercambio, 200, "[" + String.join(",", lista) + "]");
        } else {
            responder(intercambio, 404, "\"No encontrado: " + escapar(nombre) + "\"");
        }
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String campo(String json, String nombre) {
        Matcher m = Pattern.compile("\"" + nombre + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String parametro(String consulta, String nombre) {
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                if (par.startsWith(nombre + "=")) {
                    return URLDecoder.decode(par.substring(nombre.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String escapar(String texto) {
        return texto.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String leer(HttpExchange intercambio) throws IOException {
        return new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void responder(HttpExchange intercambio, int estado, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        intercambio.sendResponseHeaders(estado, bytes.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path datos = Paths.get(args.length > 1 ? args[1] : "stubs/servidor/datos.tsv");
        ServidorApi servidor = new ServidorApi(puerto, datos);
        System.out.println("ServidorApi on http://localhost:" + servidor.puerto() + "/ (contributor API) and http://localhost:"
                + servidor.puerto() + "/ApiTramites/ (PQRD service)");
    }
}
