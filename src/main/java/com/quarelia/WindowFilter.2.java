package com.quarelia;

import java.awt.Window;

public interface WindowFilter {

    boolean accepts(Window wnd);

}
