/*
 * Builds a white form that lets the user switch a color target's value on or off for a standard
 * view. The constructor reads the view's content and the target's current value, lays out a
 * read-only text field, a check box and a button in a string-keyed grid-bag layout, and wires
 * listeners to the check box and button. show() opens a fallback dialog when the view has no
 * content; otherwise it builds the panel and calls apply(), which asks for confirmation and, if
 * accepted, writes the target's value back and updates the context. Label texts come from a static
 * table that the static initializer fills before any instance exists.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseLabel;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton2;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TrackedTextField;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class OptionPanel2 extends JPanel {

	ViewContext2 context;
	/**
	 * Target value captured at construction; apply() writes it back only while the check box is
	 * selected.
	 */
	SortableValue value;
	JCheckBox enabledCheck;
	JButton actionButton;
	/** The same check box, button and value as {@link #enabledCheck}, {@link #actionButton} and {@link #value}, under the names the click task reads. */
	JCheckBox checkBox;
	JButton button;
	SortableValue pending;

	public OptionPanel2(ViewContext2 context) {
		super(new StringGridBagLayout());
		this.context = context;
		this.setBackground(Color.white);
		final StandardView7 f = context.getStandardView();
		final ColorTarget i = context.getColorTarget();
		SortableValue v = f.getContent();
		value = i.getValue();
		// A null value is allowed and leaves the option unchecked, but a non-null value must be
		// Endpoints or construction fails.
		if (value!=null) {
			if (!(value instanceof Endpoints))
				throw new UnsupportedOperationException(labels[1]);
		}
		final String b0 = Messages.getString(labels[13]);
		enabledCheck  = new ThemedCheckBox(b0);
		enabledCheck.setOpaque(false);
		actionButton  = new FontAwareButton2(Messages.getString(labels[11]));
		actionButton.setOpaque(false);
		checkBox = enabledCheck;
		button = actionButton;
		pending = value;
		// Shows the content's label, or a stock message when the view has no content.
		final String text = v==null? Messages.getString(labels[14]): v.getLabel();
		JTextField textField = new TrackedTextField(text, 30);
		textField.setEditable(false);
		// Moving the caret to 0 keeps the start of a long label visible in the 30-column field.
		textField.setCaretPosition(0);
		// The check box starts selected exactly when the target already holds a value.
		enabledCheck.setSelected(value!=null);
		enabledCheck.addActionListener(new DispatchingActionListener(this));
		actionButton.addActionListener(new UpdateListener(this));
		final String b1 = Messages.getString(labels[4]);
		String b6 = Messages.getString(labels[3]);
		BaseLabel header = new BaseLabel(labels[7] + b6);
		this.add(header, labels[8]);
		
		final String b3 = Messages.getString(labels[10]);
		this.add(new BaseLabel(b3), labels[0]);
		this.add(textField, labels[9]);
		
		this.add(enabledCheck, labels[2]);

		this.add(actionButton, labels[6]);
		final BaseLabel l2 = new BaseLabel(b1);
		l2.setForeground(Color.DARK_GRAY);
		l2.setFontSize(10f);
		this.add(l2, labels[15]);
		
		// Needed once here because the listeners only react to later changes, so the button would
		// otherwise ignore the initial check-box state.
		updateButtonState();
		
		if (Bean.getRegistryInstance()==null)
			setKeys(new int[2]);
	}
	
	void apply() {
		if (Dialogs.confirm(context, Messages.getString(labels[5]),
				this, Messages.getString(labels[12]),
				Messages.getString(labels[16]))) {
			// Unchecking clears the target to null; checking restores the value read when the
			// panel was built.
			context.getColorTarget().setValue(enabledCheck.isSelected()? value: null);
			context.update();
		}
	}
	
	void updateButtonState() {
		// The button is usable only while the check box is selected.
		actionButton.setEnabled(enabledCheck.isSelected());
	}

	/** As {@link #updateButtonState()}. */
	void refresh() {
		updateButtonState();
	}

	public static void show(ViewContext2 c) {
		SortableValue v = c.getStandardView().getContent();
		if (v==null) {
			FallbackDialog.show(c);
		} else {
			new OptionPanel2(c).apply();
		}
	}
	
	// the label texts are stored enciphered, each entry prefixed by its length
	static {
		// Seventeen slots, one per label index; the highest index read is 16.
		String[] s2 = new String[17];
		int x = 0;
		setKeys(null);
		x = unpack("", '\u0018', 28, s2, x);
		x = unpack("", '"', 126, s2, x);
		labels = s2;
	}

	/**
	 * Splits packed into parts, decodes each into out from index count, and returns the next free
	 * index; the first part is firstLength chars long and each later part is preceded by one char
	 * holding its length, so 3 chars, then a char of value 2, then 2 chars give two entries.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
		if (packed.isEmpty()) return count;
		int pos = 0;
		int partLength = firstLength;
		while (true) {
			out[count++] = decode(packed.substring(pos, pos + partLength), key);
			pos += partLength;
			if (pos >= packed.length())
				return count;
			partLength = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * XORs each char with key combined with one of seven masks picked by position modulo 7, so the
	 * same key applied twice restores the input; the result is interned.
	 */
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0: mask = 34; break;
			case 1: mask = 127; break;
			case 2: mask = 23; break;
			case 3: mask = 11; break;
			case 4: mask = 116; break;
			case 5: mask = 75; break;
			default: mask = 121; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String[] labels;
	private static int[] keys;

	public static void setKeys(int[] keys) {
		OptionPanel2.keys = keys;
	}

	public static int[] getKeys() {
		return keys;
	}

}
