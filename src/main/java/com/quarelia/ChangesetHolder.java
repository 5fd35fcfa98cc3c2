package com.quarelia;

/**
 * Item that wraps a changeset bitset and resolves it when evaluated.
 */
public final class ChangesetHolder extends Item {

  private AbstractCachedBitSet changeset;

  ChangesetHolder(final AbstractCachedBitSet changeset) {
    super();
    this.changeset = changeset;
  }

  public AbstractCachedBitSet getChangeset() {
    return this.changeset;
  }

  @Override
  protected DataTable2 evaluate(final AbstractContextBase context) throws EvaluationException {
    // Replaces the stored changeset with its val() result, so later getChangeset calls see the
    // resolved one.
    this.changeset = this.changeset.val();

    // A lazy changeset falls back to the context's source table instead of a config lookup.
    if (this.changeset.isLazy()) {
      return context.getSource();
    }

    return context.getConfig().get(this.changeset);
  }
}
