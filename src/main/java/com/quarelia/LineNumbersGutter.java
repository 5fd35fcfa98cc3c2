package com.quarelia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;

import jsyntaxpane.components.LineNumbersRuler;

public class LineNumbersGutter extends LineNumbersRuler {

    public LineNumbersGutter() {
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, Color.gray));
    }

    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(
                RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        super.paintComponent(g);
    }

    @Override
    public void install(JEditorPane pane) {
        String key = SyntaxHighlightingEditor.getCurrentKey();
        super.install(pane);
        for (MouseListener mouseListener : getMouseListeners()) {
            removeMouseListener(mouseListener);
            if (key == null)
                break;
        }
    }

}
