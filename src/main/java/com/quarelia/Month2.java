package com.quarelia;

public enum Month2 {
	MAY;
}
