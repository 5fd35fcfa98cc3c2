package com.quarelia.datamodel;

import com.quarelia.BaseFileReference;
import com.quarelia.ItemFactory;
import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.LicenceGuard;
import com.quarelia.util.AccessException;
import com.quarelia.util.ApiException2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.res.Resource;

import java.util.Objects;

public class ClientWrapper implements ItemInfo {

  private final ItemInfo delegate;
  private final BaseFileReference session;

  public ClientWrapper(ItemInfo delegate, BaseFileReference session) {
    this.delegate = Objects.requireNonNull(delegate);
    this.session = Objects.requireNonNull(session);
  }

  protected ClientWrapper(ItemInfo delegate) {
    this.delegate = delegate;
    this.session = null;
  }

  @Override
  public Project getProject() {
    return delegate.getProject();
  }

  @Override
  public ItemFactory getFactory() {
    return new ConvertingVein(delegate.getFactory(), session);
  }

  @Override
  public FormatSettings getIcon() {
    return delegate.getIcon();
  }

  @Override
  public Resource getImage() {
    return delegate.getImage();
  }

  @Override
  public Resource getLargeImage() {
    return delegate.getLargeImage();
  }

  @Override
  public LicenceGuard getHelpPage() {
    return getClient().getLicenceGuard();
  }

  public EditorFactory getClient() {
    return resolveClient();
  }

  public BaseFileReference getSession() {
    return session;
  }

  public EditorFactory failUnavailable() {
    throw new IllegalStateException(strings[0]);
  }

  private EditorFactory resolveClient() {
    if ((this.session) == null) {
      throw new IllegalStateException(strings[1]);
    }
    try {
      return this.session.resolve(true).owner;
    } catch (AccessException ex) {
      throw new ApiException2(HttpStatus2.CODE_403_FORBIDDEN, ex.getDetail());
    }
  }

  private static final String[] strings;

  // decodes the packed string table
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u000b';
    setMode(66);
    int offset = -1;
    if (packedLength != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 110;
            break;
          case 3:
            mask = 47;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 6;
            break;
          default:
            mask = 51;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (104 ^ mask));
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
  
  private static int mode;

  public static void setMode(int mode) {
    ClientWrapper.mode = mode;
  }

  public static int getMode() {
    return mode;
  }

  public static int probeMode() {
    if (getMode() == 0) {
      return 98;
    } else {
      return 0;
    }
  }
}
