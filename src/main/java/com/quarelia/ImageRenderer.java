package com.quarelia;

import java.awt.Color;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * The formatting steps of the rich text editor (RichTextToolbar, RichTextActions,
 * InsertNewlineAction): each applies to the selected text of an editor pane, or to
 * the text typed next where nothing is selected, and reads the format at a place.
 */
public final class ImageRenderer {

	private static final StyleSheet CSS_READER = new StyleSheet();

	private ImageRenderer() {
	}

	/**
	 * Break the line at the caret inside the current paragraph of an HTML document.
	 */
	public static void insertNewline(JEditorPane pane) {
		final HTMLDocument doc = (HTMLDocument) pane.getDocument();
		if (doc.getParser() == null) {
			doc.setParser(new ParserDelegator());
		}
		pane.replaceSelection("");
		final int pos = pane.getCaretPosition();
		try {
			new HTMLEditorKit().insertHTML(doc, pos, "<br>", 0, 0, HTML.Tag.BR);
			pane.setCaretPosition(Math.min(pos + 1, doc.getLength()));
		} catch (BadLocationException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(pane);
		} catch (IOException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(pane);
		}
	}

	/**
	 * The text colour that the attributes set, or null where they set none.
	 */
	public static Color getColor(AttributeSet attributes) {
		final Object color = attributes.getAttribute(StyleConstants.Foreground);
		if (color instanceof Color) {
			return (Color) color;
		}
		if (attributes.getAttribute(CSS.Attribute.COLOR) != null) {
			return CSS_READER.getForeground(attributes);
		}
		return null;
	}

	/**
	 * The name of the list (HTML ul or ol element) that holds the paragraph at the
	 * offset, else the name of the paragraph's element.
	 */
	public static String getTagAt(JTextPane pane, int offset) {
		final Element paragraph = ((StyledDocument) pane.getDocument()).getParagraphElement(offset);
		for (Element e = paragraph.getParentElement(); e != null; e = e.getParentElement()) {
			final String name = e.getName();
			if (HTML.Tag.UL.toString().equals(name) || HTML.Tag.OL.toString().equals(name)) {
				return name;
			}
		}
		return paragraph.getName();
	}

	public static void setForeground(JTextPane pane, Color color) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setForeground(attributes, color);
		pane.setCharacterAttributes(attributes, false);
	}

	public static void setBackground(JTextPane pane, Color color) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setBackground(attributes, color);
		pane.setCharacterAttributes(attributes, false);
	}

	/** Set the font family. */
	public static void setName(JTextPane pane, String fontName) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setFontFamily(attributes, fontName);
		pane.setCharacterAttributes(attributes, false);
	}

	/** Set the font size. */
	public static void setIndex(JTextPane pane, Integer fontSize) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setFontSize(attributes, fontSize.intValue());
		pane.setCharacterAttributes(attributes, false);
	}

	/** Bold on or off (the first of the toolbar's four toggles). */
	public static void setVisible(JTextPane pane, boolean b) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setBold(attributes, b);
		pane.setCharacterAttributes(attributes, false);
	}

	/** Italic on or off. */
	public static void setSelected(JTextPane pane, boolean b) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setItalic(attributes, b);
		pane.setCharacterAttributes(attributes, false);
	}

	/** Underline on or off. */
	public static void setEditable(JTextPane pane, boolean b) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setUnderline(attributes, b);
		pane.setCharacterAttributes(attributes, false);
	}

	/** Strike-through on or off. */
	public static void setEnabled(JTextPane pane, boolean b) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		StyleConstants.setStrikeThrough(attributes, b);
		pane.setCharacterAttributes(attributes, false);
	}

	/**
	 * Give the selected paragraphs the block element with the given HTML tag name.
	 */
	public static void applyStyle(JTextPane pane, String tagName) {
		final HTML.Tag tag = HTML.getTag(tagName);
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute(StyleConstants.NameAttribute, tag != null ? tag : tagName);
		final int start = pane.getSelectionStart();
		((StyledDocument) pane.getDocument()).setParagraphAttributes(start, pane.getSelectionEnd() - start, attributes, false);
	}
}
