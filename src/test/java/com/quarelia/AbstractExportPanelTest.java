/*
 * Checks that an export panel built with null arguments and false starts with both formats
 * enabled. Its format list holds just the formats left enabled, with delimited before XML.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class AbstractExportPanelTest {

    @Test
    void offersOnlyTheEnabledFormats() {
        final AbstractExportPanel panel = new AbstractExportPanel(null, null, null, false) {
        };
        assertArrayEquals(new DataFormat[] { DataFormat.DELIMITED, DataFormat.XML }, panel.getFormats());

        panel.setXmlEnabled(false);
        assertArrayEquals(new DataFormat[] { DataFormat.DELIMITED }, panel.getFormats());

        panel.setXmlEnabled(true);
        panel.setDelimitedEnabled(false);
        assertArrayEquals(new DataFormat[] { DataFormat.XML }, panel.getFormats());
    }
}
