/*
 * Produces grammar text for a JSON schema, optionally with rules for a section enclosed in tag
 * delimiters. render passes a SchemaWriter into renderWith, which first has the schema rule
 * written under a fixed name and then adds rules according to the GrammarThinkingTokens mode.
 * DISALLOWED and ALLOWED_LOOSE each declare a single root rule and return. The other modes declare
 * a root built from the delimiters, a rule for the enclosed body, and rules that match the closer
 * one character at a time. Rule names and fragments come from STRINGS, which decode fills in the
 * static block.
 */
package com.quarelia;

import static com.quarelia.CodeBuilder.escapeJava;
import static com.quarelia.CodeBuilder.escapeLiteral;
import static com.quarelia.CodeBuilder.formatArgumentList;
import static com.quarelia.CodeBuilder.formatArguments;
import static com.quarelia.CodeBuilder.wrapBlock;
import static com.quarelia.CodeBuilder.wrapJoined;

import java.nio.channels.IllegalSelectorException;
import java.util.ArrayList;
import java.util.function.BiConsumer;

public class TagParser {

  private static final String[] STRINGS = new String[23];

  private static final String trailingArgument;
  private static final String middleArgument;
  private static final String closerName;
  private static final String resultName;

  static {
    // The second decode call continues at the index the first one returns.
    int count = decode("", 2, 65, 0);
    decode("", 8, 16, count);
    trailingArgument = STRINGS[10];
    middleArgument = STRINGS[15];
    resultName = STRINGS[3];
    closerName = STRINGS[6];
  }

  public static String render(JsonSchema schema, GrammarThinkingTokens filter, TagDelimiters tagDelimiters) {
    return renderWith((sb, arg) -> new SchemaWriter(sb).writeSchema(arg, schema), filter, tagDelimiters);
  }

