package com.quarelia;

abstract class AbstractIndexSorter extends com.quarelia.util.Task2 {

	protected final String label;
	protected final Object data;
	protected Object sorted;
	protected int[] order;
	protected int[] inverse;
	private static final String prefix;
	// decodes the task name prefix
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 35;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 67;
				break;
			case 3:
				mask = 80;
				break;
			case 4:
				mask = 104;
				break;
			case 5:
				mask = 67;
				break;
			default:
				mask = 127;
				break;
			}
			chars[index] = (char) (chars[index] ^ (17 ^ mask));
			index++;
		} while (index < chars.length);
		prefix = new String(chars).intern();
	}

	protected AbstractIndexSorter(final DataModel is) {
		super(prefix + is.getDescription());
		this.label = is.getDescription();
		this.data = is.getData();
	}

	@Override
	protected abstract void doExecute() throws com.quarelia.util.WrappedException;
	/** Starts the sort on a background thread where it hasn't started yet; {@link #awaitResult()} takes the result. */
	public final void start() {
		if (!isNew()) {
			return;
		}
		final Thread thread = new Thread(() -> {
			try {
				execute();
			} catch (final RuntimeException e) {
				// the failure is kept on the task: awaitResult() throws it to the caller that waits
			}
		}, this.name);
		thread.setDaemon(true);
		thread.start();
	}

	/** Waits for the sort: runs it here where it hasn't started, else waits while it runs; a failure is thrown. */
	public final void awaitResult() {
		execute();
	}
}
