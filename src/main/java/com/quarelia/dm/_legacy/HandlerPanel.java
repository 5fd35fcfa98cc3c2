package com.quarelia.dm._legacy;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The page of a toggle panel (BaseTogglePanel) that holds the query of its custom mode: while the custom mode is
 * off it shows the query that the panel's settings make; in custom mode the query typed there is the one used.
 */
@SuppressWarnings("serial")
public abstract class HandlerPanel extends JPanel {

	private final JTextArea queryArea = new JTextArea();

	protected HandlerPanel() {
		super(new BorderLayout());
		setOpaque(false);
		add(new JScrollPane(queryArea), BorderLayout.CENTER);
	}

	/** Shows the query that the panel's settings make (the panel calls it while its custom mode is off). */
	public void applyText(String text) {
		setQuery(text);
	}

	/** The handler's page has been brought to the front: the query takes the keyboard focus. */
	public void onShown() {
		queryArea.requestFocusInWindow();
	}

	/** The text area the query is shown and typed in. */
	protected JTextArea getQueryArea() {
		return queryArea;
	}

	public void setQuery(String query) {
		queryArea.setText(query);
		queryArea.setCaretPosition(0);
	}

	public String getQuery() {
		return queryArea.getText();
	}

	/** As {@link #setQuery(String)}. */
	public void setText(String text) {
		setQuery(text);
	}

	/** As {@link #getQuery()}. */
	public String getText() {
		return getQuery();
	}
}
