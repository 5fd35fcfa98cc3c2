/*
 * An HTMLDocument that sends a whole-document change notice when a style changes and adds three
 * structural edits: stripping attributes from character runs, replacing an element's attributes,
 * and removing a span of child elements. Each edit takes the document write lock, builds a
 * DefaultDocumentEvent, fires the matching update and, where it records edits, an undoable edit
 * event. The lock is released in a finally block.
 */
package com.quarelia;

import java.util.Enumeration;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;
import javax.swing.undo.UndoableEdit;

public class StyledHtmlDocument extends HTMLDocument {

    public StyledHtmlDocument() {
        super();
    }

    public StyledHtmlDocument(Content doc, StyleSheet styles) {
        super(doc, styles);
    }

    public StyledHtmlDocument(StyleSheet styles) {
        super(styles);
    }


    // fires a change event for the whole document
    @Override
    protected void styleChanged(Style style)  {
        try {
            writeLock();

            // The event spans offsets 0 to getLength() and carries no edits, so listeners see the
            // whole document as changed and no undoable event is fired.
            DefaultDocumentEvent dde = new DefaultDocumentEvent(0, getLength(), DocumentEvent.EventType.CHANGE);
            dde.end();
            fireChangedUpdate(dde);
        } finally {
            writeUnlock();
        }
    }


