/*
 * Base for processors that hold an input object and a resource set and do their work in process(),
 * which each subclass supplies. A class-wide string array is shared through static accessors.
 */
package com.quarelia.dm;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import com.quarelia.datamodel.AbstractDocumentWriter;
import com.quarelia.datamodel.AbstractReportReader;

public abstract class AbstractInputProcessor<INPUT extends AbstractDocumentWriter,WRITER extends AbstractReportReader>  {

	protected INPUT input;
	protected final Resource resources;
	private static String[] strings;

	public AbstractInputProcessor(INPUT input, Resource resources) {
		this.input=input;
		this.resources=resources;
	}

	public abstract void process() throws IOException;

	public static void setStrings(String[] strings) {
		AbstractInputProcessor.strings = strings;
	}

	public static String[] getStrings() {
		return strings;
	}
	
	static {
        // At class load the shared array starts as five null entries; setStrings may replace it
        // later, and all subclasses see the same array.
        if (AbstractInputProcessor.getStrings() == null)
            AbstractInputProcessor.setStrings(new String[5]);
	}
	
}
