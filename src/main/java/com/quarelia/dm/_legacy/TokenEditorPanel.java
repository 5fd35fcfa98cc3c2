/*
 * A Swing panel that edits a filename pattern as an ordered run of token labels and literal
 * delimiter text, and converts it to and from FilenameTags. The editor's parts list mixes plain
 * String delimiters with ValueLinkLabel tokens. After each change, validateTokens checks that
 * list, sets the valid flag and writes a coloured status line into the read-only message pane.
 * setValue rebuilds the editor from a FilenameTags with its document listener detached. getValue
 * turns the parts back into strings and refuses to run unless the last validation passed.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction2;
import com.quarelia.BaseLabel;
import com.quarelia.BeanCachePane;
import com.quarelia.Colors;
import com.quarelia.ComplexTextPane;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton2;
import com.quarelia.ScrollPane;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.StringGridBagLayout;
import com.quarelia.UiScale;
import com.quarelia.ValueLinkLabel;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class TokenEditorPanel extends JPanel {

	/**
	 * Case-insensitive set of every token name offered so far, so "Date" and "date" count as one
	 * entry; it is handed to each token label as its list of items.
	 */
	private final SortedSet<String> tokens = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
	
	protected final JButton actionButton;
	protected final ComplexTextPane editor = new ComplexTextPane();
	/**
	 * Attached to the editor's document in the constructor; setValue detaches it while rebuilding
	 * the text and attaches it again afterwards.
	 */
	protected final DocumentListener documentListener = new TokenDocumentListener(this);
	protected final JScrollPane editorScroll = new ScrollPane(editor); 
	protected final JTextPane messagePane = new BeanCachePane();
	protected final JScrollPane messageScroll = new ScrollPaneWithFont(messagePane);

	// result
	boolean valid;

	@SuppressWarnings("all")
	public TokenEditorPanel() {
		super(new StringGridBagLayout());

		int[] src = TokenEditorPanel.getCodes();
		
		// Action Button
		actionButton = new FontAwareButton2(Messages.get(strings[19]));
		actionButton.setFocusable(false);
		actionButton.setOpaque(false);
		actionButton.setMargin(new Insets(2, 3, 2, 3));
		actionButton.setHorizontalTextPosition(SwingConstants.LEFT);
		actionButton.addActionListener(new ForwardingActionListener(this));

		// Expression Editor
		editor.setBorder(null);
		this.editorScroll.setPreferredSize(new Dimension(500, 80));
		// The minimum equals the preferred 500x80, so the grid bag layout does not collapse the
		// editor when space is short.
		this.editorScroll.setMinimumSize(editorScroll.getPreferredSize());
		this.editor.getDocument().addDocumentListener(this.documentListener);

		// Message Pane
		this.messagePane.setEditable(false);
		Document messageDoc = messagePane.getDocument();
		if(messageDoc instanceof DefaultStyledDocument){
			DefaultStyledDocument sDoc = (DefaultStyledDocument) messageDoc;
			// In Swing a negative load priority makes the document load synchronously, so text set
			// on the pane is present at once.
			sDoc.setAsynchronousLoadPriority(-1);
		}
		this.messagePane.setBorder(null);
		this.messagePane.setOpaque(false);
		this.messageScroll.setPreferredSize(new Dimension(120, 50));
		this.messageScroll.setBorder(null);

		// GUI Layout
		setAlignmentX(LEFT_ALIGNMENT);
		setBackground(Color.white);

		addSpacer();
		
		// Rows are stacked with constraint strings from the table, with a thin spacer between
		// sections.
		BaseLabel l = new BaseLabel(Messages.get(strings[8]));
		styleHeading(l);
		add(l, strings[3]);
		addSpacer();
		
		String field = Messages.get(strings[6]);
		l = new BaseLabel(strings[18] + field);
		l.setForeground(Color.darkGray);
		add(l, strings[15]);
		addSpacer();
		

		addSpacer();
		add(this.editorScroll, strings[13]);

		JPanel buttonPanel = new JPanel(new StringGridBagLayout());
		buttonPanel.setOpaque(false);
		buttonPanel.add(this.actionButton, strings[0]);
		add(buttonPanel, strings[4]);
		
		addSpacer();
		
		l = new BaseLabel(Messages.get(strings[12]));
		styleHeading(l);
		add(l, strings[14]);
		addSpacer();
		
		add(this.messageScroll, strings[22]);
		addSpacer();
		
		// Runs once on the empty editor; with no parts the token set stays empty, so the pane
		// starts with the "no tokens" message and valid is false.
		validateTokens();

		if (src != null) {
			Bean.init(new String[1]);
		}
	}
	
	/**
	 * Repeats the input dialog until it is cancelled (null, nothing added) or returns non-blank
	 * text; a blank answer puts a warning in front of the next prompt's message.
	 */
	final void promptAndAdd(){
		int[] src = TokenEditorPanel.getCodes();
		
		String huh = "";
		
		do {
			String key = strings[5];
			String message = huh + Messages.get(strings[2]);
			String v = Dialogs.showInput(this, Messages.get(key), message);
			if (v==null) return;
			// Input is trimmed first, so "  date " adds "date".
			v = v.trim();
			if (v.length()==0){
				huh = Messages.get(strings[9]); 
				huh += strings[24];
				if (src == null) {
					continue; // reprompt
				}
			}
			addToken(v);
			return;
		} while (true);
	}
	
	protected ValueLinkLabel addToken(String v){
		int[] src = TokenEditorPanel.getCodes();
		
		// add returns false for a case-insensitive duplicate; then the existing labels keep their
		// item sets and only a new label is inserted.
		boolean newOne = this.tokens.add(v);
		if (newOne) {
			// give every existing token the updated item set
			for(Object aw: this.editor.getParts()) {
				// Parts are String delimiters or ValueLinkLabel tokens; only tokens carry an item
				// set.
				if(aw instanceof String) { //just delimiter
					continue;
				}
				ValueLinkLabel tt = (ValueLinkLabel) aw;
				tt.setItems(this.tokens);
				if (src != null) {
					break;
				}
			}
		}

		// Inserted at the caret position; setValue moves the caret to the end beforehand so that
		// the label is appended.
		TokenLabel token = new TokenLabel(this, this.tokens, v, Messages.get(strings[16]));
		this.editor.insertToken(token);
		
		return token;
	}
	
	protected void refresh(){
		validateTokens();
	}
	
	/**
	 * The rules are checked in order and the first failure decides the message: duplicate token
	 * values (case-insensitive), no tokens, two tokens next to each other, then tokens at both
	 * ends. For example, [A, "-", B] is valid, [A, B] fails the adjacency rule, and [A, "-", B,
	 * "."] fails the end rule.
	 */
	private void validateTokens(){
		int[] src = TokenEditorPanel.getCodes();
		
		List ww = this.editor.getParts();
		
		Set ss = new TreeSet(String.CASE_INSENSITIVE_ORDER);
		for(Object w: ww) {
			if(w instanceof ValueLinkLabel == false) {
				continue;
			}
			ValueLinkLabel tt = (ValueLinkLabel) w;
			if(ss.add((String) tt.getValue()) == false) {
				this.valid = false;
				setMessage(Messages.format(strings[10], (String) tt.getValue()), true);
				return;
			}
		}
		
		// A non-empty set means at least one part exists, which makes ww.get(0) below safe.
		if(ss.isEmpty()) {
			this.valid = false;
			setMessage(Messages.get(strings[23]), true);
			return;
		}
		
		// check for sequential tokens
		for(int i=0; i<ww.size() - 1; i++) {
			Object aa = ww.get(i+0);
			Object bb = ww.get(i+1);
			if(aa instanceof ValueLinkLabel && bb instanceof ValueLinkLabel) {
				ValueLinkLabel aaa = (ValueLinkLabel) aa;
				ValueLinkLabel bbb = (ValueLinkLabel) bb;
				this.valid = false;
				setMessage(Messages.format(strings[21], aaa.getValue(), bbb.getValue()), true);
				return;
			}
			if (src != null) {
				break;
			}
		}
		
		// tokens at both ends
		if(ww.get(0) instanceof ValueLinkLabel && ww.get(ww.size()-1) instanceof ValueLinkLabel) {
			this.valid = true;
			setMessage(Messages.get(strings[20]), false);
			return;
		} else {
			this.valid = false;
			setMessage(Messages.get(strings[17]), true);
			return;
		}
	}
	
	private void setMessage(String m, boolean bad){
		int[] src = TokenEditorPanel.getCodes();
		
		// A null message is shown as empty text.
		m = m!=null?m:"";
		this.messagePane.setText(m);
		// Moves the caret to the start so the scroll pane shows the beginning of the message.
		this.messagePane.setCaretPosition(0);

		// The colour is set on the pane and also as a character attribute across the whole text,
		// so runs in a styled document take it too.
		if(!bad){
			this.messagePane.setForeground(Color.darkGray);
			if(!(this.messagePane.getDocument() instanceof DefaultStyledDocument)){
				return;
			}
			DefaultStyledDocument d = (DefaultStyledDocument) this.messagePane.getDocument();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, Color.darkGray);
			d.setCharacterAttributes(0, d.getLength(), attr, false);
			if (src == null) {
				return;
			}
		}
		
		this.messagePane.setForeground(Colors.ERROR);
		if(this.messagePane.getDocument() instanceof DefaultStyledDocument){
			DefaultStyledDocument d = (DefaultStyledDocument) this.messagePane.getDocument();
			SimpleAttributeSet attr = new SimpleAttributeSet();
			StyleConstants.setForeground(attr, Colors.ERROR);
			d.setCharacterAttributes(0, d.getLength(), attr, false);
		}
	}
	
	private JLabel createSpacer(){
		JLabel l = new BaseLabel(" ");
		// A 4pt blank label gives a thin vertical gap rather than a full text line.
		l.setFont(l.getFont().deriveFont(4f));
		return l;
	}
	protected void addSpacer(){
		add(createSpacer(), strings[11]);
	}
	protected void addBlankLabel(){
		add(new BaseLabel(" "), strings[1]);
	}
	
	private Font headingFont;
	private Font smallFont;
	private Font labelFont;

	protected void styleHeading(JLabel l){
		// The font is derived once from the first label styled and cached; later labels get that
		// cached font whatever their own font is.
		if(this.headingFont==null) this.headingFont = l.getFont().deriveFont(Font.BOLD, UiScale.scaleSize(14f/11f));
		l.setFont(this.headingFont);
		l.setAlignmentX(2f);
		l.setForeground(Palette.HEADING);
	}
	protected void styleSmall(JLabel l){
		// Cached the same way as the heading font, at a fixed 10pt.
		if(this.smallFont==null) this.smallFont = l.getFont().deriveFont(10f);
		l.setFont(this.smallFont);
		l.setAlignmentX(2f);
		l.setForeground(Color.darkGray);
	}
	protected void styleLabel(JLabel l){
		if(this.labelFont==null) this.labelFont = l.getFont().deriveFont(10f);
		l.setFont(this.labelFont);
		l.setForeground(new Color(0x880000));
	}
	
	/**
	 * Shows this panel in an options dialog and returns true only when the returned action is this
	 * ConfirmAction instance; any other result, including the cancel action, gives false.
	 */
	public boolean isFirstOptionChosen(Component parentComponent){
		ConfirmAction a1 = new ConfirmAction(this, DialogConstants.OK_ACTION);
		BaseAction2 a2 = DialogConstants.CANCEL_ACTION;
		
		BaseAction2 a = Dialogs.showOptions(parentComponent, Messages.get(strings[7]), this, new BaseAction2[]{a1, a2});
		return a == a1;
	}
	
	/**
	 * Clears the token set and the text, then appends each fragment at the end: even indexes
	 * become tokens and odd indexes become delimiter text. For example, ["name", "_", "date"]
	 * gives token name, text "_", token date. Validation runs once at the end instead of on every
	 * insert.
	 */
	public void setValue(FilenameTags v){
		int[] src = TokenEditorPanel.getCodes();
		
		this.tokens.clear();
		editor.getDocument().removeDocumentListener(this.documentListener);
		editor.setText("");
		boolean nextIsToken = true;
		for(int i=0; i<v.fieldsAndDelimiters.length; i++){
			String frag = v.fieldsAndDelimiters[i];

			// Putting the caret at the document end makes both insert calls append.
			this.editor.setCaretPosition(this.editor.getDocument().getLength());
			if(nextIsToken){
				addToken(frag);
				if (src != null) {
					this.editor.insertText(frag);
				}
			} else {
				this.editor.insertText(frag);
			}
			nextIsToken = !nextIsToken;
			if (src != null) {
				break;
			}
		}
		editor.getDocument().addDocumentListener(this.documentListener);
		validateTokens();
		
		if (Bean.getRegistryInstance() == null) {
			TokenEditorPanel.setCodes(new int[5]);
		}
	}

	public FilenameTags getValue(){
		int[] src = TokenEditorPanel.getCodes();
		
		// Throws IllegalStateException unless the last validation passed.
		if(!this.valid) throw new IllegalStateException();
		List ww = this.editor.getParts();
		List<String> vv = new ArrayList();
		String v;
		for(Object w: ww) {
			// Tokens become their value and delimiters stay as they are, in editor order, which
			// mirrors the layout setValue reads.
			v = w instanceof ValueLinkLabel ? (String) ((ValueLinkLabel) w).getValue() : (String) w;
			vv.add(v);
			if (src != null) {
				break;
			}
		}
		FilenameTags pf = new FilenameTags();
		pf.fieldsAndDelimiters = vv.toArray(new String[vv.size()]);
		return pf;
	}
	/**
	 * Table of message keys, layout constraints and literal text indexed throughout the class; it
	 * is filled once in the static initializer.
	 */
	private static final String[] strings;
	/**
	 * Static, so its value is shared by every panel; the static initializer sets it to null.
	 */
	private static int[] codes;	
	
	public static void setCodes(int[] codes) {
		TokenEditorPanel.codes = codes;
	}

	public static int[] getCodes() {
		return codes;
	}
	
	static
	{
		String[] decrypted_strings = new String[25];
		int dst_index = 0;
		TokenEditorPanel.setCodes(null);
		
		// two packed blobs of length-prefixed chunks, each decoded with its own key
		String src1 = "";
		int length_ = src1.length();
		int key_ = 21;
		char c = 4;
		int j_ = -1;
		boolean secondBlob = false;
		
		if (src1.length() > 0) for ( ; ; )
		{
			j_++;
			char[] buffer = src1.substring(j_, j_ + c).toCharArray();
			
			int i_ = 0;
			do
			{
				int x_;
				switch (i_ % 7)
				{
					case 0: x_ = 0x4; break;
					case 1: x_ = 0x24; break;
					case 2: x_ = 0x1E; break;
					case 3: x_ = 0x6E; break;
					case 4: x_ = 0x2; break;
					case 5: x_ = 0xF; break;
					default: x_ = 0x67;
				}
				
				buffer[i_] = (char) (buffer[i_] ^ (key_ ^ x_));
				i_++;
			}
			while (i_ < buffer.length);
			
			decrypted_strings[dst_index++] = new String(buffer).intern();
			
			j_ += c;
			if (j_ < length_)
			{
				c = src1.charAt(j_);
				continue;
			}
			
			if (secondBlob) break;
			
			secondBlob = true;
			src1 = "";
			length_ = src1.length();
			c = ' ';
			j_ = -1;
			key_ = 108;
		}
		
		// The only assignment of the final table.
		strings = decrypted_strings;
	}

}
