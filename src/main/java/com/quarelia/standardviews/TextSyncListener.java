/*
 * A document listener that copies the owner's text field contents into the page action's item name
 * after every insert or removal. Attribute-only changes reported through changedUpdate are
 * ignored, since they leave the text unchanged.
 */
package com.quarelia.standardviews;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextSyncListener implements DocumentListener
{
  final EditBarPanel owner;
  TextSyncListener(EditBarPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void removeUpdate(DocumentEvent documentEvent)
  {
    syncText();
  }

  @Override
  public void insertUpdate(DocumentEvent documentEvent)
  {
    syncText();
  }

  @Override
  public void changedUpdate(DocumentEvent documentEvent)
  {
  }

  /**
   * Reads the whole current text rather than the edited range, so the item name always mirrors the
   * field exactly.
   */
  private void syncText()
  {
    owner.pageAction.setItemName(owner.textField.getText());
  }
}
