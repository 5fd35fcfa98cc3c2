package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.ScaledImagePanel;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

public class ImageFileChooser extends DataStore<byte[]> {
	public ImageFileChooser(EditorFactory editorFactory, int w, int h) {
		this(editorFactory, new Dimension(w, h));
	}

	public ImageFileChooser(EditorFactory editorFactory, Dimension maxSize) {
		super(editorFactory, StateLatch.INITIAL);
		this.maxSize = maxSize;
		this.server = editorFactory.getProject();
	}

	@Override
	protected byte[] encode(byte[] value) {
		return value;
	}

	final FileFilter fileFilter = createFileFilter();

	private FileFilter createFileFilter() {
		final int flags = DataStore.getFlags();
		final Collection<String> extensions = new ArrayList(ImageUtilities.getSupportedSuffixes());
		String title;
		if (ChooserHolder.provider != null) {
			extensions.add(strings[50]);
			title = Messages.get(strings[30]);
			if (flags == 0)
				title = Messages.get(strings[4]);
		} else
			title = Messages.get(strings[4]);
		final String[] s = new String[extensions.size()];
		int i = 0;
		for (String extension : extensions) {
			s[i++] = "" + extension;
			if (flags == 0)
				break;
		}
		final FileFilter fileFilter = new ExtensionFileFilter(s, title);
		return fileFilter;
	}

	final Dimension maxSize;

	/** The document table that the images belong to; its workspace's guard is told of each image setting stored (ValueEditor2). */
	final DataTable2 server;

	public void configureChooser(final FilteredFileChooser chooser) {
		{
			boolean tr = true;
			if (fileFilter != null)
				tr = false;
			chooser.setAcceptAllFileFilterUsed(tr);
		}
		if (fileFilter != null)
			chooser.setFileFilter(fileFilter);

		final ImageFilePreview preview = new ImageFilePreview(chooser);
	}

	@Override
	public JComponent createView(byte[] value, Component component) {
		if (value == null)
			return null;

		final ScaledImagePanel scaledImagePanel = new ScaledImagePanel(value, Color.WHITE, component.getGraphicsConfiguration());
		scaledImagePanel.setFixedSize(new Dimension(60, 60));
		return scaledImagePanel;
	}

	@Override
	public void bindView(JComponent field) {
		if (field == null)
			return;

		((ScaledImagePanel) field).clearImage();
	}

