package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ImageScaler;
import com.quarelia.util.ScaledImageView;
import com.quarelia.util.SizeAndTimeFormatter;

/**
 * Follows the size slider of {@link ImageFileChooser}: shows the scale of the picture at the chosen size and, once
 * the user lets go of the slider, the size of its file when it is scaled to that size and written as a JPEG (the
 * form {@link ImageFileChooser} writes a scaled picture in). The chooser calls it once with no event to fill the
 * labels before the dialog shows.
 */
class ScaleChangeListener implements ChangeListener {
	final ImageFileChooser owner;
	final IDecimalSlider slider;
	final BufferedImage image;
	final JLabel scaleLabel;
	final JLabel filesizeLabel;
	final Component parentComponent;

	ScaleChangeListener(ImageFileChooser owner, IDecimalSlider slider, BufferedImage image, JLabel scaleLabel, JLabel filesizeLabel, Component parentComponent) {
		this.owner = owner;
		this.slider = slider;
		this.image = image;
		this.scaleLabel = scaleLabel;
		this.filesizeLabel = filesizeLabel;
		this.parentComponent = parentComponent;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		final int newSize = slider.getValue();
		final Dimension size = ScaledImageView.fitSize(newSize, newSize, image.getWidth(), image.getHeight(), 1.0f);
		scaleLabel.setText(NumberFormat.getPercentInstance().format((double) size.width / image.getWidth()));
		if (e != null && slider.getValueIsAdjusting()) {
			return;
		}
		try {
			final BufferedImage scaled = ImageScaler.scaleToSize(image, size.width, size.height, parentComponent != null ? parentComponent.getGraphicsConfiguration() : null, false);
			final byte[] data = ImageScaler.encodeJpeg(scaled, 0.7f);
			filesizeLabel.setText(SizeAndTimeFormatter.current().formatBytesShort(data.length));
		} catch (IOException ex) {
			ErrorReporter2.log((Object) ex.getMessage(), ex);
			filesizeLabel.setText("");
		}
	}
}
