/*
 * Holds the parties to one OAuth request: the requesting block, a participation mode, a timer and
 * a growing set of requested scopes. It forwards url and form data to a handler only when the
 * context was built with allowed set to true. copy() produces a clone that is never allowed and
 * has no handler, but shares the same block, mode and timer and gets its own copy of the scopes.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ActivityTimer;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class OAuthRequestContext {


  public final Block<?> requestFactory;
  public final ParticipationMode block;
  public final boolean allowed;
  private final RequestHandler handler;
  /**
   * Because this is a set, adding the same scope twice keeps a single entry.
   */
  private final Set<String> scopes = new HashSet<>();
  public final ActivityTimer workflow;

  public OAuthRequestContext(Block requestFactory, ParticipationMode block, boolean allowed, RequestHandler handler, ActivityTimer workflow) {
    // requestFactory and block must be non-null and fail with NullPointerException at
    // construction, while handler and workflow may be null.
    this.requestFactory = Objects.requireNonNull(requestFactory);
    this.block = Objects.requireNonNull(block);
    this.allowed = allowed;
    this.handler = handler;
    this.workflow = workflow;
  }

  public OAuthRequestContext copy() {
    OAuthRequestContext clone =
        new OAuthRequestContext(requestFactory, block, false, null, workflow);
    // Scopes are re-added one by one into the clone's own set, so later addScope calls on either
    // context do not affect the other.
    scopes.forEach(x -> clone.addScope(x));
    return clone;
  }

  /**
   * Asks for a scope.
   * @param scope the scope to add, or null
   */
  public void addScope(String scope) {
    // Null is ignored instead of stored, so getScopes() never yields a null element.
    if (scope != null) {
      scopes.add(scope);
    }
  }

  public Set<String> getScopes() {
    // The view reflects later addScope calls but throws if a caller tries to modify it.
    return Collections.unmodifiableSet(scopes);
  }

  public RequestResponse request(String url, String formData) throws IOException {
    if (!allowed) {
      // This check runs before the handler is used, so a copied context with a null handler fails
      // with IllegalStateException rather than NullPointerException.
      throw new IllegalStateException(MESSAGE);
    }
    return handler.request(url, formData);
  }

  private static final String MESSAGE;

  // Decodes the message text
  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int pos = 0;
    int key = 105;
    boolean decode = length <= 1;
    // Same scheme as the other constant: an empty array skips the loop, and otherwise each
    // character is XORed with the key and a mask chosen by position modulo 7.
    if (chars.length == 0) MESSAGE = new String(chars).intern(); else while (true) {
      if (decode) {
        int keyValue = key;
        int index = pos;
        while (true) {
          int mask;
          switch (pos % 7) {
            case 0:
              mask = 14;
              break;
            case 1:
              mask = 105;
              break;
            case 2:
              mask = 79;
              break;
            case 3:
              mask = 24;
              break;
            case 4:
              mask = 116;
              break;
            case 5:
              mask = 116;
              break;
            default:
              mask = 92;
              break;
          }
          chars[index] = (char) (chars[index] ^ (keyValue ^ mask));
          pos++;
          if (key != 0) {
            break;
          }
          keyValue = key;
          index = key;
        }
        decode = false;
        continue;
      }
      if (length <= pos) {
        MESSAGE = new String(chars).intern();
        break;
      }
      decode = true;
    }
  }
}
