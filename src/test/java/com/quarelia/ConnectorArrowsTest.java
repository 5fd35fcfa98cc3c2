/*
 * Draws a horizontal blue connector with an outlined arrow head and a white end colour onto a
 * transparent image. It then checks a pixel inside the head, off the line, which should be filled
 * with the end colour.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ConnectorArrowsTest {

    @Test
    void drawsTheOutlinedArrowHeadHollowInTheEndColour() {
        final BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = image.createGraphics();
        ConnectorArrows.drawConnector(g, new Point2D.Double(10, 20), new Point2D.Double(70, 20), Color.BLUE,
                ConnectorArrows.STRAIGHT_LINE.getText(), 1, ConnectorArrows.OUTLINED_ARROW.getText(), Color.WHITE, 10, 1.0, false);
        // Disposing the graphics ends the drawing before any pixels are read.
        g.dispose();

        // inside the head, off the line: filled with the end colour, not with the line's
        assertEquals(Color.WHITE.getRGB(), image.getRGB(62, 18));
    }
}
