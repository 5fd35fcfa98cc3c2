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

	/** Bulleted list on or off for the selected paragraphs. */
	public static void close(JTextPane pane) {
		toggleList(pane, HTML.Tag.UL);
	}

	/** Numbered list on or off for the selected paragraphs. */
	public static void update(JTextPane pane) {
		toggleList(pane, HTML.Tag.OL);
	}

	/** Give the selected text the title (its tool tip); replace: drop the text's other attributes. */
	public static void setTitle(JTextPane pane, String title, boolean replace) {
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute(HTML.Attribute.TITLE, title);
		pane.setCharacterAttributes(attributes, replace);
	}

	/** Put the label in place of the selected text; replace false: insert it after the selection. */
	public static void setLabel(JTextPane pane, String label, boolean replace) {
		if (!replace) {
			pane.setCaretPosition(pane.getSelectionEnd());
		}
		pane.replaceSelection(label);
	}

	/** Make the selected text a link to the address it spells. */
	public static void finish(JTextPane pane) {
		final String address = pane.getSelectedText();
		if (address == null) {
			return;
		}
		final SimpleAttributeSet link = new SimpleAttributeSet();
		link.addAttribute(HTML.Attribute.HREF, address.trim());
		final MutableAttributeSet attributes = new SimpleAttributeSet();
		attributes.addAttribute(HTML.Tag.A, link);
		pane.setCharacterAttributes(attributes, false);
	}

	/**
	 * Put the selected paragraphs in a list of the given kind (ul or ol), or, where the
	 * selection starts in such a list already, turn that list's items back into paragraphs.
	 */
	private static void toggleList(JTextPane pane, HTML.Tag listTag) {
		if (!(pane.getDocument() instanceof HTMLDocument)) {
			UIManager.getLookAndFeel().provideErrorFeedback(pane);
			return;
		}
		final HTMLDocument doc = (HTMLDocument) pane.getDocument();
		final Element first = doc.getParagraphElement(pane.getSelectionStart());
		final Element last = doc.getParagraphElement(pane.getSelectionEnd());
		try {
			Element list = first.getParentElement();
			while (list != null && !listTag.toString().equals(list.getName())) {
				list = list.getParentElement();
			}
			final StringBuilder html = new StringBuilder();
			if (list != null) {
				for (int pos = list.getStartOffset(); pos < list.getEndOffset(); ) {
					final Element item = doc.getParagraphElement(pos);
					html.append("<p>").append(escape(textOf(doc, item))).append("</p>");
					pos = item.getEndOffset();
				}
				doc.setOuterHTML(list, html.toString());
				return;
			}
			html.append('<').append(listTag).append('>');
			final java.util.List<Element> paragraphs = new java.util.ArrayList<Element>();
			for (int pos = first.getStartOffset(); pos < last.getEndOffset(); ) {
				final Element paragraph = doc.getParagraphElement(pos);
				paragraphs.add(paragraph);
				html.append("<li>").append(escape(textOf(doc, paragraph))).append("</li>");
				pos = paragraph.getEndOffset();
			}
			html.append("</").append(listTag).append('>');
			for (int i = paragraphs.size() - 1; i > 0; i--) {
				doc.removeElement(paragraphs.get(i));
			}
			doc.setOuterHTML(first, html.toString());
		} catch (BadLocationException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(pane);
		} catch (IOException e) {
			UIManager.getLookAndFeel().provideErrorFeedback(pane);
		}
	}

	private static String textOf(HTMLDocument doc, Element paragraph) throws BadLocationException {
		final int end = Math.min(paragraph.getEndOffset(), doc.getLength());
		return doc.getText(paragraph.getStartOffset(), end - paragraph.getStartOffset()).replace("\n", "");
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
