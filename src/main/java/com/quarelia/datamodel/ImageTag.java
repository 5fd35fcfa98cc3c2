package com.quarelia.datamodel;

/**
 * A tag that keeps the names of this program's images, volumes and server keys apart; its text is what goes
 * into the names.
 */
public final class ImageTag {

	private final String text;

	ImageTag(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
