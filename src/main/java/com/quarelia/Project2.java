package com.quarelia;

public enum Project2 {
	JOIN;
}
