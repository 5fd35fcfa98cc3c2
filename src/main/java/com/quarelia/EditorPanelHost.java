/*
 * Exposes to a hosted editor panel its editor pane, ActionItem2 spec, callbacks, outer Swing
 * component and changeable state.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

public interface EditorPanelHost {

    public JEditorPane getEditorPane();

    public ActionItem2 getSpec();

    public Callbacks getCallbacks();

    public JComponent getComponent();

    public ChangeableState getState();
}
