/*
 * Mutable holder that exposes a PDFBox page content stream through a public field.
 */
package com.quarelia;

import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;

public class StreamHolder {
	public PDPageContentStream stream;
	
	public StreamHolder(PDPageContentStream stream) {
		this.stream = stream;
	}
	
}
