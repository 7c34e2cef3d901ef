package chordsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the two servers the app calls and that can't be had here, on the JDK's HTTP server
 * at 127.0.0.1: the chords server (POST songname to /guitarapp/researchget.php and
 * /guitarapp/researchlyricsget.php) and the host of the songs' url column (GET /audio/name).
 * The app reaches it as its HTTP proxy (http.proxyHost and http.proxyPort), so its URLs stay.
 * It answers from stubs/chords and stubs/lyrics, one "song title.txt" of timed lines each, and
 * serves the files in stubs/audio.
 */
public class StubServer {

    /** Starts the server on a free port of 127.0.0.1 and returns the port. */
    public static int start(File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/guitarapp/researchget.php",
                exchange -> answerLines(exchange, new File(dir, "chords"), "chordtext"));
        server.createContext("/guitarapp/researchlyricsget.php",
                exchange -> answerLines(exchange, new File(dir, "lyrics"), "lyricstext"));
        server.createContext("/", exchange -> answerAudio(exchange, new File(dir, "audio")));
        server.start();
        return server.getAddress().getPort();
    }

    // {"server_response":[{key: the song's lines}]}, or an empty array for a song it doesn't hold
    private static void answerLines(HttpExchange exchange, File folder, String key) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String song = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("songname=")) {
                song = URLDecoder.decode(pair.substring("songname=".length()), "UTF-8");
            }
        }
        File file = new File(folder, song + ".txt");
        String items = "";
        if (!song.isEmpty() && file.isFile()) {
            String lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            items = "{\"" + key + "\":\"" + lines.replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\r", "").replace("\n", "\\n") + "\"}";
        }
        send(exchange, 200, ("{\"server_response\":[" + items + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void answerAudio(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/audio/") ? path.substring("/audio/".length()) : "";
        File file = new File(folder, name);
        if (!"GET".equals(exchange.getRequestMethod()) || name.isEmpty() || name.contains("/")
                || !file.isFile()) {
            send(exchange, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
