package com.quarelia;

import javax.swing.JTextPane;

public interface TextPaneBrowser<T extends JTextPane & DocumentEditor & ResourceHost>
extends TextEditorComponent<T>
{
  public boolean hasSelection();

  public boolean canPaste();

  public void copy();

  public void paste();

  public void cut();

  public void setEditable(boolean editable);

  public void selectAll();

  public void setStyle(ComponentProvider style);

  public void setWrap(boolean wrap);

  public void setSpellCheck(boolean spellCheck);

  public void setAutoScroll(boolean autoScroll);

  /** Adds a listener that is told of the changes of the shown text. */
  public void addChangeListener(Preferences2 listener);

  /** Tells the listener of each change of the document shown. */
  public void addChangeListener(javax.swing.event.DocumentListener listener);

  /** Adds a listener that is told when a value of the shown document changes or is committed. */
  public void addListener(StringEventListener listener);

  /** Inserts the text at the caret, in place of the selected text. */
  public void insertText(String text);

  /** Releases the editor and its listeners when the panel that shows it lets it go. */
  public void dispose();

  /** Marks the shown document as ready (loaded and laid out), so that work waiting for it, such as an export of its tab, goes on. */
  public void markReady();

  /** Brings the shown text up to date with its source, once the panel has laid it out. */
  public void update();

  /** Shows a status text (such as a hint while the text is empty) in place of the text; empty hides it. */
  public void setStatusText(String text);

  /** Whether the text is shown in full, rather than folded to its first lines. */
  public boolean isExpanded();

  /** Shows the text in full. */
  public void expand();

  /** Folds the text to its first lines. */
  public void collapse();

  /** The address of the shown page. */
  public String getPageUrl();

  /** Whether the browser may still be used: it has not been disposed. */
  public boolean isAllowed();
}
