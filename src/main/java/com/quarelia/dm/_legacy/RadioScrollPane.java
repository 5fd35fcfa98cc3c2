package com.quarelia.dm._legacy;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scrolls an exporter's panel of radio buttons, with the scroll bar policies it is given.
 */
class RadioScrollPane extends JScrollPane {

    final AbstractExcelExporter owner;

    RadioScrollPane(AbstractExcelExporter owner, Component view, int verticalPolicy, int horizontalPolicy) {
        super(view, verticalPolicy, horizontalPolicy);
        this.owner = owner;
    }
}
