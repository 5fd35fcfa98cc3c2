/*
 * Abstract panel with a three-row, always-scrollable text editor where the user types keywords for
 * a request. Subclasses supply the request object and the action set. getRequest creates a request
 * through the subclass and then fills in the editor's keywords, and setRequest copies a request's
 * keywords back into the editor. A static settings array is shared by all instances.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseLabel;
import com.quarelia.BasePanel;
import com.quarelia.BorderedPanel2;
import com.quarelia.BuildException;
import com.quarelia.Callback4;
import com.quarelia.ScrollPaneWithFont;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public abstract class KeywordRequestPanel<REQUEST extends KeywordedItem>
extends BasePanel
{
  private BorderedPanel2 editor;

  public KeywordRequestPanel(Callback4 callback)
  {
    super(callback);
  }

  @Override
  protected void buildUi() throws BuildException
  {
    Bean[] prev = getSettings();
    editor = new BorderedPanel2(this);
    editor.setFontSize(textSize);
    editor.setRows(3);
    editor.setBorder(BorderFactory.createEmptyBorder());
    JScrollPane pane = new ScrollPaneWithFont(editor);
    pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    BaseLabel label = createLabel(com.quarelia.util.Messages.get(strings) + "", pane, true);
    attach(label, pane);
    if ( prev != null ) Bean.setNames(new String[2]);
  }

  public void setRequest(REQUEST item)
  {
    // Needs buildUi to have run first, since the editor is created there.
    editor.setText(item.keywords);
  }

  public final REQUEST getRequest() throws ContextException
  {
    // Final, so the order is fixed: the subclass creates the request, then fillRequest, which
    // subclasses may extend, copies in the editor content.
    REQUEST request = createRequest();
    fillRequest(request);
    return request;
  }

  protected abstract REQUEST createRequest() throws ContextException;

  protected void fillRequest(REQUEST request) throws ContextException
  {
    String keywords = editor.getText().trim();
    // Blank or whitespace-only input leaves the request's keywords as createRequest set them;
    // otherwise the trimmed text is normalized before it is stored.
    if ( keywords.length() > 0 ) request.keywords = com.quarelia.util.StringUtil.normalize(keywords);
  }

  public abstract Fetcher createActions();

private static Bean[] settings;

public static void setSettings(Bean[] settings) {
	KeywordRequestPanel.settings = settings;
}

public static Bean[] getSettings() {
	return settings;
}
private static final String strings;
  // Decodes the label key.
  static {
    if (getSettings() != null) setSettings(new Bean[2]);
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
        case 0: mask = 35; break;
        case 1: mask = 42; break;
        case 2: mask = 19; break;
        case 3: mask = 24; break;
        case 4: mask = 89; break;
        case 5: mask = 90; break;
        default: mask = 73; break;
      }
      chars[index] = (char) (chars[index] ^ (29 ^ mask));
      index++;
    } while (index < chars.length);
    strings = new String(chars).intern();
  }
}
