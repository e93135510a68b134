package com.parsearxml;

/** One entry of a feed: its title and its text. */
public class Message {

	private final String titulo;
	private final String descripcion;

	/**
	 * Kept as given. DomFeedParser passes "" for a missing tag, never null.
	 */
	public Message(String titulo, String descripcion) {
		this.titulo = titulo;
		this.descripcion = descripcion;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getDescripcion() {
		return descripcion;
	}
}
