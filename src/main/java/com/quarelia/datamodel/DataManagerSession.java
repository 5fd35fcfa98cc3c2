/*
 * Builds a session over a project described by macro options, doing all the work in the
 * constructor. It loads the block entry, opens the project, resolves its item info, selects the
 * workflow, prunes it with the field-index filter and orders its dependencies. It then resolves
 * the field names and derives the filter and sorter block arrays from that order. The instance
 * fields are final and set once in that sequence. A static checksEnabled flag is shared by every
 * instance.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.Project;
import com.quarelia.ResultMatcher;
import com.quarelia.BlockEntry;
import com.quarelia.ServiceProvider;
import com.quarelia.util.AppException;
import com.quarelia.dm.BlockValidator;

import java.util.Set;
import java.util.function.IntPredicate;

public class DataManagerSession {

  protected final Project model;
  protected final ItemInfo resolver;
  protected final Workflow workflow;
  protected final DependencyOrder plan;
  protected final Set<String> fieldNames;
  protected final Block<MacroInputOptions>[] filters;
  protected final Block<MacroOutputOptions>[] sorters;

  /**
   * Class-wide flag, read and written only through the static accessors below.
   */
  private static boolean checksEnabled = false;

  static {
    if (!areChecksEnabled()) {
      setChecksEnabled(true);
    }
  }

  public static void setChecksEnabled(final boolean checksEnabled) {
    DataManagerSession.checksEnabled = checksEnabled;
  }

  public static boolean areChecksEnabled() {
    return checksEnabled;
  }

  public static boolean areChecksDisabled() {
    return !areChecksEnabled();
  }

  public DataManagerSession(
      final AbstractMacroOptions macroOptions,
      final IntPredicate fieldsIndexesFilter,
      final ResultMatcher resultMatcher)
      throws AppException {
    final BlockEntry blockEntry;
    try {
      blockEntry = BlockValidator.loadResource(macroOptions);
    } catch (AppException e) {
      throw unwrap(e);
    }
    try {
      model = BlockValidator.openProject(blockEntry);
      resolver = ServiceProvider.instance.resolve(model);
      workflow = model.select(w3 -> w3.workflow);
      // Pruning runs before DependencyOrder is built, so the plan is computed from the pruned
      // workflow.
      BlockValidator.pruneByIndex(workflow, fieldsIndexesFilter);
      plan = new DependencyOrder(workflow);

      fieldNames = BlockValidator.resolveNodes(plan);

      // An empty set of resolved names aborts construction with an AppException.
      if (fieldNames.isEmpty()) {
        throw new AppException(emptyResultMessage);
      }
    } catch (AppException e) {
      throw unwrap(e);
    }
    // File access is checked only when a matcher is supplied and the options are not
    // SharedMacroOptions.
    if (!(macroOptions instanceof SharedMacroOptions)
        && resultMatcher != null) {
      WorkflowValidator.checkFileAccess(resultMatcher, macroOptions.createMacro());
    }
    // Both arrays are derived from the same plan, and only after every check above has passed.
    filters = BlockValidator.indexNodes(plan);
    sorters = BlockValidator.indexNamedNodes(plan);
  }

  private static AppException unwrap(final AppException e) {
    return e;
  }

  private static final String emptyResultMessage = "";
}
