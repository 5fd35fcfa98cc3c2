package com.quarelia.entity;

import com.quarelia.FileExtensions;
import com.quarelia.util.Constants;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Serves the icon of the file that the request names (a POST with the file icon parameter set): the icon of its
 * file type, as the program shows it, as PNG; a folder gets the folder icon.
 */
@ResourceDescription("get file icon")
@RequiresPermission(Permission2.LIST_DIRECTORY)
public class FileIconResource extends RemoteResource {

	/** The query parameter that asks for a file's icon. */
	static final String PARAM_FILE_ICON = "fileIcon";

	public static boolean accepts(HttpRequest2 request) {
		return isAvailable(request, PARAM_FILE_ICON);
	}

	public FileIconResource(HttpRequest2 request, ProjectSettings settings) throws HttpException {
		super(request, PathMatchMode.FILE_THAT_EXISTS, settings);
	}

	@Override
	public boolean isCacheable() {
		return true;
	}

	@Override
	public HttpResponse2 open() throws IOException {
		final Resource file = getRemoteDir();
		if (file == null || !file.exists()) {
			return peerName.notFound();
		}
		final Icon icon = file.isFolder() ? UIManager.getIcon("FileView.directoryIcon") : FileExtensions.iconFor(file.getExtension());
		if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
			return peerName.notFound();
		}
		return HttpResponse2.ofBytesTyped(toPng(icon), Constants.TYPE_PNG);
	}

	/** The icon painted on a transparent image, as PNG. */
	static byte[] toPng(Icon icon) throws IOException {
		final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		final Graphics2D g = image.createGraphics();
		try {
			icon.paintIcon(null, g, 0, 0);
		} finally {
			g.dispose();
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
