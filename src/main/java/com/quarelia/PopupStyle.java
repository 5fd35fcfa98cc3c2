package com.quarelia;

public enum PopupStyle {
	PLAIN,
	WARNING;
}
