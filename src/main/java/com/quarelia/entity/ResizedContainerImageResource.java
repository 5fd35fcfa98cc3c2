package com.quarelia.entity;

import com.quarelia.util.Constants;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Serves the image of a container (see {@link ContainerImageResource}) scaled down to fit the width and height that
 * the request gives, keeping its proportions, as PNG.
 */
@ResourceDescription("get resized container image")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class ResizedContainerImageResource extends RemoteResource {

	/** The query parameter that asks for a container's resized image. */
	static final String PARAM_RESIZED_IMAGE = "resizedContainerImage";

	/** The query parameters of the largest width and height, in pixels. */
	static final String PARAM_WIDTH = "width", PARAM_HEIGHT = "height";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_RESIZED_IMAGE);
	}

	public ResizedContainerImageResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		final Resource file = ContainerImageResource.findImage(getRemoteDir());
		if (file == null) {
			return peerName.notFound();
		}
		final BufferedImage image;
		try (InputStream in = file.openStream()) {
			image = ImageIO.read(in);
		}
		if (image == null) {
			return peerName.badRequest();
		}
		final int maxWidth = parseSize(peerName.queryParams.get(PARAM_WIDTH), image.getWidth());
		final int maxHeight = parseSize(peerName.queryParams.get(PARAM_HEIGHT), image.getHeight());
		final double scale = Math.min(1.0, Math.min((double) maxWidth / image.getWidth(), (double) maxHeight / image.getHeight()));
		final int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
		final int height = Math.max(1, (int) Math.round(image.getHeight() * scale));

		final BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = scaled.createGraphics();
		try {
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(image, 0, 0, width, height, null);
		} finally {
			g.dispose();
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(scaled, "png", out);
		return HttpResponse2.ofBytesTyped(out.toByteArray(), Constants.TYPE_PNG);
	}

	/** The size that the parameter gives, where it is a positive number; else the given default. */
	private static int parseSize(String value, int defaultSize) {
		if (value == null) {
			return defaultSize;
		}
		try {
			final int size = Integer.parseInt(value.trim());
			return size > 0 ? size : defaultSize;
		} catch (NumberFormatException e) {
			return defaultSize;
		}
	}
}
