package com.quarelia.resman;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ProfiledTask;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.Version;
import com.quarelia.util.WrappedException;

import java.io.StringReader;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LicenseUpdater {

  private static final String[] strings;

  private static final String serverUrl;

  private static ScheduledExecutorService scheduler;
  private static Version license;
  private static Bean[] beans;

  // Decodes the string table in chunks; each chunk is prefixed by its length.
  static {
    setBeans(null);
    String[] decoded = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0007';
    int position = -1;
    if (dataLength == 0) {
      strings = decoded;
      serverUrl = strings[9];
    } else
    outer:
    while (true) {
      int key = 116;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 86;
              break;
            case 1:
              mask = 75;
              break;
            case 2:
              mask = 124;
              break;
            case 3:
              mask = 33;
              break;
            case 4:
              mask = 92;
              break;
            case 5:
              mask = 109;
              break;
            default:
              mask = 79;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              break;
            }
            strings = decoded;
            serverUrl = strings[9];
            break outer;
          default:
            decoded[count++] = value;
            if ((position += chunkLength) < dataLength) {
              chunkLength = data.charAt(position);
              continue outer;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0012';
            position = -1;
            break;
        }
        key = 45;
        position++;
        chunk = data.substring(position, position + chunkLength);
        stage = 0;
      }
    }
  }

  public static synchronized void startDailyMaintenance() {
    if (scheduler == null) {
      scheduler = ThreadUtil.newScheduledSingle(strings[10], strings[4]);
      scheduler.scheduleAtFixedRate(() -> refreshLicense(), 0, 1, TimeUnit.DAYS);
    } else {
      scheduler.execute(() -> refreshLicense());
    }
  }

  private static synchronized void refreshLicense() {
    try {
      Version currentVersion = Version.current();
      if (currentVersion.isSnapshot()) return;

      String downloadUrl = fetchDownloadUrl();
      if (downloadUrl == null) return;

      license = Version.parseFirst(downloadUrl);
      if (license == null) {
        System.err.println(strings[13]);
        return;
      }

      if (!license.isOlderThan(currentVersion)) {
        String formattedLicense = license.format();
        String paidUpdateText = strings[3] + formattedLicense;
        System.err.println(paidUpdateText);
        WarningManager.instance.raiseNewRecommendedBuild(paidUpdateText);
      } else {
        WarningManager.instance.clearNewRecommendedBuild();
      }
    } catch (Throwable fe) {
      ErrorReporter3.reportFatal(fe);
      fe.printStackTrace();
    }
  }

  static String fetchDownloadUrl() {
    ProfiledTask fetcher = new RemoteTextFetcher(strings[15]);
    String result;
    try {
      result = (String) fetcher.runWithTimeout(15 * 1000, null);
    } catch (WrappedException e) {
      return null;
    }
    if (result == null) return null;

    try {
      String downloadUrl = null;
      JsonObject downloadJson =
          com.quarelia.bean.JsonUtil.parseReader(new StringReader(result)).getAsJsonObject();
      JsonObject manifests = downloadJson.get(strings[8]).getAsJsonObject();
      // The last matching entry wins
      for (Map.Entry<String, JsonElement> channelEntry : manifests.entrySet()) {
        JsonObject channelObject = channelEntry.getValue().getAsJsonObject();
        JsonObject channelJson = channelObject.get(strings[0]).getAsJsonObject();
        String channelName = channelJson.get(strings[2]).getAsString();
        String installType = channelJson.get(strings[6]).getAsString();

        if (channelObject.has(strings[1])) {
          JsonObject installOptions = channelObject.get(strings[5]).getAsJsonObject();
          if (installOptions.has(strings[12])) {
            JsonArray execList = installOptions.get(strings[11]).getAsJsonArray();

            for (int i = 0; i < execList.size(); i++) {
              String exec = execList.get(i).getAsString();
              if (exec.equals(strings[14])) {
                String versionString = channelJson.get(strings[7]).getAsString();
                downloadUrl = channelName + installType + strings[16] + versionString;
                break;
              }
            }
          }
        }
      }
      return downloadUrl;

    } catch (Exception e) {
      ErrorReporter3.reportQuietly(e);
      e.printStackTrace();
    }
    return null;
  }

  public static void setBeans(Bean[] beans) {
    LicenseUpdater.beans = beans;
  }

  public static Bean[] getBeans() {
    return beans;
  }
}
