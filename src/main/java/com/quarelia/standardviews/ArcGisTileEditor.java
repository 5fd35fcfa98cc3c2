/*
 * Edits a tile configuration whose layer comes from a map server. initView creates the server and
 * a MapLayerSelector, and registers this editor as callback and response handler on both. store
 * points the server at a config's URL and seeds the selector with one descriptor; load turns the
 * single selected descriptor back into a config. A non-null server result reloads the layer list,
 * and every change refreshes the owner. A static marker is shared with MapLayerSelector, which
 * reads it when fetching layers.
 */
package com.quarelia.standardviews;

import com.quarelia.ConnectionStatusProvider;
import com.quarelia.MapServer;
import com.quarelia.MapServerFactory;
import com.quarelia.MapServerInfo;
import com.quarelia.ResponseHandler;
import com.quarelia.ViewBuildException;
import com.quarelia.bean.Bean;
import com.quarelia.util.UserFacingException;
import com.quarelia.util.ValidationException;

/******************************************************************************
 *
 * Overview                                                                        
 * --------                                                                        
 * Tile configuration using layers read from a map server.                                
 * 
 * Supports: loading a config into the UI and reading it back from the UI.                         
 *
 *****************************************************************************/
public class ArcGisTileEditor extends AbstractLoader<ArcGisTileConfig> implements ResponseHandler {
  
  /**
   * Refreshed after every change so the surrounding view can update.
   */
  private final Refreshable owner;
  
  /**
   * Created in initView; store and load dereference server and loader, so initView must run before
   * either.
   */
  private MapServer server;
  
  private MapLayerSelector loader;

  /**
   * Static, so one value is shared by every editor and read by MapLayerSelector.fetchLayers; class
   * initialisation sets it to a non-null value.
   */
  private static String marker;

  private static final String[] STRINGS;

  static {
    setMarker("");
    STRINGS = unpack(3, new String[] { "" }, new int[] { 20 }, new int[] { 4 }, new int[] { 114, 72, 95, 13, 35, 56, 3 });
  }
  
  public ArcGisTileEditor(Refreshable owner) {
    this.owner = owner;
  }

  @Override protected void initView() throws ViewBuildException {
    server = MapServerFactory.DEFAULT.create(this);
    
    MapServerInfo mapServerInfo = server.getInfo();
    // Registering this editor on the info panel routes its server responses into handle.
    mapServerInfo.setCallback(this);
    mapServerInfo.addResponseHandler(this);
    
    String currentMarker = getMarker();
    add(mapServerInfo, STRINGS[1]);
    
    loader = new MapLayerSelector(server, this);
    loader.setCallback(this);
    loader.addResponseHandler(this);

    add(loader, STRINGS[2]);
    if (currentMarker == null) Bean.process(new String[4]);
  }

  @Override public void onChanged() {
    super.onChanged();
    owner.refresh();

  }

  /**
   * Null results are ignored; otherwise the selector refetches layers for the server's current
   * URL, and onChanged then also refreshes the owner.
   */
  @Override public void handle(ConnectionStatusProvider source, Object result) {
    if (result == null) return;
    loader.reloadFromServer();
    onChanged();
  }

  
  @Override public ArcGisTileConfig load() throws UserFacingException { 
    // getSingle returns null when nothing is chosen, which is reported as a validation error
    // instead of building a config.
    MapBackedDescriptor descriptor = (MapBackedDescriptor) loader.getSingle();
    if (descriptor == null) throw new ValidationException(STRINGS[0]);
    
    // Descriptor getters feed the config constructor by position, matching the order in which
    // store builds the descriptor from serverUrl, mapUrl, name, minZoomLevel and maxZoomLevel.
    return new ArcGisTileConfig(descriptor.getSubtitle(), descriptor.getDisplayName(), descriptor.getLabel(), descriptor.getMinWidth(), descriptor.getMinHeight());
  }

  @Override public void clear() {
    
  }

  @Override public void store(ArcGisTileConfig c) {
    String currentMarker = getMarker();
    // A null config clears the server's layer options; a non-null one sets the server URL and
    // replaces the selector's contents with exactly one descriptor.
    if (c != null) {
      server.setLayerOptions(c.serverUrl, false, null, null);
      MapBackedDescriptor d = new MapBackedDescriptor(c.serverUrl, c.mapUrl, c.name, c.minZoomLevel, c.maxZoomLevel);
      loader.setAll(new MapBackedDescriptor[] { d });
      if (currentMarker == null) server.setLayerOptions(null, false, null, null);
    } else {
      server.setLayerOptions(null, false, null, null);
    }
    
    // Runs in both branches so the info panel shows the new server state.
    server.getInfo().refreshView();
     
  }

  public static void setMarker(String marker) {
    ArcGisTileEditor.marker = marker;
  }

  public static String getMarker() {
    return marker;
  }

  /** Decodes the packed text table: each entry is XOR-masked and preceded by its length. */
  private static String[] unpack(int count, String[] sources, int[] firstLengths, int[] masks, int[] key) {
    // The first run's length comes from firstLengths, each later run's length is the char stored
    // just before it, and the key repeats every 7 chars; results fill the array in order.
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
