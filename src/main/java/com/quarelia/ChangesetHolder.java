package com.quarelia;

public final class ChangesetHolder extends Item {

  private SelectionTreeNode changeset;

  ChangesetHolder(final SelectionTreeNode changeset) {
    super();
    this.changeset = changeset;
  }

  public SelectionTreeNode getChangeset() {
    return this.changeset;
  }

  @Override
  protected DataTable2 evaluate(final AbstractContextBase context) throws EvaluationException {
    this.changeset = this.changeset.val();

    if (this.changeset.isLazy()) {
      return context.getSource();
    }

    return context.getConfig().get(this.changeset);
  }
}
