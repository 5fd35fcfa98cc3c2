/*
 * Immutable name, version and path triple whose text forms are prefixed with pieces from a static
 * string table. The table is built once in the static initializer; describe reads its entry 1 and
 * toString its entry 0.
 */
package com.quarelia;

import java.util.Objects;

public final class VersionedName2
{
  public final String name;
  public final int version;
  public final String path;

  /**
   * name and path must be non-null or requireNonNull throws NullPointerException; version takes
   * any int.
   */
  public VersionedName2(String name, int version, String path)
  {
    this.name = Objects.requireNonNull(name);
    this.version = version;
    this.path = Objects.requireNonNull(path);
  }

  public String describe()
  {
    // Table entry 1 is followed by the name and then the version, with no separator between them.
    return texts[1] + name + "" + version + "";
  }

  @Override
  public String toString()
  {
    return texts[0] + describe() + "";
  }

  /**
   * Assigned once by the static block below, before any instance method can run.
   */
  private static final String texts[];
  // decodes the string table used by describe() and toString()
  static
  {
    String[] decoded = new String[2];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u001d';
    int position = -1;
    // With no data the two-slot array is used as it is; otherwise the loop decodes one chunk after
    // another.
    if (data.length() == 0) texts = decoded; else outer: while (true)
    {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int charCount = chars.length;
      int index = 0;
      int remaining = charCount;
      char[] buffer = chars;
      int seed = 9;
      int state;
      // The states alternate: state 1 checks whether the chunk is finished and state 0 transforms
      // the next character, so each character is processed once.
      if (charCount <= 1)
      {
        state = 0;
      }
      else
      {
        state = 1;
      }
      while (true)
      {
        if (state == 0)
        {
          int mask = seed;
          char[] target = buffer;
          int at = index;
          while (true)
          {
            char[] out = target;
            int outAt = at;
            int outMask = mask;
            char current = target[at];
            int key;
            switch (index % 7)
            {
              case 0:
                key = 58;
                break;
              case 1:
                key = 46;
                break;
              case 2:
                key = 54;
                break;
              case 3:
                key = 98;
                break;
              case 4:
                key = 74;
                break;
              case 5:
                key = 62;
                break;
              default:
                key = 120;
                break;
            }
            out[outAt] = (char) (current ^ (outMask ^ key));
            index++;
            // seed is fixed and nonzero, so this inner loop always exits after one character.
            if (seed != 0)
            {
              break;
            }
            mask = seed;
            target = buffer;
            at = seed;
          }
          state = 1;
          continue;
        }
        if (remaining <= index)
        {
          String text = new String(buffer).intern();
          decoded[count++] = text;
          // The character right after a chunk gives the next chunk's length; the position++ at the
          // top of the loop then steps past it.
          if ((position += chunkLength) < dataLength)
          {
            chunkLength = data.charAt(position);
            break;
          }
          // Once the data is used up, the filled array becomes texts.
          texts = decoded;
          break outer;
        }
        state = 0;
      }
    }
  }
}
