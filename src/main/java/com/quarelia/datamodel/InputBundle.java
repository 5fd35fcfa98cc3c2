/*
 * Holds the inputs of one request in final fields: files, images, names, optional text, and a
 * start and end pair visible only inside the package. The constructor is package-private, so
 * instances come from this package or from EMPTY. The lists are stored and returned as given,
 * without copying.
 */
package com.quarelia.datamodel;

import java.util.Collections;
import java.util.List;

import com.quarelia.InputFile2;
import com.quarelia.InputImage;

/** 
 * A collection of input files, images, names and text.
 */
public final class InputBundle {

    /**
     * Shared instance with empty lists, null text and a 0..0 range; hasContent is false for it.
     */
    public static final InputBundle EMPTY 
	= new InputBundle(Collections.<InputFile2>emptyList(),
			  Collections.<InputImage>emptyList(),
			  Collections.<String>emptyList(),
			  null,
			  0,0);

    private final List<InputFile2> files;
    private final List<InputImage> images;
    private final List<String> names;
    private final String text;
    final int start,end;

    InputBundle(final List<InputFile2> files,
		final List<InputImage> images,
		final List<String> names,
		final String text,
		final int start, final int end
		) {
	this.files = files;
	this.images = images;
	this.names = names;
	this.text = text;
	this.start = start;
	this.end = end;
    }

    /**
     * Names alone do not count as content; text counts whenever it is non-null, even if it is
     * blank.
     */
    public boolean hasContent() {
	return !files.isEmpty() || !images.isEmpty() || text!=null;
    }
    
    public List<InputFile2> getFiles() {
	return files;
    }

    public List<InputImage> getImages() {
	return images;
    }

    public List<String> getNames() {
	return names;
    }

    public String getText() {
	return text;
    }
}

//eof
