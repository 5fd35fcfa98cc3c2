package com.quarelia;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import com.quarelia.util.EdtUtil;
import com.quarelia.util.ErrorReporter2;

public class HtmlEditorHelper<T extends JTextPane & ResourceHost> {
	
	protected final T pane;
	protected boolean suspended = false;
	protected boolean busy = false;
	
	public HtmlEditorHelper(T pane) {
		this.pane = pane;
	}
	
	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}
	
	public String encodeText(String value) {
		// Cleanup order matters: matched lines are filtered before invisible chars and markup are
		// stripped, and normalizing comes last.
		value = MatcherUtils.filterMatchedLines(value);
		value = MatcherUtils.stripInvisible(value);
		value = MatcherUtils.stripMarkup(value);
		value = MatcherUtils.normalize(value);
		
		if (pane.getDetails() != null) value = AppState.applyDetails(pane.getDetails(), pane, value);
		
		// replaceAll reads the first constant as a regular expression, not as literal text.
		value = value.replaceAll(strings[6], strings[14]);
		return value;		
	}

	/**Extracts text expression from pane with encoded text value.*/
	public String transform(String expr) {
		expr = encodeText(expr);
		expr = MatcherUtils.stripComments(expr);
		expr = expr.trim();
		
		// For text between the opening and closing markers only the trimmed inner part is kept,
		// with the last four chars dropped as the closing marker.
		if (expr.startsWith(strings[15])
				&& expr.endsWith(strings[2])
		) {
			int a = expr.indexOf("");
			int b = expr.length() - 4;
			expr = expr.substring(a + 1, b).trim();
		}
		
		// Text without the expected prefix is wrapped between two constants, so the result always
		// has that form.
		if (!expr.startsWith(strings[7])) {
			expr = strings[4] + expr + strings[11];
		}
		return expr;
	}
	
	
	public String toDocumentText(String value) {
		
		// Non-HTML panes, and a null value, get the value back unchanged.
		if (!(pane.getEditorKit() instanceof StyledHtmlEditorKit)) {
			return value;
		}
		
		if (value == null) return value;
		String rawExpr = value;
				
		rawExpr = MatcherUtils.normalize(rawExpr);
		
		if (pane instanceof ResourceHost) {
			boolean visAtTop = pane.getCommands().isTextOnly();
			
			// The pattern replacement runs only when the pane's commands are not text-only.
			if (!visAtTop) {
				rawExpr = new PatternTransformer(
					strings[1],
					new ReplacingFilter(
						strings[3],
						strings[8],
						strings[13],
						strings[10]
					)
				).transform(rawExpr);
			}
		}
		
		// Line formatting through WrappedText2 applies only to editable panes.
		if (pane.isEditable()) {
			rawExpr = MatcherUtils.formatLines(
					rawExpr, new WrappedText2());
		}
		
		return rawExpr;
	}
	
	public void replaceLineMarkers(String expr) {
		
		if (!(pane.getEditorKit() instanceof StyledHtmlEditorKit)) {
			return;
		}
		if (expr == null) return;

		if (pane.getCommands().isTextOnly()) return;
		
		// Checking for the marker first skips the scan of the whole document.
		if (!expr.contains(strings[0])) return;
		boolean wasEditable = pane.isEditable();
		// replaceSelection does nothing on a non-editable text component, so editing is enabled
		// here and the old flag restored afterwards.
		pane.setEditable(true);
		HTMLDocument doc = (HTMLDocument) pane.getDocument();
		try{
			// The loop bound is recomputed each pass, because each replacement shortens the
			// document; only matches inside content elements become newlines.
			for (int i = 0; i < doc.getLength() - strings[5].length() + 1; ++i){
				Element e = doc.getCharacterElement(i);
				if (HTML.Tag.CONTENT.toString().equals(e.getName())){
					try{
						if (strings[5].equals(doc.getText(i, strings[5].length()))){
							pane.select(i, i + strings[5].length());
							pane.replaceSelection("\n");
						}
					}
					catch (BadLocationException ble){
						throw ble;
					}
				}
			}
		}
		catch (BadLocationException ble){
			// A location error stops the scan and is reported, but the editable flag is still
			// restored below.
			ErrorReporter2.report(strings[17], ble, pane);
		}
		pane.setEditable(wasEditable);
	}

	public String transformText(String value) {
		return value;
	}

	public String prepare(String value) {
		
		if (value == null) return value;
		
		value = MatcherUtils.normalize(value);
		
		return value;
	}

	public void scheduleUpdate() {
		
		if (busy) return;
		if (suspended) return;
		// Calls from outside the event dispatch thread are dropped, not forwarded.
		if (!EdtUtil.isDispatchThread()) return;
		
		EdtUtil.invokeLater(new WorkerRunnable(this));		
	}

	public void adjustCaret() {
		// busy is cleared in finally, so early returns and exceptions also release it.
		busy = true;
		try{
			int pos = pane.getCaretPosition();
			
			if (pane.getDocument() == null) return;
			
			// Carets before offset 2 or at or past the document end are left alone.
			if (pos < 2 || pos >= pane.getDocument().getLength()) return;
			
			Element e0 = ColorUtils.findElement(pane, strings[16], pos - 1);
			Element e1 = ColorUtils.findElement(pane, strings[9],pos);
			
			if (e0 == null || e1 == null) return;
			
			// Example: with pos=10, e0 ending at 10 and e1 ending at 11, attributes are reset and
			// the caret is set back to 10.
			if (e0.getEndOffset() != pos) {
				return; // not at the end of the element
			}
			
			if (pos + 1 == e1.getEndOffset()) {
				// we are at the end of the next element
				ColorUtils.resetAttributes(pane);
				pane.setCaretPosition(pos);
			}
		}catch(Exception e){
			// Any failure is reported through ErrorReporter2 instead of reaching the caller.
			ErrorReporter2.report(strings[12], e, pane);
		}
		finally{
			busy = false;
		}			
	}
		
	/**
	 * mode is static and so shared by every helper; the static initializer sets it to 6.
	 */
	private static int mode;
	
	public static void setMode(int mode) {
		HtmlEditorHelper.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	public static int modeCode() {
		// Returns the code of 'N' (78) only when mode is 0, otherwise 0.
		return getMode() == 0 ? (int) 'N' : 0;
	}
	private static final String[] strings;
	
	static {
		setMode(6);
		// The second unpack starts at the index the first one returns, so both fill one 18-slot
		// array.
		final String[] output = new String[18];
		int count = unpack("", 118, output, 0);
		unpack("", 54, output, count);
		strings = output;
	}

	// the first segment is 5 chars long, every later one is preceded
	// by a char holding its length
	private static int unpack(String packed, int key, String[] output, int index) {
		int pos = 0;
		int length = 5;
		// Empty packed input leaves the array untouched and returns the same index.
		if (packed.isEmpty()) return index;
		while (true) {
			output[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) return index;
			// A length char of value 3 after the first 5-char segment makes the next segment three
			// chars long.
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with the key and a mask cycling every seven positions, and the
			// result is interned.
			chars[i] ^= key ^ mask(i);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int i) {
		switch (i % 7) {
			case 0: return 106;
			case 1: return 24;
			case 2: return 82;
			case 3: return 123;
			case 4: return 81;
			case 5: return 54;
			default: return 63;
		}
	}
}
