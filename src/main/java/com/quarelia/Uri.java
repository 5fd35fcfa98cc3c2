package com.quarelia;

/**
 * A reference to a place of a source, written as text (the source's name, a separator and the path),
 * known by the hash of that text, shown under a display name and ordered among the references of
 * its own kind (see {@link AbstractUri}).
 */
public interface Uri<T extends Uri> extends Comparable<T> {

	String buildText();

	String getHash();

	String getDisplayName();
}
