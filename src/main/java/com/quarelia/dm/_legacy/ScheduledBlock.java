/*
 * Abstract base for blocks that hold update and scheduling settings and can fetch their data.
 * Subclasses supply createResult, and fetchWithTimeout runs a ModelLoadTask for this block. A
 * transient link to the holding ModelNode lets the block reach its model and refresh downstream
 * nodes. Staleness and dirtiness are both read from the data summary.
 */
package com.quarelia.dm._legacy;

@com.quarelia.bean.Marker
public abstract class ScheduledBlock extends BlockBase implements ValueBase {

  public boolean preserveFormulasInOutput = false;

  /**
   * Stored under the alias refreshOption; null means no explicit choice, and getUpdateOption then
   * uses getDefaultUpdateOption.
   */
  @com.quarelia.bean.Alias("refreshOption")
  public UpdateOption updateOption = null;

  public int scheduleCalendarUnit;
  public int scheduleUnitQuantity;
  public boolean scheduleForceEvenIfFileUnchanged = false;

  /** The node that holds the block in its model (set when the node is made); null while the block is in none. */
  transient ModelNode node = null;

  public boolean isUpdateEnabled() {
    // Returns false here, so unless a subclass overrides this, getUpdateOption always answers
    // NEVER.
    return false;
  }

  /** The model that the block belongs to, whose formatter its settings show values with; null while it is in none. */
  public ModelManager getValueEditor() {
    return node == null ? null : node.getModelManager();
  }

  /** Takes the block's changed settings into its node and the nodes downstream of it (see {@link ModelNode#refresh()}). */
  public void refreshAll() {
    if (node == null) {
      return;
    }
    node.refresh();
    for (ModelNode output : node.getDescendants(false)) {
      output.refresh();
    }
  }

  @Override
  public BlockBase copyBlock() {
    // The copy loses its node link, and its update option and schedule settings are cleared, so it
    // starts outside any model and unscheduled.
    ScheduledBlock result = (ScheduledBlock) super.copyBlock();
    result.node = null;
    result.updateOption = null;
    result.scheduleCalendarUnit = 0;
    result.scheduleUnitQuantity = 0;
    result.scheduleForceEvenIfFileUnchanged = false;
    return result;
  }

  public UpdateOption getUpdateOption() {
    if (!isUpdateEnabled()) {
      return UpdateOption.NEVER;
    }
    if (updateOption != null) {
      return updateOption;
    }
    return getDefaultUpdateOption();
  }

  public UpdateOption getDefaultUpdateOption() {
    return UpdateOption.AUTO;
  }

  public boolean isScheduled() {
    return false;
  }

  @Override
  public boolean hasStaleInputs() {
    // Stale when a summary exists and either its checksum or its preview dataset is missing; with
    // no summary the block is neither stale nor dirty.
    return getDataSummary() != null
        && (getDataSummary().blueprintMd5 == null || getDataSummary().xmlPreviewDataset == null);
  }

  @Override
  public boolean isDirty() {
    // Dirty only when a preview exists but no checksum does: a null md5 with a preview gives stale
    // and dirty, while a checksum with no preview gives stale but not dirty.
    return getDataSummary() != null
        && getDataSummary().xmlPreviewDataset != null
        && getDataSummary().blueprintMd5 == null;
  }

  private static String[] strings;

  /** The key that names the task fetching this block's data: the block's name, or its display name when unnamed. */
  public String getTaskKey() {
    return getNameOrDefault();
  }

  public final FingerprintRecord fetchWithTimeout(
      final BlockBlueprint blueprint, final com.quarelia.util.TaskNode parent) throws Exception {
    // The task is built for this block with the caller's parent and blueprint, and
    // AuthTokens.callWithTimeout runs it bounded by urlRelativeTimeoutOverride.
    final ModelLoadTask task = new ModelLoadTask(this, parent, blueprint);
    return com.quarelia.util.AuthTokens.callWithTimeout(task, urlRelativeTimeoutOverride);
  }

  protected abstract FingerprintRecord createResult(
      BlockBlueprint blockBlueprint, com.quarelia.util.TaskNode taskNode) throws Exception;

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqualNested(
      final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
    if (!super.isEqualNested(obj, filterForNested)) return false;
    final ScheduledBlock nested = (ScheduledBlock) obj;
    if (this.preserveFormulasInOutput != nested.preserveFormulasInOutput) return false;
    if (this.updateOption != nested.updateOption) return false;
    if (this.scheduleCalendarUnit != nested.scheduleCalendarUnit) return false;
    if (this.scheduleUnitQuantity != nested.scheduleUnitQuantity) return false;
    if (this.scheduleForceEvenIfFileUnchanged != nested.scheduleForceEvenIfFileUnchanged)
      return false;
    return true;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public boolean isEqual(final com.quarelia.bean.Bean obj) {
    if (!super.isEqual(obj)) return false;
    final ScheduledBlock nested = (ScheduledBlock) obj;
    if (this.preserveFormulasInOutput != nested.preserveFormulasInOutput) return false;
    if (this.updateOption != nested.updateOption) return false;
    if (this.scheduleCalendarUnit != nested.scheduleCalendarUnit) return false;
    if (this.scheduleUnitQuantity != nested.scheduleUnitQuantity) return false;
    if (this.scheduleForceEvenIfFileUnchanged != nested.scheduleForceEvenIfFileUnchanged)
      return false;
    return true;
  }

  @Override
  @com.quarelia.bean.BeanGenerated
  public int hashCode() {
    int hashCode = super.hashCode();
    hashCode = 31 * hashCode + (preserveFormulasInOutput ? 1231 : 1237);
    // A null updateOption contributes 0, and the fields are folded in the same order in which
    // isEqual compares them.
    hashCode = 31 * hashCode + (updateOption == null ? 0 : updateOption.ordinal());
    hashCode = 31 * hashCode + scheduleCalendarUnit;
    hashCode = 31 * hashCode + scheduleUnitQuantity;
    hashCode = 31 * hashCode + (scheduleForceEvenIfFileUnchanged ? 1231 : 1237);
    return hashCode;
  }

  public static void setStrings(final String[] anArray) {
    strings = anArray;
  }

  public static String[] getStrings() {
    return strings;
  }

  static {
    // Installs a four-slot table only when none has been set, so an array already given through
    // setStrings is kept; the table is static and shared by every subclass.
    if (ScheduledBlock.getStrings() == null) {
      ScheduledBlock.setStrings(new String[4]);
    }
  }
}
