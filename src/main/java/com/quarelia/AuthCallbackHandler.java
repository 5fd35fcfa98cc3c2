/*
 * Answers a request whose text body is a JSON object by reading two string fields from it, handing
 * them as a name and a present state to the shared application context's change notification, and
 * replying with an HTML text page. Field keys, log text and reply text come from a table of masked
 * constants rebuilt in the static initializer, which must finish before the single instance is
 * built because the constructor reads that table.
 */
package com.quarelia;

import com.google.gson.JsonObject;

import java.util.Optional;

import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.PrefixedDocument;

/**
 * Reads two values from a JSON request body and passes them on to the application context.
 */
@Gate(value = AppContext2.class, enabled = false)
public class AuthCallbackHandler extends PrefixedDocument {
  private static final String[] strings;
  private static final String defaultName;

  public static final AuthCallbackHandler INSTANCE;

  static {
    String[] decoded = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 2;
    int key = 109;
    boolean lastPart = false;
    int pos = -1;
    // Walks the packed text chunk by chunk: each chunk is unmasked into the next slot, and the
    // character after it gives the next chunk's length; a second packed text, with its own first
    // length and key, is then read the same way.
    if (packed.length() > 0) while (true) {
      pos++;
      decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) break;
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = 17;
      key = 7;
      pos = -1;
    }
    strings = decoded;
    defaultName = strings[2];
    INSTANCE = new AuthCallbackHandler();
  }

  // Restores a masked string constant
  private static String unmask(String chunk, int key) {
    int[] mask = {20, 38, 85, 42, 27, 32, 97};
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      // XOR undoes itself, so the same key and position-chosen mask entry restore each character.
      chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  private AuthCallbackHandler() {
    super(strings[4]);
  }

  @Override
  protected HttpResponse2 buildResponse(HttpRequest2 request) {
    if (!request.isTextBody()) return request.badRequest();

    JsonObject jsonObject;
    String name;
    String state;
    try {
      // Gson returns null for a missing field, so the NullPointerException from getAsString is
      // caught below and answered as a bad request.
      jsonObject = (JsonObject) JsonUtil.parseString(request.getBodyText());
      name = jsonObject.get(strings[3]).getAsString();
      state = jsonObject.get(strings[1]).getAsString();
    } catch (RestApiException | NullPointerException e) {
      return request.badRequest();
    }

    if (AppContext2.debugMode) {
      System.err.println(strings[5] + name + strings[0] + state);
    }

    AppContext2.getInstance().notifyChange(name, Optional.of(state));
    return HttpResponse2.htmlText(strings[6]);
  }

}
