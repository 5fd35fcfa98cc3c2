/*
 * Resolves Twitter users in batches and writes each user as a row into an Output2. add sorts each
 * input into numeric user IDs or screen names and runs a lookup when either set reaches 100
 * entries. flush looks up what is left, so it must follow the last add. Each lookup retries
 * according to TwitterHelper.handleTwitterError, which is given the rate limiter. storeUsers turns
 * each returned User into JSON with Gson and feeds it through JsonSeriesReader into a RowWriter.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.TwitterHelper;
import com.quarelia.ControlFlags;
import com.google.common.primitives.Longs;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarelia.ByteStream;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

class UserBatchLookup<OPTIONS extends TwitterUserslookupReportOptions> {
  private final Twitter twitter;
  private final OPTIONS options;
  private final Output2 store;
  private final TaskNode rateLimiter;
  private final FormatSettings context;
  /**
   * Pending batches are HashSets, so an input repeated within one batch is looked up only once.
   */
  private final Set<Long> userIds;
  private final Set<String> screenNames;
  private static final String ROW_LABEL;

  static {
    // XOR-decodes the embedded label; the first character is decoded before the length is checked
    char[] chars = "".toCharArray();
    int index = 0;
    if (chars.length > 0) do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 26;
        break;
      case 1:
        mask = 94;
        break;
      case 2:
        mask = 116;
        break;
      case 3:
        mask = 50;
        break;
      case 4:
        mask = 69;
        break;
      case 5:
        mask = 8;
        break;
      default:
        mask = 61;
        break;
      }
      chars[index] = (char) (chars[index] ^ (81 ^ mask));
      index++;
    } while (index < chars.length);
    ROW_LABEL = new String(chars).intern();
  }

  UserBatchLookup(Twitter twitter, OPTIONS options, Output2 store, TaskNode rateLimiter, FormatSettings context) {
    boolean flag = ControlFlags.flag();
    this.twitter = twitter;
    this.options = options;
    this.store = store;
    this.rateLimiter = rateLimiter;
    this.context = context;
    this.userIds = new HashSet<>();
    this.screenNames = new HashSet<>();
    if (Bean.getMarkers() == null) {
      ControlFlags.setFlag(!flag);
    }
  }

  void add(String userIdOrScreenName) throws Exception {
    try {
      // Text that parses as a long under the ALTERNATE locale is a user ID; a ParseException
      // routes it to screen names instead.
      Long userIdLong = NumberParser.parseLong(userIdOrScreenName, FormatSettings.ALTERNATE.locale, null);
      userIds.add(userIdLong);
    } catch (ParseException e) {
      screenNames.add(userIdOrScreenName);
    }
    // 100 is the batch size. Checking for equality after each single add keeps a set from growing
    // past it, and because clearing follows the lookup, the entries survive if the lookup throws.
    if (userIds.size() == 100) {
      lookupIds();
      userIds.clear();
    }

    if (screenNames.size() == 100) {
      lookupScreenNames();
      screenNames.clear();
    }
  }

  /**
   * Sends partial batches without clearing the sets, so a second call repeats the same lookups.
   */
  void flush() throws Exception {
    if (userIds.size() > 0) {
      lookupIds();
    }

    if (screenNames.size() > 0) {
      lookupScreenNames();
    }
  }

  private void lookupIds() throws Exception {
    boolean flag = ControlFlags.alternateFlag();
    boolean isDone = false;
    // The IDs are copied once, so every retry sends the same array.
    long[] ids = Longs.toArray(userIds);
    while (!isDone) {
      try {
        ResponseList<User> users = TwitterHelper.lookupUsers(twitter, ids);
        storeUsers(users, true);
        isDone = true;
      } catch (TwitterException e) { // This might be due to any problem with TwitterHelper.lookupUsers
        // A true result from the handler means retry; false ends the loop without storing
        // anything.
        isDone = !TwitterHelper.handleTwitterError(e, rateLimiter);
      } catch (IOException e) {
        // Only a 503 response is passed to the error handler
        if (e.getMessage().contains(Integer.toString(503)) && !TwitterHelper.handleTwitterError(e, rateLimiter)) {
          // A 503 that the handler does not retry drops this batch without storing or throwing.
          return;
        }
        isDone = flag;
      }
    }
  }

  private void lookupScreenNames() throws Exception {
    boolean isDone = false;
    boolean flag = ControlFlags.flag();
    String[] screenNamesArray = screenNames.toArray(new String[screenNames.size()]);
    while (!isDone) {
      try {
        ResponseList<User> users = TwitterHelper.lookupUsers(twitter, screenNamesArray);
        storeUsers(users, false);
        isDone = true;
      } catch (TwitterException e) { // This might be due to any problem with TwitterHelper.lookupUsers
        isDone = !(TwitterHelper.handleTwitterError(e, rateLimiter) && flag);
      }
    }
  }

  private void storeUsers(ResponseList<User> response, boolean byId) throws Exception {
    boolean flag = ControlFlags.flag();
    // The date format Gson writes comes from TwitterHelper.lastError.
    Gson gson = new GsonBuilder().setDateFormat(TwitterHelper.lastError).create();
    for (int i = 0; i != response.size(); i++) {
      List<String> statusEntities = TwitterHelper.extractEntities(response.get(i).getStatus(), options.fields);
      // Each user gets its own RowWriter, so status entities extracted for one user do not carry
      // over to the next.
      RowWriter storage = new RowWriter(store, options.getApiSchema().getColumns(options), new ArrayList<>(),
          statusEntities,
          context, ROW_LABEL);
      String json = gson.toJson((Object) response.get(i));
      // The JSON text is encoded as UTF-8 bytes because JsonSeriesReader parses from a ByteStream.
      ByteStream stream = new ByteStream(json.getBytes(Charsets.UTF8));
      JsonSeriesReader.instance.parseStream(stream, "", storage);
      if (!flag) {
        break;
      }
    }
  }
}
