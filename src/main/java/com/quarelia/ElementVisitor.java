package com.quarelia;

import javax.swing.text.Element;

/**
 * A visitor of the elements of a text document (ElementMatcher, ElementOffsetFilter, ElementTracker). It carries the
 * result that its subclasses work out, starting from the value given to the constructor. Each hook returns whether
 * the walk goes on; by default it does.
 */
abstract class ElementVisitor<T> {

	/** The result worked out so far. */
	protected T result;

	protected ElementVisitor(T initial) {
		this.result = initial;
	}

	public T getResult() {
		return result;
	}

	/** Called when the walk enters an element. */
	public boolean startElement(int depth, int start, Element element) {
		return true;
	}

	/** Called for each span of a child of an element (ElementMatcher's form). */
	public boolean matchSpan(int depth, int start, int offset, int index, int value, int length, Element parent, Element child) {
		return true;
	}

	/** Called for each span of a child of an element (ElementOffsetFilter's form). */
	public boolean visitElement(int num, int level, int offset, int len, int depth, int index, Element parent, Element element) {
		return true;
	}

	/** Called for each span of a child of an element (ElementTracker's form). */
	public boolean visit(int position, int offset, int type, int value1, int value2, int value3, Element expectedElement, Element currentElement) {
		return true;
	}

	/** Called when the walk leaves an element. */
	public boolean endElement(int depth, int start, Element element, int offset) {
		return true;
	}

	/** Called once the walk is done. */
	public void finish(int position) {
	}
}
