package com.quarelia.standardviews.common;

import com.quarelia.IDecimalSlider;
import com.quarelia.util.Messages;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controls the pan/zoom level.
 */
public class ZoomSlider extends IDecimalSlider implements ChangeListener {
	private final BaseTool chart;
	private final boolean horizontal, vertical;
	private boolean adjusting = false;
	private boolean fixedWidth;
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 4;
		int pos = -1;
		int key = 119;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 79;
					break;
				case 2:
					mask = 46;
					break;
				case 3:
					mask = 32;
					break;
				case 4:
					mask = 22;
					break;
				case 5:
					mask = 97;
					break;
				default:
					mask = 63;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second packed string
			packed = "";
			packedLength = packed.length();
			chunkLength = 6;
			pos = -1;
			key = 102;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * @param u the parent view
	 * @param horizontal if true, control will zoom/pan horizontally.
	 * @param vertical if true, control will zoom/pan vertically.
	 */
	public ZoomSlider(BaseTool u, boolean horizontal, boolean vertical) {
		this(u, horizontal, vertical, true);
	}

	public ZoomSlider(BaseTool u, boolean horizontal, boolean vertical, boolean fixedWidth) {
		super(
			labelFor(horizontal, vertical),
			0,
			5000,
			9300,
			Messages.get(strings[2]),
			null,
			Messages.get(strings[4]),
			1, 1);
		this.chart = u;
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.fixedWidth = fixedWidth;
		addChangeListener(this);
		setPaintLabels(false);
		setPaintTicks(false);
		setOpaque(false);
	}

	private static String labelFor(boolean horizontal, boolean vertical) {
		if (horizontal && vertical) {
			return Messages.get(strings[0]);
		} else if (horizontal) {
			return Messages.get(strings[1]);
		} else {
			return Messages.get(strings[3]);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (fixedWidth) {
			d.width = 200;
		}
		return d;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	/** Gives the slider the width (in pixels) it asks for, at the height it asks for now. */
	public void setPreferredWidth(int width) {
		setPreferredSize(new Dimension(width, super.getPreferredSize().height));
	}

	/**
	 * Updates the slider from the current view scale.
	 */
	public void syncFromView() {
		this.adjusting = true;
		try {
			final double zoomScale = computeFitScale(); // ranges from 0 to 1
			final double sliderscale = Math.pow(zoomScale, 1 / 5.0);
			final double slidervalue = (1 - sliderscale) * 10000; // convert to slider value
			super.setSliderValue(slidervalue);
		} finally {
			this.adjusting = false;
		}
	}

	/**
	 * Call when the user changes the slider
	 */
	@Override
	public void stateChanged(ChangeEvent e) {
		if (adjusting) {
			return;
		}
		applyToView();
	}

	public void applyToView() {
		this.chart.updater.setSuspended(false);
		final double sliderscale = 1 - (getSliderValue() / 10000.0);
		final double zoomscale = Math.pow(sliderscale, 5);
		setScale(zoomscale);
		this.chart.updater.setSuspended(true);
	}

	/**
	 * Computes what the current view scale is. 1 means the current view fits all the data.
	 */
	private double computeFitScale() {
		ItemModel.isCenteredX();

		// Retrieve the data range
		final Rectangle2D.Float dataBounds = this.chart.getDataBounds();
		if (dataBounds == null || dataBounds.isEmpty()) {
			return 1;
		}

		// Retrieve the current view range
		final Rectangle2D.Float viewBounds = this.chart.getVisibleBounds();
		if (viewBounds == null || viewBounds.isEmpty()) {
			return 1;
		}

		double xscale = 0;
		double yscale = 0;

		// Compute how much the data has been scaled horizontally
		if (this.horizontal) {
			xscale = viewBounds.width / dataBounds.width;
			if (xscale <= 0) {
				xscale = 0;
			} else if (xscale > 1) {
				xscale = 1;
			}
			if (!this.vertical) {
				return xscale;
			}
		}

		// Compute how much the data has been scaled vertically
		if (this.vertical) {
			yscale = viewBounds.height / dataBounds.height;
			if (yscale <= 0) {
				yscale = 0;
			} else if (yscale > 1) {
				yscale = 1;
			}
			if (!this.horizontal) {
				return yscale;
			}
		}

		return (xscale + yscale) / 2;
	}

	/**
	 * Sets the current view scale. 1 means the current view fits all the data.
	 */
	private void setScale(double zoomscale) {
		final boolean centerOnDataCenter = ItemModel.isCenteredY();

		// Retrieve the data range
		final Rectangle2D.Float dataBounds = this.chart.getDataBounds();
		if (dataBounds == null || dataBounds.isEmpty()) {
			return;
		}

		// Retrieve the current view range
		final Rectangle2D.Float viewBounds = this.chart.getVisibleBounds();
		double centerx, centery;
		if (viewBounds == null || viewBounds.isEmpty()) {
			centerx = dataBounds.getCenterX();
			centery = dataBounds.getCenterY();
			if (!centerOnDataCenter) {
				centerx = viewBounds.getCenterX();
				centery = viewBounds.getCenterY();
			}
		} else {
			centerx = viewBounds.getCenterX();
			centery = viewBounds.getCenterY();
		}

		// Limit the zoom to something that's not zero.
		zoomscale = Math.max(zoomscale, 0.0000001);

		// Size the view relative to the data
		if (this.horizontal) {
			viewBounds.width = (float) (dataBounds.width * zoomscale);
		}
		if (this.vertical) {
			viewBounds.height = (float) (dataBounds.height * zoomscale);
		}

		if (this.horizontal) {
			viewBounds.x = (float) centerx - viewBounds.width / 2;
		}
		if (this.vertical) {
			viewBounds.y = (float) centery - viewBounds.height / 2;
		}
		this.chart.setVisibleBounds(viewBounds);
	}

}
