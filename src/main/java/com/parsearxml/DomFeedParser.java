package com.parsearxml;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an RSS feed with the DOM parser: one Message for each item, from its title and its
 * description. Any failure, of the connection or of the XML, gives null.
 */
public class DomFeedParser implements FeedParser {

	private final String feedUrl;

	public DomFeedParser(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public List<Message> parse() {
		// Try-with-resources closes the stream even when parsing throws. A file: URI opens here as
		// well as http, which the tests rely on.
		try (InputStream entrada = new URL(feedUrl).openConnection().getInputStream()) {
			Document documento = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entrada);
			// Matches items at any depth, in document order. A feed with no items gives an empty
			// list, not null.
			NodeList items = documento.getElementsByTagName("item");
			List<Message> mensajes = new ArrayList<Message>();
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				mensajes.add(new Message(texto(item, "title"), texto(item, "description")));
			}
			return mensajes;
		} catch (Exception e) {
			// Null, not an empty list, so callers can tell a failed read from a feed with no
			// items.
			return null;
		}
	}

	private static String texto(Element item, String etiqueta) {
		NodeList nodos = item.getElementsByTagName(etiqueta);
		// A missing tag gives "", never null. Only the first match counts.
		return nodos.getLength() > 0 ? nodos.item(0).getTextContent() : "";
	}
}
