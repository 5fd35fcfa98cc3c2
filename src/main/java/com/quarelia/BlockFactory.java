package com.quarelia;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import com.quarelia.util.AppResources;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ScopeGuard;
import com.quarelia.util.TextUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Creates HTML blocks suitable for pasting into HTMLEditorKit.
 */
@ApiDependency("java.lang.StringBuffer(int)")
public class BlockFactory {

	public static String normalizeText(String text, boolean singleLine) {

		String retStr = ColorUtils.current();

		if (text == null) {
			return null;
		}

		//
		// Keep the matched part only (if any)...

		Matcher m = Pattern //
				.compile(STRINGS[20], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE) //
				.matcher(text);
		if (m.find()) {
			text = m.group();
		}

		//
		// Drop line breaks...

		if (singleLine) {
			text = text //
					.replace("\r", "") //
					.replace("\n", "")//
			;
		}

		//
		// Convert white space characters to " "...

		text = text //
				.replace(STRINGS[7], " ") //
				.replace(STRINGS[41], " ") //
				.replace(STRINGS[13], " ").replace('\u00a0', ' ') // no break space
				.replace('\u2005', ' ') // four-per-em space
		;

		//
		// Remove all matched parts...

		m = Pattern //
				.compile(STRINGS[17], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE) //
				.matcher(text);
		StringBuffer sb = new StringBuffer(2048);
		while (m.find()) {
			m.appendReplacement(sb, "");
			if (retStr == null) {
				break;
			}
		}
		m.appendTail(sb);

		text = sb.toString();

		return text;
	}

	public static boolean isBlankText(String text) {
		if (text == null) {
			return true;
		}

		//
		// If the pattern matches, then it's not blank...

		if (Pattern //
				.compile(STRINGS[16], Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE) //
				.matcher(text) //
				.find()) {
			return false;
		}

		//
		// If there is any normal text, then it's not blank...

		return normalizeText(text, true).trim().length() == 0;
	}

	public static String buildPageSource(JEditorPane factory) {
		URL local = promptUrl(factory);
		if (local == null) {
			return null;
		}

		//
		// Build local URL...

		String localUrl = ResourceLoader2.fromUrl(local).getLocation();

		//
		// Prompt for description...

		String text = promptText(factory, Dialogs.toLinkText(localUrl));
		if (text == null) {
			return null;
		}

		//
		// Build source...

		return STRINGS[11] //
				+ localUrl //
				+ STRINGS[15] + text//
				+ STRINGS[3];
	}

	public static String buildFileSource(JEditorPane factory) {
		Resource file = chooseFile(factory);
		if (file == null) {
			return null;
		}

		//
		// Build relative local URL...

		String localUrl = resolveFilePath(file, factory);

		//
		// Prompt for description...

		String text = promptText(factory, file.getName());
		if (text == null) {
			return null;
		}

		//
		// Build source...

		return STRINGS[11] //
				+ localUrl //
				+ STRINGS[15] + text//
				+ STRINGS[4];
	}

	public static String promptText(Component parent, String defaultValue) {

		String msg = "";
		String value = defaultValue;

		String retStr = ColorUtils.current();

		while (true) {
			String r = Dialogs.showInput( //
					parent, //
					Messages.get(STRINGS[23]), //
					msg + Messages.get(STRINGS[38]), //
					value);

			// Cancel?
			if (r == null) {
				return null;
			}
			value = r.trim();

			if (value.length() != 0) {
				break;
			}

			msg = STRINGS[2] //
					+ Messages.get(STRINGS[37]) + STRINGS[24];

			if (retStr == null) {
				break;
			}
		}

		return value;
	}

	public static URL promptUrl(Component parent) {

		String msg = "";
		String value = AppResources.getDefaultUrl();

		while (true) {

			String r = Dialogs.showInput(parent //
					, Messages.get(STRINGS[8]) //
					, Messages.format(STRINGS[26], new Object[] { msg }) //
					, value);
			if (r == null) {
				return null;
			}

			try {
				return UrlUtil.toUrl(r);
			} catch (Exception ex) {
			}

			value = r;
			msg = STRINGS[33] //
					+ Messages.get(STRINGS[34]) + STRINGS[28];
		}
	}

	public static Resource chooseFile(Component parent) {
		FilteredFileChooser chooser = FilteredFileChooser.createDefault();

		if (Accessibility.isActive()) {
			FileDialogs2.applyTitle(chooser, STRINGS[36], null);
		}

		chooser.setAcceptAllFileFilterUsed(true);
		chooser.setDialogTitle(Messages.get(STRINGS[19]));
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setMultiSelectionEnabled(false);
		chooser.setApproveButtonText(Messages.get(STRINGS[10]));
		chooser.setApproveButtonMnemonic('S');
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		return FileDialogs2.showDialog(chooser, parent, null, false);
	}

