package com.quarelia;

import java.text.DecimalFormat;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.quarelia.bean.Bean;
import java.util.Map;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;

/**
 * Base evaluator which binds and evaluates formula references within a session.
 */
public abstract class AbstractEvaluator {

  /**
   * Factory for the evaluation errors thrown by this evaluator.
   */
  public final ErrorFactory listeners = new ErrorFactory();

  protected AbstractSession context;

  /**
   * The functions that the formulas evaluated here can call: the program's formula set ({@link FormulaRegistry#getFormulas()}).
   */
  public final DataSource functions = FormulaRegistry.getFormulas();

  /**
   * Create an abstract evaluator with a specified context.
   */
  protected AbstractEvaluator(final AbstractSession context) {
    this.context = context;
  }

  /**
   * Evaluate the binding of a calculated field.
   *
   * @param calc calculated field being evaluated
   * @return result of evaluating the field's binding
   */
  public final Object evaluate(final CalculatedField calc) throws EvaluationException {
    return evaluateNode(calc.source, calc);
  }

  /**
   * Evaluate a value that a function read for the node: a calculated field or a bound entry is evaluated as above,
   * any other value is already a value and stands as it is.
   */
  public Object evaluate(final Object value, final ExpressionNode node) throws EvaluationException {
    if (value instanceof CalculatedField) {
      return evaluate((CalculatedField) value);
    }
    if (value instanceof BoundEntry) {
      return evaluateNode((BoundEntry) value, node);
    }
    return value;
  }

  /**
   * Evaluate a bound entry. Unsupported entry types fail.
   */
  protected Object evaluateNode(final BoundEntry entry, final TreeNode2 node)
      throws EvaluationException {

    // Handle static values
    if (entry instanceof ValueBinding) {
      return ((ValueBinding) entry).getValue();
    }

    // Handle compiled calculations
    if (entry instanceof ModelBinding) {
      return ((ModelBinding) entry).getValue();
    }

    // Handle bound constants
    if (entry instanceof ConstantBinding) {
      return ((ConstantBinding) entry).evaluate();
    }

    // Handle all unforeseen cases
    final Class evaltype = entry.getClass();
    ErrorReporter2.warn((Object) (messages[3] + evaltype));
    throw listeners.create(
        Messages.translate(messages[7]) + entry.name, node);
  }

  /**
   * Evaluate a reference by name.
   */
  public abstract Object evaluateReference(final String ref, final TreeNode2 node)
      throws EvaluationException;

  /**
   * The value of the reference whose name a function computed, evaluated for the function's node (as
   * {@link #evaluateReference(String, TreeNode2)}).
   */
  public Object lookup(final String ref, final ExpressionNode node) throws EvaluationException {
    return evaluateReference(ref, node);
  }

  /** The same as {@link #lookup(String, ExpressionNode)}: the value of the named column or formula for the node. */
  public Object lookupValue(final String ref, final ExpressionNode node) throws EvaluationException {
    return lookup(ref, node);
  }

  /** The same as {@link #lookup(String, ExpressionNode)}: the value of the named column or formula for the node (RepeatedParamFunction, where no value is given). */
  public Object resolveValue(final String ref, final ExpressionNode node) throws EvaluationException {
    return lookup(ref, node);
  }

  /**
   * The binding of the node within this evaluator: the table of the session that the node is evaluated against.
   */
  public NodeBinding getScope(final ExpressionNode node) {
    return new NodeBinding(node, getSource());
  }

  /** The view that the node is evaluated in: its binding to the table it is evaluated against (see {@link #getScope(ExpressionNode)}). */
  public NodeBinding getView(final ExpressionNode node) {
    return getScope(node);
  }

  /** The same as {@link #getScope(ExpressionNode)}: the binding of the node. */
  public NodeBinding getNode(final ExpressionNode node) {
    return getScope(node);
  }

  /** The same as {@link #getScope(ExpressionNode)}: the binding of the node (ResultCombiner). */
  public NodeBinding resolve(final ExpressionNode node) {
    return getScope(node);
  }

  /** The same as {@link #getScope(ExpressionNode)}: the binding of the node. */
  public NodeBinding bindTo(final ExpressionNode node) {
    return getScope(node);
  }

  /** The same as {@link #getScope(ExpressionNode)}: the binding of the node. */
  public NodeBinding resolveNode(final ExpressionNode node) {
    return getScope(node);
  }

  /** The data table whose fields this evaluator resolves, where its session is a project's; null once released. */
  protected DataTable2 getSource() {
    return context instanceof ProjectContext2 ? ((ProjectContext2) context).dataContext : null;
  }

  /**
   * Release the session held by this evaluator.
   */
  public void release() {
    context = null;
  }

  /**
   * Resolve a reference by name to a bound entry.
   */
  public abstract BoundEntry resolve(final String ref,
      final CalculatedField calc, final TreeNode2 node) throws ResolutionException;

