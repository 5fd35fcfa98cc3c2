/*
 * Checks that laying out the pane calls refreshView on each child that implements RefreshableView,
 * in the order the children were added. The layout also sizes the pane's blocker view to the pane.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PanelLayoutTest {

    @Test
    void aLayoutPassRefreshesEveryRefreshableChild() {
        final FadeLayerPane pane = new FadeLayerPane(null);
        final List<String> refreshed = new ArrayList<>();
        for (final String name : new String[] {"chart", "legend"}) {
            // A local class declared in each loop pass captures that pass's name.
            final class View extends JPanel implements RefreshableView {
                @Override
                public void refreshView() {
                    refreshed.add(name);
                }
            }
            pane.add(new View());
        }
        pane.setSize(200, 100);

        pane.doLayout();

        assertEquals(Arrays.asList("chart", "legend"), refreshed);
        // The blocker view takes the pane's full width of 200.
        assertEquals(200, pane.blockerView.getWidth());
    }
}
