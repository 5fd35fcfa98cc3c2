package com.quarelia.bean;

import java.io.InterruptedIOException;
import java.nio.channels.ClosedByInterruptException;

import org.jdom2.input.SAXBuilder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Lets the thread that reads a bean file stop the reading by being interrupted. While it is installed on a SAX
 * builder, the builder checks the thread's interrupt state at each element and ends the parse with an
 * {@link InterruptedException} as its cause; the readers tell such an ending from a bad file and abort.
 */
final class InterpolationException {

	private final SAXBuilder builder;
	private final XMLFilter previous;

	InterpolationException(SAXBuilder builder) {
		this.builder = builder;
		this.previous = builder.getXMLFilter();
		builder.setXMLFilter(new XMLFilterImpl() {
			@Override
			public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
				if (Thread.currentThread().isInterrupted()) {
					throw new SAXException(new InterruptedException());
				}
				super.startElement(uri, localName, qName, atts);
			}
		});
	}

	/** Takes the check off the builder again. */
	void clear() {
		builder.setXMLFilter(previous);
	}

	/** Whether the reading ended because its thread was interrupted, not because of the file. */
	static boolean isRecoverable(Throwable e) {
		return isCauseOf(e);
	}

	/** Whether an interruption of the reading thread is the exception or one of its causes. */
	static boolean isCauseOf(Throwable e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof InterruptedException || t instanceof InterruptedIOException
					|| t instanceof ClosedByInterruptException) {
				return true;
			}
		}
		return false;
	}
}
