/*
 * Turns an expression tree node into an ExpressionDefinition of ExpressionTerms. parse either
 * walks a chain of nodes through collectNodes or builds one term from three leaves. collectNodes
 * calls resolveQuoting for each reference term, and that call may rewrite the term's contents and
 * connection in place. The static flags, read through getSettings, decide which early returns the
 * parsing methods take. initialize and isAvailable separately load a native library once and cache
 * whether that succeeded.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.util.SortableName;

public class ExpressionParser {

  private final StringUtil2 parser;

  public ExpressionParser(StringUtil2 parser, ParserContext context) {
    super();
    this.parser = parser;
  }

  public ExpressionDefinition parse(TreeNode2 n) {
    int[] settings = getSettings();
    // Anything other than an ExpressionNode, or a node without a ReferenceSpec, yields null.
    if (!(n instanceof ExpressionNode)) {
      return null;
    }
    ReferenceSpec spec = ReferenceSpec.fromExpression(n);
    if (spec == null) {
      return null;
    }
    ExpressionDefinition c = new ExpressionDefinition(StringUtil2.generateId(), "", null, null);
    c.name = spec.name;
    c.setType(spec.type);
    List<TreeNode2> leafs = new ArrayList<TreeNode2>();
    // A definition is returned only for exactly one or three leaves, and only while getSettings()
    // is null. With one leaf the terms come from the node chain; with three leaves they form a
    // single term. Every other count returns null.
    NodeUtils.collectLeaves(spec.expression, leafs);
    // common cases
    if (leafs.size() == 1) {
      if (!collectNodes(leafs.get(0), c.terms, spec.name)) {
        return null;
      }
      if (settings == null) {
        return c;
      }
    }
    if (leafs.size() == 3) {
      ParsedTriple t = ParsedTriple.parse(leafs);
      if (t == null) {
        return null;
      }
      ExpressionTerm r = new ExpressionTerm("", "", "", null, TermQuoting.NORMAL, t.first, t.second, t.third);
      if (r == null) {
        return null;
      }
      c.terms.add(r);
      if (settings == null) {
        return c;
      }
    }
    // uncommon cases
    return null;
  }

  /**
   * Appends one term per node and follows each reference term's next link. A node that is neither
   * a ReportNode nor an ExpressionNode, including a null next, ends the chain with true. Returns
   * false when a reference or its three-leaf triple cannot be parsed.
   */
  private boolean collectNodes(TreeNode2 n, List<ExpressionTerm> result, String ownerName) {
    int[] settings = getSettings();
    if (n instanceof ReportNode) {
      // create the expression and done
      List<TreeNode2> leafs = NodeUtils.getLeaves(n);
      ParsedTriple t = ParsedTriple.parse(leafs);
      if (t == null) {
        return false;
      }
      ExpressionTerm r = new ExpressionTerm("", "", "", null, TermQuoting.NORMAL, t.first, t.second, t.third);
      if (r == null) {
        return false;
      }
      result.add(r);
      if (settings == null) {
        return true;
      }
    }
    if (n instanceof ExpressionNode) {
      ReferenceTerm info = ReferenceTerm.from(n, ownerName);
      if (info == null) {
        return false;
      }
      SortableName quoting = resolveQuoting(info);
      // This replacement runs after resolveQuoting, so it also applies to contents that were just
      // stripped or quoted.
      info.contents = info.contents.replace(quoteMark, "\"");
      List<TreeNode2> leafs = NodeUtils.getLeaves(info.expression);
      ParsedTriple t = ParsedTriple.parse(leafs);
      if (t == null) {
        return false;
      }
      ExpressionTerm r = new ExpressionTerm(info.name, info.label, info.contents, info.connection, quoting, t.first,
            t.second, t.third);
      result.add(r);
      // and continue collecting...
      return collectNodes(info.next, result, ownerName);
    }
    return true;
  }

  /**
   * @return the required quoting and modify the quotes in the contents & connections
   */
  private SortableName resolveQuoting(ReferenceTerm info) {
    int[] settings = getSettings();
    // With no connection, contents wrapped in double quotes lose them and the term is SELF_QUOTED;
    // for example "abc" becomes abc. Other contents stay as they are and the term is NORMAL.
    // Otherwise both contents and connection go through parser.quote, and the term is QUOTED.
    if (info.connection == null) {
      SortableName quoting = TermQuoting.NORMAL; // normal self quoting
      String selfQuotingMarker = "\"";
      if (info.contents.startsWith(selfQuotingMarker) && info.contents.endsWith(selfQuotingMarker)) {
        info.contents = info.contents.substring(selfQuotingMarker.length(),
              info.contents.length() - selfQuotingMarker.length());
        quoting = TermQuoting.SELF_QUOTED;
      }
      if (settings == null) {
        return quoting;
      }
    }

    // we need quoting
    info.contents = parser.quote(info.contents, "\"");
    info.connection = parser.quote(info.connection, "\"");
    return TermQuoting.QUOTED;
  }

  private static final String quoteMark;

  static {
    // flags has no initializer and is declared further down, so it is still null here and setFlags
    // is skipped. It stays null until setFlags is called from outside.
    if (getSettings() != null) {
      setFlags(new int[3]);
    }
    char[] chars = "".toCharArray();
    int valueIndex = 0;
    if (chars.length != 0) do {
      int key;
      switch (valueIndex % 7) {
      case 0:
        key = 6;
        break;
      case 1:
        key = 13;
        break;
      case 2:
        key = 55;
        break;
      case 3:
        key = 83;
        break;
      case 4:
        key = 47;
        break;
      case 5:
        key = 3;
        break;
      default:
        key = 29;
        break;
      }
      chars[valueIndex] = (char) (chars[valueIndex] ^ (54 ^ key));
      valueIndex++;
    } while (valueIndex < chars.length);
    quoteMark = new String(chars).intern();
  }

  /**
   * The shared instance that the SQL Server connection uses for its native (Windows) authentication
   * library; it parses nothing, so it holds no string utility or context.
   */
  public static final ExpressionParser INSTANCE = new ExpressionParser(null, null);

  /** Name of the jTDS driver's native single sign-on library. */
  private static final String NATIVE_AUTH_LIBRARY = "ntlmauth";

  /**
   * Null until initialize runs, then the load result, so the library is loaded at most once per
   * instance.
   */
  private Boolean nativeAuthLoaded;

  /**
   * Loads the native authentication library once; whether it loaded is kept for {@link #isAvailable()}.
   */
  public synchronized void initialize() {
    if (nativeAuthLoaded == null) {
      nativeAuthLoaded = com.quarelia.util.LibraryLoader.load(NATIVE_AUTH_LIBRARY, false);
    }
  }

  /**
   * Whether the native authentication library can be used on this machine.
   */
  public synchronized boolean isAvailable() {
    // Calling initialize first makes the load happen lazily, on the first availability check.
    initialize();
    return nativeAuthLoaded;
  }

  public static void setFlags(int[] flags) {
    ExpressionParser.flags = flags;
  }

  public static int[] getSettings() {
    return flags;
  }

  private static int[] flags;

}
