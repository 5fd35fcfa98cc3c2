package com.quarelia;

/**
 * Translates mouse events to the named component that handles them, under the name the mouse
 * event buffer uses: the same statics as {@link MouseEventUtil}.
 */
public class MouseEventTranslator extends MouseEventUtil {
}