  public static String renderWith(BiConsumer<CodeBuilder, String> schemaBuilder, GrammarThinkingTokens filter,
      TagDelimiters tagDelimiters) {
    final boolean debug = SchemaWriter.isDebugMode();
    // A null filter is treated as ALLOWED_OPTIONAL.
    final GrammarThinkingTokens filterValue = filter != null ? filter : GrammarThinkingTokens.ALLOWED_OPTIONAL;
    final CodeBuilder sb = new CodeBuilder();
    // The schema rule is written before any mode check, so every result contains it.
    schemaBuilder.accept(sb, STRINGS[9]);
    if (filterValue == GrammarThinkingTokens.DISALLOWED) {
      sb.declareName(STRINGS[13], STRINGS[10]);
      return sb.getText();
    }

    final String tagOpenerRaw = tagDelimiters.openerRaw;
    final String tagCloserRaw = tagDelimiters.closerRaw;
    final String tagCloserRawSub = tagDelimiters.closerRawSub;

    if (filterValue == GrammarThinkingTokens.ALLOWED_LOOSE) {
      sb.declareName(STRINGS[16], STRINGS[2], STRINGS[10]);
      return sb.getText();
    }
    // A form only counts as declared while the mode flag is set; otherwise the next check applies.
    boolean declared = false;
    if (filterValue == GrammarThinkingTokens.ALLOWED_OPTIONAL) {
      sb.declareName(STRINGS[16],
          wrapBlock(
              new String[] {
                  escapeLiteral(tagOpenerRaw),
                  STRINGS[21],
                  escapeLiteral(tagCloserRaw),
                  STRINGS[0]
              }),
          STRINGS[10]);
      declared = debug;
    }
    // Because declared follows debug, with debug off this check and the next one run even after an
    // earlier mode has matched.
    if (!declared && filterValue == GrammarThinkingTokens.REQUIRED) {
      sb.declareName(STRINGS[16], escapeLiteral(tagOpenerRaw),
          STRINGS[15], escapeLiteral(tagCloserRaw), STRINGS[11], STRINGS[10]);
      declared = debug;
    }
    if (!declared && filterValue == GrammarThinkingTokens.REQUIRED_MISSING_OPENER) {
      sb.declareName(STRINGS[16], STRINGS[15],
          escapeLiteral(tagCloserRaw), STRINGS[11], STRINGS[10]);
      declared = debug;
    }
    // Throws IllegalSelectorException unless debug is set and one of the three delimiter modes
    // matched.
    if (!declared) {
      throw new IllegalSelectorException();
    }

    sb.declareName(STRINGS[15],
        formatArguments(STRINGS[17], STRINGS[5]));
    // Only the closer's first character is used here; an empty closer makes substring throw.
    String tagCloserEscaped = tagCloserRaw.substring(0, 1);
    sb.declareName(STRINGS[6], STRINGS[22] + escapeJava(tagCloserEscaped) + "");
    // Collects the alternatives that may follow the closer's first character.
    ArrayList<String> tagE = new ArrayList<String>();

    // One entry per character of the closer sequence after its first character.
    for (int i = 1; i < tagCloserRawSub.length(); i++) {
      String c = tagCloserRawSub.substring(i, i + 1);
      // The round for index 1 adds the lone character at that index.
      if (i == 1) {
        tagE.add(STRINGS[20] + escapeJava(c) + "");
      }
      // Later rounds, and the index 1 round when debug is off, join the text from index 1 up to i
      // with character i; for example, at i=3 this is chars 1 to 2 followed by char 3.
      if (i != 1 || !debug) {
        tagE.add(wrapJoined(new String[] {
            escapeLiteral(tagCloserRawSub.substring(1, i)),
            STRINGS[20] + escapeJava(c) + ""
        }));
      }
      // With debug off, only i=1 runs, leaving two entries when the sub-closer has at least two
      // chars; with debug on, a sub-closer of n chars gives n-1 entries.
      if (!debug) {
        break;
      }
    }

    // checkParts runs only when assertions are enabled, and it always returns true, so only its
    // inner asserts can fail.
    assert (checkParts(tagCloserRaw, tagE));

    // The final rule is built from the escaped first closer character and all tagE entries passed
    // as one argument list.
    sb.declareName(
        STRINGS[3],
        escapeLiteral(tagCloserEscaped),
        formatArgumentList(tagE.toArray(String[]::new)));
    return sb.getText();
  }

  private static boolean checkParts(String tagCloserRaw, ArrayList<String> tagE) {
    // Only one specific closer is checked; any other closer returns true at once.
    if (!tagCloserRaw.equals(STRINGS[19]))
      return true;
    // For that closer, exactly seven entries are expected, each matched in order against a stored
    // string.
    assert (tagE.size() == 7);
    assert (tagE.get(0).equals(STRINGS[7]));
    assert (tagE.get(1).equals(STRINGS[14]));
    assert (tagE.get(2).equals(STRINGS[18]));
    assert (tagE.get(3).equals(STRINGS[1]));
    assert (tagE.get(4).equals(STRINGS[4]));
    assert (tagE.get(5).equals(STRINGS[12]));
    assert (tagE.get(6).equals(STRINGS[8]));
    return true;
  }

  /**
   * Decodes length-prefixed entries of data into STRINGS starting at index count; the first
   * entry's length is given. Returns the next free index.
   */
  private static int decode(String data, int length, int key, int count) {
    // pos starts at -1 so that the first pos++ lands on 0; afterwards, pos++ skips the length
    // character.
    int pos = -1;
    if (data.length() == 0) return count;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        // j restarts at 0 for each entry, so the mask sequence begins again with every entry.
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      STRINGS[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      // The character after an entry holds the next entry's length.
      length = data.charAt(pos);
    }
  }

  private static int mask(int index) {
    // The value depends only on the position within the entry modulo 7.
    switch (index % 7) {
      case 0:
        return 86;
      case 1:
        return 21;
      case 2:
        return 66;
      case 3:
        return 46;
      case 4:
        return 56;
      case 5:
        return 80;
      default:
        return 47;
    }
  }

}
