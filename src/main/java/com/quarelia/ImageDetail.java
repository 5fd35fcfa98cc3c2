package com.quarelia;

/**
 * The detail level at which an input image is read.
 */
public enum ImageDetail {
	AUTO,
	LOW,
	HIGH
}
