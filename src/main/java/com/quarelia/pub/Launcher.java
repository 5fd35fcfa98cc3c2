/*
 * Command-line entry point that prints fixed messages from a decoded table, runs the launch
 * sequence and ends the JVM with status 0 on success or 1 after printing the failure. The launch
 * registers feature options and starts the shared launcher with one extra leading argument. It
 * then requires arguments and an activation resource, and it opens a document only when the
 * product is active.
 */
package com.quarelia.pub;

import com.quarelia.ArgsHandler;
import com.quarelia.ProductRegistry;
import com.quarelia.StreamAdapter;
import com.quarelia.bean.Bean;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.res.Resource;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class Launcher implements ArgsHandler {

  /**
   * Eight-slot table filled once in the static initializer; indices 0 to 7 are read by the methods
   * below.
   */
  private static final String[] messages;
  static {
    // decodes the message table from two encoded blocks, each chunk prefixed by its length
    String[] all = new String[8];
    int n = 0;
    String s = "";
    int length = s.length();
    int k = 'V';
    // Starts at -1 because each loop pass increments first, which lands on the chunk's first
    // character; after a chunk, i points at the next length character.
    int i = -1;
    int seed = 101;
    boolean last = false;
    if (length != 0) while (true) {
      i++;
      all[n++] = decode(s.substring(i, i + k), seed);
      i += k;
      if (i < length) {
        k = s.charAt(i);
        continue;
      }
      if (last) {
        break;
      }
      // the second block uses another seed
      s = "";
      length = s.length();
      k = '\b';
      i = -1;
      seed = 34;
      last = true;
    }
    messages = all;
  }

  private static String decode(String chunk, int seed) {
    char[] q = chunk.toCharArray();
    int j = 0;
    if (q.length > 0) do {
      // Each character is XORed with the seed combined with a seven-entry key cycled by position,
      // so position 8 uses keyAt(1).
      q[j] = (char) (q[j] ^ (seed ^ keyAt(j % 7)));
      j++;
    } while (j < q.length);
    return new String(q).intern();
  }

  /**
   * Index 6, and any value outside 0 to 5, falls through to the default.
   */
  private static int keyAt(int index) {
    switch (index) {
      case 0:
        return 64;
      case 1:
        return 10;
      case 2:
        return 95;
      case 3:
        return 125;
      case 4:
        return 99;
      case 5:
        return 100;
      default:
        return 58;
    }
  }

  @Override
  public void handleArgs(String[] args) {
    try {
      System.err.println(messages[5]);
      System.err.println(messages[2]);
      System.err.println(messages[3]);
      launch(args);
      System.exit(0);
    } catch (final Throwable t) {
      try {
        System.err.println(messages[3]);
        System.err.println(messages[7]);
        System.err.println(messages[3]);
        // Error details go through an autoflushing writer in the current platform charset, so they
        // are written out before the exit.
        ErrorInfo.print(new PrintWriter(new OutputStreamWriter(System.err, Charsets.currentCharset()), true), t); // use current cp
        System.exit(1);
      } finally {
        // Exits with status 1 even if printing the error itself throws.
        System.exit(1);
      }
    }
  }

  private void launch(String[] args) {
    Bean[] sources = ObfuscatedStrings.getSources();
    FeatureOptions options = new FeatureOptions();

    com.quarelia.util.Launcher.register(options);
    // messages[6] is placed ahead of the caller's arguments.
    com.quarelia.util.Launcher.launch(ArrayUtils2.concat(new String[] { messages[6] }, args), false, null);

    if (args == null || args.length == 0) {
      throw new RuntimeException(messages[0]);
    }

    final Resource src = FeatureOptions.findActivation(null, false, true);
    if (src == null) {
      throw new RuntimeException(messages[1]);
    }

    StreamAdapter adapter = new StreamAdapter(src);
    // Returns normally only when the source is active and sources is null; every other path
    // reaches the exception below.
    if (ProductRegistry.basic.isActive(adapter.getSource())) {
      ObfuscatedStrings.openDocument(null, adapter);
      if (sources == null) {
        return;
      }
    }
    throw new RuntimeException(messages[4]);
  }

}
