/*
 * Presents an existing Swing text Element under a different attribute set. getAttributes returns
 * the set given to the constructor. Every other Element method forwards to the delegate, so
 * document, parent, name, offsets and children all come from the wrapped element. Children
 * returned by getElement and the parent are the delegate's own elements and are not wrapped.
 */
package com.quarelia;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

public class ElementWrapper implements Element {

	private Element delegate;

	/**
	 * Stored by reference, so later changes to this set show up in getAttributes.
	 */
	private SimpleAttributeSet attributes;

	public ElementWrapper(Element delegate, SimpleAttributeSet attributes) {
		
		this.delegate = delegate;

		this.attributes = attributes;
	}

	@Override
	public Document getDocument() {
		return delegate.getDocument();
	}

	@Override
	public Element getParentElement() {
		return delegate.getParentElement();
	}

	@Override
	public String getName() {
		return delegate.getName();
	}

	@Override
	public AttributeSet getAttributes() {
		return attributes;
	}

	@Override
	public int getStartOffset() {
		return delegate.getStartOffset();
	}

	@Override
	public int getEndOffset() {
		return delegate.getEndOffset();
	}

	@Override
	public int getElementIndex(int offset) {
		return delegate.getElementIndex(offset);
	}

	@Override
	public int getElementCount() {
		return delegate.getElementCount();
	}

	@Override
	public Element getElement(int index) {
		return delegate.getElement(index);
	}

	@Override
	public boolean isLeaf() {
		return delegate.isLeaf();
	}
}
