package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;

public abstract class AbstractHandler2 extends Record3 {

  private static boolean enabled;

  private static boolean stopped;

  private static Object cachedValue;

  private static final String[] STRINGS;

  protected AbstractHandler2() {
  }

  /** Copy constructor of the subclasses that are beans (Item). */
  protected AbstractHandler2(final AbstractHandler2 copyFrom, final CopyMarker marker) {
    super(copyFrom, marker);
  }

  public String getName() {
    return Messages.getString(STRINGS[0]);
  }

  @Override
  public String getTitle() {
    return getName();
  }

  @Override
  public String getSummary() {
    return getName();
  }

  // Available = an element node of the record tree rather than an XML attribute (NodePathComparator, XmlDataReader).
  // Only Item can stand for an attribute and overrides this; any other handler is a node of its own.
  @Override
  public boolean isAvailable() {
    return true;
  }

  public abstract void execute(AbstractEvaluator evaluator) throws EvaluationException;

  public abstract long measure(AbstractEvaluator evaluator, TreeNode2 node) throws EvaluationException;

  // Default implementation always throws; subclasses override it.
  protected Item createResult(final TreeNode2 node) throws EvaluationException {
    throw node.context.listeners.create(Messages.getString(STRINGS[2]), node);
  }

  public final Item handle(final TreeNode2 node) throws EvaluationException {
    return createResult(node);
  }

  public Item handleChecked(final TreeNode2 node) throws EvaluationException {
    ErrorReporter2.report((Object) STRINGS[1]);
    return createResult(node);
  }

  @Override
  public String toString() {
    return this.getName();
  }

  public static void setEnabled(final boolean enabled) {
    AbstractHandler2.enabled = enabled;
  }

  public static boolean isEnabled() {
    return AbstractHandler2.enabled;
  }

  public static boolean isDisabled() {
    return !AbstractHandler2.isEnabled();
  }

  public static boolean isStopped() {
    return AbstractHandler2.stopped;
  }

  public static Object getCachedValue() {
    return AbstractHandler2.cachedValue;
  }

  // The binding of a subset argument within the node's evaluator: the table of the node's scope; a handler that
  // holds rows of its own overrides this.
  public NodeBinding getBindings(final ExpressionNode node) {
    return node.context.getScope(node);
  }

  // The same as getBindings(node): the binding of this argument for the node.
  public NodeBinding resolve(final ExpressionNode node) {
    return getBindings(node);
  }

  // A script object is its own value; a subclass that wraps another value returns that one.
  public Object unwrap() {
    return this;
  }

  static {
    final String[] strings = new String[3];
    int count = 0;
    AbstractHandler2.setEnabled(true);
    final String data = "";
    final int dataLength = data.length();
    int chunkLength = 6;
    int pos = -1;
    if (data.length() > 0) while (true) {
      pos++;
      strings[count++] = AbstractHandler2.decode(data.substring(pos, pos + chunkLength));
      pos += chunkLength;
      if (pos >= dataLength) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    STRINGS = strings;
  }

  // Decodes one chunk of the string table.
  private static String decode(final String chunk) {
    final char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      final int mask;
      switch (index % 7) {
      case 0:
        mask = 51;
        break;
      case 1:
        mask = 13;
        break;
      case 2:
        mask = 36;
        break;
      case 3:
        mask = 34;
        break;
      case 4:
        mask = 3;
        break;
      case 5:
        mask = 55;
        break;
      default:
        mask = 21;
        break;
      }
      chars[index] = (char) (chars[index] ^ (23 ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

}
