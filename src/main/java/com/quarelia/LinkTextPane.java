/*
 * Read-only, borderless text pane with a hand cursor that shows a link, formatted by
 * FormulaFormatter when it can be. Each time the link is set, the optional change listener is
 * told. A click presses the owning editor's edit-formula button, and the other mouse events are
 * ignored.
 */
package com.quarelia;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.quarelia.bean.BeanContext;

class LinkTextPane extends FontAwareComponent implements MouseListener {

  protected void setLink(String link) {
    this.link = link;
    String formattedLink = FormulaFormatter.format(link);

    // When FormulaFormatter returns null, the raw link is shown instead, so the link stays
    // visible.
    if (formattedLink == null)
      formattedLink = link;
    setText(formattedLink);
    // Only one listener is held, and it is notified after the new text is in place.
    if (changeListener != null)
      changeListener.stateChanged(new ChangeEvent(this));
  }

  /** Tells the listener of each new link that the pane shows (see {@link #setLink(String)}). */
  void setChangeListener(ChangeListener changeListener) {
    this.changeListener = changeListener;
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
    panel.editFormulaButton.doClick();
  }

  LinkTextPane(CustomValidationEditor a0) {
    this.panel = a0;
    CustomValidationEditor.getSessionFlags();
    setEditable(false);
    setBorder(BorderFactory.createEmptyBorder());
    setEditorKit(new BaseEditorKit());
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    // The pane registers itself as its own listener, so mouseClicked below receives its clicks.
    ComponentUtils.addMouseListener(this, this);
    // With no current BeanContext, the editor's session flags are replaced by a new array of four
    // zeros.
    if (BeanContext.current() == null) {
      CustomValidationEditor.setSessionFlags(new int[4]);
    }
  }

  /**
   * Stays null until setLink is first called, and then holds the unformatted link while the pane
   * shows the formatted text.
   */
  String link = null;

  private ChangeListener changeListener;

  final CustomValidationEditor panel;

}
