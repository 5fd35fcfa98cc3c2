/*
 * Tab is a themed tab cell that wraps a subclass-created content component, with an optional image
 * drawn to the left of the content. The ComponentStyle theme supplies the border, font, background
 * painting, hit-test scale and size adjustment, so applyTheme, setActive and setHovered only store
 * state and trigger a repaint or relayout. The background is painted into a cached image that is
 * rebuilt only when theme, size, hover or active state change. Preferred and layout sizes are
 * cached separately and cleared by invalidateCache. Strings come from TEXTS, which the static
 * block fills.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import com.quarelia.bean.Bean;
import com.quarelia.util.CachedImage;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ImageUtilities;
import com.quarelia.util.ValueUtils;

public abstract class Tab extends BasePanel {

	private static final String[] TEXTS;
	protected ComponentStyle theme;
	private final BufferedImage backgroundImage;
	private final int imageWidth, imageHeight;
	/**
	 * Returned by getName, which overrides Swing's own name.
	 */
	protected final String componentName;
	protected final String caption;
	private JComponent contentComponent;
	private boolean active;
	private boolean hovered;
	private String tooltipText;
	protected final Color accentColor;
	protected final Boolean flag;
	private String label;
	protected boolean pressed = false;
	protected boolean focused = false;

	/**
	 * Record of the state the cached background image was painted with, compared in paintCache to
	 * decide on a rebuild.
	 */
	private ComponentStyle cachedTheme;
	private Dimension cachedSize;
	private boolean cachedActive;
	private boolean cachedHovered;
	private final Object lock = new Object();
	private CachedImage cache;
	private Dimension cachedPreferredSize = null;
	private Dimension cachedLayoutSize = null;

	protected void setPressed(boolean b) {
		if (pressed == b) return;
		pressed = b;
		updateCursor();
	}

	/**
	 * When init is false, the subclass must call init itself before the tab is laid out or
	 * painted, because buildBorder, paintComponent and the size methods read contentComponent.
	 */
	protected Tab(String componentName, String caption, String tooltip, BufferedImage backgroundImage, Color accentColor, Boolean flag, ComponentStyle theme, boolean init) {
		{
			Bean[] parts = getSharedParts();
			this.theme = theme;
			this.backgroundImage = backgroundImage;
			this.componentName = componentName;
			this.caption = caption;
			this.accentColor = accentColor;
			this.flag = flag;

			// When no shared parts are set, imageWidth stays 0, so paintComponent clips the image
			// to zero width and draws nothing.
			if (this.backgroundImage != null && parts != null) {
				this.imageWidth = this.backgroundImage.getWidth(null);
				this.imageHeight = this.backgroundImage.getHeight(null);
			} else
				this.imageWidth = this.imageHeight = 0;

			setAutoscrolls(true);
			setForeground(theme.getColor());

			setToolTipText(tooltip);

			setLayout(new StringGridBagLayout());
			setOpaque(false);
		}

		if (init)
			init();
	}

	void applyTheme(ComponentStyle theme) {
		this.theme = theme;
		// Reapplies the font for the current active state from the new theme.
		updateActiveState(this.active);
		revalidate();
		repaint();
	}

	/**
	 * Replaces any existing children with a fresh content component and then calls setActive,
	 * which needs that component to build the border.
	 */
	protected void init() {
		contentComponent = createContent();
		contentComponent.setEnabled(isEnabled());
		removeAll();
		add(contentComponent, TEXTS[1]);//$NON-NLS-1$
		setLabel(this.caption);
		setActive(false);
	}

	protected abstract JComponent createContent();

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled == isEnabled()) return;
		super.setEnabled(enabled);
		if (contentComponent != null)
			contentComponent.setEnabled(isEnabled());
		updateCursor();
	}

	@Override
	protected void setBaseFont(Font font) {
		super.setBaseFont(font);
		invalidateCache();
	}

	@Override
	public void setToolTipText(String text) {
		tooltipText = text;
		super.setToolTipText(text);
	}

	protected String getTooltipText() {
		return tooltipText;
	}

	/**
	 * Shows extra combined with the tooltip last passed to setToolTipText, without storing the
	 * result in tooltipText. Repeated calls therefore always start from that base rather than
	 * stacking up.
	 */
	public void appendTooltip(String extra) {
		Bean[] parts = getSharedParts();
		String tooltip = tooltipText;
		// An extra equal to the current tooltip replaces it rather than appearing twice.
		if (tooltip != null && extra != null && tooltip.equals(extra))
			tooltip = null;

		if (extra != null) {
			if (tooltip == null) {
				tooltip = extra;
				if (parts != null) {
					super.setToolTipText(tooltip);
					return;
				}
			}
			if (tooltip.startsWith(TEXTS[0])) {//$NON-NLS-1$
				tooltip = TEXTS[2] + extra + TEXTS[5] + tooltip;//$NON-NLS-1$
				if (parts != null) {
					super.setToolTipText(tooltip);
					return;
				}
			}
			tooltip = extra + TEXTS[3] + tooltip;//$NON-NLS-1$
		}
		super.setToolTipText(tooltip);
	}

	public void setFocused(boolean b) {
		if (focused == b) return;
		focused = b;
		updateCursor();
	}

	protected boolean canShowHandCursor() {
		return focused && !isActive() && isEnabled();
	}

	/**
	 * A pressed tab shows the wait cursor. A focused, inactive, enabled tab shows the hand cursor.
	 * Otherwise the cursor is null, which makes the component inherit its parent's cursor.
	 */
	protected void updateCursor() {
		Cursor cursor = null;
		if (pressed)
			cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		else if (canShowHandCursor())
			cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		setCursor(cursor);
	}

	public void setLabel(String label) {
		this.label = label;
		refreshLabel();
		// getName is overridden to return componentName, so this name is kept by Component but not
		// reported by getName.
		setName(TEXTS[6] + this.componentName);//$NON-NLS-1$
	}

	protected void refreshLabel() {
		applyLabel(this.label);
		invalidateCache();
	}

	protected String getDefaultCaption() {
		return ""; //$NON-NLS-1$
	}

	protected String getDefaultName() {
		return ""; //$NON-NLS-1$
	}

	protected abstract void applyLabel(String label);

	@Override
	public String getName() {
		return this.componentName;
	}

	public void setHovered(boolean a) {
		hovered = a;
		repaint();
	}

	/**
	 * The outer theme border is combined with an empty left inset of imageWidth, which reserves
	 * room for the image beside the content.
	 */
	public void setActive(boolean a) {
		active = a;
		Bean[] parts = getSharedParts();
		Border border = buildBorder();
		if (imageWidth == 0) {
			setBorder(border);
			if (parts == null)
				setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, imageWidth, 0, 0)));
		} else {
			setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(0, imageWidth, 0, 0)));
		}

		updateActiveState(active);
		invalidateCache();
		updateCursor();
		repaint();
	}

	protected void updateActiveState(boolean a) {
		applyFont(theme.getFont(a));
	}

	protected boolean allowsFocus() {
		return true;
	}

	protected Color getTextColor() {
		// Inactive text is blended 40% of the way from the foreground toward the theme's highlight
		// color.
		if (this.active)
			return getForeground();
		else
			return ColorUtil.interpolate(getForeground(), theme.getHighlightColor(), 0.4f);
	}

	public boolean isActive() {
		return this.active;
	}

	public boolean isHovered() {
		return hovered;
	}

	private Border buildBorder() {
		return theme.getBorder(this.active, contentComponent.getSize().height);
	}

	/**
	 * The old image is released before a new translucent one is created, and the theme paints into
	 * it only on a rebuild. Every other call just blits the existing image.
	 */
	private void paintCache(Graphics graphics) {
		Dimension size = new Dimension(getWidth(), getHeight());
		if (cache == null ||
				!ValueUtils.equalObjects(cachedTheme, theme) ||
				!ValueUtils.equalObjects(cachedSize, size) ||
				cachedHovered != hovered ||
				cachedActive != active) {
			if (cache != null)
				cache = cache.release();
			cachedSize = size;
			cachedHovered = hovered;
			cachedActive = active;
			cachedTheme = theme;

			cache = ImageUtilities.createLabeledImage(TEXTS[4], getWidth(), getHeight(), getGraphicsConfiguration(), Transparency.TRANSLUCENT, lock);
			Graphics g = cache.image.createGraphics();
			theme.paintCell(g, this.active, hovered, getWidth(), getHeight(), this.accentColor, this.flag);
			g.dispose();
		}
		graphics.drawImage(cache.image, 0, 0, null);
	}

	@Override
	public void paintComponent(Graphics graphics) {
		paintCache(graphics);
		if (backgroundImage != null) {
			Border border = buildBorder();
			Insets borderInsets = border.getBorderInsets(this);
			int xOffset = borderInsets.left;
			int yOffset = borderInsets.top;

			// Centers the image vertically inside the insets. For example, height 40, insets 2 and
			// 2 and an image height of 16 give 2 + ceil(20/2) = 12.
			yOffset += (int) Math.ceil((getHeight() - yOffset - borderInsets.bottom - imageHeight) / 2f);
			// The image width is limited to the space the adjusted content leaves free and to the
			// image's own width, so a narrow tab crops the image instead of overlapping the
			// content.
			int imageAreaWidth = Math.max(0, getWidth() - theme.adjustSize(contentComponent.getSize()).width);
			imageAreaWidth = Math.min(imageAreaWidth, imageWidth);
			if (imageAreaWidth > 0) {
				Graphics2D g2 = (Graphics2D) graphics;
				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				graphics.drawImage(backgroundImage,
						xOffset,
						yOffset,
						imageAreaWidth, imageHeight, null);
				g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_DEFAULT);
			}
		}
	}

	public float getEdgeFactor(int x, int y) {
		return theme.getScale(this.active, getWidth(), getHeight(), x, y);
	}

	/**
	 * Hit testing accepts only points where the theme's scale is above 0.8, so clicks near the
	 * faded edges of the shape go to whatever lies beneath.
	 */
	@Override
	public boolean contains(int x, int y) {
		boolean main = super.contains(x, y);
		if (!main) return false;
		float edgeFactor = getEdgeFactor(x, y);
		return edgeFactor > 0.8f;
	}

	@Override
	public void updateUI() {
		super.updateUI();
		invalidateCache();
	}

	/**
	 * For example, a base size of 50x20 and an adjusted content size of 90x24 give 90x24. With a
	 * 32 px image over 18 px of content, the height grows by 14 to 38. The clamp to getMaxSize
	 * happens before the image height is added.
	 */
	@Override
	public Dimension getPreferredSize() {
		if (cachedPreferredSize == null) {
			Dimension size = super.getPreferredSize();
			Dimension contentSize = contentComponent.getPreferredSize();
			Dimension adjusted = theme.adjustSize(contentSize);
			size.width = Math.max(size.width, adjusted.width);
			size.height = Math.max(size.height, adjusted.height);
			Dimension maxSize = getMaxSize();
			if (maxSize != null) {
				size.width = Math.min(size.width, maxSize.width);
				size.height = Math.min(size.height, maxSize.height);
			}
			if (backgroundImage != null && contentSize.height < backgroundImage.getHeight()) {
				size.height += backgroundImage.getHeight() - contentSize.height;
			}
			cachedPreferredSize = size;
		}
		return cachedPreferredSize;
	}

	protected Dimension getMaxSize() {
		return null;
	}

	/**
	 * Starts from the base preferred size and swaps the content's preferred size for
	 * computeContentSize. For example, 100x30 with content 60x20 computed as 80x20 gives 120x30.
	 * No maximum clamp or image height is applied here.
	 */
	public Dimension getLayoutSize() {
		if (theme.getThickness() == 1)
			return getPreferredSize();

		if (cachedLayoutSize == null) {
			Dimension size = super.getPreferredSize();
			Dimension oldContentSize = contentComponent.getPreferredSize();
			Dimension contentSize = computeContentSize();

			size.width += contentSize.width - oldContentSize.width;
			size.height += contentSize.height - oldContentSize.height;

			contentSize = theme.adjustSize(contentSize);
			size.width = Math.max(size.width, contentSize.width);
			size.height = Math.max(size.height, contentSize.height);
			cachedLayoutSize = size;
		}
		return cachedLayoutSize;
	}

	/**
	 * Clears only the cached sizes; the painted image is checked separately in paintCache.
	 */
	protected void invalidateCache() {
		cachedPreferredSize = null;
		cachedLayoutSize = null;
	}

	protected abstract Dimension computeContentSize();

	@Override
	public String toString() {
		return TEXTS[7] + this.label + "";//$NON-NLS-1$
	}

	public void scrollIntoView() {
		doScrollIntoView();
	}

	/**
	 * First asks for 30 px of margin on each side, then for the exact bounds, so the tab itself
	 * ends up visible even if the margin cannot fit.
	 */
	public void doScrollIntoView() {
		Rectangle area = new Rectangle(getSize());
		area.grow(30, 0);
		this.scrollRectToVisible(area);
		this.scrollRectToVisible(new Rectangle(getSize()));
	}

	protected void attachTooltip() {
		ComponentUtil.install(this);
	}

	private static Bean[] sharedParts;

	public static void setSharedParts(Bean[] sharedParts) {
		Tab.sharedParts = sharedParts;
	}

	public static Bean[] getSharedParts() {
		return sharedParts;
	}

	// Decodes the string table used by this class.
	static {
		String[] decoded = new String[8];
		int count = 0;
		// A five-slot shared parts array is installed before any Tab is constructed. The
		// constructor, appendTooltip and setActive branch on whether it is non-null.
		setSharedParts(new Bean[5]);
		String data = "";
		int dataLength = data.length();
		int partLength = 6;
		int pos = -1;
		int key = 44;
		boolean lastSegment = false;
		// Reads consecutive chunks, each chunk's length taken from the character that follows the
		// previous chunk. After the first source is used up, it switches once to a second source
		// with its own key and starting length, then stops.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 95;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 30;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastSegment)
				break;
			lastSegment = true;
			data = "";
			dataLength = data.length();
			partLength = 5;
			pos = -1;
			key = 88;
		}
		TEXTS = decoded;
	}
}
