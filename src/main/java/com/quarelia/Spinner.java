/*
 * Draws an animated ring of fading spokes into a host component, with an optional translucent fill
 * and percentage text for progress between 0 and 1. A Swing timer repaints the host through tick
 * while spinning is on and the host is showing. The timer's interval depends on the display and
 * the processor count. The host's own painting calls paint, which turns the wall clock into a
 * rotation step. Spinning state gates everything: while it is off, paint draws nothing and
 * getProgress reports -1. Colour and speed take effect at the next paint.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.AttributedString;

import javax.swing.Timer;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.ThreadUtil;

public class Spinner
{
    private final Component component;
    /**
     * Time of the last paint, used to detect gaps longer than one step.
     */
    private long lastTickTime = System.currentTimeMillis();
    /**
     * Running correction added to the clock step, so a long pause moves the ring by one step, not
     * many.
     */
    private long frameAccumulator = 0L;
    private boolean spinning = false;
    /**
     * Negative means no known progress: no fill and no percentage.
     */
    private float progress = -1;
    /**
     * Multiplies every spoke's opacity.
     */
    private float speed = 1;
    private Color color = null;
    private final int frameDelay;
    private final ActionListener tickListener;
    private final Timer timer;

    /**
     * The timer exists from construction but starts only through setSpinning or start.
     */
    public Spinner(Component component)
    {
        this.frameDelay = computeFrameDelay();
        this.tickListener = new DelegatingActionListener3(this);
        this.timer = TimerFactory.create(frameDelay, tickListener);

        this.component = component;
    }

    /**
     * Does nothing unless spinning is already on. It does not check whether the host is showing;
     * tick stops the timer later if it is not.
     */
    public void start()
    {
        if (!isSpinning())
        {
            return;
        }

        timer.start();
    }

    public void stop()
    {
        timer.stop();
    }

    public boolean isSpinning()
    {
        return spinning;
    }

    public float getProgress()
    {
        if (!isSpinning())
        {
            return -1f;
        }

        return progress;
    }

    /**
     * Repeating the current state is ignored. Otherwise the host repaints, and the timer starts
     * only when spinning turns on while the host is showing; it stops in every other case.
     */
    public void setSpinning(boolean spinning)
    {
        if (this.spinning == spinning)
        {
            return;
        }

        this.spinning = spinning;
        repaintComponent();
        if (spinning && component.isShowing())
        {
            timer.start();
        }
        else
        {
            timer.stop();
        }
    }

    public void setProgress(float progress)
    {
        if (this.progress == progress)
        {
            return; // unchanged
        }

        float old = this.progress;
        this.progress = progress;
        // Repaints only when the whole percentage changes. 0.421 and 0.424 both round to 42 and
        // skip, while 0.424 to 0.426 goes from 42 to 43 and repaints.
        if (isSpinning() && Math.round(old * 100f) != Math.round(progress * 100f))
        {
            repaintComponent();
        }
    }

    protected void repaintComponent()
    {
        component.repaint();
    }

    /**
     * Runs on each timer tick. A hidden host stops the timer, so a host that is no longer shown
     * does not keep waking it.
     */
    final void tick()
    {
        if (!component.isShowing())
        {
            stop();
            return;
        }
        if (!spinning)
        {
            return;
        }
        repaintComponent();
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }

    public void paint(Graphics g, Rectangle2D bounds, float scale)
    {
        if (!isSpinning())
        {
            return;
        }

        paintSpinner((Graphics2D) g, bounds, progress, scale);
    }

    private void paintSpinner(Graphics2D g, Rectangle2D bounds, float progress, float scale)
    {
        final boolean isLowCard = RuntimeFlags.isUninitialized();
        // Half the smaller side, times scale: a 60 by 40 box at scale 1 gives radius 20.
        final float radius = (float)(scale * Math.min(bounds.getWidth(), bounds.getHeight()) / 2);
        if (radius <= 0)
        {
            return;
        }

        final int size;
        final float oinkSize = 1.2f;
        final float orrrrrSize = 1.0f;
        final float ouchSize = 0.8f;
        // Spoke count follows the radius: radius 10 gives 12 spokes, 30 gives 30 and 50 gives 40.
        // With the low-card flag, a small radius falls to the middle branch and uses 0.8.
        if (radius < 20 && !isLowCard)
        {
            size = (int)(radius * oinkSize);
        }
        else if (radius < 40)
        {
            size = isLowCard ? (int)(radius * ouchSize) : (int)(radius * orrrrrSize);
        }
        else
        {
            size = (int)(radius * ouchSize);
        }

        // Below three spokes nothing is drawn.
        if (size < 3)
        {
            return;
        }

        // One step lasts 2000/size ms but never less than the timer delay: 30 spokes gives 66 ms,
        // which a 150 ms timer raises to 150.
        final int stepFrameDelay = Math.max(2000 / size, frameDelay);
        final long now = System.currentTimeMillis();
        final long step = (now / stepFrameDelay);
        // After a gap of more than one step, the accumulator absorbs all but one step. With a last
        // step of 100 and a current step of 105 it gains -4, so step plus accumulator is 101 and
        // the ring moves one position.
        if (now - lastTickTime > stepFrameDelay)
        {
            final long oldStep = (lastTickTime / stepFrameDelay);
            frameAccumulator += oldStep + 1 - step;
        }
        lastTickTime = now;
        // The negative offset, taken modulo twice the spoke count, is what rotates the ring.
        final int offset = -(int)((step + frameAccumulator) % (size * 2));

        // Each spoke runs from 80% of the radius to the rim along the y axis and is rotated into
        // place.
        Line2D.Float line = new Line2D.Float(0, radius * ouchSize, 0, radius);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g.translate(bounds.getCenterX(), bounds.getCenterY());
        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10));
        for (int i = 0; i < size; i++)
        {
            // Java's remainder keeps the sign, so angle lies between -1 and 1. Both signs land on
            // the same circle positions once scaled by 2π.
            float angle = ((float)((i + offset) % size)) / size;
            // Opacity falls with spoke index: spoke 0 gets 0.17 times speed. It reaches zero where
            // (i/size)^5 is 0.425, about i/size 0.84, so roughly the last sixth of the spokes is
            // skipped.
            float alpha = speed * (0.17f - 0.4f * ((float)Math.pow((float) i / size, 5)));
            if (!(alpha <= 0)) // skip invisible spokes
            {
                alpha = Math.min(1f, alpha);

                g.setColor(ColorUtil.overlayScaled(color, Color.BLACK, alpha));
                g.draw(AffineTransform.getRotateInstance(-angle * 2 * Math.PI).createTransformedShape(line));
            }
            // With the low-card flag, only spoke 0 is drawn.
            if (isLowCard) break;
        }

        if (progress >= 0)
        {
            // given progress, fill from the bottom up, but do so with opacity:
            g.setColor(ColorUtil.overlayScaled(color, Color.BLACK, 0.12f));
            Ellipse2D.Float roundEllipse = new Ellipse2D.Float();
            // The fill circle has radius 0.75r minus one, inside the spokes' inner end at 0.8r.
            roundEllipse.setFrameFromCenter(0, 0, radius * 0.75f - 1, radius * 0.75f - 1);
            Area area = new Area(roundEllipse);
            Rectangle2D.Float rect = new Rectangle2D.Float();
            rect.setFrame(roundEllipse.getBounds2D());
            // The rectangle keeps only the bottom share of the circle's box. Progress 0.25 moves
            // its top down by three quarters of the height and keeps a quarter.
            rect.y += rect.height * (1f - progress);
            rect.height *= progress;
            area.intersect(new Area(rect));
            g.fill(area);
        }

        paintPercentage(g, progress, ouchSize * radius, color);

        // The translation is undone and the hints are set to their default values, not to whatever
        // the caller had.
        g.translate(-bounds.getCenterX(), -bounds.getCenterY());
        g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
    }

    /**
     * Lays out the percentage in a square of half-side size around the origin, which the caller
     * has already moved to the spinner centre. Values outside 0 to 1 draw nothing.
     */
    private static void paintPercentage(Graphics2D g, float progress, float size, Color color)
    {
        if (progress < 0)
        {
            return; // none
        }

        if (progress > 1)
        {
            return; // unexpected
        }

        Rectangle rect = new Rectangle();
        rect.setFrameFromCenter(0, 0, size, size);
        Font font = FontManager.deriveStyledFont(Font.BOLD, size / 17f);
        // The % sign uses a plain font at 70% of the bold size, and never below 7 points.
        Font smaller = font.deriveFont(Font.PLAIN, Math.max(font.getSize2D() * 0.7f, 7));
        TextFlowLayout layout = new TextFlowLayout(rect, new Point(0, 0), true, 1, font);
        String percent = SizeAndTimeFormatter.getCurrent().formatPercent(progress);
        // try bold text first, then plain text, then plain text without the % sign:
        AttributedString text1 = new AttributedString(percent);
        text1.addAttribute(TextAttribute.FONT, font);
        if (percent.endsWith("%"))
        {
            text1.addAttribute(TextAttribute.FONT, smaller, percent.length() - 1, percent.length());
        }
        WrappedText wrapped = layout.layoutText(text1);
        // The next variant is tried when layout returns null or isOverflowed() is false. Text is
        // painted only when isOverflowed() is true for the last variant laid out.
        if ((wrapped == null) || !wrapped.isOverflowed())
        {
            AttributedString text2 = new AttributedString(percent);
            text2.addAttribute(TextAttribute.FONT, font.deriveFont(Font.PLAIN));
            if (percent.endsWith("%"))
            {
                text2.addAttribute(TextAttribute.FONT, smaller, percent.length() - 1, percent.length());
            }
            wrapped = layout.layoutText(text2);
        }
        if ((wrapped == null) || !wrapped.isOverflowed())
        {
            if (percent.endsWith("%"))
            {
                String smaller1 = percent.substring(0, percent.length() - 1);
                AttributedString text3 = new AttributedString(smaller1);
                text3.addAttribute(TextAttribute.FONT, font.deriveFont(Font.PLAIN));
                wrapped = layout.layoutText(text3);
            }
        }
        if ((wrapped != null) && wrapped.isOverflowed())
        {
            g.setColor(ColorUtil.overlayScaled(color, Color.BLACK, 0.30f));
            wrapped.paintText(g);
        }
    }

    /**
     * Timer delay in ms: 1000 on a limited display, otherwise 350 for one processor, 250 for two
     * and 150 for more.
     */
    private static int computeFrameDelay()
    {
        if (DisplayEnvironment.limitedDisplay)
        {
            return 1000;
        }

        final int processorCount = ThreadUtil.getProcessorCount();
        if (processorCount <= 1)
        {
            return 350;
        }
        else if (processorCount == 2)
        {
            return 250;
        }
        else
        {
            return 150;
        }
    }
}
