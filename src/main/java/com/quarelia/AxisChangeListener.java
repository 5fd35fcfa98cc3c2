package com.quarelia;

/** Told of a change of an axis selection; a Swing change listener. */
public interface AxisChangeListener extends javax.swing.event.ChangeListener
{
}
