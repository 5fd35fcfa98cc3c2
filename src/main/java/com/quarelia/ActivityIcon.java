package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * An icon that shows activity as a turning ring segment (or, for a known extent, the share done) on the component
 * that hosts it; {@link #indicator} controls it.
 */
public class ActivityIcon implements Icon
{
    /** Milliseconds between two steps of the turning segment. */
    private static final int STEP_DELAY = 50;
    /** Degrees the segment turns at each step. */
    private static final int STEP_ANGLE = 15;
    /** Degrees of ring that the turning segment covers. */
    private static final int SEGMENT_ANGLE = 90;

    public final Indicator indicator = new Indicator();
    /** The same indicator, under the names that NotificationPopup and ViewContext2, ResultsContextMenu and UpdateMenu use. */
    public final Indicator animator = indicator;
    public final Indicator spinner = indicator;
    public final Indicator animation = indicator;
    private final JComponent host;
    private int width = 16;
    private int height = 16;

    public ActivityIcon(JComponent host)
    {
        this.host = host;
    }

    public void setIconSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        host.repaint();
    }

    @Override
    public int getIconWidth()
    {
        return width;
    }

    @Override
    public int getIconHeight()
    {
        return height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (!indicator.running)
            return;
        final Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(indicator.color);
            g2.setStroke(new BasicStroke(indicator.segmentWidth));
            final float inset = indicator.segmentWidth / 2;
            final float size = Math.min(width, height) - indicator.segmentWidth;
            final double start;
            final double extent;
            if (indicator.extent < 0) {
                start = -indicator.angle;
                extent = SEGMENT_ANGLE;
            } else {
                start = 90;
                extent = -360 * Math.min(1f, indicator.extent);
            }
            g2.draw(new Arc2D.Float(x + inset, y + inset, size, size, (float) start, (float) extent, Arc2D.OPEN));
        } finally {
            g2.dispose();
        }
    }

    /** The state of the activity shown: running or not, the share done (negative while unknown), and how it is drawn. */
    public class Indicator
    {
        private boolean running;
        private float extent = -1f;
        private float segmentWidth = 2f;
        private Color color = Color.GRAY;
        private int angle;
        private final Timer timer = new Timer(STEP_DELAY, e -> {
            angle = (angle + STEP_ANGLE) % 360;
            host.repaint();
        });

        /** Shows or hides the activity; while it is shown and its extent unknown, the segment turns. */
        public void setRunning(boolean running)
        {
            this.running = running;
            if (running)
                start();
            else
                stop();
            host.repaint();
        }

        public boolean isRunning()
        {
            return running;
        }

        /** The share done, 0 to 1; negative where it is not known. */
        public void setExtent(float extent)
        {
            this.extent = extent;
            host.repaint();
        }

        public void setSegmentWidth(float segmentWidth)
        {
            this.segmentWidth = segmentWidth;
            host.repaint();
        }

        /** The same as {@link #setRunning(boolean)}. */
        public void setActive(boolean running)
        {
            setRunning(running);
        }

        /** The same as {@link #setExtent(float)}: negative where the share done is not known. */
        public void setProgress(float extent)
        {
            setExtent(extent);
        }

        /** The same as {@link #setExtent(float)}: negative where the share done is not known. */
        public void setSpeed(float extent)
        {
            setExtent(extent);
        }

        /** The same as {@link #setSegmentWidth(float)}. */
        public void setThickness(float segmentWidth)
        {
            setSegmentWidth(segmentWidth);
        }

        /** Turns the segment back to its starting angle. */
        public void reset()
        {
            angle = 0;
            host.repaint();
        }

        public void setColor(Color color)
        {
            this.color = color;
            host.repaint();
        }

        /** Starts turning the segment. */
        public void start()
        {
            if (!timer.isRunning())
                timer.start();
        }

        /** Stops turning the segment. */
        public void stop()
        {
            timer.stop();
        }
    }
}
