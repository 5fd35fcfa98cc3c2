/*
 * Turns recorded user actions into formatted text statements and passes them to the abstract
 * writeStatement, which a subclass supplies along with isRedundant. recordAction first rewrites a
 * short drag into a click, then picks a statement template by action type and by which optional
 * fields are set. It formats the template through recordStatement and formatStatement, which add a
 * prefix, arguments and a terminator, may suppress a redundant statement, and append the previous
 * component name. Templates come from a static table decoded once when the class initialises, and
 * a static enabled flag is shared by every instance.
 */
package com.quarelia;

import com.quarelia.util.RegexBuilder;
import com.quarelia.util.ValueFormatter;

import java.awt.Point;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Formats recorded user actions as statements and hands them to {@link #writeStatement}.
 */
public abstract class EventRecorder2 {

	/**
	 * Class-wide switch shared by all recorders, read and written only through the static
	 * accessors below.
	 */
	private static boolean recordingEnabled = true;

	public static void setRecordingEnabled(boolean e) {
		recordingEnabled = e;
	}

	public static boolean isRecordingEnabled() {
		return recordingEnabled;
	}
	
	public static boolean isRecordingDisabled() {
		return !isRecordingEnabled();
	}

	public void record(ActionRecord actionRecord) {
		recordAction(actionRecord,null);
	}

	/**
	 * Exactly one branch runs per call, and a WITHIN template is always tested before the plain
	 * template of the same type. An unrecognised type writes the unrecognised-action text followed
	 * directly by the type, with no prefix, terminator or previous component name.
	 */
	public void recordAction(ActionRecord rec, String prevComponentName) {
		
		// A drag without an end component whose displacement stays below the drag
		// threshold is recorded as a single click.
		if (   rec.type==ActionType2.DRAG
			&& rec.dragEndComponent==null
			&& clickCountOf(rec)==null
			&& rec.dragX!=null
			&& rec.dragY!=null
			&& new Point(0,0).distanceSq(rec.getDragDeltaX(), rec.getDragDeltaY()) < MouseClickFilter.getDragThresholdSquared()
		) {
			// The caller's record is changed in place, so the type chains below and any later
			// reader see a single click. For example, deltas 3 and 4 give a squared distance of
			// 25, which becomes a click only when the threshold squared is above 25.
			rec.type = ActionType2.CLICK;
			rec.clickCount = 1;
			rec.dragX = null;
			rec.dragY = null;
		}

		// Trailing null arguments are dropped when the statement is formatted. A single left click
		// with no modifiers makes buttonOf, clickCountOf and modifiersOf all return null, so the
		// statement carries only the component and the coordinates.
		if      (rec.type==ActionType2.MOVE && rec.locationWithinComponent!=null) recordStatement(s(STATEMENT_MOVE_WITHIN), prevComponentName, rec.component, rec.locationWithinComponent, rec.mouseX, rec.mouseY);
		else if (rec.type==ActionType2.MOVE) recordStatement(s(STATEMENT_MOVE     ), prevComponentName, rec.component             , rec.mouseX, rec.mouseY);
		else if (rec.type==ActionType2.CLICK && rec.locationWithinComponent!=null) recordStatement(s(STATEMENT_CLICK_WITHIN), prevComponentName, rec.component, rec.locationWithinComponent, rec.mouseX, rec.mouseY, buttonOf(rec), clickCountOf(rec), modifiersOf(rec));
		else if (rec.type==ActionType2.CLICK) recordStatement(s(STATEMENT_CLICK           ), prevComponentName, rec.component             , rec.mouseX, rec.mouseY, buttonOf(rec), clickCountOf(rec), modifiersOf(rec));
		else if (rec.type==ActionType2.LONG_CLICK && rec.locationWithinComponent!=null) recordStatement(s(STATEMENT_LONG_CLICK_WITHIN), prevComponentName, rec.component, rec.locationWithinComponent, rec.mouseX, rec.mouseY, buttonOf(rec), modifiersOf(rec));
		else if (rec.type==ActionType2.LONG_CLICK) recordStatement(s(STATEMENT_LONG_CLICK), prevComponentName, rec.component, rec.mouseX, rec.mouseY, buttonOf(rec), modifiersOf(rec));
		else if (rec.type==ActionType2.DRAG ) {
			// The four drag templates cover every combination of a start offset inside the
			// component and an end component being present or absent.
			if      (rec.locationWithinComponent!=null && rec.dragEndComponent!=null) recordStatement(s(STATEMENT_DRAG_FROM_WITHIN_TO_OTHER), prevComponentName, rec.component, rec.locationWithinComponent, rec.mouseX, rec.mouseY, rec.dragEndComponent, rec.dragX, rec.dragY, buttonOf(rec), modifiersOf(rec));
			else if (rec.locationWithinComponent!=null             ) recordStatement(s(STATEMENT_DRAG_FROM_WITHIN), prevComponentName, rec.component, rec.locationWithinComponent, rec.mouseX, rec.mouseY, rec.dragX, rec.dragY, buttonOf(rec), modifiersOf(rec));
			else if (                                  rec.dragEndComponent!=null) recordStatement(s(STATEMENT_DRAG_FROM_TO_OTHER), prevComponentName, rec.component, rec.mouseX, rec.mouseY, rec.dragEndComponent, rec.dragX, rec.dragY, buttonOf(rec), modifiersOf(rec));
			else                                                                   recordStatement(s(STATEMENT_DRAG_FROM), prevComponentName, rec.component, rec.mouseX, rec.mouseY             , rec.dragX, rec.dragY, buttonOf(rec), modifiersOf(rec));
		}
		else if (rec.type==ActionType2.KEYSTROKE             ) recordStatement(s(STATEMENT_TYPE_KEY), prevComponentName, rec.component, rec.value, modifiersOf(rec));
		else if (rec.type==ActionType2.CHANGE_VALUE) {
			// This path calls writeStatement directly rather than recordStatement, because it must
			// pass a predicate. formattedAction is null when the statement was judged redundant,
			// and then nothing is written.
			String formattedAction = formatStatement(s(STATEMENT_CHANGE_VALUE), prevComponentName, rec.component, rec.value, modifiersOf(rec));
			Predicate<String> isExpectedNextStep = null;
			if (rec.value!=null) {
				String unusedTemplate = s(UNUSED_TEMPLATE);
					// The sample statement must contain the placeholder; otherwise indexOf returns
					// -1 and substring throws. Only the first occurrence splits the sample.
					final String placeholder = s(CHANGE_VALUE_PLACEHOLDER);
					// format a sample statement with a placeholder value, then accept any value in its place
					String sample = formatStatement(s(STATEMENT_CHANGE_VALUE_SAMPLE), prevComponentName, rec.component, placeholder, modifiersOf(rec));
					final String sampleBefore = sample.substring(0, sample.indexOf(placeholder));
					final String sampleAfter = sample.substring(sample.indexOf(placeholder)+placeholder.length());
					// matches() requires the whole candidate statement to fit, so text before and
					// after the varying value must agree exactly, including any previous-component
					// suffix.
					final Pattern pattern = new RegexBuilder()
						.appendString(sampleBefore)
						.appendGroup("").star()
						.appendString(sampleAfter)
						.toPattern();
					// When rec.value is null the predicate stays null and writeStatement receives
					// null.
					isExpectedNextStep = (String s) -> (pattern.matcher(s).matches());
			}
			if (formattedAction!=null) writeStatement(formattedAction, isExpectedNextStep );
		}
		
		else if (rec.type==ActionType2.WINDOW_CLOSING            ) recordStatement(s(STATEMENT_WINDOW_CLOSING), prevComponentName, rec.component);
		else if (rec.type==ActionType2.WINDOW_RESIZE             ) recordStatement(s(STATEMENT_WINDOW_RESIZE) , prevComponentName, rec.component, rec.resizeWidth, rec.resizeHeight);
		
		else if (rec.type==ActionType2.SIGNAL                    ) recordStatement(s(STATEMENT_SIGNAL), prevComponentName, rec.component, rec.value);
		else if (rec.type==ActionType2.START_TIMING              ) recordStatement(s(STATEMENT_START_TIMING), prevComponentName, new Object[0]);
		else if (rec.type==ActionType2.STOP_TIMING               ) recordStatement(s(STATEMENT_STOP_TIMING), prevComponentName, rec.timingAction);
		
		else if (rec.type==ActionType2.ASSERT                    ) recordStatement(s(STATEMENT_ASSERT), prevComponentName, rec.component, rec.propertyName, rec.value);
		
		else if (rec.type==ActionType2.NAVIGATE_TO               ) recordStatement(s(STATEMENT_NAVIGATE_TO), prevComponentName, rec.value);
		else if (rec.type==ActionType2.NAVIGATE_IF               ) recordStatement(s(STATEMENT_NAVIGATE_IF), prevComponentName, rec.value);
		else if (rec.type==ActionType2.NAVIGATE_BACK             ) recordStatement(s(STATEMENT_NAVIGATE_BACK), prevComponentName);
		
		else                                                       writeStatement( s(COMMENT_UNRECOGNISED_ACTION) + rec.type, null);
	}

	private String modifiersOf(ActionRecord rec) {
		String modifiers = null;

		if (   rec.modifiers!=null                               ) modifiers=rec.modifiers;

		return modifiers;
	}
	
	/**
	 * Returns null for a count of 1 so that a single click ends up as an omitted trailing
	 * argument. A count of 2 returns 2, and null stays null.
	 */
	private Integer clickCountOf(ActionRecord rec) {
		return rec.clickCount==null || rec.clickCount!=1 ? rec.clickCount : null;
	}
	
	/**
	 * Button 1 maps to null in the same way, so the default button is left out of the statement,
	 * while any other button number is kept.
	 */
	private Integer buttonOf(ActionRecord rec) {
		return rec.button==null || rec.button!=1 ? rec.button : null;
	}

	/**
	 * When formatStatement returns null for a redundant statement, nothing is written.
	 */
	private void recordStatement(String comment, String prevComponentName, Object... args) {
		String statement = formatStatement(comment, prevComponentName, args);
		if (statement!=null)
			writeStatement(statement, null);
	}

	private String formatStatement(String comment, String prevComponentName, Object... rawArgs) {
		String result;

		{
			result  = ""      + s(STATEMENT_PREFIX) + comment;
			result += "";
		}
		{
			// trailing null arguments are omitted
			int lastNonNullArgumentIndex = -1;
			// For arguments (component, 10, 20, null, null) the last non-null index is 2, so three
			// arguments are formatted. A null in the middle is still passed to ValueFormatter.
			for (int n=0; n<rawArgs.length; n++) {
				if (rawArgs[n] != null)
					lastNonNullArgumentIndex = n;
			}
			for (int n=0; n<=lastNonNullArgumentIndex; n++) {
					if (n>0) result += s(ARGUMENT_SEPARATOR);
					result += ValueFormatter.formatArgument(rawArgs[n]);
			}
		}
		{
			result += s(TERMINATOR);
		}

		// Only one template is checked, and the check runs before the previous-component suffix is
		// added, so that suffix never affects the result. The template string itself is passed as
		// the second argument.
		if (   comment.equals(s(STATEMENT_CHECKED_FOR_REDUNDANCY))
			&& isRedundant(result,s(STATEMENT_CHECKED_FOR_REDUNDANCY))
		) {
			return null;
		}

		// The suffix goes after the terminator, outside the statement body.
		if (prevComponentName!=null)
			result += s(PREV_COMPONENT_PREFIX) + prevComponentName;

		return result;
	}

	/**
	 * Returning true makes formatStatement return null, so the statement is never written.
	 */
	public abstract boolean isRedundant(String statement, String lastStatement);
	
	/**
	 * The predicate is non-null only for a value change that has a value.
	 */
	public abstract void writeStatement(String str, Predicate<String> isExpectedNextStep);

	/**
	 * Indices into messageTemplates; each must lie between 0 and 29 and match the position of its
	 * entry in the decoded table.
	 */
	private static final int
		STATEMENT_SIGNAL                    = 0,
		STATEMENT_WINDOW_CLOSING            = 1,
		STATEMENT_STOP_TIMING               = 2,
		STATEMENT_TYPE_KEY                  = 3,
		STATEMENT_NAVIGATE_TO               = 4,
		PREV_COMPONENT_PREFIX               = 5,
		UNUSED_TEMPLATE                     = 6,
		STATEMENT_LONG_CLICK                = 7,
		COMMENT_UNRECOGNISED_ACTION         = 8,
		STATEMENT_CHECKED_FOR_REDUNDANCY    = 9,
		STATEMENT_WINDOW_RESIZE             = 10,
		TERMINATOR                          = 11,
		STATEMENT_MOVE                      = 12,
		STATEMENT_DRAG_FROM_WITHIN_TO_OTHER = 13,
		STATEMENT_DRAG_FROM_WITHIN          = 14,
		STATEMENT_DRAG_FROM_TO_OTHER        = 15,
		ARGUMENT_SEPARATOR                  = 16,
		STATEMENT_CLICK                     = 17,
		STATEMENT_PREFIX                    = 18,
		STATEMENT_DRAG_FROM                 = 19,
		STATEMENT_CHANGE_VALUE_SAMPLE       = 20,
		CHANGE_VALUE_PLACEHOLDER            = 21,
		STATEMENT_START_TIMING              = 22,
		STATEMENT_ASSERT                    = 23,
		STATEMENT_MOVE_WITHIN               = 24,
		STATEMENT_NAVIGATE_BACK             = 25,
		STATEMENT_NAVIGATE_IF               = 26,
		STATEMENT_CLICK_WITHIN              = 27,
		STATEMENT_LONG_CLICK_WITHIN         = 28,
		STATEMENT_CHANGE_VALUE              = 29;
	
	/**
	 * Plain array lookup, so an index outside the table throws ArrayIndexOutOfBoundsException.
	 */
	private String s(int n) {
		return messageTemplates[n];
	}
	
	private static final String[] messageTemplates;
	
	static {
		// The second call continues at the count returned by the first, so its entries follow
		// directly; any slot left unfilled stays null.
		String[] decoded = new String[30];
		int count = 0;
		count = decodeInto(decoded, count, "", (char) 6, 31);
		count = decodeInto(decoded, count, "", (char) 15, 112);
		messageTemplates = decoded;
	}

	/**
	 * Decodes length-prefixed chunks of an encoded string into {@code out}, starting at {@code count};
	 * returns the new count.
	 */
	private static int decodeInto(String[] out, int count, String encoded, char firstLength, int blobKey) {
		// The first chunk's length is given by firstLength, and each later chunk is preceded by
		// one character holding its length. Each character is XORed with blobKey and with charKey
		// of its position, which restarts at 0 for every chunk. A zero-length input adds nothing
		// and returns count as given, while a length that runs past the end makes substring throw.
		int pos = 0;
		int len = firstLength;
		if (encoded.length() != 0) while (true) {
			char[] chars = encoded.substring(pos, pos + len).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				chars[n] ^= blobKey ^ charKey(n);
			}
			// Interning makes equal decoded texts share one instance.
			out[count++] = new String(chars).intern();
			pos += len;
			if (pos >= encoded.length()) {
				return count;
			}
			len = encoded.charAt(pos);
			pos++;
		}
		return count;
	}

	/**
	 * Supplies a per-position value that repeats every seven positions, so position 7 uses the
	 * same value as position 0.
	 */
	private static int charKey(int n) {
		switch (n % 7) {
			case 0:
				return 85;
			case 1:
				return 59;
			case 2:
				return 118;
			case 3:
				return 32;
			case 4:
				return 113;
			case 5:
				return 124;
			default:
				return 74;
		}
	}

}
