package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

/**
 * The row of swatches under a colour picker: the colours the picker held when it was
 * opened before, newest first. A click on a swatch selects its colour in the chooser.
 */
public class ColourSwatchPanel extends ColorChooserHolder
{
    private static final int MAX_SWATCHES = 12;

    private final List<Color> recent = new ArrayList<>();

    public ColourSwatchPanel(JColorChooser chooser)
    {
        super(chooser);
        setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    /** Keeps the chooser's current colour among the swatches and shows them again. */
    public void reset()
    {
        Color color = chooser.getColor();
        if (color != null) {
            recent.remove(color);
            recent.add(0, color);
            while (recent.size() > MAX_SWATCHES)
                recent.remove(recent.size() - 1);
        }
        removeAll();
        for (Color c : recent) {
            JPanel swatch = new JPanel();
            swatch.setBackground(c);
            swatch.setPreferredSize(new Dimension(14, 14));
            swatch.setBorder(BorderFactory.createLineBorder(c.darker()));
            swatch.addMouseListener(new ColorChooserSyncListener(this, swatch));
            add(swatch);
        }
        revalidate();
        repaint();
    }
}
