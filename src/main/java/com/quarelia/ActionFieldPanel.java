/*
 * Shows a read-only text field beside a button and leaves the actual work to subclasses. A button
 * click reaches actionPerformed, which hands off to the abstract performAction. Subclasses also
 * supply checkInput and applyResult for working with a Resource. The message text is held in one
 * static field, so setMessage and getMessage share it across every panel of every subclass.
 * Buttons added through addButton get their own layout constraint beside the field and the main
 * button.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

/**
 * A panel containing a text field and a labelled button.
 *
 * Pressing the button invokes {@link #performAction()}.
 */
public abstract class ActionFieldPanel extends JPanel implements ActionListener {
	
	/**
	 * Made non-editable in the constructor, so the user cannot type into it.
	 */
	protected final FontTextField textArea = new PreferredSizePanel2(this);
	protected final StyledButton button;
	
	/**
	 * Static, so one value is shared by all instances; the static initializer sets it to null
	 * first.
	 */
	private static String message;
	
	/**
	 * Static, so the constructor can call it while building the final button field; every side
	 * gets a 2-pixel margin.
	 */
	protected static StyledButton createButton(String title) {
		final StyledButton result = new KeyButton(title);
		result.setMargin(new Insets(2, 2, 2, 2));
		return result;
	}
	
	public void setButtonText(String textOnActionButton) {
		button.setText(textOnActionButton);
	}

	protected ActionFieldPanel() {
		// Children are added with string constraints taken from the strings table, which the
		// static initializer fills before any constructor can run.
		super(new StringGridBagLayout());
		button = createButton(com.quarelia.util.Messages.get(strings[1]));
		
		textArea.setColumns(25);//so it has a preferred width
		final String defaultText = getMessage();
		textArea.setEditable(false);

		this.add(textArea, strings[3]);
		this.add(button, strings[2]);
		// Registering this panel as the listener is what routes clicks on the button to
		// performAction.
		button.addActionListener(this);
		
		setOpaque(false);
		setBackground(Color.white);
		
		attachListener(this);
		attachListener(textArea);
		if (Bean.current() == null)
			setMessage("");
	}
	
	public void addButton(StyledButton pitchEditButton) {
		this.add(pitchEditButton, strings[0]);
	}
	
	/**
	 * Sets the number of columns the text field will report for layout purposes.
	 * @param columns the number of columns to use to calculate the preferred 
	 *        display size.
	 */
	public final void setTextColumns(int columns) {
		textArea.setColumns(columns);
	}

	/**
	 * Each call creates a new Dispatcher for the given component and switches it on, so calling it
	 * twice for one component creates two.
	 */
	public final void attachListener(Component source) {
		new Dispatcher(this, source).setListening(true);
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		performAction();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textArea.setEnabled(enabled);
		button.setEnabled(enabled);
	}
	
	protected abstract void applyResult(Resource r);
	
	public abstract boolean performAction();
	
	protected abstract boolean checkInput(Resource r);
	
	/**
	 * Applies the same factor to the field font and the button, so the two stay in proportion.
	 */
	public void setFontScale(float fontScaleFactor) {
		textArea.setFontSize(fontScaleFactor);
		button.setScale(fontScaleFactor);
	}

	/**
	 * Affects every panel at once, because the field is static.
	 */
	public static void setMessage(String message) {
		ActionFieldPanel.message = message;
	}

	public static String getMessage() {
		return message;
	}


	private static final String[] strings;

	static {
		setMessage(null);
		String[] decoded = new String[4];
		// The second call starts at the index the first one returned, so both fill the same array
		// in order.
		int count = decodeChunks("", '\u001a', 1, decoded, 0);
		decodeChunks("", '\u0015', 114, decoded, count);
		strings = decoded;
	}

	// Splits the text into length-prefixed chunks and unscrambles each of them.
	private static int decodeChunks(String text, int firstLength, int key, String[] target, int index) {
		if (text.isEmpty()) return index;
		int length = firstLength;
		int position = 0;
		while (true) {
			target[index++] = decode(text.substring(position, position + length), key);
			position += length;
			if (position >= text.length())
				return index;
			length = text.charAt(position);
			position++;
		}
	}

	/**
	 * XORs each char with key XOR a mask picked by the char's position modulo 7, and interns the
	 * result.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 37;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 38;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
