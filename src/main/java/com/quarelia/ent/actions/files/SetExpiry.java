/*
 * Sets an expiry time on the source's security options. `execute` first checks that the source is
 * available, then takes the current time from `TimeServer` or the local clock. It maps `unit` to a
 * Calendar field, adds `amount` of that field, prints the result and passes it to `applyExpiry`
 * with the two flags and the message. The `createEditorAccessory_*` methods set up the editor for
 * each public property. `matchesFiltered`, `equivalentTo` and `hashCode` all cover the same five
 * fields on top of the superclass. The static blocks fill the string table first, then derive the
 * unit labels from it.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.bean.BeanEditorPanel;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.EditorAccessory;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ActionException;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.Messages;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TimeServer;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

public class SetExpiry extends FileSubAction {

	public static final transient String BEAN_OBJECT_CLASS_DESCRIPTION;

	public static final transient String unitLongest;

	public static final transient String unitLong;

	public static final transient String unitDefault;

	public static final transient String unitShort;

	public static final transient String unitShorter;

	public static final transient String unitShortest;

	private static final String[] unitOptions;

	/**
	 * The editor limits this to 1..10000, but the field itself is unchecked and `execute` passes
	 * it unchanged to `addField`.
	 */
	public int amount = 1;

	/**
	 * `execute` throws unless this equals one of the six unit labels, compared with `equals`, so
	 * it must hold the translated label text.
	 */
	public String unit = SetExpiry.unitDefault;

	/**
	 * When true, a time-server failure aborts the action instead of falling back to the local
	 * clock; the flag is also forwarded to `applyExpiry`.
	 */
	public boolean requireServerTime = false;

	public boolean allowWithWarning = false;

	public String message = Messages.translate(strings[4]);

	@Override
	public void execute(PrintWriter output, PrintWriter err, EditorFactory actionContext) throws Exception {
		// check that the source is still available
		if (!actionContext.getSource().isAvailable()) {
			throw new ActionException(strings[1]);
		}

		// get now time
		long now;
		// Example with the default sub-action: `amount` 33 and `unitLong` map to `Calendar.HOUR`,
		// giving an expiry 33 hours after `now`.
		if (this.requireServerTime) {
			try {
				now = TimeServer.getTime();
			} catch (final IOException e) {
				throw new TaggedException(strings[19], e);
			}
		} else {
			now = System.currentTimeMillis();
		}

		// calculate new expiry time
		if (this.unit == null) {
			throw new NullPointerException(strings[18]);
		}
		// Each of the six labels selects one Calendar field; any other non-null text ends the
		// action with an exception carrying that text.
		int field;
		if (this.unit.equals(SetExpiry.unitLongest)) {
			field = Calendar.MINUTE;
		} else if (this.unit.equals(SetExpiry.unitLong)) {
			field = Calendar.HOUR;
		} else if (this.unit.equals(SetExpiry.unitDefault)) {
			field = Calendar.DAY_OF_YEAR;
		} else if (this.unit.equals(SetExpiry.unitShort)) {
			field = Calendar.WEEK_OF_YEAR;
		} else if (this.unit.equals(SetExpiry.unitShorter)) {
			field = Calendar.MONTH;
		} else if (this.unit.equals(SetExpiry.unitShortest)) {
			field = Calendar.YEAR;
		} else {
			throw new IllegalAccessException(strings[13] + this.unit);
		}
		// The time zone comes from the context's format settings and is passed along with `now`,
		// the field and the amount.
		final long expiryTime = DateTimeUtil.addField(actionContext.getFormatSettings().timeZone, now, field, this.amount);

		// report
		output.println(strings[11] + this.amount + " " + this.unit + strings[9] + new Date(expiryTime));

		// apply
		actionContext.getSecurityOptions().applyExpiry(expiryTime, this.requireServerTime, this.allowWithWarning, this.message);
	}

	public EditorAccessory createEditorAccessory_amount() {
		final EditorAccessory ea = EditorAccessory.ofLongRange(1, 10000);
		ea.title = Messages.translate(strings[3]);
		ea.tooltip = Messages.translate(strings[0]);
		return ea;
	}

	public EditorAccessory createEditorAccessory_unit() {
		// The same array serves as both values and labels, and `unitDefault` is preselected.
		final EditorAccessory editorAccessory = EditorAccessory.create(SetExpiry.unitOptions, SetExpiry.unitOptions,
				SetExpiry.unitDefault);
		editorAccessory.title = Messages.translate(strings[12]);
		return editorAccessory;
	}

	public EditorAccessory createEditorAccessory_requireServerTime() {
		final EditorAccessory ea = EditorAccessory.createOptional();
		ea.tooltip = BeanEditorPanel.getFontStyle() + Messages.translate(strings[21]);
		ea.title = Messages.translate(strings[20]);
		return ea;
	}

	public EditorAccessory createEditorAccessory_allowWithWarning() {
		final EditorAccessory ea = EditorAccessory.createOptional();
		ea.tooltip = BeanEditorPanel.getFontStyle() + Messages.translate(strings[15]);
		ea.title = Messages.translate(strings[8]);
		return ea;
	}

	public EditorAccessory createEditorAccessory_message() {
		final EditorAccessory ea = EditorAccessory.createEmpty();
		ea.tooltip = Messages.translate(strings[16]);
		return ea;
	}

	@BeanMarker
	@Override
	public boolean matchesFiltered(BeanInfo srcObj, BeanFilter filter) {
		// Strings are compared by reference first, then with `equals`, so two nulls match while
		// one null against a value does not.
		if (!super.matchesFiltered(srcObj, filter)) {
			return false;
		}
		final SetExpiry src = (SetExpiry) srcObj;
		if (this.amount != src.amount) {
			return false;
		}
		if (this.unit != src.unit) {
			if (this.unit == null || src.unit == null || !this.unit.equals(src.unit)) {
				return false;
			}
		}
		if (this.requireServerTime != src.requireServerTime) {
			return false;
		}
		if (this.allowWithWarning != src.allowWithWarning) {
			return false;
		}
		if (this.message != src.message) {
			if (this.message == null || src.message == null || !this.message.equals(src.message)) {
				return false;
			}
		}
		return true;
	}

	@BeanMarker
	@Override
	public int hashCode() {
		// Mixes in the same five fields that `equivalentTo` compares, using 1231/1237 for booleans
		// as `Boolean.hashCode` does.
		int hash = super.hashCode();
		hash = hash * 31 + this.amount;
		hash = hash * 31 + (this.unit == null ? 0 : this.unit.hashCode());
		hash = hash * 31 + (this.requireServerTime ? 1231 : 1237);
		hash = hash * 31 + (this.allowWithWarning ? 1231 : 1237);
		hash = hash * 31 + (this.message == null ? 0 : this.message.hashCode());
		return hash;
	}

	@BeanMarker
	@Override
	public boolean equivalentTo(BeanInfo o) {
		// Performs the same field checks as `matchesFiltered`, but with no filter involved.
		if (!super.equivalentTo(o)) {
			return false;
		}
		final SetExpiry src = (SetExpiry) o;
		if (this.amount != src.amount) {
			return false;
		}
		if (this.unit != src.unit) {
			if (this.unit == null || src.unit == null || !this.unit.equals(src.unit)) {
				return false;
			}
		}
		if (this.requireServerTime != src.requireServerTime) {
			return false;
		}
		if (this.allowWithWarning != src.allowWithWarning) {
			return false;
		}
		if (this.message != src.message) {
			if (this.message == null || src.message == null || !this.message.equals(src.message)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void addDefaultAction(FileAction toAction) {
		// A sample sub-action: 33 of `unitLong`, server time required and the warning allowed,
		// appended to the target's `subActions`.
		final SetExpiry default1 = new SetExpiry();
		// generate a default, then set the properties explicitly
		default1.allowWithWarning = true;
		default1.amount = 33;
		default1.requireServerTime = true;
		default1.unit = SetExpiry.unitLong;
		default1.message = SetExpiry.strings[2];

		toAction.subActions.add(default1);
	}

	// string resource table, decoded when the class is loaded
	private final static String[] strings;
	static {
		// each block is a run of segments, every segment after the first prefixed by its length
		final String[] blocks = { "", "" };
		final char[] firstLengths = { '?', '\u009f' };
		final int[] keys = { 29, 67 };
		final int[] mask = { 85, 21, 27, 73, 103, 21, 96 };
		final String[] ess = new String[23];
		// `count` runs on across blocks, so table indexes follow block order and then segment
		// order within each block.
		int count = 0;
		for (int block = 0; block < blocks.length; block++) {
			final String data = blocks[block];
			int pos = 0;
			// The first segment's length comes from `firstLengths`; each later length is the
			// single char just before that segment.
			int length = firstLengths[block];
			// An empty block adds no entries.
			if (!data.isEmpty()) while (true) {
				final char[] chars = data.substring(pos, pos + length).toCharArray();
				for (int j = 0; j < chars.length; j++) {
					// Each char is XORed with the block's key combined with a mask entry that
					// repeats every seven positions.
					chars[j] = (char) (chars[j] ^ (keys[block] ^ mask[j % 7]));
				}
				ess[count++] = new String(chars).intern();
				pos += length;
				if (pos >= data.length()) {
					break;
				}
				length = data.charAt(pos);
				pos++;
			}
		}
		strings = ess;
	}

	static {
		// This block reads `strings`, so it must stay below the table initializer, because static
		// initializers run in source order.
		BEAN_OBJECT_CLASS_DESCRIPTION = Messages
				.describe(SetExpiry.strings[22]);

		unitLongest = Messages.translate(SetExpiry.strings[17]);
		unitLong = Messages.translate(SetExpiry.strings[10]);
		unitDefault = Messages.translate(SetExpiry.strings[6]);
		unitShort = Messages.translate(SetExpiry.strings[7]);
		unitShorter = Messages.translate(SetExpiry.strings[5]);
		unitShortest = Messages.translate(SetExpiry.strings[14]);
		// The order here sets the order of choices in the unit editor.
		unitOptions = new String[]{ SetExpiry.unitLongest, SetExpiry.unitLong, SetExpiry.unitDefault,
				SetExpiry.unitShort, SetExpiry.unitShorter, SetExpiry.unitShortest, };
	}

}
