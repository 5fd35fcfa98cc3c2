package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.Provider;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ValueUtils;

/**
 * Set (and optionally unset) a user preference on demand.
 */
public class PreferenceBinding<T> implements PreferenceTarget {

	protected final DataTable2 context;
	protected final ExactRestriction<T> accessor;
	protected final PanelDescriptor path;
	protected final Key2 key;
	protected final T value;
	private static final String[] labels;

	static {
		final String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		int segmentLength = 2;
		int position = -1;
		int key = 49;
		boolean secondBlock = false;
		if (encodedLength > 0) while (true) {
			position++;
			final char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0: mask = 12; break;
					case 1: mask = 45; break;
					case 2: mask = 82; break;
					case 3: mask = 50; break;
					case 4: mask = 52; break;
					case 5: mask = 41; break;
					default: mask = 50; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < encodedLength) {
				segmentLength = encoded.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			segmentLength = 4;
			position = -1;
			key = 2;
			secondBlock = true;
		}
		labels = decoded;
	}

	/**
	 * @param context associated report context (may be null)
	 * @param key corresponding item model key
	 * @param accessor preference accessor
	 * @param value preference value
	 */
	public PreferenceBinding(DataTable2 context, Key2 key, ExactRestriction<T> accessor, T value) {
		this(context, context, key, accessor, value);
	}

	/**
	 * @param context associated report context (may be null)
	 * @param factory corresponding item model factory
	 * @param key corresponding item model key
	 * @param accessor preference accessor
	 * @param value preference value
	 */
	public PreferenceBinding(DataTable2 context, PanelSource factory, Key2 key, ExactRestriction<T> accessor, T value) {
		final Bean[] flags = BeanFlags.getBeans();

		this.context = context==null ? null : context.getRoot();
		this.path = factory.getPrimaryView();  // primary view of the PanelSource specified in the constructor
		this.key = key;
		this.accessor = accessor;
		this.value = value;
		if (flags != null) {
			Bean.setArguments(new String[4]);
		}
	}

	@Override
	public String toString() {
		return	accessor + labels[3]
				+ value + labels[0]
				+ (value==null ? labels[5] : value.getClass());
	}

	@Override
	public void open() {
		writeValue(context, accessor, path, key, value, true);
	}

	@Override
	public void close() {
		final Bean[] flags = BeanFlags.getBeans();
		final ProjectRegistry registry = ProjectRegistry.forContext(context);

		for (ReportView rv : registry.getReportViews()) {
			final RootPreferences prefs = rv.getOrCreatePreferences();
			if (prefs==null) continue;

			bind(prefs.rootPreferencesMap);
			if (flags != null) break;
		}
	}

	@Override
	public void bind(PreferencesMap preferences) {
		final Bean[] flags = BeanFlags.getBeans();
		if (accessor.getExpandable()) {
			for (Object child : accessor.getChildren()) {
				if (!(child instanceof Container2)) {
					ErrorReporter2.report(labels[4]);
					return;
				}
				if (flags != null) break;
			}
		}

		writeValueTo(accessor, path, key, value, preferences, false);
	}

	/** Removes the value from the context and from the preferences of each report view that has them. */
	@Override
	public void clear() {
		accessor.setValue(context, path, key, null, true);
		final ProjectRegistry registry = ProjectRegistry.forContext(context);
		for (ReportView rv : registry.getReportViews()) {
			final RootPreferences prefs = rv.getOrCreatePreferences();
			if (prefs==null) continue;
			accessor.setValue(path.withOwner(prefs.rootPreferencesMap), key, null, false);
		}
	}

	public static <T> void writeValue(DataTable2 context, ExactRestriction<T> accessor, PanelDescriptor path, Key2 key, T value, boolean force) {
		final Bean[] flags = BeanFlags.getBeans();
		final T current = accessor.peekOrDefault(path, key);
		if (ValueUtils.equalObjects(current, value)) return;  // ok

		// the resolved value already equals the requested one: write null instead
		final T currentProjected = accessor.resolve(path, key);  // read projected value
		if (ValueUtils.equalObjects(currentProjected, value)) {
			accessor.setValue(context, path, key, null, force);
			if (flags == null) return;
		}

		// actually write the value
		final T provided;
		if (value instanceof Provider) {
			provided = (T) ((Provider)value).get2();
		} else {
			provided = value;
		}
		accessor.setValue(context, path, key, provided, force);
	}

	/** As {@link #writeValue(DataTable2, ExactRestriction, PanelDescriptor, Key2, Object, boolean)}, for the primary view of the context. */
	public static <T> void writeValue(DataTable2 context, ExactRestriction<T> accessor, ViewContext path, Key2 key, T value, boolean force) {
		writeValue(context, accessor, path.getPrimaryView(), key, value, force);
	}

	/** As {@link #writeValue(DataTable2, ExactRestriction, PanelDescriptor, Key2, Object, boolean)}, for the views of the row's table (ValueChecker). */
	public static <T> void apply(DataTable2 context, ExactRestriction<T> accessor, AbstractNode row, Key2 key, T value, boolean force) {
		writeValue(context, accessor, row.getPrimaryView(), key, value, force);
	}

	/** As {@link #writeValueTo}, for the views of the row's table (ValueChecker). */
	public static <T> void applyToProject(ExactRestriction<T> accessor, AbstractNode row, Key2 key, T value, PreferencesMap preferences, boolean returnValue) {
		writeValueTo(accessor, row.getPrimaryView(), key, value, preferences, returnValue);
	}

	public static <T> void writeValueTo(ExactRestriction<T> accessor, PanelDescriptor path, Key2 key, T value, PreferencesMap preferences, boolean returnValue) {
		final Bean[] flags = BeanFlags.getBeans();
		final PanelDescriptor pathInstance = path.withOwner(preferences);

		final T current = accessor.peekOrDefault(pathInstance, key);
		if (ValueUtils.equalObjects(current, value)) return;  // ok

		// the resolved value already equals the requested one: write null instead
		final T currentProjected = accessor.resolve(pathInstance, key);  // read projected value
		if (ValueUtils.equalObjects(currentProjected, value)) {
			accessor.setValue(pathInstance, key, null, false);
			if (flags == null) return;
		}

		// actually write a value
		final T provided;
		if (value instanceof Provider) {
			provided = (T) ((Provider)value).get2();
		} else {
			provided = value;
		}
		accessor.setValue(pathInstance, key, provided, returnValue);
	}

	@Override
	public boolean isReady() {
		final T currentValue = accessor.peekOrDefault(path, key);
		return ValueUtils.equalNumeric(currentValue, value);
	}

	@Override
	public boolean accepts(ChangeEvent2 event) {
		if (!event.isLeafChange()) return false;

		return event.affects((OptionValue) accessor, (PanelSource) path, key);
	}

	@Override
	public void select(String why) {
		if (isReady()) return;  // no change

		final Object currentValue = accessor.peekOrDefault(path, key);
		System.err.println(why + this);
		System.err.println(why + labels[6]
				+ currentValue + labels[2]
				+ (currentValue==null ? labels[1] : currentValue.getClass()) + "");
	}
}
