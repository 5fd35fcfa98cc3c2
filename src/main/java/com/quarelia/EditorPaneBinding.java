/*
 * Holds five fixed references (editor pane, spec, callbacks, component and state) and hands each
 * back unchanged through the EditorPanelHost getters.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

public class EditorPaneBinding implements EditorPanelHost {
    private final JEditorPane editorPane;
    private final ActionItem2 context;
    private final Callbacks handler;
	private final JComponent component;
    private final ChangeableState listener;

    /**
     * Leaves every field null, so every getter returns null.
     */
    public EditorPaneBinding() {
    	this(null, null, null, null, null);
	}

	/**
	 * Arguments are stored as given with no checks; null is accepted for any of them.
	 */
	public EditorPaneBinding(JEditorPane editorPane, ActionItem2 context, Callbacks handler, JComponent component, ChangeableState listener) {
		this.editorPane = editorPane;
        this.context = context;
        this.handler = handler;
		this.component = component;
        this.listener = listener;
	}

	@Override
	public JEditorPane getEditorPane() {
		return this.editorPane;
	}

	@Override
	public ActionItem2 getSpec() {
		return this.context;
	}

	@Override
	public Callbacks getCallbacks() {
		return this.handler;
	}

    @Override
    public JComponent getComponent() {
        return this.component;
    }

	@Override
	public ChangeableState getState() {
		return this.listener;
	}
}