	public byte[] chooseScaledImage(final byte[] imageData, Component parentComponent, String suffix) {
		final String formatName;
		final BufferedImage image;
		try {
			final String detectedFormat = ImageUtilities.getImageFormatName(imageData);
			if (detectedFormat == null) {
				Dialogs.showMessage(parentComponent, Messages.get(strings[16]), Messages.format(strings[39], new Object[] { suffix }));
				return null;
			}
			formatName = detectedFormat.toUpperCase(Locales.NEUTRAL);
			image = (BufferedImage) FileDialogs.runWithProgress(parentComponent, Messages.get(strings[3]), new BytesLoadTask(this, imageData), true);
		} catch (WrappedException we) {
			return null;
		} catch (Exception ex) {
			Dialogs.showError(parentComponent, Messages.format(strings[43], new Object[] { suffix }), null, ex);
			return null;
		}
		// The image is released with a different tag when it could not be loaded
		String releaseTag = strings[21];
		try {
			if (image == null) {
				Dialogs.showMessage(parentComponent, Messages.get(strings[40]), Messages.format(strings[7], new Object[] { suffix }));
				releaseTag = strings[27];
				return null;
			}
			// Don't process really bad images
			if (image.getWidth() < 1 || (image.getHeight() < 1)) {
				Dialogs.showMessage(parentComponent, Messages.get(strings[37]), Messages.format(strings[46], new Object[] { suffix }));
				return null;
			}
			final boolean tooLarge = (image.getWidth() > maxSize.width) || (image.getHeight() > maxSize.height);

			{
				boolean keepFormat = false;
				if (formatName.equalsIgnoreCase(strings[44]))
					keepFormat = true;
				else if (formatName.equalsIgnoreCase(strings[48]) && imageData.length < 65536)
					keepFormat = true;

				// Don't process images already the right size
				if (keepFormat && !tooLarge)
					return imageData;

				if (!keepFormat && !tooLarge) {
					// Ask user
					final String convertOption = Messages.get(strings[38]);
					final String keepOption = Messages.get(strings[25]);
					final String cancelOption = Messages.get(strings[0]);
					final byte[] jpegData;
					try {
						jpegData = ImageUtilities.encodeJpeg(image, 0.7f);
					} catch (IOException ex) {
						Dialogs.showError(parentComponent, Messages.format(strings[20], new Object[] { suffix }), null, ex);
						return imageData;
					}
					final String message1 = Messages.format(strings[1], formatName, SizeAndTimeFormatter.current().formatBytesShort(imageData.length), AppInfo.getVersion(), SizeAndTimeFormatter.current().formatBytesShort(jpegData.length));
					final String response = Dialogs.showChoice(parentComponent, Messages.get(strings[33]), message1, convertOption, keepOption, cancelOption);
					if ((response == null) || response.equals(cancelOption)) {
						// Cancelled
						return null;
					} else if (response.equals(keepOption)) {
						// Keep the original data
						return imageData;
					} else {
						// Convert to JPEG
						return jpegData;
					}

				}
			}

			final String sizeString = SizeAndTimeFormatter.current().formatBytesShort(imageData.length);
			final String title = Messages.get(strings[6]);
			final String cancel = Messages.get(strings[24]);
			final String param = "" + suffix + strings[34] + sizeString + strings[15] + title + strings[10] + cancel + strings[47];

			final float ratioImage = (float) image.getWidth() / image.getHeight();
			final float ratioSlot = (float) maxSize.width / maxSize.height;
			int largerSide;
			final boolean widthLonger = ratioImage > ratioSlot;
			if (widthLonger)
				largerSide = image.getWidth();
			else
				largerSide = image.getHeight();

			String veryLowWarning = null;
			String downsamplingWarning = null;
			final int limitingSide = (widthLonger) ? maxSize.width : maxSize.height;
			if (limitingSide < largerSide * 0.75)
				downsamplingWarning = Messages.get(strings[49]);
			if (limitingSide > largerSide * 0.25)
				veryLowWarning = Messages.get(strings[36]);
			if (limitingSide < largerSide * 0.15)
				veryLowWarning = null;

			final IDecimalSlider seekBar = new SizeSlider(this, Messages.get(strings[19]), 1.0, limitingSide, largerSide, veryLowWarning, Messages.get(strings[8]), downsamplingWarning, Math.min(limitingSide, largerSide), 1.0);
			final JLabel scaleLabel = new CaptionLabel();
			scaleLabel.setText(Messages.get(strings[23]));
			scaleLabel.setPreferredSize(scaleLabel.getPreferredSize());
			scaleLabel.setMinimumSize(scaleLabel.getPreferredSize());
			final CaptionLabel filesizeLabel = new CaptionLabel();
			filesizeLabel.setFontStyle(Font.BOLD);
			filesizeLabel.setText(strings[29]);
			filesizeLabel.setPreferredSize(filesizeLabel.getPreferredSize());
			filesizeLabel.setMinimumSize(filesizeLabel.getPreferredSize());

			final ChangeListener l = new ScaleChangeListener(this, seekBar, image, scaleLabel, filesizeLabel, parentComponent);
			l.stateChanged(null);

			seekBar.addChangeListener(l);

			final JPanel panel = new JPanel(new FlowLayout2());
			panel.add(seekBar, strings[41]);
			panel.add(scaleLabel, strings[9]);
			panel.add(filesizeLabel, strings[28]);
			panel.setBackground(Color.white);

			final String scaleOption = Messages.get(strings[13]);
			final String keepOption = Messages.get(strings[17]);
			final String cancelOption = Messages.get(strings[31]);
			final String response2 = Dialogs.showPanelChoice(parentComponent, Messages.get(strings[42]), param, scaleOption, keepOption, cancelOption, panel);
			if ((response2 == null) || response2.equals(cancelOption)) {
				// Cancelled
				return null;
			} else if (response2.equals(keepOption)) {
				// Keep the original data
				return imageData;
			}
			// Scale the image

			final int newSize = seekBar.getValue();
			final Dimension actualSize = new Dimension(image.getWidth(), image.getHeight());
			final Dimension size2 = ScaledImageView.fitSize(newSize, newSize, actualSize.width, actualSize.height, 1.0f);
			final byte[] newImageData;
			try {
				newImageData = FileDialogs.runWithProgress(parentComponent, Messages.get(strings[12]), new RenderImageTask(this, size2, actualSize, image, parentComponent), true);
			} catch (WrappedException we) {
				return null;
			} catch (Exception ex) {
				ErrorReporter2.log((Object) Messages.get(strings[11]), ex);
				return null;
			}
			return newImageData;
		} finally {
			ImageUtilities.releaseImage(releaseTag, image);
		}
	}

