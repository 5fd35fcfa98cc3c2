package com.quarelia;

import java.text.Format;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.Platform;

/**
 * A form in which the user writes a format pattern and sees a sample value formatted by it: the message, the
 * pattern field and, where a sample is given, the sample. Subclasses add their own fields after these
 * ({@link #afterBuild}), make the value that the form returns ({@link #createValue}) and fill it
 * ({@link #applyResult}); {@link DateTimePatternPanel} is the form of date and time patterns.
 *
 * @param <T> the value that the form edits: a pattern with its settings
 */
public abstract class PatternChooserPanel<T extends FormattedValue> extends FormPanel {

	/** The format settings that the pattern is read in: the given ones, in the given time zone where one is named. */
	protected FormatSettings context;

	/** The kind of pattern that the caller asks for. */
	protected final Object mode;

	/** Whether the caller wants the time worked out anew in the chosen settings. */
	protected final boolean calculateNewTime;

	private final String message;
	private final Object sample;
	private final FontTextField patternField = new FontTextField(20);
	private final BaseLabel sampleLabel = new BaseLabel("");
	private boolean required;

	/**
	 * @param message the text shown above the fields
	 * @param mode the kind of pattern
	 * @param settings the format settings to start from, or null for the current ones
	 * @param timeZoneId the time zone to start in, or null for that of the settings
	 * @param sample the value shown formatted by the pattern (a date), or null for none
	 * @param calculateNewTime whether the time is worked out anew in the chosen settings
	 */
	protected PatternChooserPanel(String message, Object mode, FormatSettings settings, String timeZoneId, Object sample,
			boolean calculateNewTime) {
		this.message = message;
		this.mode = mode;
		this.sample = sample;
		this.calculateNewTime = calculateNewTime;
		FormatSettings base = settings == null ? FormatSettings.current() : settings;
		this.context = base.withTimeZoneId(timeZoneId);
		this.patternField.setFontSize(textSize);
		this.sampleLabel.setFontSize(textSize);
		this.patternField.addFieldListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				updateSample();
			}
		});
	}

	/** Whether the forms run under the tests (where they show all their rows). */
	public static boolean isTestMode() {
		return Platform.isTestMode();
	}

	@Override
	protected void buildFields() throws EditorException {
		if (message != null) {
			addRow(message, null);
		}
		addRow(patternField);
		if (sample != null) {
			addRow(sampleLabel);
		}
		afterBuild();
		updateSample();
	}

	/** Adds the fields of the subclass after those of the pattern; none by default. */
	protected void afterBuild() {
	}

	/** A new, empty value of the form's kind. */
	protected abstract T createValue();

	/** Fills the value with the pattern as the user wrote it. */
	protected void applyResult(T result) {
		result.text = patternField.getText();
		result.required = required;
	}

	/** Shows the value in the form: its pattern and, where it has them, its settings. */
	public void setValue(T value) {
		patternField.setText(value.text);
		required = value.required;
		if (value.settings != null) {
			context = value.settings;
		}
		updateSample();
	}

	/** The value as the form holds it now. */
	public T getValue() {
		final T result = createValue();
		applyResult(result);
		return result;
	}

	/**
	 * Shows the sample formatted by the pattern as it stands, in the form's settings; nothing while the pattern does
	 * not read.
	 */
	private void updateSample() {
		if (sample == null) {
			return;
		}
		final T value = createValue();
		value.text = patternField.getText();
		value.required = required;
		value.settings = context;
		String text;
		try {
			final Format format = value.createFormat();
			text = format == null ? "" : format.format(sample);
		} catch (RuntimeException e) {
			text = "";
		}
		sampleLabel.setText(text);
	}
}
