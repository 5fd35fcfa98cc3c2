/*
 * Supplies a graphics configuration with no device and no screen bounds: getDevice and getBounds
 * return null, volatile images are not offered, and compatible images are plain 24-bit RGB
 * buffered images with identity transforms.
 */
package com.quarelia;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.VolatileImage;

class HeadlessGraphicsConfiguration extends GraphicsConfiguration {

	//// Final instances: ////////////////////////////////////////////////////


	final ListEditor owner;

	//// Instance constructors: //////////////////////////////////////////////


	HeadlessGraphicsConfiguration(final ListEditor owner) {
		super();
		this.owner = owner;
	}

	//// Public instance methods: ////////////////////////////////////////////


	@Override
	public GraphicsDevice getDevice() {
		return null;
	}

	@Override
	public BufferedImage createCompatibleImage(final int n, final int i) {
		// The image type is fixed at TYPE_INT_RGB, so the transparency argument of the
		// three-argument overload is ignored and images carry no alpha.
		return new BufferedImage(n, i, BufferedImage.TYPE_INT_RGB);
	}

	@Override
	public VolatileImage createCompatibleVolatileImage(final int n, final int i) {
		return null;
	}

	@Override
	public VolatileImage createCompatibleVolatileImage(final int n, final int i, final int j) {
		return null;
	}

	@Override
	public BufferedImage createCompatibleImage(final int n, final int i, final int j) {
		return new BufferedImage(n, i, BufferedImage.TYPE_INT_RGB);
	}

	@Override
	public ColorModel getColorModel() {
		// Red, green and blue take 8 bits each in a 24-bit pixel; the zero alpha mask means no
		// alpha channel, matching the images created above.
		return new DirectColorModel(24, 0xff0000, 0xff00, 0xff, 0);
	}

	@Override
	public ColorModel getColorModel(final int i) {
		return new DirectColorModel(24, 0xff0000, 0xff00, 0xff, 0);
	}

	@Override
	public AffineTransform getDefaultTransform() {
		// Identity transforms map user space one to one onto device space, with no scaling.
		return new AffineTransform();
	}

	@Override
	public AffineTransform getNormalizingTransform() {
		return new AffineTransform();
	}

	@Override
	public java.awt.Rectangle getBounds() {
		return null;
	}

}
