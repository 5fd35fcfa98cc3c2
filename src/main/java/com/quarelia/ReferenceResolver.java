package com.quarelia;

import java.util.Objects;
import com.quarelia.datamodel.Descriptor;

import com.quarelia.util.LocalizedException;
import com.quarelia.util.Messages;

/**
 * Evaluator which resolves formula references against reserved attributes and managed fields.
 */
public class ReferenceResolver extends ProjectEvaluator {

  public ReferenceResolver(ProjectContext2 ctx) {
    super(ctx);
  }

  @Override
  public BoundEntry resolve(final String name, final CalculatedField field, final TreeNode2 node)
      throws ResolutionException {

    // Try to resolve as a reserved attribute
    final int id = getContext().indexOf(name);
    if (id < 0) {
      return resolveRef(name, field, node);
    }

    return new ConstantBinding(name, node, FormatSpec.forAttribute(getContext(), id));
  }

  /** Resolves a name that is no reserved attribute; by default as a managed field ({@link #resolveDefault}). */
  protected BoundEntry resolveRef(final String name, final CalculatedField field,
      final TreeNode2 node) throws ResolutionException {
    return resolveDefault(name, field, node);
  }

  protected final BoundEntry resolveDefault(final String name, final CalculatedField field,
      final TreeNode2 node) throws ResolutionException {

    // Try to resolve as a managed field
    final Descriptor calc = getSource().getFieldRegistry().lookup(name);
    if (calc == null) {
      return createRefEvaluator(name, field, node);
    }

    // Bind to the named managed field
    return new ManagedBinding(name, node, calc);
  }

  /** The handler that project formulas start from: the default one. */
  @Override
  public AbstractHandler2 getRootNode() {
    return CellFactory.getDefaultHandler();
  }

  @Override
  public final Object evaluateReference(final String name, final TreeNode2 node)
      throws EvaluationException {
    try {
      return evaluateNode(resolve(name, null, node), node);
    } catch (final ResolutionException e) {
      throw listeners.create(e.getMessage(), (TreeNode2) e.getNode());
    }
  }

  /**
   * Evaluates a bound entry. Unresolved formula references fail with an error naming the reference.
   */
  @Override
  protected Object evaluateNode(final BoundEntry entry, final TreeNode2 node)
      throws EvaluationException {

    // Handle named references
    if (entry instanceof FormulaBinding) {
      final String pattern = messages[3];
      final Object[] args = new Object[4];
      args[0] = messages[4] + FormulaFormatter.escapeName(entry.name) + "";
      args[1] = messages[2] + FormulaFormatter.escapeName(entry.name) + "";
      args[2] = messages[5] + FormulaFormatter.escapeName(entry.name) + "";
      args[3] = messages[1] + FormulaFormatter.escapeName(entry.name) + messages[0];
      final String ERR = Messages.format(pattern, args);
      if (node == null)
        throw new LocalizedException(ERR);
      throw listeners.create(ERR, node);
    }

    // Otherwise, delegate to super
    return super.evaluateNode(entry, node);
  }

  public static NameFilter2 createFor(final DataTable2 context,
      boolean e, boolean b) {
    Objects.requireNonNull(context);

    // Choose a sink type based on the context and expand mode
    NameFilter2 sink;
    if (context.getSettings().usesPipeline()) {
      sink = NameFilter2.forPipeline(PluginPipelines.getPrimaryPipeline());
    } else {
      sink = createSink(e);
    }

    populate(context, sink);
    return sink;
  }

  /**
   * Prepopulates a filter with the reserved and managed names from the specified context.
   */
  public static void populate(final DataTable2 context, final NameFilter2 sink) {

    // Prepopulate reserved attribute names
    for (int i = 0; i < context.getReservedCount(); i++) {
      sink.addName(context.getReservedName(i), true);
    }

    // Prepopulate field names from source
    for (final Descriptor field : context.getFieldRegistry().getAll()) {
      sink.addName(field.name, false);
    }
  }

  private static final String[] messages;

  // Decodes the string table
  static {
    final String[] table = new String[6];
    final int count = decodeInto(table, 0, "", '\u0013', 127);
    decodeInto(table, count, "", '\u000b', 53);
    messages = table;
  }

  /**
   * Decodes the chunks of an encoded blob into the table; every chunk after the first is preceded
   * by its length.
   */
  private static int decodeInto(final String[] table, int count, final String blob,
      int chunkLength, final int key) {
    int pos = 0;
    if (blob.length() == 0) return count;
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
        return 90;
      case 1:
        return 74;
      case 2:
        return 120;
      case 3:
        return 117;
      case 4:
        return 88;
      case 5:
        return 111;
      default:
        return 87;
    }
  }
}
