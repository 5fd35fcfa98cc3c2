/*
 * Gathers the view types from the feature gate into a manifest, gives each one a URL id, and
 * indexes them by name without regard to case. Native types are listed only while the gate still
 * has a version for them; embedded views have their manifest loaded before they are listed.
 * loadResource serves a named file for either kind. The message strings used in errors are built
 * in the static initialiser from packed segments, so they are ready before any method runs.
 */
package com.quarelia.standardviews;

import com.quarelia.ManifestLoader;
import com.quarelia.bean.Bean;
import com.quarelia.pub.AbstractAvailableViewType;
import com.quarelia.pub.AvailableViewTypes;
import com.quarelia.pub.BrowserBasedNativeView;
import com.quarelia.pub.EmbeddedView;
import com.quarelia.pub.NativeViewType;
import com.quarelia.pub.NativeViewTypeReference;
import com.quarelia.pub.StaticResource;
import com.quarelia.standardviews.common.FeatureGate;
import com.quarelia.util.ContextError;
import com.quarelia.util.FlagException;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceException;
import com.quarelia.util.UrlUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Looks up and lists the available view types.
 */
public class ViewRegistry {
  private static final boolean debugEnabled = false;

  /** The shared bean table that the reference edit panel consults; none is registered until one is set. */
  private static Bean[] beans;

  /** The handlers of the map layer files (MapViewPlugin registers its own), in the order registered. */
  private static final List<ExportHandler> handlers = new java.util.ArrayList<ExportHandler>();

  /** Registers a handler of map layer files. */
  public static synchronized void register(final ExportHandler handler) {
    handlers.add(handler);
  }

  public static Bean[] getBeans() {
    return beans;
  }

  /**
   * Delegates to ViewTypeLoader; nothing here caches or checks the result.
   */
  public static AbstractAvailableViewType lookupView(String nativeViewTypeId) {
    return ViewTypeLoader.load(nativeViewTypeId);
  }

  public static boolean isNativeViewRegistered(NativeViewTypeReference nvr) {
    return FeatureGate.INSTANCE.getVersion(false, nvr.nativeViewTypeId)!=null;
  }

  /**
   * A native reference is served from the first of its mobile versions, and a ResourceException
   * from opening the file is rethrown as a ContextError carrying its message. An embedded view is
   * served from its resources, looked up by exact file name. Any other type, or a native type
   * without versions, ends in a ContextError, and a null view raises FlagException.
   */
  public static HttpResponse2 loadResource(String contextDescription, String resourceName, AbstractAvailableViewType av) throws FlagException, ContextError {
    if (av==null) throw new FlagException(messages[5]);
    if (av instanceof NativeViewTypeReference) {
      NativeViewTypeReference nvr = (NativeViewTypeReference)av;
      NativeViewType nvt = FeatureGate.INSTANCE.getVersion(false, nvr.nativeViewTypeId);
      if (nvt==null) throw new ContextError(Messages.L(messages[3])+messages[4]+contextDescription);
      List<BrowserBasedNativeView> versions = nvt.getMobileVersions();
      if (versions.isEmpty()) throw new ContextError(Messages.L(messages[2])+messages[0]+contextDescription);
      BrowserBasedNativeView mf = versions.get(0);
      try {
        HttpResponse2 result = FeatureGate.openFile(mf, resourceName);
        return result;
      } catch (ResourceException e) {
        throw new ContextError(e.getMessage());
      }
    } else if (av instanceof EmbeddedView) {
      StaticResource r = ((EmbeddedView)av).resourcesByFilename.get(resourceName);
      if (r==null) throw new ContextError(Messages.L(messages[7])+messages[0]+resourceName);
      return r.asResource();
    } else {
      throw new ContextError(Messages.L(messages[6])+messages[0]+contextDescription);
    }
  }

  public static void applyResourceHint(String urlPath, String resourceHintUrl) {
  }

  /**
   * Assigning URL ids comes before indexing, so every view in the returned map already has its id.
   */
  public static Map<String,AbstractAvailableViewType> getAllViews() {
    AvailableViewTypes manifest = buildViewSet();
    return indexViewsByName(manifest);
  }

