/*
 * Shows a StyledPanel framed by a line border in DelayedSource.BORDER_COLOR, with one pixel of
 * empty space on the left and right, and hands its drawing to a TextComponentBinding built from
 * the given renderer and count. Each paint draws the panel first and then the binding on top of
 * it. Removing the panel from the hierarchy stops the binding's timer. addUpdateListener registers
 * with the binding's own listener registry, while addListener and setChangeHandler hook the
 * panel's document.
 */
package com.quarelia;

import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class BorderedPanel2 extends StyledPanel implements SourceProvider {

  private final TextComponentBinding painter;

  public BorderedPanel2(DelayedSource renderer) {
    // Uses a count of 1500 and no padding.
    this(renderer, 1500, 0, 0);
  }

  public BorderedPanel2(DelayedSource renderer, int hPad, int vPad) {
    this(renderer, 1500, hPad, vPad);
  }

  public BorderedPanel2(DelayedSource renderer, int NUM_TO_SHOW, int hPad, int vPad) {
    super("", hPad, vPad);
    this.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createLineBorder(DelayedSource.BORDER_COLOR),
      BorderFactory.createEmptyBorder(0, 1, 0, 1)
    ));
    // Created only after super has set up the panel and the border is in place.
    this.painter = new TextComponentBinding(this, renderer, NUM_TO_SHOW);
  }

  @Override
  public TextComponentBinding getSource() {
    return painter;
  }

  /** Tells the listener of each change of the text, before it is committed (see {@link TextComponentBinding#getListeners()}). */
  public void addUpdateListener(final ChangeListener listener) {
    getSource().getListeners().register(listener);
  }

  /** Tells the listener each time the text of the panel changes. */
  public void addListener(final ChangeListener listener) {
    // Each insert, remove or attribute change fires one stateChanged with a new ChangeEvent whose
    // source is this panel; the DocumentEvent itself is not passed on.
    getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        listener.stateChanged(new ChangeEvent(BorderedPanel2.this));
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
        listener.stateChanged(new ChangeEvent(BorderedPanel2.this));
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
        listener.stateChanged(new ChangeEvent(BorderedPanel2.this));
      }
    });
  }

  /** The same as {@link #addListener(ChangeListener)}: the form's handler of the text's changes. */
  public void setChangeHandler(final ChangeListener handler) {
    addListener(handler);
  }

  @Override
  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    this.painter.paint(g);
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    // Runs after super.removeNotify, each time the panel leaves the component hierarchy.
    painter.stopTimer();
  }

}