	@Override
	public String confirm(Component parentComponent, String tooltipText) {
		final FilteredFileChooser chooser = FilteredFileChooser.createDefault();
		final int flags = DataStore.getFlags();

		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogTitle(tooltipText);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setMultiSelectionEnabled(false);
		chooser.setApproveButtonText(Messages.get(strings[45]));
		chooser.setApproveButtonMnemonic('S');
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		configureChooser(chooser);

		Resource r = null;

		chooserloop: while (true) {
			FileDialogs2.prepare(chooser, strings[18], null);
			r = FileDialogs2.chooseResource(chooser, parentComponent, r, false);
			if (r == null)
				return null;
			KeyValueStore.setFile(strings[2], chooser.getSelectedFile());

			if ((ChooserHolder.provider != null) && r.matchesAny(new String[] { strings[14] })) {
				ChooserResult result = null;
				try {
					result = ChooserHolder.provider.open(parentComponent, r, maxSize.width, maxSize.height);
				} catch (WrappedException we) {
				} catch (Exception ex) {
					ErrorInfo.report(parentComponent, ex);
				}
				if (result != null)
					return processImage(parentComponent, result.bytes, result.suffix, false);
				else
					return null;
			}

			final String suffix = r.getName();
			final byte[] imageData;
			try {
				imageData = FileDialogs.runWithProgress(parentComponent, Messages.format(strings[22], new Object[] { this.kind }), new ReadResourceTask(this, r), true);
			} catch (WrappedException we) {
				return null;
			} catch (UnknownHostException ex) {
				Dialogs.showMessage(parentComponent, Messages.get(strings[32]), Messages.format(strings[5], new Object[] { r.getDisplayName() }));
				continue;
			} catch (Exception ex) {
				final ErrorInfo ei = ErrorInfo.from(ex);
				if (ei == null) {
					final String message = Messages.format(strings[35], new Object[] { this.kind });
					ErrorReporter2.log((Object) message, ex);
					if (flags != 0)
						continue chooserloop;
				}
				ei.show(parentComponent, Messages.format(strings[26], new Object[] { this.kind }));
				continue chooserloop;
			}
			return processImage(parentComponent, imageData, suffix, true);
		}
	}

	/** Stores image data that the caller already holds (a captured picture), as a chosen file's data is stored. */
	public String store(Component parentComponent, byte[] imageData, String suffix, boolean acceptOriginalAsIs) {
		return processImage(parentComponent, imageData, suffix, acceptOriginalAsIs);
	}

	protected String processImage(Component parentComponent, byte[] imageData, String suffix, boolean acceptOriginalAsIs) {
		final byte[] newImageData = chooseScaledImage(imageData, parentComponent, suffix);
		if (newImageData == null)
			return null;
		return encodeImage(parentComponent, newImageData, suffix);
	}

	/**
	 * Stores the image under its name, asking the user what to do where an image of that name is stored already,
	 * and answers the key it was stored under, or null where the user cancelled.
	 */
	private String encodeImage(Component parentComponent, byte[] imageData, String name) {
		return resolveConflict(parentComponent, imageData, name);
	}

	public ValueEditor2 createEditor(SessionView sessionView, String path, String caption, OptionValue owner) {
		return new ValueEditor2(this, sessionView, path, caption, owner, false);
	}

	public ValueEditor2 createEditor(Component dialog, DataTable2 context2, Key2 filter, String path, String caption, OptionValue owner) {
		return new ValueEditor2(context2, this, dialog, context2, filter, path, caption, owner, false);
	}

	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[51];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\u0006';
		int pos = -1;
		int key = 36;
		boolean lastPart = false;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 20;
						break;
					case 2:
						mask = 13;
						break;
					case 3:
						mask = 59;
						break;
					case 4:
						mask = 23;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 65;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			if (lastPart)
				break;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = '\u0004';
			pos = -1;
			key = 48;
			lastPart = true;
		}
		strings = decoded;
	}

	private static WrappedException unwrap(WrappedException wrappedexception) {
		return wrappedexception;
	}
}
