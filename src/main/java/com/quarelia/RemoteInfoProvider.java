/*
 * Looks up a database server by running external commands through the CommandFactory and
 * connecting to what they report. findServer runs a first command that includes the device id, and
 * when debugging it may run a fallback. It then runs a second command on the first output, and the
 * JSON this prints yields an integer for MonetDbContainer.connect. Command words come from
 * STRINGS, which decode fills once in the static block. IO, process-start and coded failures are
 * turned into a FarmError report.
 */
package com.quarelia;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.TextUtil;

import java.io.IOException;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class RemoteInfoProvider implements ServerSession2 {

  private static final String[] STRINGS = new String[14];

  static {
    // The second decode call starts at the index the first one returns, so the entries follow each
    // other in STRINGS.
    int count = decode("", 8, 100, 0);
    decode("", 7, 112, count);
  }

  private final CommandFactory client;
  private final Database config;

  public RemoteInfoProvider(Database config, CommandFactory client) {
    this.config = Objects.requireNonNull(config);
    this.client = Objects.requireNonNull(client);
  }

  @Override
  public LookupResult findServer() throws SchemaException {
    try {
      ProcessResult result = client.newProcess(new String[] {
          STRINGS[4],
          STRINGS[2],
          STRINGS[6] + SystemInfo.getDeviceId(),
          STRINGS[5],
          STRINGS[9]
      }).run();
      // The fallback command runs only when debug flags are on and the first command printed
      // nothing.
      if (DebugFlags.isEnabled() && TextUtil.isBlank(result.stdout)) {
        result = client.newProcess(new String[] {
            STRINGS[3],
            STRINGS[10],
            STRINGS[13],
            STRINGS[0],
            STRINGS[1]
        }).run();
      }
      // Blank output after all attempts means no server is found, and this is reported as null
      // rather than as an error.
      if (TextUtil.isBlank(result.stdout)) {
        return null;
      }
      final String output = StringUtils.strip(result.stdout, "");
      final ProcessResult jsonResult =
          client.newProcess(new String[] {STRINGS[12], output, STRINGS[0], STRINGS[8]}).run();

      // Takes the first element of an array field and reads one field from it. asInt gives 0 when
      // the value can't be read as a number. A missing field or an empty array fails with a
      // runtime exception that the catch below does not cover.
      final JsonNode value =
          ((ArrayNode) new ObjectMapper().readTree(StringUtils.strip(jsonResult.stdout, "")).get(STRINGS[11])).get(0)
              .get(STRINGS[7]);

      // The stripped first output and the integer are passed to connect along with config.
      return MonetDbContainer.connect(output, value.asInt(), config);
    } catch (IOException | ProcessStartException | CodedException e) {
      throw FarmError.forDockerCommandIssue(e).toReport();
    }
  }

  /**
   * Decodes length-prefixed entries of data into STRINGS starting at index count; the first
   * entry's length is given. Returns the next free index.
   */
  private static int decode(String data, int length, int key, int count) {
    // pos starts at -1, so the first pos++ lands on 0; on later rounds, pos++ steps over the
    // length character read at the end of the previous round.
    int pos = -1;
    if (data.length() == 0) return count; else while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with key ^ mask(j), and j restarts at 0 for each entry.
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      STRINGS[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      // The character after an entry gives the next entry's length; for example, entries of 8 and
      // 3 chars take up 8 chars, then one length char, then 3.
      length = data.charAt(pos);
    }
  }

  private static int mask(int index) {
    // The mask repeats every 7 positions within an entry, so position 9 uses the same value as
    // position 2.
    switch (index % 7) {
      case 0:
        return 84;
      case 1:
        return 86;
      case 2:
        return 103;
      case 3:
        return 8;
      case 4:
        return 113;
      case 5:
        return 80;
      default:
        return 33;
    }
  }

}
