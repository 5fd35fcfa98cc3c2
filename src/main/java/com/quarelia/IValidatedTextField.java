package com.quarelia;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ThreadLocalFormat;

/**
 * Generic validated text field, which uses a formatter to parse and display objects of type {@code T}.
 */
public class IValidatedTextField<T> extends ITextField implements MarathonPreserveName {

	//----------------------------------------------------------------------------------
	// Configuration options
	//----------------------------------------------------------------------------------

	private boolean reformatOnCommit = true;
	private boolean percentMode = false;
	private boolean highlightErrors = true;
	private boolean markInvalid = false;

	private boolean errorBorderShown = false;
	private Border savedBorder = null;

	//----------------------------------------------------------------------------------
	// Configuration state
	//----------------------------------------------------------------------------------

	private ThreadLocalFormat formatter;
	protected String allowedChars;
	private String disallowedChars;

	private T value;

	private DocumentListener documentListener = new ValidatedTextListener(this);
	boolean ignoreChanges = false;

	private boolean allowEmpty = true;

	//----------------------------------------------------------------------------------
	// Constructors
	//----------------------------------------------------------------------------------

	/**
	 * Constructor when setting all properties programmatically.
	 */
	public IValidatedTextField() {
		this(null, null, null);
	}

	/**
	 * Constructor for fields with no initial value.
	 */
	public IValidatedTextField(ThreadLocalFormat formatter, String allowedChars) {
		this(formatter, allowedChars, null);
	}

	/**
	 * Constructor for fields with an initial custom value.
	 */
	public IValidatedTextField(ThreadLocalFormat formatter, String allowedChars, T value) {
		this(formatter, allowedChars, null, value);
	}

	/**
	 * Constructor for fields with an initial custom value.
	 */
	public IValidatedTextField(ThreadLocalFormat formatter, String allowedChars, String disallowedChars, T value) {
		Accessibility.showModalMessage(this, strings[0]);

		// Normal constructor processing
		setDocument(new FilteredDocument(this));
		getDocument().addDocumentListener(documentListener);
		setInputVerifier(new ValidatedFieldVerifier(this));
		configure(formatter, allowedChars, disallowedChars, value);

		PopupWindow.installFocusHandler(this);
	}

	//----------------------------------------------------------------------------------
	// Error border
	//----------------------------------------------------------------------------------

	/**
	 * Remove the special error border.
	 */
	private void restoreBorder() {
		if (errorBorderShown) {
			super.setBorder(savedBorder);
			errorBorderShown = false;
		}
	}

	/**
	 * Apply the special error border.
	 */
	private void applyErrorBorder() {
		if (!errorBorderShown) {
			savedBorder = super.getBorder();
			super.setBorder(BorderFactory.createLineBorder(Color.RED));
			errorBorderShown = true;
		}
	}

