package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A tab of a tab strip: an optional icon and a content component that a
 * subclass makes, with a name, a caption, a label text and the states active,
 * pressed and hovered.
 */
public abstract class ImagePanelBase extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The name by which the tab is found. */
	public final String componentName;
	/** The caption shown before the label. */
	public final String caption;

	private final JLabel iconLabel;
	private final Color textColor;
	private final boolean defaultLabelVisible;
	private ComponentStyle style;
	private JComponent content;
	private String label;
	private String tooltip;
	private boolean active;
	private boolean pressed;
	private boolean hovered;
	private Dimension cachedSize;

	protected ImagePanelBase(String name, String caption, String label, BufferedImage icon, Color textColor,
			Boolean defaultLabelVisible, ComponentStyle style, boolean addHoverListener) {
		super(new BorderLayout(4, 0));
		setName(name);
		this.componentName = name;
		this.caption = caption;
		this.label = label;
		this.textColor = textColor;
		this.defaultLabelVisible = defaultLabelVisible == null || defaultLabelVisible.booleanValue();
		this.style = style;
		this.iconLabel = new JLabel(icon == null ? null : new ImageIcon(icon));
		this.iconLabel.setVisible(icon != null);
		add(iconLabel, BorderLayout.WEST);
		setOpaque(false);
		if (addHoverListener) {
			init();
		}
	}

	/**
	 * Build the content and follow the mouse for the hover state.
	 */
	protected void init() {
		if (content == null) {
			content = createContent();
			if (content != null) {
				add(content, BorderLayout.CENTER);
			}
			applyLabel(defaultLabelVisible ? label : null);
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				hovered = true;
				updateCursor();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				hovered = false;
				updateCursor();
			}
		});
	}

	/**
	 * The component that shows the label.
	 */
	protected abstract JComponent createContent();

	/**
	 * Show the label text; null hides it.
	 */
	protected abstract void applyLabel(String text);

	/**
	 * The size that the content needs.
	 */
	protected abstract Dimension computeContentSize();

	protected void setBaseFont(Font baseFont) {
		setFont(baseFont);
		invalidateCache();
	}

	/**
	 * Show the hand cursor while the tab can be clicked.
	 */
	protected void updateCursor() {
		setCursor(canShowHandCursor() ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : Cursor.getDefaultCursor());
	}

	protected boolean canShowHandCursor() {
		return hovered && isEnabled() && !active;
	}

	public Color getTextColor() {
		if (textColor != null) {
			return textColor;
		}
		final Color c = UIManager.getColor("Label.foreground");
		return c != null ? c : Color.BLACK;
	}

	/**
	 * The caption shown before the label, or an empty text.
	 */
	public String getDefaultName() {
		return caption == null || caption.equals(componentName) ? "" : caption;
	}

	/**
	 * The text shown after the label, or an empty text.
	 */
	public String getDefaultCaption() {
		return "";
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		applyLabel(label);
		invalidateCache();
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		updateCursor();
		repaint();
	}

	/** Sets the hover state, as the mouse listener does (Tabs sets it while a tab is dragged). */
	public void setHovered(boolean hovered) {
		this.hovered = hovered;
		updateCursor();
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
		repaint();
	}

	public ComponentStyle getStyle() {
		return style;
	}

	public void applyTheme(ComponentStyle style) {
		this.style = style;
		invalidateCache();
		repaint();
	}

	public void appendTooltip(String text) {
		tooltip = tooltip == null ? text : tooltip + "\n" + text;
		setToolTipText(tooltip);
	}

	public void invalidateCache() {
		cachedSize = null;
		revalidate();
	}

	/**
	 * The size that the tab needs: its icon and content side by side.
	 */
	public Dimension getLayoutSize() {
		if (cachedSize == null) {
			final Dimension contentSize = computeContentSize();
			final Dimension iconSize = iconLabel.isVisible() ? iconLabel.getPreferredSize() : new Dimension();
			cachedSize = new Dimension(iconSize.width + (contentSize == null ? 0 : contentSize.width + 4),
					Math.max(iconSize.height, contentSize == null ? 0 : contentSize.height));
		}
		return new Dimension(cachedSize);
	}

	public void scrollIntoView() {
		scrollRectToVisible(new java.awt.Rectangle(getSize()));
	}

	/** The tabs' shared state; it is kept (and set) by {@link Tab}. */
	public static com.quarelia.bean.Bean[] getSharedParts() {
		return Tab.getSharedParts();
	}
}
