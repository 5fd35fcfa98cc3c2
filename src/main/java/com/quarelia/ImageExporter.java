/*
 * Writes cached images to files as a progress-timed export. The static exportImages entries fetch
 * the document's export settings and screenshot options, or fresh defaults, and start an exporter;
 * populateImages then receives images keyed by catalogue name and passes each one to writeImage.
 * Names and messages come from a string table that unpack fills when the class loads.
 */
package com.quarelia;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageWriteParam;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceFileUtils;

/**
 * Exports images to files.
 */
public class ImageExporter extends AbstractImageCachePanel
{	
	public static final String FORMAT_PNG = "png";
	public static final String FORMAT_JPG = "jpg";
	public static final String FORMAT_BMP = "bmp";
	
	private static final String[] strings = new String[7];
	
	// Decodes the packed string table
	static
	{
		// unpack returns the next free index, so the second call appends after the entries written
		// by the first.
		int count = unpack(strings, 0, "", '\u0019', 51);
		unpack(strings, count, "", '\u0013', 32);
	}
	
	public static void exportImages(WorkspacePanel panel)
	{
		exportImages(panel, 
			Constants.EXPORT_SETTINGS.getOrDefault(panel.getDocument(), new ExportSettings2())
			,Constants.IMAGE_EXPORT_OPTIONS.getOrDefault(panel.getDocument(), new ImageScreenshotsOptions()));
	}
	
	public static void exportImages(WorkspacePanel panel, ExportSettings2 settings2, ImageScreenshotsOptions options2)
	{
		ProjectRegistry registry = ProjectRegistry.forDocument(panel.getDocument());

		new ImageExporter(panel, registry, settings2, options2).start();
	}
	
	private final ImageScreenshotsOptions options2;
	
	public ImageExporter(WorkspacePanel panel, ProjectRegistry registry, ExportSettings2 settings2, ImageScreenshotsOptions options2)
	{
		super(panel, registry, settings2);
		this.options2 = options2;
	}

	
	@Override
	protected boolean isCaptureEnabled()
	{
		// Capture is on only when the pixel density scale is above 1.0: a scale of 2.0 enables it,
		// while 1.0 does not.
		return (options.pixelDensityType.dpiScale > 1.0);
	}

	@Override
	protected void populateImages(TaskNode tracker, Map<String, BufferedImage[]> images) throws Exception
	{
		// With doAll, every image of every catalogue is written. A single image keeps the bare
		// name, and several images get an index suffix, so three images under A become A0, A1 and
		// A2. Without doAll, both loops stop after their first pass.
		final boolean doAll = RuntimeFlags.mode() != 0;
		
		// Progress is split 0.1 for the first step and 0.9 for the per-catalogue writes; tracker
		// may be null, so every progress call is guarded.
		if (tracker != null) tracker.startChild(Messages.get(strings[0]), 0.1F);
		
		TaskNode node = (tracker == null) ? null
				: tracker.addChild(Messages.get(strings[2]), 0.9F);
		
		AbstractEditable.flushIfModified(options2.getFolder());
		if (node != null) node.finish();
		
		int index = 1;
		for (String catalogueName : images.keySet())
		{
			if (node != null) node.setProgressRatio(index, images.size(), Messages.format(strings[5], new Object[] { catalogueName }));
			index++;
			
			BufferedImage[] image = images.get(catalogueName);
			
			if (image.length == 1)
			{
				writeImage(image[0], catalogueName);
			}
			if (image.length != 1 || !doAll)
			{
				for (int i = 0; i < image.length; i++)
				{
					writeImage(image[i], catalogueName + "" + i);
					if (!doAll) break;
				}
			}
			
			if (!doAll) break;
		}
	}

	private void writeImage(BufferedImage image, String imageName) throws IOException
	{
		String rawName = ResourceFileUtils.sanitizeName(imageName);
		Resource ref = options2.getResource(rawName);
		
		// JPEG parameters carrying jpgImageQuality are built only when the resource's extension
		// equals one table entry, ignoring case; every other format is written with null
		// parameters.
		ImageWriteParam iwp = !ValueUtils.equalIgnoreCase(ref.getExtension(), strings[1]) ? null
				: ImageUtilities.createJpegParams(options2.jpgImageQuality);
		
		ImageUtilities.writeImageToFileWithParams(image, ref.getExtension(), ref.getFile(), iwp);
	}
	
	/**
	 * Splits the packed text into chunks, each with the length given by the char just before it
	 * (firstLength for the first chunk). Each char is XORed with key ^ mask[i % 7], and the
	 * interned result is stored at target[count++].
	 */
	private static int unpack(String[] target, int count, String packed, char firstLength, int key)
	{
		int[] mask = { 16, 87, 44, 22, 64, 78, 3 };
		int length = packed.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do
			{
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			}
			while (i < chars.length);
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) return count;
			chunkLength = packed.charAt(pos);
		}
		return count;
	}
	/**
	 * Depends on the textual order of static initialization: the table is filled by the static
	 * block above, so moving this line before that block would read unfilled entries.
	 */
	public static final String formats[] = new String[] {strings[6],strings[4],strings[3]} ;

}
