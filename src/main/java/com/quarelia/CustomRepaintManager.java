/*
 * A RepaintManager subclass that overrides nothing, so it behaves like Swing's own manager.
 */
package com.quarelia;

public class CustomRepaintManager extends javax.swing.RepaintManager
{
}
