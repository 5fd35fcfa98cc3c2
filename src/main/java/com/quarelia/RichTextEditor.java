package com.quarelia;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;

/**
 * The rich-text editor that the link actions work on (HyperlinkInsertAction, LinkActionListener, SelectionLinkListener):
 * the text pane of the edited document, the text component that holds the user's selection (the pane itself, or a text
 * view embedded in it that has the focus), the link at that selection and the table that the document's queries and
 * names are looked up in.
 */
public class RichTextEditor {

	private final EditableTextComponent textPane;

	public RichTextEditor(final EditableTextComponent textPane) {
		this.textPane = textPane;
	}

	/** The text pane of the edited document. */
	public EditableTextComponent getTextPane() {
		return textPane;
	}

	/** The text component that holds the selection: a text view inside the pane that has the focus, else the pane. */
	public JTextPane getSelectedElement() {
		final Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		if (focus instanceof JTextPane && focus != textPane && SwingUtilities.isDescendingFrom(focus, textPane)) {
			return (JTextPane) focus;
		}
		return textPane;
	}

	/** The same as {@link #getSelectedElement()}, under the name LinkActionListener reads. */
	public JTextPane getSelectedComponent() {
		return getSelectedElement();
	}

	/** The same as {@link #getSelectedElement()}, under the name SelectionLinkListener reads. */
	public JTextPane getTarget() {
		return getSelectedElement();
	}

	/** The link that the selection starts in, or null where it starts in no link. */
	public Link getLinkTarget() {
		final JTextPane pane = getSelectedElement();
		final StyledDocument document = pane.getStyledDocument();
		final Element element = document.getCharacterElement(pane.getSelectionStart());
		final Object anchor = element.getAttributes().getAttribute(HTML.Tag.A);
		return anchor instanceof AttributeSet ? new Link(pane) : null;
	}

	/** The same as {@link #getLinkTarget()}, under the name LinkActionListener reads. */
	public Link getLinkRef() {
		return getLinkTarget();
	}

	/** The same as {@link #getLinkTarget()}, under the name SelectionLinkListener reads. */
	public Link getActiveSelection() {
		return getLinkTarget();
	}

	/** The table of the edited document's project, whose queries and names the link choosers offer. */
	public DataTable2 getDialogOwner() {
		return textPane.getContext();
	}

	/** The same as {@link #getDialogOwner()}, under the name SelectionLinkListener reads. */
	public DataTable2 getDialogParent() {
		return getDialogOwner();
	}

	/** The selected text, which the link is asked for (LinkActionListener's chooser); null where none is selected. */
	public String getLabel() {
		return getSelectedElement().getSelectedText();
	}

	/** A link in the edited text, in the pane that shows it. */
	public static final class Link {

		private final JTextPane pane;

		Link(final JTextPane pane) {
			this.pane = pane;
		}

		/** Whether the link can't be changed where it stands: the pane that shows it is not editable. */
		public boolean isReadOnly() {
			return !pane.isEditable();
		}

		/** The same as {@link #isReadOnly()}, under the name LinkActionListener reads. */
		public boolean isInline() {
			return isReadOnly();
		}

		/** The same as {@link #isReadOnly()}, under the name SelectionLinkListener reads. */
		public boolean isEmbedded() {
			return isReadOnly();
		}
	}
}
