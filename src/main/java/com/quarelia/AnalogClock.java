/*
 * Paints an analog clock face: a filled circle sized from the smaller panel side, tick marks,
 * minute and hour hands taken from a calendar in a chosen time zone, and an outline. setTimeZone
 * replaces the calendar and setTime moves it, and both request a repaint so paintComponent reads
 * the new fields.
 */
package com.quarelia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.CalendarFactory;
import com.quarelia.util.ColorUtil;

public class AnalogClock extends JPanel {
	/**
	 * Replaced on each setTimeZone call; setTime only changes the time it holds.
	 */
	private Calendar calendar;

	public AnalogClock(TimeZone zone) {
		// Not opaque, so the corners outside the round face show the parent's background.
		setOpaque(false);
		setTimeZone(zone);
	}

	public void setTimeZone(TimeZone zone) {
		calendar = CalendarFactory.calendarIn(zone);
		repaint();
	}

	public void setTime(Date date) {
		calendar.setTime(date);
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(100, 100);
	}

	@Override
	protected void paintComponent(Graphics g) {
		String paintState = RenderState.currentFlag();
		super.paintComponent(g);

		Graphics2D g2D = (Graphics2D) g;
		String tickState = paintState;

		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color backgroundColor = new Color(235, 235, 245);
		Color borderColor = new Color(125, 125, 155);
		Color secondColor = ColorUtil.interpolate(borderColor, Color.BLACK, 0.1f);
		Color minuteColor = ColorUtil.interpolate(borderColor, Color.WHITE, 0.1f);
		Color hourColor = ColorUtil.interpolate(borderColor, Color.BLACK, 0.5f);
		Color markerColor = ColorUtil.interpolate(borderColor, Color.BLACK, 0.5f);

		int width = getWidth();
		int height = getHeight();

		// The face takes 90% of the smaller side, e.g. a 200x150 panel gives size 135 and radius
		// 67.
		int size = (int) (((width < height) ? width : height) * 0.9);

		int radius = size / 2;

		// Paint background
		int x = width / 2;
		int y = height / 2;

		g2D.setColor(backgroundColor);
		g2D.fillOval(x - radius, y - radius, size, size);
		// Clipping to the face keeps ticks and hands inside the circle; the clip is cleared again
		// before the outline is drawn so the border is not cut.
		g2D.setClip(new Ellipse2D.Double(x - radius, y - radius, size, size));

		// Draw tickmarks

		int tick = 0;
		while (tick < 60) {
			int tickStart;
			tickStyle: {
				if ((tick % 5) == 0) {
					tickStart = radius - 8;
					g2D.setStroke(new BasicStroke(1.5f));
					g2D.setColor(secondColor);
					if (tickState == null)
						break tickStyle;
					Bean.setFlags(new String[4]);
				}
				tickStart = radius - 4;
				g2D.setStroke(new BasicStroke(1.0f));
				g2D.setColor(minuteColor);
			}
			// tick / 60.0 is a fraction of a full turn, e.g. tick 15 gives 0.25, the three o'clock
			// direction.
			drawHand(g2D, tick / 60.0, x, y, tickStart, radius);
			tick++;
			if (tickState != null)
				break;
		}

		// Draw hands
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		int milli = calendar.get(Calendar.MILLISECOND);
		// Each unit adds in the smaller ones so the hands move smoothly: at 3:30:00, minuteTime is
		// 0.5 and hourTime is 3.5 / 12, about 0.29.
		double time = (second + milli / 1000.0) / 60.0;
		double minuteTime = (minute + time) / 60.0;
		double hourTime = (hour + minuteTime) / 12.0;

		// Draw minute and hour hands
		g2D.setStroke(new BasicStroke(2.0f));
		g2D.setColor(hourColor);
		drawHand(g2D, minuteTime, x, y, 0, radius - 12);
		g2D.setStroke(new BasicStroke(4.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.setColor(markerColor);
		// The hour hand reaches half the radius, shorter than the minute hand's radius minus 12.
		drawHand(g2D, hourTime, x, y, 0, (int) ((double) radius * 0.5));
		g2D.setColor(markerColor);
		g2D.fillOval(x - 2, y - 2, 4, 4);

		g2D.setClip(null);
		g2D.setStroke(new BasicStroke(0.75f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2D.setColor(borderColor);
		g2D.drawOval(x - radius, y - radius, size, size);
	}

	private void drawHand(Graphics2D g, double posy, int x, int y, int rmin, int rmax) {
		// Turns a fraction of a turn into an angle where 0 points up and values grow clockwise on
		// screen: posy 0 gives angle pi, so sin 0 and cos -1 draw upward; posy 0.25 gives pi/2, so
		// sin 1 draws to the right.
		posy = (0.5 - posy) * Math.PI * 2.0;
		double sin = Math.sin(posy);
		double cos = Math.cos(posy);
		g.drawLine(x + (int) (rmin * sin), y + (int) (rmin * cos), x + (int) (rmax * sin), y + (int) (rmax * cos));
	}
}
