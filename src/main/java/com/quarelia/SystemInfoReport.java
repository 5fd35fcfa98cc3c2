/*
 * Keeps a JSON report inside an existing local directory, holding the process's identity, two
 * timestamps, version, host, IPv4 addresses, two system properties, root path and process id. The
 * constructor locates the report resource. update writes a fresh report when none exists.
 * Otherwise it compares the identity recorded under keyName with IdentityProvider's current one.
 * On a mismatch it warns both the logger and the session, then rewrites the file as a fresh report
 * with the old one nested inside. deleteFile runs update first and then removes the file. Property
 * names and messages come from the static STRINGS table built at class load.
 */
package com.quarelia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.IdentityProvider;
import com.quarelia.util.LocalHost;
import com.quarelia.util.NetworkUtils;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.Version;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.stream.Collectors;

public class SystemInfoReport {
  
    /**
     * Property that update reads to find the previously recorded identity; it is copied from
     * STRINGS[3] once the table is built.
     */
    private static final String keyName;
    public static final String EMPTY = "";
    private final Resource resource;
    /**
     * Fixed at construction, so every report from this instance carries the same first timestamp,
     * while the second one is taken anew on each collection.
     */
    private final Date createdAt = new Date();
    /**
     * Thirty slots filled by the static block at class load; every property key and message text
     * here is looked up by index.
     */
    private static final String[] STRINGS;
    
  public SystemInfoReport(File cacheFile) {
    this.resource = openResource(cacheFile);
  }

  void deleteFile() throws IOException {
    // Sampled before update; a null result makes deleteFile return right after deleting a local
    // file, while any other value also clears the resource.
    int[] flags = StateFlags.current();
    update();
    if (this.resource.hasLocalFile()) {
      Files.delete(resource.toPath());
      if (flags == null) {
        return;
      }
    }
    // Reached when there is no local file, or after a deletion when flags is non-null.
    resource.clear();
  }

  void update() {
    // A non-null value replaces the stored id with STRINGS[26] below, so the comparison then
    // ignores what the file records.
    int[] flags = StateFlags.current();
    try {
      // if this is the first time via this file, write the file
      if (!this.resource.exists()) {
        this.resource.writeText(com.quarelia.bean.JsonCodec.serialize(collectSystemInfo(), true, true) );
        return;
      }
      //  read file
      String reportText = this.resource.readText();
      // convert the text to its JSON representation
      JsonObject reportJson;
      try {
        // Text that parses to something other than a JSON object fails the cast and takes the
        // fallback path.
        reportJson = (JsonObject) com.quarelia.bean.JsonCodec.parseString(reportText);
      } 
      catch (RestApiException | ClassCastException e) {
        // if not parsed, then create a wrapper and link reportText to that attribute
        reportJson = new JsonObject();
        // Because the raw text is stored under keyName, the lookup below yields that text itself
        // as the recorded id.
        reportJson.addProperty(keyName, reportText);
      }
      // read the id recorded in the existing report
      JsonElement propertyFileIdElement = reportJson.get(keyName);
      // The recorded id is used only when the property exists, is a primitive and flags is null; a
      // nested object or array there falls back to STRINGS[26].
      String propertyFileId = propertyFileIdElement != null && propertyFileIdElement.isJsonPrimitive() && flags == null ? propertyFileIdElement.getAsString() : STRINGS[26];
      
      String myId = IdentityProvider.current().toString();
      // Any difference, including a fallback id, counts as a gap and triggers the warning and the
      // rewrite.
      boolean gapInHistory = !ValueUtils.equalObjects(propertyFileId, myId);
      if (gapInHistory) {
        // warn, then rewrite the report with the previous one nested in it
        Resource backup = this.resource.getParent();
        warnAbout(backup.toPath(), STRINGS[19] + propertyFileId + STRINGS[5] + reportText);
        // The old report, or its fallback wrapper, is nested in a freshly collected one, so each
        // rewrite adds one level of nesting.
        String updatedReport = com.quarelia.bean.JsonCodec.serialize(wrapReport(reportJson), true, true);
        this.resource.writeText(updatedReport);
      }
    } 
    catch (FileNotFoundException ex) {
      // ignored
    } 
    catch (Throwable t) {
      // Any other failure is reported with its caller and logged with the parent resource, and
      // never propagates out of update.
      ErrorReporter.reportWithCaller(t);
      CacheFactory.LOGGER.error(STRINGS[14] + this.resource.getParent(), t);
    }
  }

