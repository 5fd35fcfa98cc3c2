package com.quarelia.standardviews.common;

import java.awt.Graphics;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.quarelia.WrappedText;

/**
 * The labels drawn over a chart ({@link ChartModel#labelOverlay}): the fitted labels, painted in
 * front of the cells, and the painters whose shapes go behind them.
 */
public class LabelOverlayPane extends JComponent {

	/** One layer of the overlay: the content it shows, painted again on refresh. */
	public class Layer {
		private Object content;

		public Object getContent() {
			return content;
		}

		public void setContent(Object content) {
			this.content = content;
			refresh();
		}

		public void refresh() {
			repaint();
		}
	}

	public final Layer frontLayer = new Layer();

	public final Layer backLayer = new Layer();

	private final List<WrappedText> labels = new ArrayList<WrappedText>();

	private final List<OverlayPainter> painters = new ArrayList<OverlayPainter>();

	private final List<Image> images = new ArrayList<Image>();

	public LabelOverlayPane() {
		setOpaque(false);
	}

	public void addLabel(WrappedText label) {
		labels.add(label);
	}

	public void clearLabels() {
		labels.clear();
		painters.clear();
		images.clear();
		repaint();
	}

	/** Adds a painter whose shapes are drawn behind the labels; the image is the index the labels were placed on. */
	public void addPainter(Image image, OverlayPainter painter) {
		images.add(image);
		painters.add(painter);
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		for (OverlayPainter painter : painters) {
			painter.paint(g);
		}
		for (WrappedText label : labels) {
			label.paintText(g);
		}
	}
}
