package com.quarelia;

import java.awt.Component;

public class Launcher {

    /** Opens the column at the index for editing: asks for its new name and renames it, as a row's edit button does. */
    public static void open(Component context, DataTable document, int target, OrderedName name) {
        ComponentHelper2.setComponentState(context, document, target, false, name);
    }
}
