/*
 * Checks that BlockFactory.promptText answers null when its dialog is closed. While promptText
 * runs on the test thread, a helper thread looks for a showing JDialog every 100 ms, for about ten
 * seconds at most, and disposes it on the event thread.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class BlockFactoryTest {

    @Test
    void asksForTheDescriptionOfALinkAndGivesNoneWhenTheDialogIsClosed() {
        final Thread closer = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                for (final Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        EventQueue.invokeLater(window::dispose);
                        return;
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (final InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the helper cannot keep the JVM running if no dialog ever shows.
        closer.setDaemon(true);
        closer.start();
        assertNull(BlockFactory.promptText(null, "page.html"));
    }
}
