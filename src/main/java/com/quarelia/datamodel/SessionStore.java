/*
 * Resolves a token for a file location and writes it into block options. The constructor accepts
 * only URL, POST-request or Google Drive locations. prepare looks up the token with the helper for
 * that location kind. accepts then holds for options equal to the stored location, and apply
 * passes the token to SourceOptions.applyLocation, so prepare must run first.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.DrivePathResolver;
import com.quarelia.Fetcher;
import com.quarelia.GoogleDriveFileLocationOptions;
import com.quarelia.LocationHelper;
import com.quarelia.PostRequestLocationOptions;
import com.quarelia.UrlLocationOptions;
import com.quarelia.util.AppException;

import java.io.IOException;

public class SessionStore implements PresetUpdate {

  //////////////////////////////////////////////////////////////////////////////////////////////
  private final BlockEntry session;
  private final FileSourceOptions location;
  /**
   * Stays null until prepare stores a value; volatile so a value written by prepare on one thread
   * is seen by accepts or apply on another.
   */
  private volatile String token;

  //////////////////////////////////////////////////////////////////////////////////////////////
  public SessionStore(BlockEntry session, FileSourceOptions location) {
    // The branch is empty on purpose: the three supported kinds fall through, and any other kind
    // throws before a field is assigned.
    if ((location.locationOptions instanceof UrlLocationOptions) ||
      (location.locationOptions instanceof PostRequestLocationOptions) ||
      (location.locationOptions instanceof GoogleDriveFileLocationOptions) ) {
    } else {
      throw new IllegalStateException(UNSUPPORTED_LOCATION_MESSAGE);
    }
    this.session = session;
    this.location = location;
  }

  //////////////////////////////////////////////////////////////////////////////////////////////
  @Override
  public boolean matches(BlockOptions original, BlockOptions current) {
    // True when the current options differ from the stored location, the inverse of the equality
    // test that accepts starts with.
    return !location.equals(current);
  }

  @Override
  public boolean accepts(BlockOptions options) {
    if (!location.equals(options))
      return false;

    // Until prepare has stored a token, even options equal to the location are refused.
    if (token == null)
      return false;

    return true;
  }

  @Override
  public void prepare() {
    int[] flags = SourceOptions.getFlags();
    if (location.locationOptions instanceof UrlLocationOptions) {
      token = LocationHelper.INSTANCE.getProvider((UrlLocationOptions) location.locationOptions);
      if (flags != null)
        return;
    }
    if (location.locationOptions instanceof PostRequestLocationOptions) {
      token = Fetcher.POST.fetch((PostRequestLocationOptions) location.locationOptions);
      if (flags != null)
        return;
    }
    // prepare declares no checked exceptions, so AppException is rethrown in its error form and
    // IOException is wrapped unchecked.
    if (location.locationOptions instanceof GoogleDriveFileLocationOptions) {
      try {
        token = DrivePathResolver.INSTANCE.resolve(session, (GoogleDriveFileLocationOptions) location.locationOptions);
        return;
      } catch (AppException e) {
        throw e.asError();
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }
    // Reached when no branch above returned.
    throw new IllegalStateException();
  }

  @Override
  public void apply(BlockOptions m) {
    // The cast throws ClassCastException for any options that are not FileSourceOptions, and token
    // is still null if prepare has not run.
    SourceOptions.applyLocation((FileSourceOptions) m, token);
  }

  @Override
  public void setRunning(boolean readOnly) {
  }
  
  //////////////////////////////////////////////////////////////////////////////////////////////
  private static final String UNSUPPORTED_LOCATION_MESSAGE = decode("");

  /**
   * Decodes an encoded string literal.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 99;
          break;
        case 1:
          key = 82;
          break;
        case 2:
          key = 55;
          break;
        case 3:
          key = 83;
          break;
        case 4:
          key = 73;
          break;
        case 5:
          key = 117;
          break;
        default:
          key = 93;
          break;
      }
      // The key repeats every seven characters, so index 7 uses the same key as index 0.
      chars[i] = (char) (chars[i] ^ (95 ^ key));
    }
    return new String(chars).intern();
  }
}
