package com.quarelia.standardviews;

import com.quarelia.bean.Provider;
import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ChartHost;
import com.quarelia.util.res.Resource;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * A standard view made from an image file ({@link SimpleImageHandler}): the image, read from its resource, spans its
 * own size in pixels, and the map tiles of the view are cut from it (ClippedTileLayer).
 */
public class ImageReader2 extends StandardView7<ImageReader2> {

	private final BufferedImage image;

	/**
	 * Reads the image of {@code resource}; the view takes the given name.
	 * 
	 * @throws IOException where the resource cannot be read or holds no image that can be read
	 */
	public ImageReader2(final Resource resource, final String name) throws IOException {
		this.image = ImageIO.read(new ByteArrayInputStream(resource.getData()));
		if (this.image == null) {
			throw new IOException(name);
		}
		setName(name);
	}

	/** A copy of {@code that} view, on the same image. */
	private ImageReader2(final ImageReader2 that) {
		super(that);
		this.image = that.image;
	}

	@Override
	public Provider get2() {
		return new ImageReader2(this);
	}

	/** The extent of the image in the view's units (its pixels); a new rectangle on each call. */
	@Override
	public Rectangle2D.Float getBounds() {
		return new Rectangle2D.Float(0, 0, image.getWidth(), image.getHeight());
	}

	@Override
	public ViewPainter buildView(final BaseTool chartInst, final ColorTarget colorTarget) {
		return createPainter((ChartHost) chartInst, colorTarget);
	}

	/** The painter of the image on {@code host}, bordered in the view's colour. */
	public ImagePainter createPainter(final ChartHost host, final ColorTarget colorTarget) {
		return new ImagePainter(host, image, getColor());
	}
}
