package com.quarelia;

import java.awt.Component;
import java.awt.image.BufferedImage;

/**
 * A captured image of a component: what {@link ThumbnailTask} encodes or scales into a thumbnail, creating the
 * scaled copy in the component's graphics configuration.
 */
class Item2 {

	final BufferedImage image;
	final Component component;

	Item2(BufferedImage image, Component component) {
		this.image = image;
		this.component = component;
	}
}