    // Removes the given attributes (all when none given) from each character run,
    // including nested attribute sets, and records an undoable edit
    public void changeAttributes(int offset, int length, Object... attributes) {

        // A zero length returns before locking, so no event is fired.
        if (length==0) return;

        try {
            writeLock();
            DefaultDocumentEvent dde = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.CHANGE);
            // buffer.change splits the element structure at offset and offset + length, so runs
            // cut at those bounds become separate elements and the loop below only touches text
            // inside the range.
            buffer.change(offset, length, dde);
            int lastEnd = Integer.MAX_VALUE;
            // Walks run by run. For example, runs [0,5) and [5,12) with offset 3 and length 6
            // visit pos 3, then pos 5, then stop at 12 because 12 is not below 9.
            for (int pos = offset; pos < (offset + length); pos = lastEnd) {
                Element run = getCharacterElement(pos);
                lastEnd = run.getEndOffset();
                if (pos == lastEnd) {
                    // offset + length beyond length of document, bail.
                    break;
                }
                MutableAttributeSet attr = (MutableAttributeSet) run.getAttributes();
                // copy starts as the run's attributes and is stripped in step with the live set,
                // so it ends up as the new state the edit holds for redo.
                SimpleAttributeSet copy = new SimpleAttributeSet(attr);

                if (attributes == null || attributes.length == 0) {
                    // Remove all
                    attr.removeAttributes(attr);
                    copy.removeAttribute(copy);
                } else {
                    for (Object removeAttribute : attributes) {
                        removeAttributeRecursive(attr, removeAttribute);
                        removeAttributeRecursive(copy, removeAttribute);
                    }
                }
                // isReplacing true makes redo clear the run's attributes before adding copy.
                dde.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(run, copy, true));
            }
            dde.end();
            fireChangedUpdate(dde);
            // Fired once per call, after the change event, with the edits for all runs grouped in
            // dde.
            fireUndoableEditUpdate(new UndoableEditEvent(this, dde));
        } finally {
            writeUnlock();
        }

    }

    /**
     * Removes the name from this set, then from every nested MutableAttributeSet among its values,
     * depth first, so the attribute is stripped at every level of nesting.
     */
    private void removeAttributeRecursive(MutableAttributeSet root, Object removeAttribute) {
        root.removeAttribute(removeAttribute); // Dont forget to remove the root attr.

        Enumeration attributeNames = root.getAttributeNames();
        while (true) {
            if (attributeNames.hasMoreElements() == false) {
                break;
            } else {
                Object nextElement = attributeNames.nextElement();
                Object attribute = root.getAttribute(nextElement);
                if (attribute instanceof MutableAttributeSet) {
                    removeAttributeRecursive((MutableAttributeSet) attribute, removeAttribute);
                }
            }
        }
    }



    public void replaceAttributes(Element e, AttributeSet attributes, HTML.Tag parserTag) {
        // Passes the tag's string form, its HTML name, as the value whose attributes are kept.
        replaceAttributesByName(e, attributes, parserTag.toString());
    }

    // Replaces the element's attributes, keeping those whose value matches the tag name
    public void replaceAttributesByName(Element e, AttributeSet attributes, String parserTagName) {

        // A null element or null attributes returns without locking or firing.
        if (e == null || attributes == null)
            return;

        try {
            writeLock();
            int offset = e.getStartOffset();
            int length = e.getEndOffset() - offset;
            DefaultDocumentEvent changes = new DefaultDocumentEvent(
                    offset, length, DocumentEvent.EventType.CHANGE);
            AttributeSet copy = attributes.copyAttributes();
            // Created before any change, so the edit snapshots the element's current attributes
            // for undo. isReplacing false makes redo add the new set without clearing first.
            changes.addEdit(new DefaultStyledDocument.AttributeUndoableEdit(e, copy, false));
            MutableAttributeSet mattr = (MutableAttributeSet) e.getAttributes();

            Enumeration attNames = mattr.getAttributeNames();
            while (true) {
                if (attNames.hasMoreElements()) {
                    Object nextElement = attNames.nextElement();
                    Object attribute = mattr.getAttribute(nextElement);
                    String attributeString = null == attribute ? null : attribute.toString();
                    // Values are compared by toString, ignoring case. With parserTagName "p", an
                    // attribute whose value is the tag P is kept, as are null values; every other
                    // attribute is removed before the new set is added.
                    if (attributeString == null || attributeString.equalsIgnoreCase(parserTagName)) {
                        // keep
                    } else {
                        mattr.removeAttribute(nextElement);
                    }
                } else {
                    break;
                }
            }
            // New attributes are added after pruning, so they override kept ones with the same
            // name.
            mattr.addAttributes(attributes);
            changes.end();
            fireChangedUpdate(changes);
            fireUndoableEditUpdate(new UndoableEditEvent(this, changes));
        } finally {
            writeUnlock();
        }
    }


    /**
     * Removes length consecutive children of elem, starting at index, together with their text.
     * With index 2 and length 3, children 2 to 4 go, and the removed text runs from child 2's
     * start to child 4's end. elem must be a BranchElement, or the cast below throws.
     */
    public void removeElements(Element elem, int index, int length) throws BadLocationException {

        writeLock();

        int start = elem.getElement(index).getStartOffset();
        int end = elem.getElement(index + length - 1).getEndOffset();

        try {
            Element[] removed = new Element[length];
            Element[] added = new Element[0];
            for (int i = 0; i < length; i++) {
                removed[i] = elem.getElement(i + index);
            }
            DefaultDocumentEvent dde = new DefaultDocumentEvent
                    (start, end - start, DocumentEvent.EventType.REMOVE);
            BranchElement parent = (BranchElement) elem;
            parent.replace(index, removed.length, added);

            // Add the Edit for children before removing the physical edits.
            dde.addEdit(new ElementEdit(elem, index, removed, added));

            // The content removal may return null. In that case no undoable event is fired, though
            // the remove update still is.
            UndoableEdit u = getContent().remove(start,
                    end - start);
            if (u != null) {
                dde.addEdit(u);
            }

            // postRemoveUpdate runs before the event is ended and fired, so the document's own
            // bookkeeping is updated before listeners are told.
            postRemoveUpdate(dde);
            dde.end();
            fireRemoveUpdate(dde);
            if (u != null) {
                // Only fire undoable event if we have an undoable edit!
                fireUndoableEditUpdate(new UndoableEditEvent(this, dde));
            }
        } finally {
            writeUnlock();
        }
    }


}
