package com.quarelia;

/**
 * How a page is written to a PDF file: as an image, or as vector graphics.
 */
public enum ExportMode {
	IMAGE,
	VECTOR_GRAPHICS;
}
