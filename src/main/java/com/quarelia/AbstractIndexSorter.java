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
}
