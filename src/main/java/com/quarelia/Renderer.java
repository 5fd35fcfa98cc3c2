package com.quarelia;

/**
 * The zoom at which a view is drawn: it scales the sizes of the view.
 */
public class Renderer {

	/** Drawing at the natural size. */
	public static final Renderer DEFAULT = new Renderer(1.0);

	private volatile double scale;

	public Renderer(double scale) {
		this.scale = scale;
	}

	public double getScale() {
		return this.scale;
	}

	/** Sets the zoom, in percent of the natural size (the text panes' zoom setting). */
	public void refresh(int zoom) {
		this.scale = zoom / 100.0;
	}

	/** Draws at the given zoom, in percent (a text pane returning to its default zoom). */
	public void apply(int zoom) {
		refresh(zoom);
	}

	public boolean isScaled() {
		return this.scale != 1.0;
	}

	public int scale(int size) {
		return (int) Math.round(size * this.scale);
	}

	public int scale(Integer size) {
		return scale(size.intValue());
	}

	public float scale(float size) {
		return (float) (size * this.scale);
	}

	/** The size before scaling: the inverse of {@link #scale(int)} (a stored size is kept unscaled). */
	public int unscale(int size) {
		return (int) Math.round(size / this.scale);
	}

	/**
	 * The view of a component embedded in a text: the component that the provider gives, sized at this zoom;
	 * a width or height below zero keeps the component's own size on that side.
	 */
	public javax.swing.text.View create(javax.swing.text.Element element, final int width, final int height, final ValueSource<java.awt.Component> provider) {
		return new javax.swing.text.ComponentView(element) {
			@Override
			protected java.awt.Component createComponent() {
				final java.awt.Component component = provider.get();
				if (component != null && (width >= 0 || height >= 0)) {
					final java.awt.Dimension size = component.getPreferredSize();
					component.setPreferredSize(new java.awt.Dimension(width >= 0 ? scale(width) : size.width, height >= 0 ? scale(height) : size.height));
				}
				return component;
			}
		};
	}

	/** The view of a component embedded in a text, as {@link #create} gives it; a width or height not given keeps the component's own size on that side. */
	public javax.swing.text.View createView(javax.swing.text.Element element, Integer width, Integer height, final ValueSource<java.awt.Component> provider) {
		return create(element, width == null ? -1 : width.intValue(), height == null ? -1 : height.intValue(), provider);
	}
}
