package com.quarelia;

import java.awt.Shape;

import javax.swing.JComponent;

/** A component of a docked window's outline: its clip shape and the side it stands on. */
public class ClipComponent extends JComponent
{
    public Shape clipShape;
    /** The side of the window (a SwingConstants side: NORTH, SOUTH, EAST, WEST). */
    public int edge;
}
