/*
 * Single-selection asynchronous list of map layers for a MapServer. reloadFromServer wraps the
 * server's current URL in a LabelWrapper and sets it as the value, doWork fetches the layers for
 * such a wrapper, and toList passes the result through a check that shows a message when no layers
 * came back. Fetching reads ArcGisTileEditor's shared marker, which limits how many layers are
 * kept.
 */
package com.quarelia.standardviews;

import com.quarelia.AsyncListPanel;
import com.quarelia.Callback4;
import com.quarelia.MapServer;
import com.quarelia.MessageDialogs;
import com.quarelia.SelectionMode;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UserFacingException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

class MapLayerSelector extends AsyncListPanel {

  private MapServer server;

  private static final String[] STRINGS;

  static {
    STRINGS = unpack(5, new String[] { "", "" }, new int[] { 13, 31 }, new int[] { 125, 109 }, new int[] { 79, 119, 42, 39, 2, 57, 72 });
  }

  MapLayerSelector(MapServer server, Callback4 callbacks) {
    super(callbacks, SelectionMode.SINGLE);
    this.server = server;
  }
  
  @Override protected void afterInit() {
    addSection(STRINGS[2], tableModel);
  }

  public void reloadFromServer() {  
    LabelWrapper q = readQuery();
    // Nothing is set when no URL is available, leaving the current list as it is.
    if (q != null) setValue(q);
  }
  
  private LabelWrapper readQuery() { 
    try {
      String url = server.getServerUrl();
      if (url == null) return null;
      return new LabelWrapper(url);
    } 
    catch (UserFacingException e) {}
    return null;    
  }

  public List<MapBackedDescriptor> fetchLayers(TaskNode parent, LabelWrapper q) throws Exception {
    String currentMarker = ArcGisTileEditor.getMarker();
    List<MapBackedDescriptor> list = new ArrayList();
    for (Map map : server.fetchLayers(q.label, parent)) {
      list.add(new MapBackedDescriptor(map));
      // When the marker is null only the first layer is kept; with the non-null marker set at
      // class initialisation every layer is added.
      if (currentMarker == null) break;
    }
    return list;
  }

  public List<MapBackedDescriptor> warnIfEmpty(List<MapBackedDescriptor> set) {
    if (set.isEmpty()) {
      // The dialog is parented to whichever window contains this panel.
      Window windowAncestor = SwingUtilities.getWindowAncestor(this);
      String a = Messages.getString(STRINGS[0]);
      MessageDialogs.showMessage(windowAncestor, a, Messages.getString(STRINGS[3]) + STRINGS[4] + Messages.getString(STRINGS[1]));
    }
    // The list is returned unchanged, empty or not.
    return set;
  }

  @Override public Object doWork(TaskNode parent, Object args) throws Exception {
    // args is expected to be a LabelWrapper, the type reloadFromServer passes to setValue.
    return fetchLayers(parent, (LabelWrapper) args);
  }

  @Override public List toList(Object result) {
    return warnIfEmpty((List<MapBackedDescriptor>) result);
  };

  /** Decodes the packed text table: each entry is XOR-masked and preceded by its length. */
  private static String[] unpack(int count, String[] sources, int[] firstLengths, int[] masks, int[] key) {
    String[] result = new String[count];
    int next = 0;
    for (int source = 0; source < sources.length; source++) {
      String packed = sources[source];
      if (packed.isEmpty()) continue;
      int length = firstLengths[source];
      int position = 0;
      while (true) {
        char[] chars = packed.substring(position, position + length).toCharArray();
        int index = 0;
        do {
          chars[index] = (char) (chars[index] ^ (masks[source] ^ key[index % 7]));
          index++;
        } while (index < chars.length);
        result[next++] = new String(chars).intern();
        position += length;
        if (position >= packed.length()) break;
        length = packed.charAt(position);
        position++;
      }
    }
    return result;
  }

}
