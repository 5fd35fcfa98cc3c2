/*
 * Merges the results of several argument expressions into one handler, where strict means all must
 * match and non-strict means any may match. combine first evaluates the arguments, and if every
 * one is a ChangesetHolder their changesets go into a CacheGroup when strict or a PartialCache
 * otherwise. Otherwise combineMatches evaluates each argument as a subset, matches its values
 * against the node's values, and merges the matching positions as bit sets.
 */
package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import java.util.BitSet;
import java.util.List;
import java.util.stream.Collectors;

public class ResultCombiner extends AbstractCombiner {

  public ResultCombiner(boolean strict) {
    super(strict);
  }

  @Override protected AbstractHandler2 combine(Object[] args, ExpressionNode n, AbstractEvaluator evaluator) throws EvaluationException, LocalizedException2 {
    List<ChangesetHolder> matches = collectMatches(args, n, evaluator);
    if (matches != null) {
      // An empty argument list also reaches here, because collectMatches finds no non-holder and
      // returns that empty list.
      return CellFactory.create(strict ? new CacheGroup(matches.stream().map((cs)->cs.getChangeset()).collect(Collectors.toList())) : new PartialCache(matches.stream().map((cs)->cs.getChangeset()).collect(Collectors.toList())));
    }
    return combineMatches(args, n, evaluator);
  }

  private AbstractHandler2 combineMatches(Object[] args, ExpressionNode n, AbstractEvaluator evaluator) throws EvaluationException, LocalizedException2 {
    BitSet result = null;
    // Every argument's values are matched against these node values, and the final bits select
    // rows from them.
    ContextData2 firstValues = evaluator.resolve(n).getValues();
    for (int i = 0; i < args.length; i++) {
      AbstractHandler2 cellArg = ScriptValueConverter.evalSubsetNullable(this, args, i, n, evaluator);
      if (cellArg == null) {
        // A missing argument forces an empty result in strict mode and ends the loop, but in
        // non-strict mode it only adds nothing.
        if (strict) {
          result = new BitSet(0);
          break;
        }
        if (result == null) {
          result = new BitSet(0);
        }
        continue;
      }
      ContextData2 cellValues = cellArg.resolve(n).fetch(evaluator);
      IntSet match = firstValues.combine(cellValues, IntSets.ofArrayNoCopy(cellValues.getType()));
      if (match == null) {
        throw new UnsupportedOperationException(strings[0]);
      }
      BitSet matchBitSet = match.toBitSet();
      if (matchBitSet.isEmpty()) {
        if (strict) {
          result = new BitSet(0);
          break;
        }
        if (result == null) {
          result = new BitSet(0);
        }
        continue;
      }
      if (result == null) {
        // Cloned so that later and or or calls change only the running result, not the set
        // returned by toBitSet.
        result = (BitSet)matchBitSet.clone();
        continue;
      }
      if (strict) {
        // For matches {1,2} and {2,3}, strict mode keeps {2}, while the or below gives {1,2,3}.
        result.and(matchBitSet);
        continue;
      }
      result.or(matchBitSet);
    }
    // Each loop pass assigns result or throws, so it stays null only when args has no entries.
    if (result == null) {
      throw new IllegalStateException();
    }
    return CellFactory.create(RowSelection2.ofBitSet(firstValues, result));
  }

  private List<ChangesetHolder> collectMatches(Object[] args, ExpressionNode n, AbstractEvaluator evaluator) throws EvaluationException {
    List argList = evaluateArgs(args, n, evaluator);
    // Null when any evaluated argument is not a ChangesetHolder, which sends combine to the bit
    // set path.
    if (argList.stream().anyMatch(e -> !(e instanceof ChangesetHolder))) {
      return null;
    }
    return argList;
  }

  public static String lineSeparator() {
    // A newline followed by the message looked up under a table entry, which getDescription passes
    // to format.
    return "\n" + Messages.get(strings[1]);
  }

  @Override
  public String getDescription(boolean shortForm) {
    return format(shortForm, ResultCombiner.lineSeparator());
  }

  private static final String[] strings;

  static {
    String[] strings2 = new String[2];
    // Decodes the string table; each further chunk is prefixed by its length.
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    int chunkLength = 18;
    int offset = -1;
    if (encodedLength > 0) while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      boolean first = chars.length <= 1;
      while (first || pos < chars.length) {
        first = false;
        int key;
        switch (pos % 7) {
          case 0:
            key = 80;
            break;
          case 1:
            key = 107;
            break;
          case 2:
            key = 109;
            break;
          case 3:
            key = 127;
            break;
          case 4:
            key = 48;
            break;
          case 5:
            key = 124;
            break;
          default:
            key = 117;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (79 ^ key));
        pos++;
      }
      strings2[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= encodedLength) {
        break;
      }
      chunkLength = encoded.charAt(offset);
    }
    strings = strings2;
  }
}
