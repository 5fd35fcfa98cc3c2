/*
 * Swing component with low and high text fields separated by a centred caption, used to edit a
 * range for a Measure2. The constructor lays the three parts out in a GridBagLayout and picks a
 * Format from the owner's current value source. It fills both fields from the measure's start and
 * end values, or from the source's own range when the measure is inactive. getLowValue and
 * getHighValue parse the field text back through that same format and return null when parsing
 * fails.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayValue;
import com.quarelia.AbstractStatistics;
import com.quarelia.CaptionLabel;
import com.quarelia.Dialogs;
import com.quarelia.TrackedTextField;
import com.quarelia.AbstractVisualNode;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.Format;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ValueRangeField extends JComponent {
	public Object getLowValue() {
		return this.parse(lowField.getText());
	}

	public Object getHighValue() {
		return this.parse(highField.getText());
	}

	public ValueRangeField(final Measure2 measure) {
		super();

		final int beanmode = AbstractViewItem.getMode();

		// A null measure is rejected before any layout work, with the message from strings[1].
		try {
			if (measure == null) {
				throw new IllegalArgumentException(strings[1]);
			}
		} catch (final IllegalArgumentException ex1) {
			throw wrap(ex1);
		}

		// Set-up.
		this.setLayout(new GridBagLayout());
		// One constraints object is reused and moved along gridx: the low field goes in column 0,
		// filling horizontally and anchored east, the caption in column 1 with no fill, and the
		// high field in column 2.
		final GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0d, 1.0d, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0);

		Dialogs.configureField(lowField);
		Dialogs.configureField(highField);

		this.add(lowField, gbc);
		gbc.gridx++;
		gbc.fill = 0;
		this.add(new CaptionLabel(Messages.localize(strings[0]), SwingConstants.CENTER), gbc);
		gbc.gridx++;
		gbc.fill = 2;
		// fill 2 is HORIZONTAL and anchor 17 is WEST in GridBagConstraints, so the high field sits
		// against the caption on its right.
		gbc.anchor = 17;
		this.add(highField, gbc);

		if (measure != null) {
			// Transfer all the data from the measure.
			Object low = measure.getOwner().startValue(measure);
			Object high = measure.getOwner().endValue(measure);

			final AbstractVisualNode v = measure.getOwner().getCurrentValueSource();

			try {
				// For an ArrayValue source the integer format is used, and for an inactive measure
				// the array's start and end become the defaults. When the mode read above is 0 the
				// block ends there; otherwise the source is also handled as AbstractStatistics
				// below.
				populate: {
					// Multi values.
					if (v instanceof ArrayValue) {
						final ArrayValue av = (ArrayValue) v;
						format = SizeAndTimeFormatter.getCurrent().getIntegerFormat();

						// Using defaults.
						if (!measure.isActive()) {
							low = new Integer(av.getStart());
							high = new Integer(av.getEnd());
						}

						if (beanmode == 0) {
							break populate;
						}
						Bean.setArguments(new String[3]);
					}

					// Non-multi value
					final AbstractStatistics stats = (AbstractStatistics) v;
					format = v.getMetrics().getFormat();

					if (!measure.isActive()) {
						low = stats.getLow();
						high = stats.getHigh();
					}
				}

				// A null bound leaves its field empty; formatting needs format to have been set in
				// one of the branches above.
				if (low != null)
					lowField.setText(format.format(low));

				if (high != null)
					highField.setText(format.format(high));
			} catch (final IllegalArgumentException ex0) {
				throw wrap(ex0);
			}
		}

		lowField.addFocusListener(Dialogs.focusSelectAll);
		highField.addFocusListener(Dialogs.focusSelectAll);

		// Setting the minimum to the preferred size keeps enclosing layouts from shrinking the
		// component below that size.
		this.setMinimumSize(getPreferredSize());
	}

	/**
	 * Any exception, including a failed parse or a null format, yields null, so callers cannot
	 * tell an empty field from bad input. Text with trailing characters can still parse, because
	 * parseObject(String) only needs a readable prefix.
	 */
	private Object parse(final String s) {
		try {
			return format.parseObject(s);
		} catch (final Exception ex) {
			return null;
		}
	}

	private static IllegalArgumentException wrap(final IllegalArgumentException ex) {
		return ex;
	}

	/**
	 * lowField is public and highField is private, so outside code can reach only the low field
	 * directly.
	 */
	public final JTextField lowField = new TrackedTextField(15);
	private JTextField highField = new TrackedTextField(15);

	private Format format;


	private static final String[] strings;

	static {
		// The first segment is 2 chars long; each later length is read from the char just before
		// its segment.
		final String[] decoded = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int segmentLength = 2;
		int pos = -1;
		if (packed.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + segmentLength).toCharArray());
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			// Each further segment is preceded by its length.
			segmentLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	// Unmasks each character with a position-dependent key.
	private static String decode(final char[] chars) {
		int k = 0;
		do {
			final int mask;
			switch (k % 7) {
			case 0:
				mask = 23;
				break;
			case 1:
				mask = 73;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 114;
				break;
			case 4:
				mask = 14;
				break;
			case 5:
				mask = 26;
				break;
			default:
				mask = 7;
				break;
			}
			// XOR with 46 and a mask that repeats every seven positions; running the same pass
			// again restores the text.
			chars[k] = (char) (chars[k] ^ (46 ^ mask));
			k++;
		} while (k < chars.length);
		return new String(chars).intern();
	}
}
