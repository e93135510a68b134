/*
 * Serves feed files from a temporary folder through ServidorFeed on loopback, and points the JVM's
 * http.proxyHost and http.proxyPort at it, so the renderer's feed requests are answered from that
 * folder. Each test picks a language and a sign through stored options, then polls renderer fields
 * while frames run, because the feed is read on another thread. The last test calls DomFeedParser
 * directly on file: URIs.
 */
package fenvarel.livewallpaper3d06;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.parsearxml.DomFeedParser;
import com.parsearxml.Message;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import horoscope.ServidorFeed;

/**
 * The letter shows the chosen sign's horoscope, read from its language's feed through the
 * proxy settings, here the feed stand-in on loopback.
 */
public class HoroscopoTest extends Escena {

	/**
	 * Resolved against the working directory; this feed holds 12 items, the last one Pisces.
	 */
	private static final Path INGLES = Paths.get("stubs/horoscope/rss/horoscopofree-en.rss");

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();
	private ServidorFeed servidor;

	@Before
	public void servirFeeds() throws Exception {
		// Only the English file is there at the start; any other language's file is missing until
		// a test writes it.
		Files.copy(INGLES, carpeta.getRoot().toPath().resolve("horoscopofree-en.rss"));
		// Port 0 is handed over, and the port actually used is read back with getPuerto.
		servidor = new ServidorFeed(0, carpeta.getRoot().toPath());
		// System properties are JVM-wide, so parar clears them after each test and stops the
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + servidor.getPuerto());
	}

	@After
	public void parar() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		servidor.parar();
	}

	@Test
	public void elHoroscopoDelSignoLlegaALaCarta() throws Exception {
		// Language 2 succeeds with only the English file present; sign 3 takes the third item,
		// Gemini.
		arrancar("tipocarta", "3", "livewallpaper_idioma", "2", "livewallpaper_horoscopo", "3");
		esperar(() -> !((String) campo("tituloHoroscopo")).isEmpty());

		assertEquals("Gemini", campo("tituloHoroscopo"));
		// The expected text has a '*' between its sentences, which the letter's wrap starts a new
		// line on, and ends with a space.
		assertEquals("A quiet day for Gemini.*Take time for the people close to you. ", campo("textoHoroscopo"));
		frames(20);
		// The horoscope letter draws at size 13.
		assertEquals(13, renderer.MiColor.getTextSize(), 0f);
		assertTextura(R.drawable.carta, renderer.tElemento[39]);
	}

	@Test
	public void unaLecturaFallidaSeReintentaTras300Frames() throws Exception {
		// Language 4's file is not there yet, so the read fails, reintentoHoroscopo starts
		// counting and the title stays empty.
		arrancar("tipocarta", "3", "livewallpaper_idioma", "4", "livewallpaper_horoscopo", "1");
		esperar(() -> (int) campo("reintentoHoroscopo") > 0);
		assertEquals("", campo("tituloHoroscopo"));

		Files.copy(INGLES, carpeta.getRoot().toPath().resolve("horoscopofree-es.rss"));
		// 299 frames of 16 ms are too few to retry; 3 more pass 300, and the retry reads the
		// Spanish file now in place, whose copied English items give Aries for sign 1.
		frames(299 * 16);
		assertEquals("", campo("tituloHoroscopo"));
		frames(3 * 16);
		esperar(() -> !((String) campo("tituloHoroscopo")).isEmpty());
		assertEquals("Aries", campo("tituloHoroscopo"));
	}

	@Test
	public void unFeedSinDoceEntradasDejaElTexto() throws Exception {
		// A single item: the parser returns it, yet title and text stay empty because twelve items
		// are needed.
		Files.write(carpeta.getRoot().toPath().resolve("horoscopofree-fr.rss"),
				"<rss><channel><item><title>Belier</title><description>Oui</description></item></channel></rss>".getBytes());
		arrancar("tipocarta", "3", "livewallpaper_idioma", "6");
		esperar(() -> renderer.datosXml != null);
		assertEquals(1, renderer.datosXml.size());
		assertEquals("", campo("tituloHoroscopo"));
		assertEquals("", campo("textoHoroscopo"));
	}

	@Test
	public void elParserLeeLasEntradasYDevuelveNullSiElXmlEstaMal() throws Exception {
		// Read straight from a file: URI, so the proxy plays no part.
		List<Message> mensajes = new DomFeedParser(INGLES.toUri().toString()).parse();
		assertEquals(12, mensajes.size());
		assertEquals("Pisces", mensajes.get(11).getTitulo());
		// The description comes back as plain text that still holds an anchor tag.
		assertTrue(mensajes.get(11).getDescripcion().contains("<a href="));

		Path roto = carpeta.newFile("roto.rss").toPath();
		// channel and rss are left unclosed, so parsing throws and parse returns null.
		Files.write(roto, "<rss><channel><item><title>Aries</title></item>".getBytes());
		assertNull(new DomFeedParser(roto.toUri().toString()).parse());
	}

	/** The feed is read on its own thread: waits for it, letting frames run. */
	private void esperar(java.util.function.BooleanSupplier hecho) throws InterruptedException {
		// At most 200 rounds of a 25 ms real sleep plus 16 ms of frames, about 5 s of waiting,
		// before the final assertion fails.
		for (int i = 0; i < 200 && !hecho.getAsBoolean(); i++) {
			Thread.sleep(25);
			frames(16);
		}
		assertTrue(hecho.getAsBoolean());
	}
}
