package com.quarelia;

public enum LinkStyle {
	BUTTON,
	LINK,
	UNSTYLED;
}
