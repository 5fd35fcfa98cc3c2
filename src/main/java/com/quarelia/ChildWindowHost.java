package com.quarelia;

import java.awt.Window;

/** The window that shows a ChildWindowController's panel: a frame (MainWindow) or a dialog (ChildDialog). */
public interface ChildWindowHost extends ManagedWindow
{
    ChildWindowController getController();
    ResizeAwareRootPane getPanel();
    Window getWindow();
}
