package com.quarelia.pub;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.FlowLayout;
import java.awt.FocusTraversalPolicy;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class FocusRootTraversalPolicyTest {

    @Test
    void theRootPanelTakesTheFocusItselfWhileInnerPanelsGiveTheirFirstComponent() {
        final FocusPanel root = new FocusPanel(new FlowLayout());
        final JButton first = new JButton("first");
        root.add(first);
        final JPanel inner = new JPanel();
        inner.setFocusable(false);
        final JButton innerButton = new JButton("inner");
        inner.add(innerButton);
        root.add(inner);
        final JFrame frame = new JFrame();
        try {
            frame.add(root);
            frame.pack(); // makes the components displayable, so that they can take the focus
            final FocusTraversalPolicy policy = new FocusRootTraversalPolicy(root);
            // the root answers itself even where the plain order would pass on to its first button
            root.setFocusable(false);
            assertSame(root, policy.getDefaultComponent(root));
            assertSame(innerButton, policy.getDefaultComponent(inner));
        } finally {
            frame.dispose();
        }
    }
}
