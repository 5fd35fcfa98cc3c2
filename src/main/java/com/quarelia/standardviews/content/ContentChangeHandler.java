package com.quarelia.standardviews.content;

import com.quarelia.ContentChangeListener;

import javax.swing.event.DocumentEvent;

/** Follows the text typed into a content panel: the panel's settings take the edited text. */
class ContentChangeHandler extends ContentChangeListener {
  final ContentPanel owner;

  ContentChangeHandler(ContentPanel owner) {
    super(null);
    this.owner = owner;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    textChanged();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    textChanged();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    // a change of the text's attributes leaves its text as it is
  }

  /** Stores the text once the document has told all its listeners (its text may not change while it tells them). */
  private void textChanged() {
    javax.swing.SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (owner.state != null) {
          owner.setText(owner.contentHolder.getText());
        }
      }
    });
  }
}
