package com.parsearxml;

import java.util.List;

/** Reads a feed into its entries; null when it can't be read. */
public interface FeedParser {

	/**
	 * DomFeedParser reads again on each call. Null means the read failed.
	 */
	List<Message> parse();
}