	public static String resolveFilePath(Resource f, JEditorPane factory) {

		if (f == null) {
			return null;
		}

		//
		// Calculate relative path...

		Document doc = factory.getDocument();
		if (doc instanceof HTMLDocument) {
			URL base = ((HTMLDocument) doc).getBase();
			if (base != null) {

				Resource baseRes = ResourceLoader2.fromUrl(base);

				String relativePath = ResourceLoader2.relativePath(baseRes, f);
				if (relativePath != null) {
					return relativePath;
				}
			}
		}

		// Fall back onto absolute path...
		return f.getLocation();
	}

	public static String buildLinkHtml(Component parent) {
		URL target = promptLinkUrl(parent);
		if (target == null) {
			return null;
		}

		String targetUrl = ResourceLoader2.fromUrl(target).getLocation();

		URL local = promptUrl(parent);
		if (local == null) {
			return null;
		}

		String localUrl = ResourceLoader2.fromUrl(local).getLocation();

		return STRINGS[5] //
				+ localUrl //
				+ STRINGS[22] //
				+ targetUrl //
				+ STRINGS[12];
	}

	public static String buildImageHtml(Component parent) {
		URL target = promptLinkUrl(parent);
		if (target == null) {
			return null;
		}

		String targetUrl = ResourceLoader2.fromUrl(target).getLocation();

		return STRINGS[21] //
				+ targetUrl //
				+ STRINGS[39];
	}

	public static URL promptLinkUrl(Component parent) {

		String msg = "";
		String value = "";

		while (true) {

			String r = Dialogs.showInput( //
					parent, //
					Messages.get(STRINGS[6]), //
					msg + Messages.get(STRINGS[18]), //
					value);
			if (r == null) {
				return null;
			}

			value = r.trim();

			try {
				return new URL(value);
			} catch (Exception ex) {
			}

			try {
				return new URL(STRINGS[29] //
						+ value);
			} catch (Exception ex) {
			}

			msg = STRINGS[2] //
					+ Messages.get(STRINGS[0]) + STRINGS[24];
		}
	}

	public static void insertWithSpacing(JTextComponent editor, String html) {
		if (html == null) {
			return;
		}

		// Should the new text be preceded by a space?
		try {
			int s = editor.getSelectionStart();
			if (s > 0) {
				String pad = editor.getText(s - 1, 1);
				if (!pad.equals(" ")) {
					html = " " + html;
				}
			}
		} catch (BadLocationException e) {
			// ignore
		}

		// Should the new text be followed by a space?
		try {
			int e = editor.getSelectionEnd();
			if (e < editor.getText().length() - 1) {
				String pad = editor.getText(e, 1);
				if (!pad.equals(" ")) {
					html = html + " ";
				}
			}
		} catch (BadLocationException e) {
			// ignore
		}

		editor.replaceSelection(html);
	}

	/**
	 * If the component takes text only, replace the selection with the given
	 * HTML. Otherwise insert the HTML at the caret.
	 * 
	 * @param <T>
	 *            component type, must be both a JTextPane and an ActionItem2
	 * @param editor
	 *            editor component to use
	 * @param html
	 *            HTML to insert at caret
	 * @param tag
	 *            HTML tag to use
	 * @throws BadLocationException
	 * @throws IOException
	 */
	public static <T extends JTextPane & ActionItem2> void insertHtml(T editor, String html, HTML.Tag tag)
			throws IOException, BadLocationException {

		String retStr = ColorUtils.current();

		if ((((ActionItem2) editor).getCommands().isTextOnly())) {
			editor.replaceSelection(html);
			if (retStr != null) {
				return;
			}
		}

		try {
			insertHtmlAtCaret(editor, html, tag);

		} catch (IOException ioe) {

			throw ioe;

		}
	}

	/**
	 * If the component takes text only, replace the selection with the given
	 * text. Otherwise insert the text with surrounding spaces as needed.
	 * 
	 * @param <T>
	 *            component type, must be both a JTextPane and an ActionItem2
	 * @param editor
	 *            editor component to use
	 * @param text
	 *            text to insert at caret
	 */
	public static <T extends JTextPane & ActionItem2> void insertText(T editor, String text) {

		String retStr = ColorUtils.current();

		if (((ActionItem2) editor).getCommands().isTextOnly()) {
			// Place the text at the cursor position...
			editor.replaceSelection(text);
			if (retStr != null) {
				return;
			}
		}

		// Insert the text, padded with spaces as necessary...
		insertWithSpacing(editor, text);

	}

