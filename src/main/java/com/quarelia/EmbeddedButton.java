/*
 * A transparent panel holding one StyledButton that stands for the element named by target inside
 * the text pane's styled document. The constructor turns the element's character attributes into
 * an HTML label with buildHtml, which also sizes the panel from font metrics. initButton then
 * reads the target's CompletionResult from the registry, shows the label and attaches the click
 * listener. On each paint, paintSelection checks whether the pane's selection covers that element
 * and fills the panel with a colour.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

public abstract class EmbeddedButton extends BasePanel2 {

	/**
	 * Matched against each character element's HTML NAME attribute, and also used as the registry
	 * key.
	 */
	protected String target;
	protected ScaledTextArea textPane;
	protected DataTable2 lookupKey;
	protected ComponentRegistry registry;
	protected StyledButton button = new StyledButton();
	protected Color highlightColor;
	protected String text = "", selectedText = "";
	/**
	 * Both are set from the same entry of the strings table in the static block below.
	 */
	protected final static String defaultStyle, defaultValue;
	protected int fontSize;
	/**
	 * Set on every buildHtml call from the font's height and the width of a sample string, each
	 * plus 6 pixels of padding.
	 */
	int rowHeight, columnWidth;

	/**
	 * Stays null until setHighlight is called. While it is null, paintSelection falls back to the
	 * text pane's selection colour or to highlightColor.
	 */
	private Color selectionColor = null;

	public EmbeddedButton(final String target, final ScaledTextArea textPane, final DataTable2 lookupKey, final ComponentRegistry registry, final AttributeSet atts) {
		super(new FlowLayout2() );
		
		boolean running = ComponentRegistry.isActive();

		this.target = target;
		this.textPane = textPane;
		this.lookupKey = lookupKey;
		this.registry = registry;

		add(button, strings[3]);
		setOpaque(false);

		// Both labels start from the same base and attributes. paintSelection later rebuilds text
		// from a different base when the target lies in the selection.
		text  = buildHtml(defaultStyle, atts );
		selectedText = buildHtml(defaultStyle, atts );

		button.setBorderPainted(true);
		button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));		

		button.setFocusable(false);
		button.setOpaque(false);
		button.setMarginAll(1);
		button.setBorder(new EmptyBorder(1,1,1,1));
		button.applyWhiteStyle();

		// Must come after registry and text are set, because refreshLabel reads text and
		// initButton reads from registry.
		initButton();		

		setFontSize(1, 9.0f);
		// 136<<16 sets only the red component, at 136, with green and blue left at zero.
		setForeground(new Color(136<<16));
		
		setAlignmentY(0.75f);

		// Kept as the last-choice fill colour in paintSelection.
		Color bg = (Color) atts.getAttribute(StyleConstants.Background);
		if (bg!= null) {
			highlightColor = bg;
		}
		
		if(running) {

			com.quarelia.bean.Bean.launch(new String[1]);

		}

	}

	/**
	 * The details argument is not read. The method drops any icon and puts the current text into
	 * the button's accessory label, creating a BaseLabel first if the accessory is not a JLabel.
	 */
	protected void refreshLabel(final CompletionResult details) {

		button.setIcon((Icon) null);
		//set text
		if (!(button.getAccessory() instanceof JLabel)) {
			button.setAccessory(new BaseLabel());
		}

		( (JLabel) button.getAccessory() ).setText( text );

	}
	protected abstract void activate();
	
	private void initButton() {

		final CompletionResult details = registry.get(target, CompletionResult.class);
		refreshLabel(details);


		button.addActionListener( new OwnerActionListener(this) );

	}

	/**
	 * Wrap order is bold, italic, underline, then strikethrough, so a later style becomes the
	 * outer tag pair. As side effects it sets fontSize, rowHeight and columnWidth. For example,
	 * bold plus italic gives flags Font.BOLD|Font.ITALIC, which is 3.
	 */
	public String buildHtml( String text, final AttributeSet atts) {
		
		final boolean running = ComponentRegistry.isActive();

		int flags = 0;
		if (StyleConstants.isBold(atts)){
			flags = Font.BOLD;
			text = strings[12] + text +  strings[20];
		}

		if (StyleConstants.isItalic(atts)) {
			flags = Font.ITALIC|flags;
			text = strings[11] + text + strings[7];
		}

		if (StyleConstants.isUnderline(atts)) {
			text = strings[0] + text + strings[10];
		}

		if (StyleConstants.isStrikeThrough(atts)) {
			text = strings[5] + text + strings[17];
		}

		Color fc = ImageRenderer.getColor(atts);
		String family = StyleConstants.getFontFamily(atts);
		fontSize = StyleConstants.getFontSize(atts);

		String color = "";
		if ( fc != null ) {
			String hex = CursorHelper.toHex(fc);
			color = strings[18] + hex + "";
		}

		String font = "";
		if( !com.quarelia.util.TextUtils.isEmpty(family)) {
			font = strings[6] + family + "";
		}

		String style = "";
		// size always has content, so the outer font wrap below is applied on every call.
		String size = strings[22] + fontSize + strings[4];

		if ( color.length() != 0 ||
				style.length() != 0 || 
				font.length() != 0 || 
				size.length() != 0) {
			text = strings[21] + font + strings[16] + color + " " + style + " " + size + strings[9] + text + strings[8];
		}

		// The metrics come from the same family, style and size that the HTML asks for, so the
		// panel is sized to the rendered label.
		FontMetrics fm = getFontMetrics(new Font(family, flags, fontSize));
		rowHeight = fm.getHeight() + 6;
		columnWidth = fm.stringWidth(strings[1]) + 6; 

		text = strings[14] + text + strings[2];
		if(com.quarelia.bean.Bean.getRegistryInstance()==null) {
			ComponentRegistry.setActive(!running);
		}
		return text;
	}

	/**
	 * Skips the repaint when the colour is equal to the current one by ValueUtils.equalObjects.
	 */
	public void setHighlight(final Color selectionColor) {
		if (com.quarelia.util.ValueUtils.equalObjects(this.selectionColor, selectionColor))
			return;

		this.selectionColor = selectionColor;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// While a PendingResult is registered for target, all three size methods report a fixed
		// 32x18.
		Object c = registry.get(target, PendingResult.class);
		if (c != null) {
			return new Dimension(32,18);
		}
		return new Dimension(columnWidth, rowHeight);
	}

	@Override
	public Dimension getMinimumSize() {
		Object c = registry.get(target, PendingResult.class);
		if (c != null) {
			return new Dimension(32,18);
		}
		return new Dimension(columnWidth, rowHeight);
	}

	@Override
	public Dimension getMaximumSize() {
		Object c = registry.get(target, PendingResult.class);
		if (c != null) {
			return new Dimension(32,18);
		}
		return new Dimension(columnWidth, rowHeight);

	}

	/**
	 * Paints the fill a second time at 30% opacity over the button. Restoring the saved composite
	 * afterwards keeps later painting with this Graphics unaffected.
	 */
	@Override 
	protected void paintChildren(final java.awt.Graphics g) {
		super.paintChildren(g);
		Composite saved = ((Graphics2D) g).getComposite();
		((Graphics2D) g).setComposite( AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));


		paintSelection(g);

		((Graphics2D) g).setComposite(saved);


	}
	/**
	 * This call draws the fill opaque, behind the children.
	 */
	@Override
	public void paintComponent(final java.awt.Graphics g) {

		super.paintComponent(g);

		paintSelection(g);

	}

	private void paintSelection(final Graphics g) {
		boolean running = ComponentRegistry.isInactive();

		if (textPane == null)
			return;

		final Color color = selectionColor;

		final int selectionStart = textPane.getSelectionStart();
		final int selectionEnd = textPane.getSelectionEnd();

		Color dataColor = color;


		// Each offset in the selection is visited in turn. An empty selection, where start equals
		// end, runs no iterations.
		for (int i = selectionStart; i < selectionEnd; i++) {
			Element e = ( (DefaultStyledDocument) textPane.getDocument()).getCharacterElement(i);
			if (strings[19].equals(e.getName())) {
				String name = (String) e.getAttributes().getAttribute(HTML.Attribute.NAME);
				if (target.equals(name)) {

					text = buildHtml(strings[13], e.getAttributes() );
					selectedText = buildHtml(defaultStyle, e.getAttributes() );

					final CompletionResult details = registry.get(target, CompletionResult.class);
					refreshLabel(details);

					dataColor = textPane.getSelectionColor();
					break;
				}
			}
			// Later offsets are checked only while ComponentRegistry.isInactive() returned true;
			// otherwise the loop stops after the first one.
			if(!running) {
				break;
			}
		}

		// Colour priority: the text pane's selection colour when the target is selected, then the
		// setHighlight colour, then the background attribute.
		if (dataColor == null) {
			dataColor = highlightColor;
		}

		// Nothing is painted when none of those colours is set.
		if (dataColor == null)
			return;



		g.setColor(dataColor);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	// decodes the string table in two passes, each with its own key
	static {
		// Holds 23 entries, filled in order, one per chunk.
		final String[] decoded = new String[23];
		int index = 0;
		String rawData = "";
		int end = rawData.length();
		int chunkLength = 3;
		int key = 77;
		int pos = -1;
		if (rawData.length() != 0) while (true) {
			pos++;
			final char[] chars = rawData.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position and is combined with
				// the current pass's key.
				switch (j % 7) {
				case 0: {
					mask = 77;
					break;
				}
				case 1: {
					mask = 27;
					break;
				}
				case 2: {
					mask = 91;
					break;
				}
				case 3: {
					mask = 38;
					break;
				}
				case 4: {
					mask = 111;
					break;
				}
				case 5: {
					mask = 54;
					break;
				}
				default: {
					mask = 22;
					break;
				}
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[index++] = (new String(chars)).intern();

			// After each chunk, the character at pos gives the length of the next chunk. When the
			// data runs out, a second pass starts with key 119 and a first chunk of 6, and the
			// loop ends after that pass.
			pos = pos + chunkLength;
			if (pos < end) {
				chunkLength = rawData.charAt(pos);
				continue;
			}
			if (key == 119) {
				break;
			}
			rawData = "";
			end = rawData.length();
			chunkLength = 6;
			key = 119;
			pos = -1;
		}
		strings = decoded;
		// Both defaults take entry 15.
		defaultStyle = decoded[15];
		defaultValue = decoded[15];
	}

	static final private String[] strings;
}
