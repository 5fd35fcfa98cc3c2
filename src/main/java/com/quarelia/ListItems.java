package com.quarelia;

public enum ListItems {
	DEFAULT_ITEM;
}
