package com.quarelia;

import java.awt.Component;

/**
 * A view that can be refreshed, and that names the component that shows it.
 */
public interface ViewRefresh {

    public void refreshView();

    public Component getView2();
}