  private static AvailableViewTypes buildViewSet() {
    AvailableViewTypes manifest = collectViews();
    assignUrlIds(manifest);
    return manifest;
  }

  /** Assigns a URL-safe ID to every view type in the manifest. */
  public static void assignUrlIds(AvailableViewTypes manifest) {
    // Uses the same encoding as toNativeView, so a view's id matches the one it was built with.
    for (String name: manifest.getViewTypeNames()) {
      AbstractAvailableViewType def = manifest.getViewType(name);
      def.urlId = UrlUtil.encode(name);
    }
  }

  /** Creates a new manifest of the native view types that have at least one version. */
  public static AvailableViewTypes collectViews() {
    AvailableViewTypes result = new AvailableViewTypes();
    for (NativeViewType nvt: FeatureGate.INSTANCE.getVersionMap(false).values()) {
      // A type is skipped when its version map comes back empty for these flags; a second type
      // with a name already in the result aborts the whole collection with IllegalStateException.
      if (!nvt.getVersionMap(false,true, true, true).isEmpty()) {
        NativeViewTypeReference nvr = toNativeView(nvt);
        if (result.hasViewType(nvt.name)) throw new IllegalStateException(messages[1]+nvt.name);
        result.putViewType(nvt.name, nvr);
      }
    }
    return result;
  }

  public static NativeViewTypeReference toNativeView(NativeViewType nvt) {
    return new NativeViewTypeReference(nvt.name, UrlUtil.encode(nvt.name), nvt.id);
  }

  public static Map<String,AbstractAvailableViewType> indexViewsByName(AvailableViewTypes all) {
    // The map is case-insensitive, so two names that differ only in case occupy one entry and the
    // later one wins. The map is returned read-only.
    Map<String,AbstractAvailableViewType> result = new TreeMap<String,AbstractAvailableViewType>(String.CASE_INSENSITIVE_ORDER);
    for (Map.Entry<String, AbstractAvailableViewType> fv: all.getViewTypeEntries()) {
      String def = fv.getValue().name;
      AbstractAvailableViewType value = fv.getValue().resolveValue();
      if (value instanceof NativeViewTypeReference) {
        if (isNativeViewRegistered((NativeViewTypeReference)value)) { // don't list native view if not registered
          result.put(def, value);
        }
      } else {
        // Every value that is not a native reference is cast as an embedded view, so any other
        // kind of view here fails with ClassCastException.
        EmbeddedView ev = (EmbeddedView) value;
        ManifestLoader.loadManifest(ev);
        result.put(def, value);
      }
    }
    return Collections.unmodifiableMap(result);
  }

  public static void setStringTable(String[] vals) {
    stringTable = vals;
  }

  public static String[] getStringTable() {
    return stringTable;
  }

  private static String[] stringTable;

  private static final String[] messages;
  static {
    // Eight message slots are filled by two unpack calls; the second starts at the index the first
    // returned, so its segments follow on.
    String[] decoded = new String[8];
    setStringTable(new String[5]);
    int count = unpack("", 2, 77, decoded, 0);
    unpack("", 17, 58, decoded, count);
    messages = decoded;
  }

  /** Splits a packed string into length-prefixed segments and decodes each one into out, starting at index. */
  private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
    // Each segment's length is read from the character just after the segment before it, and the
    // first length is passed in. Example with firstLength 2: chars 0-1 form segment one, char 2
    // holds the next length, say 3, and chars 3-5 form segment two; pos starting at -1 makes the
    // increment land on 0 the first time and skip the length character afterwards. The result is
    // the next free index in out.
    if (packed.isEmpty()) return index;
    int length = packed.length();
    int segmentLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
      pos += segmentLength;
      if (pos >= length) return index;
      segmentLength = packed.charAt(pos);
    }
  }

  /** XOR-decodes one obfuscated string segment. */
  private static String decode(String encoded, int key) {
    // Each character is XORed with key XOR a mask that cycles through seven values by position, so
    // the same key and position always give the same mask; the result is interned.
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0: mask = 118; break;
        case 1: mask = 48; break;
        case 2: mask = 42; break;
        case 3: mask = 31; break;
        case 4: mask = 105; break;
        case 5: mask = 4; break;
        default: mask = 16; break;
      }
      chars[i] = (char) (chars[i] ^ (key ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

}
