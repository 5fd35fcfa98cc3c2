package com.quarelia;

/**
 * Fills the content of a {@link PublisherFieldEditor} with its values once the editor is first shown
 * (handed to the event thread by its addNotify).
 */
class EditorStartTask implements Runnable {
  final PublisherFieldEditor<?, ?, ?> panel;

  EditorStartTask(PublisherFieldEditor<?, ?, ?> panel) {
    this.panel = panel;
  }

  @Override
  public void run() {
    panel.updateEditor();
  }
}
