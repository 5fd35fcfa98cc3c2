/*
 * Password editor panel with a bold heading button; promptForPassword opens a dialog and stores
 * the encoder's output for the confirm field's text as the value. The dialog asks for the old
 * password only when the panel is required and already has a value, and it also holds confirm and
 * hint fields. All labels, layout constraints and messages come from TEXTS, which the static
 * initializer fills by unpacking and decoding embedded segments. isModified reads the FieldBinding
 * passed to setListener, so setListener must be called first.
 */
package com.quarelia.bean;

import com.quarelia.BaseLabel;
import com.quarelia.CloseableAction;
import com.quarelia.DFPasswordField;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.PlainButton;
import com.quarelia.StringGridBagLayout;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Password editor allowing to add or change an encoded password
 */
@SuppressWarnings("serial")
public class PasswordPanel extends JPanel implements ValueEditor<String> {

	DFPasswordField passwordField;
	DFPasswordField confirmField;
	DFPasswordField hintField;
	final Transformer2 encoder;
	String value;
	public final boolean required;
	private FieldBinding validation;

	/**
	 * Holds 16 decoded strings, used as message keys and as layout constraints.
	 */
	private static final String[] TEXTS = new String[16];

	static {
		// The second segment starts at the index returned by the first, so both segments fill
		// TEXTS one after another.
		int index = unpack("", 12, 117, 0);
		unpack("", 5, 13, index);
	}

	
	public PasswordPanel(Transformer2 encoder) {
		this(false, encoder);
	}
	/**
	 * Creates password panel
	 * @param requiredPassword if true, the old password is asked for when a value is already set
	 */
	public PasswordPanel(boolean requiredPassword, Transformer2 encoder) {
		super(new StringGridBagLayout());
		PlainButton title = BeanEditorPanel.createHeading(Messages.get(TEXTS[8]));
		title.setFontStyle(Font.BOLD);
		title.addActionListener(new DelegatingActionListener(this));
		add(title, TEXTS[5]);
		setBackground(Color.WHITE);

		passwordField = new DFPasswordField();
		passwordField.setPreferredSize(new Dimension(200, 14));
		confirmField = new DFPasswordField();
		confirmField.setPreferredSize(new Dimension(200, 14));
		hintField = new DFPasswordField();
		hintField.setPreferredSize(new Dimension(200, 14));
		required = requiredPassword;
		this.encoder = encoder;
	}

	protected void promptForPassword() {
		
		final LoginAction action = new LoginAction(this, DialogConstants.OK_ACTION);
		
		JPanel formPanel = new JPanel(new StringGridBagLayout());
		formPanel.setOpaque(false);
		// The old-password row appears only when a password is required and a value is already
		// set.
		if (required) {
			if (value != null) {
				formPanel.add(new BaseLabel(Messages.get(TEXTS[4]) + ""), TEXTS[7]);
				formPanel.add(passwordField, TEXTS[12]);
			}
		}
	
		formPanel.add(new BaseLabel(Messages.get(TEXTS[0]) + ""), TEXTS[13]);
		formPanel.add(confirmField, TEXTS[10]);
		formPanel.add(new BaseLabel(Messages.get(TEXTS[3]) + ""), TEXTS[9]);
		formPanel.add(hintField, TEXTS[1]);
		
		CloseableAction[] actions = { action, DialogConstants.CANCEL_ACTION };
		
		String title;
		if (value != null) {
			title = Messages.get(TEXTS[2]);
		} else {
			title = Messages.get(TEXTS[15]);
		}
		
		Object option =  Dialogs.showOptionDialog(this, title, formPanel, actions, Integer.MAX_VALUE, false, false, null);
		// The value changes only when the dialog returns this login action and its perform call
		// returns true; cancelling or a failed perform leaves it as it was.
		if (option != action || !action.perform(null)) {
			return;
		}
		
		try {
			String pwd = new String(confirmField.getPassword());
			value = encoder.transform(pwd);
		} catch (Exception e) {
			System.err.println(TEXTS[11]);
		}
	}

	@Override
	public JComponent getComponent2() {
		return this;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setListener(FieldBinding validation) {
		this.validation = validation;
	}

	@Override
	public void setValue(String val) {
		// With a null argument, the method returns early with value null only when
		// EditorAccessory.getKey() returns null; otherwise it goes on to the assignment below.
		if (val == null) {
			value = null;
			if (EditorAccessory.getKey() == null) { 
				return; 
			}
		}
		value = String.valueOf(val);
	}

	@Override
	public boolean isModified() {
		// When there is no value and the binding is not required, the panel takes focus, shows a
		// message built from the binding's title, and returns false.
		if (getValue() == null && !validation.required) {
			requestFocus();
			Dialogs.showMessage(this, Messages.get(TEXTS[14]), Messages.format(TEXTS[6], new Object[] { validation.getTitle() }));
			return false;
		}
		return true;
	}

	/**
	 * Splits a packed segment into length-prefixed chunks and decodes each one into TEXTS.
	 * @return the next free index in TEXTS
	 */
	private static int unpack(String packed, int firstLength, int key, int index) {
		int length = firstLength;
		int pos = 0;
		// The first chunk's length comes from firstLength; after each chunk, the char at pos gives
		// the next chunk's length as its numeric value. For example, with firstLength 12, chars 0
		// to 11 become one entry and char 12 holds the next length.
		if (packed.length() == 0) return index;
		while (true) {
			TEXTS[index++] = decrypt(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Reverses the XOR encoding of embedded text.
	 */
	private static String decrypt(String text, int key) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 45; break;
			case 1: mask = 89; break;
			case 2: mask = 59; break;
			case 3: mask = 26; break;
			case 4: mask = 87; break;
			case 5: mask = 115; break;
			default: mask = 83; break;
			}
			// Each char is XORed with key ^ mask, where the mask repeats every 7 positions, so the
			// same key decodes every chunk.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
