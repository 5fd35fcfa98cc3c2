package com.quarelia.dm._legacy;

import com.quarelia.RenderContext;
import com.quarelia.SortedValueSource;
import com.quarelia.StyledEditorPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A view that shows an HTML text in a read-only editor pane, at the size the view asks for scaled by the render
 * factor. Subclasses give the text ({@link #buildHtml()}), set the pane up ({@link #configure}) and take the view's
 * properties ({@link #setProperty}).
 */
public abstract class AbstractHtmlView extends JPanel {

	protected final RenderContext context;
	protected final SortedValueSource data;
	protected final StyledEditorPane editor = new StyledEditorPane();

	protected AbstractHtmlView(RenderContext context, SortedValueSource data, float factor, int width, int height) {
		super(new BorderLayout());
		this.context = context;
		this.data = data;
		setPreferredSize(new Dimension(Math.round(width * factor), Math.round(height * factor)));
		configure(editor);
		editor.setText(buildHtml());
		add(new JScrollPane(editor), BorderLayout.CENTER);
	}

	/** Sets the pane up before the text is put in: read-only. */
	protected void configure(StyledEditorPane editor) {
		editor.setEditable(false);
	}

	/** The HTML text that the view shows. */
	protected abstract String buildHtml();

	/** Takes a property of the view, by name. */
	public abstract void setProperty(String name, String value);
}