  private JsonObject collectSystemInfo() {
    JsonObject asJson = new JsonObject();
    // Added before the try so the identity is present even when a later property fails.
    asJson.addProperty(STRINGS[25], IdentityProvider.current().toString());
    try {
      asJson.addProperty(STRINGS[15], DateFormatCache.getSystemDateTimeFormat().format(createdAt));

      asJson.addProperty(STRINGS[10], DateFormatCache.getSystemDateTimeFormat().format(new Date()));
      asJson.addProperty(STRINGS[22], Version.current().format());
      asJson.addProperty(STRINGS[27], LocalHost.getHostName());
      // The addresses are joined with an empty separator, so they run together in one string.
      asJson.addProperty(STRINGS[20], NetworkUtils.getAllIpv4Addresses().stream().map(InetAddress::toString).collect(Collectors.joining("")));
      asJson.addProperty(STRINGS[29], System.getProperty(STRINGS[11]));
      asJson.addProperty(STRINGS[6], System.getProperty(STRINGS[18]));
      asJson.addProperty(STRINGS[4], com.quarelia.util.res.Files2.getInstance().getRootPath());
      asJson.addProperty(STRINGS[7], ProcessHandle.current().pid());
      
    } 
    catch (Throwable ex) {
      // Properties added before the failure stay, and one extra property records the exception
      // text.
      ex.printStackTrace();
      asJson.addProperty(STRINGS[0], STRINGS[21] + ex);
    }
    return asJson;
  }

  /**
   * Collects a fresh report and nests the given previous report in it.
   */
  private JsonObject wrapReport(JsonObject asJson) {
    // The fresh report's own properties sit beside the nested previous report.
    JsonObject wrapper = collectSystemInfo();
    wrapper.add(STRINGS[13], asJson);
    return wrapper;
  }
  private static void warnAbout(Path backup, String updatedReport) {
    String projectName = backup.toString();
    // A path ending in STRINGS[23] loses its last five characters before it is used in the
    // messages.
    if (projectName.endsWith(STRINGS[23])) {
      projectName = projectName.substring(0, projectName.length() - 5);
    }
    String errorStart = STRINGS[24] + projectName + STRINGS[28];
    CacheFactory.LOGGER.warn(errorStart + updatedReport);
    // The session message uses only the final name element, while the logger line keeps the full
    // path and the whole report.
    final String shortProjectName = Paths.get(projectName).getFileName().toString();
    final String shortError = STRINGS[16] + shortProjectName + STRINGS[9];
    SessionHolder.INSTANCE.getSession().log(STRINGS[8], shortError + STRINGS[1], Severity2.WARNING);
  }
  
  private static Resource openResource(File cacheFile) {
    Resource cacheResource = ResourceLoader2.load(cacheFile);
    // Both checks must pass; the exception text reports the result of each.
    if (cacheResource.hasLocalFile() && cacheResource.exists()) {
      // The report is a child named STRINGS[12] of the given location, which is why update warns
      // with the parent path.
      return cacheResource.resolve(STRINGS[12]);
    }
    else throw new IllegalStateException(STRINGS[17] + cacheResource.hasLocalFile() + STRINGS[2] + cacheResource.exists());
  }

  // decodes the obfuscated string table
  static {
    // Fixed at thirty entries, so the segment count of both texts together must stay below 31.
    String[] strings = new String[30];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    int segmentLength = 5;
    int index = -1;
    int seed = 105;
    boolean secondPart = false;
    // Each segment starts one past index, and the character after it gives the next segment's
    // length: the first takes characters 0 to 4, character 5 holds the next length, and the next
    // segment starts at 6.
    if (encodedLength != 0) while (true) {
      index++;
      String segment = encoded.substring(index, index + segmentLength);
      strings[count++] = decode(segment, seed);
      index += segmentLength;
      if (index < encodedLength) {
        segmentLength = encoded.charAt(index);
      } else if (!secondPart) {
        encoded = "";
        encodedLength = "".length();
        segmentLength = 2;
        index = -1;
        seed = 58;
        secondPart = true;
      } else {
        break;
      }
    }
    STRINGS = strings;
    // Assigned only after the table is filled, since it copies one of its entries.
    keyName = STRINGS[3];
  }

  private static String decode(String encoded, int seed) {
    char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 97;
          break;
        case 1:
          mask = 48;
          break;
        case 2:
          mask = 77;
          break;
        case 3:
          mask = 22;
          break;
        case 4:
          mask = 75;
          break;
        case 5:
          mask = 88;
          break;
        default:
          mask = 35;
          break;
      }
      // Combines the per-call seed with the positional mask, so the same input characters yield
      // different output for the two seeds.
      chars[i] = (char) (chars[i] ^ (seed ^ mask));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
}
