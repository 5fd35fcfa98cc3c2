/*
 * A JFrame subclass with an empty body, so it behaves exactly as a JFrame.
 */
package com.quarelia;

import javax.swing.JFrame;

public class BaseFrame extends JFrame
{
}
