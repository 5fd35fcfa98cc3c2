/*
 * Adapts a Reader2 as a data source that answers one fixed query by reading with the caller's
 * access level. It has no settings, and its permission check throws if called. The int constructor
 * takes the reader for input n from the execution context's fields and uses the context's primary
 * copy as client.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Licence;
import com.quarelia.util.ObjectUtil;

import java.util.Set;

public class ResourceLoader2 extends AbstractDataSource {
  private final Reader2 resolver;
  /**
   * n selects which input's chunk provider becomes the reader; settings must be non-null, since
   * its fields are accessed directly.
   */
  public ResourceLoader2(ExecutionContext2 settings, int n) {
    this(settings.fields.getChunkProviderForInput(n), settings.getPrimaryCopy());
  }

  public ResourceLoader2(Reader2 s3Config, ItemInfo client) {
    // The client is passed as both ItemInfo arguments of the parent, and the third argument is
    // null.
    super(client, client, null);
    this.resolver = s3Config;
  }

  @Override
  public String getDescription() {
    return strings[1];
  }

  /**
   * Calling this throws IllegalStateException, so nothing may ask this source for permission
   * checks.
   */
  @Override
  public boolean isAllowed(BlockRunner script, Set<String> loadTable, Licence licence) {
    throw new IllegalStateException();
  }

  @Override
  public void prepare(BlockRunner script) {
  }

  @Override
  public BlockMeta buildSettings(boolean strict, boolean forEditor) {
    return null;
  }

  /**
   * A null licence key returns true; any non-null key throws IllegalStateException instead of
   * returning false.
   */
  @Override
  public boolean isSupported(String licenceKey) {
    if (licenceKey != null) {
      throw new IllegalStateException();
    }
    return true;
  }

  /**
   * Queries other than the one expected string throw IllegalStateException; a matching query reads
   * from the reader with the given access level.
   */
  @Override
  protected DataTable doExecute(BlockRunner script, String query, Position2 accessLevel) throws LoadFailure, Exception {
    if (!ObjectUtil.equalObjects(query, strings[0])) {
      throw new IllegalStateException();
    }
    return resolver.read(accessLevel);
  }

  @Override
  public Block getSettings() {
    throw new UnsupportedOperationException();
  }

  @Override
  protected void reset() {
  }

  @Override
  public String resolvePath(String path) {
    throw new UnsupportedOperationException();
  }

  private static final String[] strings;

  // decodes the packed string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\r';
    int offset = -1;
    if (packed.length() > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 94;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 11;
            break;
          case 4:
            mask = 25;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 60;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (30 ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    strings = decoded;
  }

}
