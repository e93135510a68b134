package horoscope;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the horoscope site, which can't be reached here: a small feed server that serves
 * the .rss files of a folder under /rss/NAME.rss, and 404 for anything else. It answers requests
 * made to it as an HTTP proxy too, so the wallpaper's own URLs reach it with the JVM settings
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * Run: java stubs/horoscope/ServidorFeed.java PORT FOLDER
 */
public class ServidorFeed {

	private final HttpServer servidor;

	public ServidorFeed(int puerto, Path carpeta) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", intercambio -> responder(intercambio, carpeta));
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private static void responder(HttpExchange intercambio, Path carpeta) throws IOException {
		// Asked as a proxy the request line holds the whole URL: only its path counts.
		String ruta = intercambio.getRequestURI().getPath();
		Path fichero = ruta.matches("/rss/[\\w.-]+\\.rss") ? carpeta.resolve(ruta.substring(5)) : null;
		if (fichero == null || !Files.isRegularFile(fichero)) {
			intercambio.sendResponseHeaders(404, -1);
			intercambio.close();
			return;
		}
		byte[] cuerpo = Files.readAllBytes(fichero);
		intercambio.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
		intercambio.sendResponseHeaders(200, cuerpo.length);
		try (OutputStream salida = intercambio.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	public static void main(String[] args) throws IOException {
		ServidorFeed feed = new ServidorFeed(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Serving the feeds of " + args[1] + " on 127.0.0.1:" + feed.getPuerto());
	}
}
