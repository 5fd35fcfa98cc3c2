/*
 * Pattern-matching function that checks, at resolution time, that its first argument compiles as a
 * regular expression when that argument has a fixed value. resolveType lets the parent class
 * resolve the type and then calls validateItem on argument 0, which reports any error on the
 * expression node at that argument's position. Because wildcardToRegex returns the filter
 * unchanged, the text is used as a regex with no wildcard translation, compiled case-insensitively
 * with DOTALL.
 */
package com.quarelia;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.quarelia.util.Environment2;
import com.quarelia.util.Messages;

public class PatternValidator extends PatternFindFunction {

  /**
   * The text is already the regex, so no wildcard translation takes place: "a.*b" stays "a.*b".
   */
  @Override
  protected String wildcardToRegex(String filter) {
    return filter;
  }

  private static final String[] stringTable;

  // Decodes the string table.
  static {
    String[] decoded = new String[9];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    char chunkLength = 'T';
    int offset = -1;
    if (encodedLength == 0) stringTable = decoded; else decoding: while (true) {
      int key = 126;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyValue = key;
        int phase;
        if (charCount <= 1) {
          phase = 0;
        } else {
          phase = 1;
        }
        while (true) {
          if (phase != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = keyValue;
            limit = currentLimit;
            if (currentLimit <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  stringTable = decoded;
                  break decoding;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue decoding;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '"';
                  offset = -1;
                  break;
              }
              key = 101;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            phase = 0;
            continue;
          }
          int keyCopy = keyValue;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int mixKey = keyCopy;
            char original = target[targetIndex];
            int salt;
            switch (position % 7) {
              case 0:
                salt = 48;
                break;
              case 1:
                salt = 89;
                break;
              case 2:
                salt = 40;
                break;
              case 3:
                salt = 81;
                break;
              case 4:
                salt = 41;
                break;
              case 5:
                salt = 100;
                break;
              default:
                salt = 74;
                break;
            }
            targetChars[slot] = (char) (original ^ (mixKey ^ salt));
            position++;
            if (keyValue != 0) {
              phase = 1;
              break;
            }
            keyCopy = keyValue;
            target = buffer;
            targetIndex = keyValue;
          }
        }
      }
    }
  }

  @Override
public Class resolveType(List<TreeNode2> args, ExpressionNode fn) throws ResolutionException {
    // The parent's resolution runs first; the pattern check comes after it and does not change the
    // type returned.
    Class rt = super.resolveType(args, fn);
    validateItem(fn, args, 0);
    return rt;
  }

  public static void validateItem(ExpressionNode fn, List<TreeNode2> args, int requiredIndexProperty) throws ResolutionException {
    // Only an argument with an override is checked; an argument without one passes unchecked here.
    TreeNode2 item = args.get(requiredIndexProperty);
    Object override = item.getOverride();
    if (override != null) {
      // The override is taken as the pattern text; a value that is not a String fails this cast.
      String string = (String) override;
      try {
        compilePattern(string);
      }
      catch (StackOverflowError xx) {
        fn.failAt(requiredIndexProperty, Messages.get(stringTable[0]));
      }
      catch (PatternSyntaxException x) {
        // The message gives the pattern and then, on a new line, the syntax exception's own
        // message.
        fn.failAt(requiredIndexProperty, Messages.get(stringTable[1]) + stringTable[2] + string + "\n" + x.getMessage());
      }
    }
  }

  /**
   * DOTALL lets '.' match line breaks and CASE_INSENSITIVE ignores case, so "a.c" matches an
   * upper-case A, a line break, then C; without UNICODE_CASE, case folding covers only US-ASCII.
   */
  public static Pattern compilePattern(String p) {
    return Pattern.compile(p, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
  }

  @Override
  protected String getTypeName() {
    return stringTable[6];
  }

  @Override
  public String getName() {
    return stringTable[3];
  }

  @Override
  public String getDescription(boolean brief) {
    // Four parts joined by spaces: three looked-up messages, then the sixth entry formatted with
    // the current environment's description, brief or full as requested.
    return Messages.get(stringTable[4]) + " " + Messages.get(stringTable[7]) + " " + Messages.get(stringTable[8]) + " " + Messages.format(stringTable[5], new Object[] { Environment2.current.describe(brief) });
  }

}
