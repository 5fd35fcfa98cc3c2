package com.quarelia;

import java.awt.Window;

public interface ChildWindowHost
{
    ChildWindowController getController();
    ResizeAwareRootPane getPanel();
    Window getWindow();
}
