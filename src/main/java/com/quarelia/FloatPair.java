package com.quarelia;

class FloatPair {
	final float width;
	final float height;
	FloatPair(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
