package com.quarelia;

import com.quarelia.pub.SessionView;

/**
 * Wraps a view and, on first use, sets a boolean option on the view's model
 * and layout.
 * 
 * @param <V>
 *            Type of wrapped view.
 */
public class ManagedView<V extends SessionView> extends ChangeNotifier {

	public static final SettingsRegistry helper;
	private static final BooleanOption visibilityKey;

	private static int[] cachedValues;

	// decode the packed option strings
	static {
		String[] values = new String[2];
		int index = 0;
		String data = "";
		int length = "".length();
		setCachedValues(null);
		int current = '\'';
		int cursor = -1;
		int mask = 'S';

		if (length > 0) while (true) {
			cursor++;
			char[] buffer = data.substring(cursor, cursor + current).toCharArray();
			int position = 0;

			do {
				buffer[position] ^= mask ^ ((position % 7) == 0 ? 26
						: ((position % 7) == 1 ? 48
								: ((position % 7) == 2 ? 31 : ((position % 7) == 3 ? 76 : ((position % 7) == 4 ? 59
										: ((position % 7) == 5) ? 32 : 35)))));
				position++;
			} while (position < buffer.length);

			values[index++] = new String(buffer).intern();

			if (!((cursor = cursor + current) < length))
				break;

			current = data.charAt(cursor);
		}

		helper = new SettingsRegistry();

		visibilityKey = ViewKeys.createFlag(values[0], values[1], false, true);
	}

	private final CachedValue<Boolean> initialized;

	protected final V host;

	public ManagedView(V host) {
		this.host = host;
		this.initialized = createState(visibilityKey);
		refreshIfNeeded();
	}

	public <T> CachedValue<T> createState(NodeProperty<T> state) {
		return register(state.newBinding(host.getModel(), host.getLayoutInfo()));
	}

	/** The value of the property for the view, kept up to date with its changes (as {@link #createState}). */
	public <T> CachedValue<T> cachedValue(NodeProperty<T> property) {
		return createState(property);
	}

	@Override
	public void notifyIfChanged(ChangeEvent2 event) {
		super.notifyIfChanged(event);

		if (refreshIfNeeded()) {
			super.notifyIfChanged(event);
		}
	}

	private boolean refreshIfNeeded() {
		if (initialized.getValue()) {
			return false;
		}
		initialize();
		return true;
	}

	protected void initialize() {
		visibilityKey.set(host.getModel(), host.getLayoutInfo(), true);
		initialized.refresh();
	}

	public static void setCachedValues(int[] inclBM) {
		cachedValues = inclBM;
	}

	public static int[] getCachedValues() {
		return cachedValues;
	}
}
