package com.quarelia.dm._legacy;

import com.quarelia.BaseEditorPanel2;
import com.quarelia.StyledButton;
import com.quarelia.StyledEditorPane;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The text editor of a query (QueryPanel is one): the text in a scroll pane, with a row of buttons under it, on the
 * form it belongs to ({@link #backdropLayout}, which lays its content out again when the text changes).
 * Subclasses wrap the scroll pane ({@link #wrapScrollPane}) or set the editor up ({@link #createScrollPane}).
 */
public class Config extends JPanel {

	/** The form the editor sits on. */
	protected final BaseEditorPanel2<?> backdropLayout;

	/** The size of the text. */
	protected final float config;

	protected final StyledEditorPane editor;

	private final JPanel buttons;

	public Config(BaseEditorPanel2<?> parent, float fontSize, int hGap, int vGap) {
		super(new BorderLayout());
		setOpaque(false);
		this.backdropLayout = parent;
		this.config = fontSize;
		editor = new StyledEditorPane();
		editor.setFontSize(fontSize);
		add(wrapScrollPane(createScrollPane(editor)), BorderLayout.CENTER);
		buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, hGap, vGap));
		buttons.setOpaque(false);
		add(buttons, BorderLayout.SOUTH);
	}

	/** The space left around the editor and its buttons. */
	public void setSizeHint(int size) {
		setBorder(BorderFactory.createEmptyBorder(size, size, size, size));
	}

	/** Adds a button to the row under the editor. */
	public void addButton(StyledButton button) {
		buttons.add(button);
	}

	/** The scroll pane that shows the editor. */
	protected JScrollPane createScrollPane(StyledEditorPane editorPane) {
		return new JScrollPane(editorPane);
	}

	/** The component that shows the scroll pane; the scroll pane itself unless a subclass adds to it. */
	protected JComponent wrapScrollPane(JScrollPane scrollPane) {
		return scrollPane;
	}

	/** Shows the given text in the editor (none for null). */
	public void setEditorText(String text) {
		editor.setText(text == null ? "" : text);
		editor.setCaretPosition(0);
	}

	/** The text of the editor, or null where it holds none. */
	public String getQueryText() {
		final String text = editor.getText();
		return text == null || text.trim().isEmpty() ? null : text;
	}

	/** Clears the selection in the editor; the text stays. */
	public void clear() {
		editor.select(0, 0);
	}
}
