/*
 * Lays out, paints and edits the low and high value labels of a range slider hosted by a
 * CheckedPanel. layoutText() builds glyph vectors and bounds for left, right and centre text,
 * trimming and sliding them to fit the host's content box. paint() draws from those cached bounds,
 * so layoutText must run first. A mouse listener outlines the edit areas on hover and, on click,
 * opens a text editor in a popup over that label. Committing writes the value back to the slider
 * model; closing the editor commits first, then tears down the popup.
 */
package com.quarelia;

import com.quarelia.pub.ModeFlag;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

/** Draws the low and high labels of a range slider and lets them be edited in place. */
class DateLabelOverlay implements InteractiveOverlay {

	/**
	 * Strings used as message keys, a trailing suffix and error text, decoded once at class load
	 * and read by fixed index throughout the class.
	 */
	private static final String[] labels;
	static {
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int partLength = 3;
		int pos = -1;
		int seed = 114;
		boolean lastBlock = false;
		// Each part is XORed character by character with the seed combined with a key that repeats
		// every seven positions. Parts are read in sequence until the packed text runs out, then a
		// second packed source is processed once.
		if (packed.length() != 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0: key = 52; break;
					case 1: key = 62; break;
					case 2: key = 1; break;
					case 3: key = 25; break;
					case 4: key = 72; break;
					case 5: key = 112; break;
					default: key = 54; break;
				}
				chars[i] = (char) (chars[i] ^ (seed ^ key));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength) {
				// each part is preceded by its length
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			// the remaining entries come from a second packed string with its own seed
			packed = "";
			packedLength = "".length();
			partLength = 0x85;
			pos = -1;
			seed = 117;
			lastBlock = true;
		}
		labels = decoded;
	}

	/**
	 * Supplies the slider model, font, content bounds and editing flags, and is repainted when the
	 * hover outline changes.
	 */
	private final CheckedPanel host;

	String leftText;

	String rightText;

	private String centerText;

	private GlyphVector leftGlyphs;

	private GlyphVector rightGlyphs;

	private GlyphVector centerGlyphs;

	private Rectangle leftBounds;

	private Rectangle rightBounds;

	private Rectangle centerBounds;

	/**
	 * Rectangle that paint() outlines in light gray; null when nothing is hovered.
	 */
	protected Rectangle hoverBounds = null;

	/**
	 * Side currently being edited; null whenever no editor is open, which is how closeEditor knows
	 * there is nothing to commit.
	 */
	private Side side = null;

	private DelayedUpdateValidatedTextField datePropertyEditor = null;

	private JPopupMenu popup = null;

	/**
	 * Hover and click areas derived from the text bounds in layoutText; null when that label is
	 * hidden.
	 */
	Rectangle leftEditBounds;

	Rectangle rightEditBounds;

	private MouseInputListener mouseHandler;

	DateLabelOverlay(CheckedPanel host) {
		this.mouseHandler = new HoverMouseListener(this);
		this.host = host;
		// Registers the hover and click handler with the host so the edit areas respond to the
		// mouse.
		MouseDispatcher.addInputListener(host, this.mouseHandler);
	}

	/**
	 * Recomputes the text, glyphs and bounds from the host's current state; it must run before
	 * paint whenever the model or size changes.
	 */
	void layoutText() {
		Rectangle box = host.getContentBounds();

		centerText = Messages.get(labels[6]);

		leftText = host.sliderModel.getLowerText();
		rightText = host.sliderModel.getUpperText();
		if (host.allowEditing && host.allowSelecting) {
			// When both labels are shown and identical, they collapse into a single centred label.
			if (leftText.equals(rightText)) {
				centerText = leftText;
				leftText = "";
				rightText = "";
			}
		}
		if (!host.allowEditing) {
			centerText = "";
			leftText = "";
		}
		if (!host.allowSelecting) {
			centerText = "";
			rightText = "";
		}

		// The 10px padding widens only the centre text's share of the space.
		int padding = 10;
		FontRenderContext frc = RenderHints2.createFontContext(host.appearanceFlag, false);
		centerGlyphs = host.getFont().createGlyphVector(frc, centerText);
		int centerWidth = (int) centerGlyphs.getPixelBounds(frc, 0, 0).getWidth() + padding;
		leftGlyphs = host.getFont().createGlyphVector(frc, leftText);
		int leftWidth = (int) leftGlyphs.getPixelBounds(frc, 0, 0).getWidth();
		rightGlyphs = host.getFont().createGlyphVector(frc, rightText);
		int rightWidth = (int) rightGlyphs.getPixelBounds(frc, 0, 0).getWidth();
		// If all three don't fit and the centre shows its default label, the centre is dropped,
		// freeing both its width and its padding.
		if ((leftWidth + rightWidth + centerWidth) > box.width && centerText != null && centerText.equals(labels[3])) {
			padding = 0;
			centerText = "";
			centerGlyphs = host.getFont().createGlyphVector(frc, centerText);
			centerWidth = (int) centerGlyphs.getPixelBounds(frc, 0, 0).getWidth();
		}
		boolean trimLeft = false;
		// Trims alternately, right first, until the pair fits beside the centre or a pass removes
		// nothing; the loop's update step remeasures the right text.
		for (int lastOldLen = -1; lastOldLen != 0 && (leftWidth + rightWidth) > box.width - centerWidth; rightWidth = (int) rightGlyphs.getPixelBounds(frc, 0, 0).getWidth()) {
			int oldLen = leftText.length() + rightText.length();
			if (trimLeft) leftText = trimText(leftText);
			else rightText = trimText(rightText);
			lastOldLen = oldLen - (leftText.length() + rightText.length());
			trimLeft = !trimLeft;
			leftGlyphs = host.getFont().createGlyphVector(frc, leftText);
			leftWidth = (int) leftGlyphs.getPixelBounds(frc, 0, 0).getWidth();
			rightGlyphs = host.getFont().createGlyphVector(frc, rightText);
		}

		Rectangle range = host.sliderModel.getBarBounds();
		// Each label centres on its end of the bar: with range.x 100 and leftWidth 40, leftX is
		// 80.
		int leftX = range.x - leftWidth / 2;
		int rightX = range.x + range.width - rightWidth / 2;

		if (!host.allowSelecting) leftX -= host.padding / 2;

		if (!host.allowEditing) rightX += host.padding / 2;

		// Clamps both labels inside the box edges.
		if (rightX > box.x + box.width - rightWidth - 1) rightX = box.x + box.width - rightWidth - 3;
		if (leftX < box.x + 2) leftX = box.x + 2;

		boolean incLeft = false;
		// Spreads overlapping labels one pixel at a time, alternating right then left, until the
		// gap holds the centre text or both labels reach the box edges.
		while ((leftX > box.x || rightX < box.x + box.width - rightWidth) && leftX + leftWidth + centerWidth > rightX) {
			if (incLeft) {
				if (leftX > box.x) leftX--;
			}
			else {
				if (rightX < box.x + box.width - rightWidth) rightX++;
			}
			incLeft = !incLeft;
		}
		// Centres the middle text in the gap: leftX 10, leftWidth 40, rightX 150 and centerWidth
		// 60 give 10 + 40 + 40 / 2 = 70.
		int middleX = leftX + leftWidth + (rightX - leftX - leftWidth - centerWidth) / 2;
		leftBounds = null;
		centerBounds = null;
		rightBounds = null;
		leftEditBounds = null;
		rightEditBounds = null;

		int textHeight = host.getTextHeight();
		int textTop = box.y;
		// Text moves down below the checkbox when one is shown.
		if (host.isCheckBoxVisible()) textTop += UiScale.getScaledSecondary();
		if (leftText != null && leftText.length() > 0) {
			leftBounds = new Rectangle(leftX, textTop, leftWidth, textHeight);
			leftEditBounds = new Rectangle(leftBounds);
			// An edit area is 3px wider than its text on each side and one pixel lower.
			leftEditBounds.grow(3, 0);
			leftEditBounds.y += 1;
		}
		if (rightText != null && rightText.length() > 0) {
			rightBounds = new Rectangle(rightX, textTop, rightWidth, textHeight);
			rightEditBounds = new Rectangle(rightBounds);
			rightEditBounds.grow(3, 0);
			rightEditBounds.y += 1;
		}
		if (centerText != null && centerText.length() > 0) {
			centerBounds = new Rectangle(middleX + padding / 2, textTop, centerWidth, textHeight);
			// With only a centre label, its area is split into two hit areas, the left shifted a
			// full width left and the right half a width right, so a click still picks a side.
			if (leftBounds == null && rightBounds == null) {
				Rectangle unionBounds = new Rectangle(centerBounds);
				unionBounds.grow(3, 0);
				unionBounds.y += 1;
				leftEditBounds = new Rectangle(unionBounds);
				leftEditBounds.x -= unionBounds.width;
				rightEditBounds = new Rectangle(unionBounds);
				rightEditBounds.x += unionBounds.width / 2;
			}
		}
	}

	/**
	 * Draws from the bounds cached by layoutText; a null bounds skips that label.
	 */
	public void paint(Graphics2D g2d) {
		String flag = ModeFlag.get();
		if (!host.sliderModel.labelVisible) return;
		g2d.setFont(host.getFont());
		FontMetrics fm = g2d.getFontMetrics();
		Color color = host.getForegroundColor();
		Color grayColor = host.getForegroundColor();
		// Dark styles lighten both colours by 0.3.
		if (host.currentStyle.dark) {
			color = ColorUtil.shadeLight(color, 0.3f);
			grayColor = ColorUtil.shadeLight(grayColor, 0.3f);
		}

		// The centre text is drawn only when both editing and selecting are allowed.
		if (host.allowSelecting && host.allowEditing && centerBounds != null) {
			if (leftBounds == null && rightBounds == null) {
				g2d.setColor(color);
				if (flag == null) g2d.setColor(grayColor);
			}
			else g2d.setColor(grayColor);
			g2d.drawGlyphVector(centerGlyphs, centerBounds.x, centerBounds.y + fm.getMaxAscent() + 1);
		}
		if (host.allowEditing && leftBounds != null) {
			g2d.setColor(color);
			g2d.drawGlyphVector(leftGlyphs, leftBounds.x, leftBounds.y + fm.getMaxAscent() + 1);
		}
		if (host.allowSelecting && rightBounds != null) {
			g2d.setColor(color);
			g2d.drawGlyphVector(rightGlyphs, rightBounds.x, rightBounds.y + fm.getMaxAscent() + 1);
		}
		if (hoverBounds != null) {
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.drawRect(hoverBounds.x, hoverBounds.y, hoverBounds.width - 1, hoverBounds.height - 1);
		}
	}
	
	/**
	 * Shortens text by one character per call and appends the suffix; layoutText's loop stops once
	 * a call no longer changes the total length.
	 */
	private static String trimText(String text) {
		if (text.equals("")) return text;
		if (text.equals(labels[2])) return "";
		if (text.endsWith(labels[0])) text = text.substring(0, text.length() - 3);
		if (text.endsWith("")) text = text.substring(0, text.length() - 1);
		if (text.length() == 0) return "";
		else return text.substring(0, text.length() - 1) + labels[0]; 
	}

	public void openEditor() {
		setHoverBounds((Rectangle) null);
	}

	/** Sets the rectangle outlined as hovered, repainting when it changes. */
	public void setHoverBounds(Rectangle bounds) {
		// While focus can't be yielded, any hover request instead clears the outline through
		// openEditor.
		if (bounds != null && !SelectionController.canYieldFocus((JComponent) null)) {
			openEditor();
			return;
		}
		// Repaints only on a real change; the same reference or an equal rectangle is ignored.
		if (bounds == hoverBounds) return;
		if ((bounds != null) && (hoverBounds != null)) {
			if (bounds.equals(hoverBounds)) return;
		}
		hoverBounds = bounds;
		host.repaint();
	}

	/**
	 * Does nothing while focus can't be yielded. The side is recorded and key listeners are added
	 * after the editor exists; disabling focus traversal keys lets Tab reach those listeners.
	 */
	private void startEditing(Side side) {
		String flag = ModeFlag.get();
		if (!SelectionController.canYieldFocus((JComponent) null)) return;

		if (side == Side.LEFT) {
			createEditor(host.sliderModel.getLower(), leftEditBounds);
			if (flag == null) createEditor(host.sliderModel.getUpper(), rightEditBounds);
		} else {
			createEditor(host.sliderModel.getUpper(), rightEditBounds);
		}
		this.side = side;
		datePropertyEditor.addKeyListener(new SideKeyListener(this, side));
		datePropertyEditor.setFocusTraversalKeysEnabled(false);
	}

	private void createEditor(final double val, Rectangle seriesBounds) {
		String flag = ModeFlag.get();
		// Closing an open editor first commits its value, before the new editor replaces it.
		closeEditor();
		Object obj;
		l1: {
			if (host.currentValue instanceof DateRangeSeries) { obj = new Date((long) val); if (flag != null) break l1; }
			if (host.currentValue.isIntegral()) { obj = Double.valueOf(val); if (flag != null) break l1; }
			obj = Long.valueOf((long) val);
		}
		datePropertyEditor = new DelayedUpdateValidatedTextField<>(this, host.cachedModel, host.currentValue.getAxis().getFormatter(false), null, obj, 1500);
		datePropertyEditor.setPercentMode(host.currentValue.getAxis().isReady());
		datePropertyEditor.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		datePropertyEditor.setFont(host.getFont());
		datePropertyEditor.addActionListener(new EditorActionListener(this));
		datePropertyEditor.addKeyListener(new EditorKeyListener(this));
		datePropertyEditor.selectAll();
		// The editor is shown inside a popup owned by the host, and the host listens for the
		// popup's events.
		popup = new SafePopupMenu();
		ComponentUtil.bindOwner(popup, host);
		popup.addPopupMenuListener(host);
		popup.setBorder(BorderFactory.createEmptyBorder());
		popup.add(datePropertyEditor);
		showEditor(seriesBounds);
	}

	private void showEditor(Rectangle seriesBounds) {
		// Without edit bounds there is nowhere to place the editor, so it logs both label texts
		// and reports an error instead.
		if (seriesBounds == null) {
			System.err.println(labels[1] + host.sliderModel.getLowerText() + labels[4] + host.sliderModel.getUpperText());
			ErrorReporter2.report(Messages.get(labels[5]));
		} else {
			Rectangle r = computeEditorBounds(seriesBounds);
			datePropertyEditor.setBounds(r);
			datePropertyEditor.setPreferredSize(r.getSize());
			ComponentUtil.prepareFor((JComponent) popup);
			popup.show(host, r.x, r.y);
			datePropertyEditor.requestFocus();
		}
	}

	/**
	 * Widens the label area by 10px, to at least 30 and at most half the box, then keeps it inside
	 * the box: x 200 and width 40 in a 300-wide box give width 50 and x 195.
	 */
	private Rectangle computeEditorBounds(Rectangle seriesBounds) {
		Rectangle r = new Rectangle(seriesBounds);
		r.height++;
		int middle = r.x + r.width / 2;
		Rectangle box = host.getContentBounds();
		r.width = Math.max(r.width + 10, 30);
		r.width = Math.min(r.width, box.width / 2);
		int rightLimited = Math.min(middle - r.width / 2, box.x + box.width - r.width);
		r.x = Math.max(box.x, rightLimited);
		return r;
	}

	/**
	 * Invalid input leaves the model untouched. After a write, the host refreshes and the editor
	 * is shown again at the side's newly computed bounds.
	 */
	private void commitEdit() {
		String flag = ModeFlag.get();
		if (!datePropertyEditor.isValueValid()) return;
		Object o = datePropertyEditor.getValue();
		double val;
		if (o instanceof Date) {
			val = ((Date) o).getTime();
			if (flag == null) val = ((Number) o).doubleValue();
		} else {
			val = ((Number) o).doubleValue();
		}
		if (side == Side.LEFT) {
			host.sliderModel.setUpper(val);
			if (flag == null) host.sliderModel.setLower(val);
		} else {
			host.sliderModel.setLower(val);
		}
		host.refresh(true);
		showEditor(side == Side.LEFT ? leftEditBounds : rightEditBounds);
	}

	/**
	 * Does nothing unless an editor is open for a side; it commits first, then hides the popup and
	 * clears the references so the next editor starts fresh.
	 */
	void closeEditor() {
		if (datePropertyEditor == null || side == null) return;
		commitEdit();
		if (host.sliderModel.getLower() > host.sliderModel.getUpper()) {
			double a = host.sliderModel.getUpper();
			double temp = host.sliderModel.getLower();
			host.sliderModel.setLower(temp);
			host.sliderModel.setUpper(a);
		}
		host.setSelected(false);
		popup.setVisible(false);
		datePropertyEditor = null;
		side = null;
		popup = null;
	}

	@Override
	public boolean isInteractive() { return true; }

	@Override
	public void commitOnEvent() { commitEdit(); }

	/** The font of the in-place editor's text: the host control's, as the editor is shown in. */
	@Override
	public java.awt.Font getFont() { return host.getFont(); }

	/**
	 * Hit test that treats null bounds as a miss, since edit bounds are null for hidden labels.
	 */
	private static boolean contains(Point point, Rectangle r) {
		if (r == null) return false;
		return r.contains(point);
	}

	/** Outlines the editable date under the mouse, and starts editing the side that is clicked. */
	private static final class HoverMouseListener extends MouseInputAdapter {
		private final DateLabelOverlay owner;

		HoverMouseListener(DateLabelOverlay owner) {
			this.owner = owner;
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			Point point = e.getPoint();
			// Left is tested before right, so the left side wins where the two areas overlap.
			if (contains(point, owner.leftEditBounds)) owner.setHoverBounds(owner.leftEditBounds);
			else if (contains(point, owner.rightEditBounds)) owner.setHoverBounds(owner.rightEditBounds);
			else owner.setHoverBounds((Rectangle) null);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			owner.setHoverBounds((Rectangle) null);
		}

		@Override
		public void mouseClicked(MouseEvent e) {
			Point point = e.getPoint();
			if (contains(point, owner.leftEditBounds)) owner.startEditing(Side.LEFT);
			else if (contains(point, owner.rightEditBounds)) owner.startEditing(Side.RIGHT);
		}
	}


}
