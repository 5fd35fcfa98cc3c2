package com.quarelia.dm._legacy;

import com.quarelia.util.LoadFailureException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.ErrorListener;
import javax.xml.transform.TransformerException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Collects the warnings and errors that a parse or a style sheet transformation of an XML document reports
 * (XmlDocumentLoader): the read goes on past them, a fatal one ends it; where the read fails, the collected messages
 * are told with the failure.
 */
class ParseErrorCollector implements ErrorHandler, ErrorListener {

	private final List<String> messages = new ArrayList<String>();

	@Override
	public void warning(SAXParseException e) {
		add(e);
	}

	@Override
	public void error(SAXParseException e) {
		add(e);
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		add(e);
		throw e;
	}

	@Override
	public void warning(TransformerException e) {
		add(e);
	}

	@Override
	public void error(TransformerException e) {
		add(e);
	}

	@Override
	public void fatalError(TransformerException e) throws TransformerException {
		add(e);
		throw e;
	}

	private void add(SAXParseException e) {
		messages.add(e.getLineNumber() > 0 ? e.getLineNumber() + ":" + e.getColumnNumber() + " " + e.getMessage() : e.getMessage());
	}

	private void add(TransformerException e) {
		messages.add(e.getMessageAndLocation());
	}

	boolean hasErrors() {
		return !messages.isEmpty();
	}

	/** The failure with the title and the collected messages, one a line, as its message. */
	Exception toException(String title, Exception cause) {
		final StringBuilder text = new StringBuilder(title == null ? "" : title);
		for (String message : messages) {
			if (text.length() > 0) {
				text.append('\n');
			}
			text.append(message);
		}
		return new LoadFailureException(text.toString(), cause);
	}
}