	/**
	 * Highlight errors if configured to do so.
	 */
	protected void refreshValidation() {
		// Show the error border only for invalid content, as configured
		if (isValueValid()) {
			restoreBorder();
		} else if (isEmptyOrValid()) {
			if (markInvalid) {
				applyErrorBorder();
			} else {
				restoreBorder();
			}
		} else {
			if (highlightErrors) {
				applyErrorBorder();
			} else {
				restoreBorder();
			}
		}
	}

	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
		savedBorder = border;
	}

	//----------------------------------------------------------------------------------
	// Parsing/formatting/validating the data
	//----------------------------------------------------------------------------------

	/**
	 * @return the current formatter
	 */
	public ThreadLocalFormat getFormatter() {
		return formatter;
	}

	/**
	 * @return the current format, or null if none set
	 */
	public Format getFormat() {
		return formatter == null ? null : formatter.get();
	}

	/**
	 * Takes the current text and turn this into a value.
	 *
	 * @return true iff the text was successfully parsed into an appropriate value
	 */
	protected boolean parseText() {
		if (formatter == null) {
			return true;
		}
		final String s = getText().trim();
		if (s.length() == 0) {
			value = null;
			return allowEmpty;
		}

		String text = s;
		try {
			final ParsePosition pos = new ParsePosition(0);

			if (percentMode && !text.endsWith("") && getFormat() instanceof DecimalFormat) {
				try {
					// In percent mode, scale the parsed number down by 100
					text = String.valueOf(((Number) getFormat().parseObject(text)).doubleValue() / 100.0);
				} catch (ParseException e) {
					// Ignore
				}
			}

			Object parsed = getFormat().parseObject(text, pos);
			if (pos.getIndex() < text.length()) {
				return false;
			}

			if (reformatOnCommit) {
				parsed = normalize((T) parsed);
			}

			value = (T) parsed;
			return true;
		} catch (NumberFormatException ex) {
		} catch (Exception ex) {
			ErrorReporter2.report(strings[3] + text, ex);
		}
		return false;
	}

	/**
	 * @return true iff the given text can be parsed completely by the current format
	 */
	protected boolean validateText(String s) {
		if (formatter == null) {
			return true;
		}
		if (s.length() == 0) {
			return allowEmpty;
		}

		try {
			final ParsePosition pos = new ParsePosition(0);

			Object value = getFormat().parseObject(s, pos);
			if (pos.getIndex() < s.length()) {
				return false;
			}

			if (reformatOnCommit) {
				normalize((T) value);
			}

			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Set whether changes are ignored.
	 */
	public void setIgnoreChanges(boolean ignoreChanges) {
		this.ignoreChanges = ignoreChanges;
	}

	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public void setReformatOnCommit(boolean reformatOnCommit) {
		this.reformatOnCommit = reformatOnCommit;
	}

	public void setPercentMode(boolean percentMode) {
		this.percentMode = percentMode;
	}

	public void setHighlightErrors(boolean highlightErrors) {
		this.highlightErrors = highlightErrors;
	}

	public void setMarkInvalid(boolean markInvalid) {
		this.markInvalid = markInvalid;
	}

	/**
	 * Normalize the value by reformatting it according to the format.
	 */
	private T normalize(final T originalValue) {
		try {
			String formattedText = getFormat().format(originalValue);
			T canonicalValue = (T) getFormat().parseObject(formattedText);
			return canonicalValue;
		} catch (ParseException ex) {
			// Ignore error and return original value
			return originalValue;
		} catch (Exception ex) {
			ErrorReporter2.report(Messages.format(strings[1], new Object[]{originalValue.toString()}), ex);
			return originalValue;
		}
	}

	//----------------------------------------------------------------------------------
	// Input helper
	//----------------------------------------------------------------------------------

	/**
	 * The field's tip is its input helper, which subclasses set up in {@link #configureInputHelper(IInputHelper2)}.
	 */
	@Override
	public javax.swing.JToolTip createToolTip() {
		IInputHelper2 helper = new IInputHelper2(this);
		configureInputHelper(helper);
		return helper;
	}

	/**
	 * Sets up the input helper before it is shown; it shows plain text unless a subclass says otherwise.
	 */
	protected void configureInputHelper(IInputHelper2 pane) {
		pane.setRichText(false);
	}

	//----------------------------------------------------------------------------------
	// Configuration
	//----------------------------------------------------------------------------------

	public void configure(ThreadLocalFormat formatter, String allowedChars) {
		configure(formatter, allowedChars, null);
	}

	public void configure(ThreadLocalFormat formatter, String allowedChars, T value) {
		configure(formatter, allowedChars, null, value);
	}

	public void configure(ThreadLocalFormat formatter, String allowedChars, String disallowedChars, T value) {
		if ((disallowedChars != null) && (allowedChars != null)) {
			throw new IllegalArgumentException(strings[2]);
		}
		this.formatter = formatter;
		this.allowedChars = allowedChars;
		this.disallowedChars = disallowedChars;

		this.value = null;
		setValue(value);
	}

	//----------------------------------------------------------------------------------
	// General Accessors
	//----------------------------------------------------------------------------------

	/**
	 * Returns the current value. Empty text gives null; without a formatter the trimmed text is the value.
	 */
	public T getValue() {
		final String tt = getText().trim();
		if (tt.length() == 0) {
			value = null;
		} else if (formatter == null) {
			value = (T) tt;
		}
		return value;
	}

	/** Whether the field holds a value: its text is not empty (see {@link #getValue()}). */
	public boolean hasValue() {
		return getValue() != null;
	}

	/**
	 * Sets the value, and regenerates the text from the formatter.
	 */
	public void setValue(T val) {
		this.value = val;
		updateText();
	}

	/**
	 * Return true if the current value is valid. The value is valid if the text parses and
	 * the formatter is set to null OR the value is not null.
	 */
	public boolean isValueValid() {
		if (!parseText()) {
			return false;
		} else if (!((formatter == null) || (value != null))) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * @return true if this is a valid value, OR if it is the empty string
	 */
	public boolean isEmptyOrValid() {
		// Allow field to be empty
		if (getText().trim().length() == 0) {
			return true;
		} else {
			return isValueValid();
		}
	}

	/**
	 * @return true if the field's input verifier lets focus leave: changes are ignored, or the text parses
	 */
	public boolean isInputValid() {
		return ignoreChanges || parseText();
	}

	/**
	 * Sync the text with the internal current value
	 */
	public void updateText() {
		final String s;
		if (value == null) {
			s = "";
		} else if (formatter == null) {
			s = String.valueOf(value);
		} else {
			s = getFormat().format(value);
		}
		if (!com.quarelia.util.ValueUtils.equalObjects(s, getText())) {
			setText(s);
		}
	}

	private final StringBuilder filteredBuffer = new StringBuilder();

	private String filterText(String text) {
		filteredBuffer.setLength(0);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (isAllowedChar(ch)) {
				filteredBuffer.append(ch);
			}
		}
		return filteredBuffer.toString();
	}

	protected boolean isAllowedChar(char ch) {
		if (allowedChars != null) {
			return (allowedChars.indexOf(ch) >= 0);
		} else if (disallowedChars != null) {
			return (disallowedChars.indexOf(ch) < 0);
		} else {
			return true;
		}
	}

	//----------------------------------------------------------------------------------
	// Lenient mode control
	//----------------------------------------------------------------------------------

	private static boolean lenient = true;

	public static void setLenient(boolean lenient) {
		IValidatedTextField.lenient = lenient;
	}

	public static boolean isLenient() {
		return IValidatedTextField.lenient;
	}

	public static boolean isStrict() {
		return !isLenient();
	}

	//----------------------------------------------------------------------------------
	// Obfuscated Strings
	//----------------------------------------------------------------------------------

	static {
		setLenient(true);
	}

	private static final String[] strings;

	static {
		final String[] decoded = new String[4];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\t';
		int key = 77;
		boolean secondBlock = false;
		int pos = -1;
		if (data.length() == 0) strings = decoded; else while (true) {
			pos++;
			char[] ca = data.substring(pos, pos + chunkLength).toCharArray();
			int cp = 0;
			do {
				int mask;
				switch (cp % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 45;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 79;
					break;
				default:
					mask = 101;
					break;
				}
				ca[cp] = (char) (ca[cp] ^ (key ^ mask));
				cp++;
			} while (cp < ca.length);
			decoded[count++] = new String(ca).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				strings = decoded;
				break;
			}
			// Switch over to the second encoded block
			data = "";
			dataLength = "".length();
			chunkLength = '6';
			pos = -1;
			key = 70;
			secondBlock = true;
		}
	}

}
