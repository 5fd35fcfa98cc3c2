package com.quarelia;

/**
 * The mouse input mode: views keep the sizes of their own components, as a mouse needs no
 * larger targets (the minimum sizes add nothing in {@link InputModeManager#ensureSize}).
 */
class TouchViewModel extends ViewModelBase {

	static final TouchViewModel INSTANCE = new TouchViewModel();

	private TouchViewModel() {
		super(InputDevice.MOUSE);
	}

	@Override
	public int getPreferredWidth() {
		return 0;
	}

	@Override
	public int getMinimumWidth() {
		return 0;
	}

	@Override
	public int getPreferredHeight() {
		return 0;
	}

	@Override
	public int getMinimumHeight() {
		return 0;
	}

	@Override
	public String getTitle() {
		return com.quarelia.util.Messages.get("inputMode.mouse");
	}

}
