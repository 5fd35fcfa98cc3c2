package com.quarelia;

public enum ObjectKind {
	MODEL;
}