	private static void insertHtmlAtCaret(JEditorPane factory, String html, HTML.Tag tag)
			throws IOException, javax.swing.text.BadLocationException {

		try {

			// HTML must have something in it...
			if (html == null) {
				return;
			}

			// Get caret position...
			int s = factory.getCaretPosition();

			// Get selection, if any...
			if (factory.getSelectionStart() != factory.getSelectionEnd()) {
				// Make sure selection is text...
				if (!ColorUtils.isTextRange(factory, factory.getSelectionStart(), factory.getSelectionEnd(), -1)) {
					Dialogs.showMessage(factory, Messages.get(STRINGS[1]));
					return;
				}
				s = factory.getSelectionStart();
				factory.replaceSelection("");
			}

			// Insert the new HTML...
			insertHtmlAtOffset(factory, s, html, 0, 0, tag);

			// Move the cursor inside the element...
			try {
				factory.setCaretPosition(s);
				factory.setSelectionStart(s);
				factory.setSelectionEnd(s);
			} catch (Exception ex) {
				ErrorReporter2.report(STRINGS[40], ex, factory);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	private static void insertHtmlAtOffset(JEditorPane factory, int offset, String html, int popDepth, int pushDepth,
			HTML.Tag addTag) throws IOException, javax.swing.text.BadLocationException {

		String retStr = ColorUtils.current();

		HTMLDocument doc = (HTMLDocument) factory.getDocument();

		Element e = doc.getCharacterElement(offset);
		// Just to name the incredibly annoying anonymous elements for debugging
		e = ColorUtils.nameElement(e, "");

		// Add new text after the beginning of the element at the offset...
		if ((e != null) && ("".equals(e.getName())) && (e.getStartOffset() == offset) //
				&& (!HTML.Tag.TABLE.equals(addTag)) //
				&& (!HTML.Tag.UL.equals(addTag)) //
				&& (!HTML.Tag.OL.equals(addTag)) //
				&& (!HTML.Tag.P.equals(addTag)) //
				&& (!HTML.Tag.DIV.equals(addTag)) //
		) {
			doc.insertAfterStart(e, html);
			if (retStr != null) {
				return;
			}
		}

		Element e1 = ColorUtils.findEnclosingElement(factory);

		// Insert the tag at the offset...
		if ((e1 == null) || (e1.getStartOffset() < offset)) {
			((HTMLEditorKit) factory.getEditorKit()).insertHTML(doc, offset, html, popDepth, pushDepth, addTag);
			return;
		}

		// Insert a marker at the beginning of the enclosing element...
		doc.insertAfterStart(e1, STRINGS[30]);

		// Insert the tag inside the enclosing element, accounting for the
		// extra starting character...
		int insertAt = Math.max(e1.getStartOffset(), offset);
		insertAt = insertAt + 1;
		insertAt = Math.min(insertAt, e1.getEndOffset());

		((HTMLEditorKit) factory.getEditorKit()).insertHTML(doc, insertAt, html, popDepth, pushDepth, addTag);

		if (retStr == null) {
			((HTMLEditorKit) factory.getEditorKit()).insertHTML(doc, offset, html, popDepth, pushDepth, addTag);
		}
	}

	/**
	 * Insert HTML as per the rules of the component type.
	 * 
	 * @param factory
	 *            editor component to use
	 * @param html
	 *            HTML to insert at caret
	 * @param tag
	 *            HTML tag to use
	 */
	public static void insertHtmlSafely(JEditorPane factory, String html, HTML.Tag tag)

	{
		String retStr = ColorUtils.current();

		// HTML must have something in it...
		if (html == null) {
			return;
		}

		try {
			if ((factory instanceof ActionItem2) && !((ActionItem2) factory).getCommands().isTextOnly()) {

				// Insert the given HTML...
				insertHtmlAtCaret(factory, html, tag);
				if (retStr != null) {
					return;
				}
			}
			// Fall back onto text insertion...
			insertWithSpacing(factory, html);
		} catch (Exception ex) {
			ErrorReporter2.report(STRINGS[25], ex, factory);
		}
	}

	public static void editLink(JEditorPane factory) {

		int s = factory.getSelectionStart();
		int e = factory.getSelectionEnd();

		String retStr = ColorUtils.current();

		// Unless the selection can take attributes, insert a new link...
		if ((s == e) || !(factory instanceof ActionItem2) || !(factory instanceof JTextPane)
				|| ((ActionItem2) factory).getCommands().isTextOnly()) {

			// Insert a link to a new or existing page...
			insertHtmlSafely(factory, buildPageSource(factory), HTML.Tag.A);
			if (retStr != null) {
				return;
			}
		}

		// Retrieve link target, abandoning if necessary...
		URL target = promptUrl(factory);
		if (target == null) {
			return;
		}

		// Add attributes to selected component...
		String link = ResourceLoader2.fromUrl(target).getLocation();

		applyLinkAttribute(link, (JTextPane) factory, s, e);
	}

	public static void applyLinkAttribute(String url, JTextPane editor, int start, int end) {
		// If there's no link, ignore the request...
		if (TextUtil.isEmpty(url)) {
			return;
		}

		// Make sure we can complete the operation...
		ScopeGuard g = ScopeGuard.acquire(editor);

		// Update the HTML code in the component...
		StyledHtmlDocument doc = (StyledHtmlDocument) editor.getDocument();

		try {
			// Make the attribute list
			SimpleAttributeSet aList = new SimpleAttributeSet();
			aList.addAttribute(STRINGS[14], url);
			SimpleAttributeSet sas = new SimpleAttributeSet();
			sas.addAttribute(HTML.Tag.A, aList);
			doc.setCharacterAttributes(start, end - start, sas, false);

			// Store the attribute changes...
			ColorUtils.commitAttributes((JTextComponent) editor);
		} catch (Exception ex) {
			ErrorReporter2.report(STRINGS[25], ex, editor);
			return;
		} finally {

			// Release scope guard...
			g.release();
		}

	}

	public static void editFileLink(JEditorPane factory) {

		int s = factory.getSelectionStart();
		int e = factory.getSelectionEnd();
		String retStr = ColorUtils.current();
		// Unless the selection can take attributes, insert a new link...
		if ((s == e) || !(factory instanceof ActionItem2) || !(factory instanceof JTextPane)
				|| ((ActionItem2) factory).getCommands().isTextOnly()) {

			// Insert a link to a local file...
			insertHtmlSafely(factory, buildFileSource(factory), HTML.Tag.A);
			if (retStr != null) {
				return;
			}
		}

		// Retrieve link target, abandoning if necessary...
		Resource local = chooseFile(factory);
		if (local == null) {
			return;
		}

		// Add attributes to selected component...
		String link = resolveFilePath(local, factory);

		applyLinkAttribute(link, (JTextPane) factory, s, e);
	}

	public static void insertImage(JEditorPane factory) {

		String html = buildImageHtml(factory);
		insertHtmlSafely(factory, html, HTML.Tag.IMG);
	}

	public static void insertLink(JEditorPane factory) {

		String html = buildLinkHtml(factory);
		insertHtmlSafely(factory, html, HTML.Tag.A);
	}

	public static LinkMatch findLinkMatch(String tag, String text) {

		String value;
		String pad;
		Matcher m;

		pad = "";
		String retStr = ColorUtils.current();

		m = //
				Pattern.compile(STRINGS[27] //
						+ tag //
						+ STRINGS[32], //
						Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE).matcher(text);
		if (!m.find()) {

			// Try the next form...
			pad = "";
			m = //
					Pattern.compile(STRINGS[31] //
							+ tag //
							+ STRINGS[35], //
							Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE).matcher(text);
			if (!m.find()) {
				pad = null;
				m = //
						Pattern.compile( //
								STRINGS[31] //
										+ tag //
										+ STRINGS[9], //
								Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE).matcher(text);
				if (!m.find()) {
					return null;
				}
			}
		}

		// We have a match!

		// Get the value...

		String match = m.group();
		if ((match == null) || (match.length() == 0)) {
			return null;
		}
		int i = match.indexOf("");
		if (i == -1) {
			return null;
		}
		value = match.substring(i + 1);
		if ((value == null) || (value.length() == 0)) {
			// empty link
			return new LinkMatch(text, tag, value, //
					m.start(), m.end(), //
					m.start() + i, m.start() + i);
		}

		// Work out the position of the value...

		int s, e;
		if ((pad != null) && value.startsWith(pad) && value.endsWith(pad)) {

			// Selection includes padding...

			s = i + 2 + value.indexOf(pad);
			e = i + 1 + value.lastIndexOf(pad);

			// Remove padding from value...

			value = value.trim();
			value = value.substring(pad.length(), value.length() - pad.length());

			if (retStr == null) {
				s = i + 1;
				e = i + 1 + value.length();
				value = value.trim();

			}

		} else {

			s = i + 1;
			e = i + 1 + value.length();
			value = value.trim();
		}

		return new LinkMatch(text, tag, value, //
				m.start() + 1, m.end(), //
				m.start() + s, m.start() + e);
	}

	public static String indent(int depth) {

		String sb = "";

		String retStr = ColorUtils.current();

		for (int i = 0; i < depth; i++) {
			sb += "\t";

			if (retStr == null) {
				break;
			}
		}

		return sb;
	}

	private static final String[] STRINGS;

	// Decode the string table...
	static {
		String[] strings = new String[42];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0014';
		int position = -1;
		int key = 81;
		boolean lastPart = false;
		if (encoded.length() > 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 75;
					break;
				default:
					mask = 80;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0015';
			position = -1;
			key = 31;
			lastPart = true;
		}
		STRINGS = strings;
	}

}
