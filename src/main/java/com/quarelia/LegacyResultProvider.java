/*
 * Opens the table resource and the record output stream for a session. Each factory method throws
 * UnsupportedOperationException when Capabilities reports the matching support missing. Both
 * methods read the inherited session and config fields. A static int array is shared by every
 * instance through getInts and setInts. Each factory method reads that array first and may replace
 * it or set bean flags afterwards.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.ent.omniserver.xml.SessionConfig;
import com.quarelia.util.Capabilities;
import com.quarelia.util.FormatSettings;

@Deprecated
public class LegacyResultProvider extends ResourceSession {

  /**
   * Shared by all instances. The static initializer sets it to a four-element zero array, and
   * createCloser may swap in a five-element one.
   */
  private static int[] ints;

  private static final String[] strings;

  // decodes the packed string table: each chunk is XOR-ed with a fixed key and a 7-step mask cycle
  static {
    String[] decoded = new String[2];
    int count = 0;
    int[] initialInts = new int[4];
    String packed = "";
    int packedLength = "".length();
    // Installed during class initialization, so getInts returns a non-null array until setInts is
    // called with something else.
    setInts(initialInts);
    char chunkLength = 'O';
    int pos = -1;
    if (packedLength > 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 77;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 50;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 19;
            break;
          default:
            mask = 1;
            break;
        }
        chars[j] = (char) (chars[j] ^ (123 ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      break;
    }
    strings = decoded;
  }

  /**
   * Passes both arguments to ResourceSession unchanged; the session and config fields used below
   * are inherited from it.
   */
  public LegacyResultProvider(IoResource resource, SessionConfig config) {
    super(resource, config);
  }

  @Override
  protected ResourceHandle createResource() {
    // Read before the capability check. If it is null, the method calls Bean.setFlags with a
    // five-slot array after loading, and the loaded resource is still returned.
    int[] flags = getInts();
    if (!Capabilities.supportsTables()) {
      throw new UnsupportedOperationException(strings[0]);
    }
    ResourceHandle resource = IoFormat.IOD_TABLE.bind(session, config).load();
    if (flags == null) {
      Bean.setFlags(new String[5]);
    }
    return resource;
  }

  @Override
  protected ParameterSource createCloser() {
    getInts();
    if (!Capabilities.supportsReaders()) {
      throw new UnsupportedOperationException(strings[1]);
    }
    // Writes straight to the session's output stream with CompressionMode.NONE, a null third
    // argument and FormatSettings.DEFAULT.
    RecordFileStream closer = RecordFileStream.open(session.getOutputStream(), CompressionMode.NONE, null, FormatSettings.DEFAULT);
    // When no registry bean instance exists, replaces the array shared by every instance with a
    // five-element zero array after the stream is opened.
    if (Bean.getRegistryInstance() == null) {
      setInts(new int[5]);
    }
    return closer;
  }

  public static void setInts(int[] ints) {
    LegacyResultProvider.ints = ints;
  }

  public static int[] getInts() {
    return ints;
  }

}
