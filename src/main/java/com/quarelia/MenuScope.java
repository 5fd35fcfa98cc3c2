package com.quarelia;

public enum MenuScope {
	GROUP_THREE;
}