  /**
   * Bind a reference by name to the compiled form of the specified calculated field, failing if
   * there is no field or it cannot be compiled.
   */
  protected final BoundEntry createRefEvaluator(final String name,
      final CalculatedField calc, final TreeNode2 node) throws ResolutionException {

    getCache();
    ModelBinding binding;
    if (calc != null) {
      final ExpressionNode tree = FunctionLibrary.findEnclosingScope(calc);

      if (tree != null) {

        // Create the value function
        binding = new ModelBinding(name, node, tree);

        // Install a fresh cache when no bean is current
        if (Bean.current() == null) {
          setCache(new Bean[5]);
        }
        return binding;
      }
    }

    // Time to give up
    throw new ResolutionException(
        Messages.format(messages[6], new Object[] {name}),
        node);
  }

  /**
   * Like {@link #createRefEvaluator}, but lists the available names in the error on failure.
   */
  protected final BoundEntry createRefNodeEvaluator_DeclareOrFail_withFieldSuggestions(
      final String name, final CalculatedField calc, final TreeNode2 node)
      throws ResolutionException {

    try {
      return createRefEvaluator(name, calc, node);
    } catch (final ResolutionException e) {
      final String suggestions = IntStream.range(0, getContext().size())
          .mapToObj(i -> getContext().nameAt(i)).collect(Collectors.joining(messages[1]));
      throw new ResolutionException(
          e.getMessage() + "\n" + Messages.translate(messages[0]) + messages[2] + suggestions, e,
          e.getNode());
    }
  }

  public DecimalFormat getDecimalFormat() {
    return NumberFormats.getNumberFormat(Locales.current());
  }

  /**
   * Throw a failure for this node.
   */
  protected ProjectEvaluator fail(final TreeNode2 node) throws EvaluationException {
    throw listeners.create(Messages.translate(messages[4]), node);
  }

  /**
   * Issue a failure for a specific node.
   */
  public final ProjectEvaluator failWithError(final TreeNode2 node) throws EvaluationException {
    return fail(node);
  }

  /**
   * Report an access failure and throw a failure for this node.
   */
  public ProjectEvaluator failOnAccess(final TreeNode2 node) throws EvaluationException {
    ErrorReporter2.warn((Object) messages[5]);
    return fail(node);
  }

  public abstract AbstractHandler2 getRootNode();

  /**
   * Get the variable context for this expression, or <code>null</code> once released.
   */
  public final ColumnIndex getContext() {
    return context == null ? null : context.context;
  }

  /**
   * The project session that the node is evaluated in (that of the evaluator it is bound to): its data table and the cache that its filters are shared
   * through; null where the evaluator works on no project (or once released).
   */
  public ProjectContext2 getContext(final ExpressionNode node) {
    final AbstractSession session = node != null && node.table != null ? node.table.context : context;
    return session instanceof ProjectContext2 ? (ProjectContext2) session : null;
  }

  /**
   * Get the session for this context, falling back to the current system session once released.
   */
  public FormatSettings getSession() {
    return context == null ? FormatSettings.systemCurrent()
        : context.getContext();
  }

  public boolean isStrict() {
    return context != null && context.disposed;
  }

  /**
   * Get the attributes bound to this context, or <code>null</code> once released.
   */
  public final Map<Object, Object> getBindings() {
    return context == null ? null : context.attributes;
  }

  /**
   * Create a new filter standing in for the global formula scope.
   */
  public static NameFilter2 createSink(final boolean e) {
    return NameFilter2.of(FormulaRegistry.getFormulas(), e);
  }

  public boolean isEnabled() {
    return context != null && context.closed;
  }

  public static void setCache(final Bean[] cache) {
    AbstractEvaluator.beanCache = cache;
  }

  public static Bean[] getCache() {
    return beanCache;
  }

  private static Bean[] beanCache;

  private static final String[] messages;

  // Decodes the string table
  static {
    final String[] table = new String[8];
    setCache(new Bean[1]);
    final int count = decodeInto(table, 0, "", '\u0010', 44);
    decodeInto(table, count, "", '/', 120);
    messages = table;
  }

  /**
   * Decodes the chunks of an encoded blob into the table; every chunk after the first is preceded
   * by its length.
   */
  private static int decodeInto(final String[] table, int count, final String blob,
      int chunkLength, final int key) {
    if (blob.isEmpty()) return count;
    int pos = 0;
    while (true) {
      final char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
      }
      table[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= blob.length()) {
        return count;
      }
      chunkLength = blob.charAt(pos);
      pos++;
    }
  }

  private static int mask(final int index) {
    switch (index % 7) {
      case 0:
        return 99;
      case 1:
        return 122;
      case 2:
        return 64;
      case 3:
        return 98;
      case 4:
        return 90;
      case 5:
        return 67;
      default:
        return 97;
    }
  }
}
