/*
 * The single shared view model for the large-touch input device. It returns fixed width and height
 * hints and a title built when the class loads.
 */
package com.quarelia;

class TouchLargeType extends ViewModelBase {

	static final TouchLargeType INSTANCE;

	private static final String label;

	// Decodes the title, then creates the shared instance
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length != 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 122;
				break;
			case 2:
				mask = 110;
				break;
			case 3:
				mask = 90;
				break;
			case 4:
				mask = 86;
				break;
			case 5:
				mask = 66;
				break;
			default:
				mask = 6;
				break;
			}
			chars[j] = (char) (chars[j] ^ (50 ^ mask));
			j++;
		} while (j < chars.length);
		label = new String(chars).intern();
		// INSTANCE is created only after label is set, so getTitle on it returns the built title.
		INSTANCE = new TouchLargeType();
	}

	private TouchLargeType() {
		super(InputDevice.TOUCH_LARGE);
	}

	@Override
	public int getPreferredWidth() {
		return 5;
	}

	@Override
	public int getMinimumWidth() {
		return 44;
	}

	@Override
	public int getPreferredHeight() {
		// TouchViewModel's preferred height is read, but 207 is always returned.
		TouchViewModel.INSTANCE.getPreferredHeight();
		return 207;
	}

	@Override
	public int getMinimumHeight() {
		return 37;
	}

	@Override
	public String getTitle() {
		return label;
	}

}
