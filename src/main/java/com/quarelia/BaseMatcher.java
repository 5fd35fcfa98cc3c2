package com.quarelia;

/**
 * A {@link PreferenceBinding2} that also tests its value: the condition that an editor's task waits for
 * (BooleanEditorTask, ConditionalFilter), and the test whether a change concerns an option of a table.
 */
public class BaseMatcher<T> extends PreferenceBinding2<T> {

	/** The table, option and key of the binding under the names the matchers read (node, accessor, key). */
	protected final DataTable2 source;
	protected final OptionValue<T> property;
	protected final ValueNode target;

	public BaseMatcher(DataTable2 node, OptionValue<T> accessor, T value) {
		super(node, accessor, value);
		this.source = this.node;
		this.property = this.accessor;
		this.target = this.key;
	}

	/** Whether the option holds the matcher's value: the binding's test; a matcher of several items tests them all. */
	public boolean allMatch() {
		return super.isReady();
	}

	/** As {@link #allMatch()}. */
	@Override
	public boolean isReady() {
		return allMatch();
	}

	/** Whether the matcher has a value to wait for. */
	public boolean hasCondition() {
		return value != null;
	}

	/** Whether the option holds the matcher's value (see {@link #isReady()}). */
	public boolean isConditionMet() {
		return isReady();
	}

	/** As {@link #hasCondition()}. */
	public boolean isEnabled() {
		return hasCondition();
	}

	/** As {@link #isConditionMet()}. */
	public boolean isSatisfied() {
		return isConditionMet();
	}

	/** Whether the change concerns the option as set on the table. */
	public static boolean matches(ChangeEvent2 event, OptionValue<?> accessor, DataTable2 table) {
		return event.isRelevant() && event.affects(accessor, table, null);
	}

	/** Whether the change concerns the option that a matcher for the value watches on the change's table (see {@link #accepts}). */
	public static <T> boolean matchesChange(ChangeEvent2 event, OptionValue<T> accessor, T value) {
		return new BaseMatcher<T>(event.getTable(), accessor, value).accepts(event);
	}
}
