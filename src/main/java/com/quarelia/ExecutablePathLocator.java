/*
 * Finds an executable by running a fixed external command and taking its standard output as a
 * path, which locateResource wraps as a resource. queryPath returns null if the command fails to
 * start, exits nonzero, or prints output that is too short or names no existing file. In any of
 * those cases locateResource logs a message built from the program and platform names and throws.
 * Command arguments and messages come from the static strings table, which is filled once when the
 * class initialises.
 */
package com.quarelia;

import com.quarelia.util.SystemInfo;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Locates an executable by running an external lookup command and checking that the
 * reported path points to an existing file.
 */
class ExecutablePathLocator {

  static com.quarelia.util.res.Resource locateResource() throws SchemaException {
    // resolve the path via the lookup command first
    String path = queryPath();
    com.quarelia.util.res.Resource resource = com.quarelia.util.res.ResourceLoader2.fromPath(path);
    // The path is accepted only if it is non-null and the loaded resource exists; every other
    // outcome falls through to the error path.
    if (path != null && resource != null && resource.exists()) {
      return resource;
    }

    // resolution failed; give up
    String columns = SystemInfo.getProgramName();
    String column = SystemInfo.getPlatformName();
    String f1 = columns;

    // The platform name appears once and the program name four times, interleaved with table
    // entries.
    String f = ExecutablePathLocator.strings[12] + column + ExecutablePathLocator.strings[2] + f1 + ExecutablePathLocator.strings[10] + f1 + ExecutablePathLocator.strings[5] + f1 + ExecutablePathLocator.strings[7] + f1 + ExecutablePathLocator.strings[0];
    AppLog.logger.error(f);
    FarmError ferr = FarmError.forLinuxBinaryMissing();
    // The method never returns normally without a resource; it throws whatever toReport produces.
    throw ferr.toReport();
  }

  private static String queryPath() {
    ProcessBuilder pb = new ProcessBuilder(ExecutablePathLocator.strings[8], ExecutablePathLocator.strings[1]);

    Process process;
    try {
      process = pb.start();
    } catch (IOException ex) {
      AppLog.logger.error(ExecutablePathLocator.strings[9], ex);
      return null;
    }

    com.quarelia.util.ProcessResult res = com.quarelia.util.ProcessResult.run(process, com.quarelia.util.DestroyMode.KILL, false);
    // A nonzero exit code counts as failure and is logged together with the captured stderr.
    if (res.exitCode != 0) {
      AppLog.logger.error(ExecutablePathLocator.strings[3] + res.exitCode + ExecutablePathLocator.strings[4] + res.stderr);
      return null;
    }
    String stdout = res.stdout;

    // Output of seven characters or fewer is rejected before any file check.
    if (stdout == null || stdout.length() <= 7 || !Files.exists(Paths.get(stdout))) {
      // the output is not a path to an existing file
      AppLog.logger.error(ExecutablePathLocator.strings[6] + stdout);
      return null;
    }

    String msg = ExecutablePathLocator.strings[11] + stdout;
    // Success is reported both on standard output and in the log.
    System.out.println(msg);
    AppLog.logger.info(msg);
    return stdout;
  }

  private static final String[] strings;

  static {
    String[] decoded = new String[13];
    int count = 0;

    String data = "";
    int dataLength = "".length();
    char chunkLength = ':';
    int key = 38;
    boolean secondPart = false;
    int pos = -1;
    if (data.length() != 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;
      do {
        int xorConst;
        switch (index % 7) {
          case 0: xorConst = 112; break;
          case 1: xorConst = 89; break;
          case 2: xorConst = 108; break;
          case 3: xorConst = 121; break;
          case 4: xorConst = 70; break;
          case 5: xorConst = 63; break;
          default: xorConst = 82;
        }
        // Each character is XORed with the key combined with a constant picked by index mod 7. For
        // example, index 8 gives 8 % 7 = 1, so it is XORed with 38 ^ 89.
        chars[index] = (char) (chars[index] ^ (key ^ xorConst));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();

      // The character after each chunk gives the next chunk's length. When the first block runs
      // out, the loop moves to the second block with key 89, then stops.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      // continue with the second encoded block
      data = "";
      dataLength = "".length();
      chunkLength = ' ';
      pos = -1;
      key = 89;
      secondPart = true;
    }

    strings = decoded;
  }
}
