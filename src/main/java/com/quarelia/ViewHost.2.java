package com.quarelia;

import java.awt.Component;

public interface ViewHost {

    public void refreshView();

    public Component getView2();
}
