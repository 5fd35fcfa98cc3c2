/*
 * Unpacks a branding resource into a temporary working directory and then serves files and a style
 * configuration from it. The constructor records the source's modification time and size, checks
 * that the resource holds a branding-server payload, extracts that payload and marks the extracted
 * files for deletion on exit. isUnchanged compares the recorded values with the source's current
 * ones. openFile and loadConfig resolve paths under workDir, and cleanUp removes the directory.
 * STRINGS, filled by the static initializer, supplies the message, the log text and the
 * subdirectory and file names.
 */
package com.quarelia.entity;

import com.quarelia.AppStyle;
import com.quarelia.ConfigFileReader;
import com.quarelia.FileExtensions;
import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.pub.BeanSerializer;
import com.quarelia.pub.ResourceOpener;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.Messages;
import com.quarelia.util.UserException;
import com.quarelia.util.res.ResourceFile;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;

class BrandingResources {

  private final ResourceFile sourceResource;
  /**
   * These are captured once in the constructor, and isUnchanged compares the source against them.
   */
  private final long lastModified, size;
  private final ResourceFile workDir;
  private static final String[] STRINGS;
  
  BrandingResources(ResourceFile br) throws Exception {

    this.sourceResource = br;
    this.lastModified = br.lastModified(false);
    this.size = br.length(false);
    workDir = ResourceLoader2.createTempDir();

    final ConfigFileReader r = new ConfigFileReader(br);
    final BeanSerializer bs = BeanSerializer.forType(ResourceOpener.readType(r));
    // Any other payload type is rejected with a UserException before extraction, after the
    // temporary directory has already been created.
    if (bs != BeanSerializer.BRANDING_SERVER) {
      throw new UserException(Messages.get(STRINGS[0]));
    }

    final ResourceFile zipFile = ResourceOpener.toResource(ResourceOpener.readPayload(r));
    ResourceOpener.extract(zipFile, workDir, FileExtensions.names);

    // mark every extracted file for deletion on exit
    workDir.visit(e -> {
      e.toFile().deleteOnExit();
      return true;
    });

  }

  final boolean isUnchanged() {
    // Both the timestamp and the length must match, so a change that keeps both the same goes
    // undetected.
    return lastModified==sourceResource.lastModified(false) && size==sourceResource.length(false);
  }

  final void cleanUp() {
    try {
      // An exception from the delete is logged with STRINGS[1] and not rethrown.
      workDir.delete(true);
    } catch (Exception ex) {
      OmniServer.log.error(STRINGS[1], ex);
    }
  }

  final HttpResponse2 openFile(HttpRequest2 req) throws IOException, UserException {
    // substring(1) drops the first character of the request path, so "/logo.png" becomes
    // "logo.png", resolved under the STRINGS[4] subdirectory. An empty path throws
    // StringIndexOutOfBoundsException.
    final ResourceFile f = ResourceLoader2.resolve(workDir.subDirectory(STRINGS[4]), req.path.substring(1));
    // A file is served only when isWithin(workDir) holds and it is a regular file. Anything else
    // yields null, which callers must handle.
    if (f.isWithin(workDir) && f.isFile()) {
      return HttpResponse2.fromSmallFile(f);
    } else {
      return null;
    }
  }

  final AppStyle loadConfig() throws IOException, UserException {
    final ResourceFile configDir = workDir.subDirectory(STRINGS[3]);
    // The file named STRINGS[2] inside the STRINGS[3] subdirectory is read only after the same
    // isWithin and isFile checks as openFile.
    final ResourceFile f = configDir.child(STRINGS[2]);
    if (f.isWithin(workDir) && f.isFile()) {
      return ProjectLocator.readProject(f);
    } else {
      return null;
    }
  }
  // decodes the packed string tables, chunk by chunk
  static {
    // Five slots are filled using the same chunk scheme as the other tables. The first string uses
    // a fixed first length and key, and one switch moves to a second string with its own first
    // length and key.
    String[] strings = new String[5];
    int stringIndex = 0;
    String string = "";
    int length = string.length();
    char stopChar = (char) (25);
    int offset = -1;
    int key = 14;
    boolean secondPart = false;
    if (length > 0) do {
      offset++;
      char[] crypted = string.substring(offset, offset + stopChar).toCharArray();
      int i = -1;
      do {
        int n = crypted[++i];
        n ^= key;
        switch (i % 7) {
          case 0:
            n ^= 30;
            break;
          case 1:
            n ^= 47;
            break;
          case 2:
            n ^= 55;
            break;
          case 3:
            n ^= 75;
            break;
          case 4:
            n ^= 34;
            break;
          case 5:
            n ^= 99;
            break;
          default:
            n ^= 64;
        }
        crypted[i] = (char) n;
      } while (i < crypted.length - 1);

      strings[stringIndex++] = new String(crypted).intern();
      if ((offset += stopChar) < length) {
        stopChar = string.charAt(offset);
        continue;
      }
      if (secondPart) {
        break;
      }
      // the remaining strings come from a second packed string with its own key
      string = "";
      length = string.length();
      stopChar = (char) (17);
      offset = -1;
      key = 112;
      secondPart = true;
    } while (true);
    STRINGS = strings;
  }
}
