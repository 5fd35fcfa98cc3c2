package com.quarelia.datamodel;

import com.quarelia.ApiError;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.StackTraceDumps;

import java.util.Objects;

public class ProcessFailure {
  final ApiError source;
  private final HttpStatus2 context;
  final boolean fatal;
  final Throwable cause;

  private static final String[] TEXT = new String[5];

  static {
    int count = unpack(TEXT, 0, "", '\u0002', 46);
    unpack(TEXT, count, "", '\u0002', 62);
  }

  // Decodes the length-prefixed segments of data into out, starting at count
  private static int unpack(String[] out, int count, String data, int firstLength, int key) {
    int pos = 0;
    int length = firstLength;
    if (data.isEmpty()) return count;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int mask(int j) {
    switch (j % 7) {
      case 0:
        return 82;
      case 1:
        return 17;
      case 2:
        return 62;
      case 3:
        return 105;
      case 4:
        return 66;
      case 5:
        return 3;
      default:
        return 34;
    }
  }

  ProcessFailure(HttpStatus2 context, ApiError source, boolean fatal, Throwable cause) {
    boolean production = TransactionService.isProduction();
    this.source = Objects.requireNonNull(source);
    this.context = Objects.requireNonNull(context);
    this.fatal = fatal;
    boolean created = cause == null;
    if (created) {
      cause = new Exception(TEXT[2]);
    }
    // A newly created exception only gets the extra frames in production
    if (!created || production) {
      cause.setStackTrace(ArrayUtils2.concat(ArrayUtils2.concat(cause.getStackTrace(),
          new StackTraceElement[]{new StackTraceElement(TEXT[4], "", null, -1)}), StackTraceDumps.trimmedFrames(1)));
    }
    this.cause = cause;
  }

  public HttpResponse2 toResult() {
    return HttpResponse2.textWithStatus(context, JsonBinder.plainEscaped.toJson(source));
  }

  /** Always throws the exception built by {@link #buildException()}. */
  public ServiceFailure raise() {
    throw buildException();
  }

  /** Builds the exception describing this failure, without throwing it. */
  public ServiceFailure buildException() {
    return new ServiceFailure(TEXT[1] + fatal + TEXT[3] + context + TEXT[0] + source.describe() + TEXT[0] + cause, this);
  }
}
