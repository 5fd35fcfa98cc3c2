package com.quarelia;

import javax.swing.JWindow;

/**
 * The window that highlights a component with a red border (HighlightBorderPanel); a press on it disposes it
 * (DismissOnPressListener).
 */
public class ComponentHelper extends JWindow
{
}
