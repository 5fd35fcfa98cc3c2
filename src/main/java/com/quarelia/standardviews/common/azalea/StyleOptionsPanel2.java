package com.quarelia.standardviews.common.azalea;

/**
 * The style options popup of a view type that edits its own style (TagCloudStyleEditor): the common rows of
 * {@link StyleOptionsPanel} with the editor's ready state and its commit.
 */
public abstract class StyleOptionsPanel2 extends StyleOptionsPanel {

  public StyleOptionsPanel2(ControlBase controlBase) {
    super(controlBase);
  }

  /** Whether the controls may be committed: not while they are being brought up to date. */
  public boolean isReady() {
    return !updating;
  }

  /** Commits the controls to the view. */
  public void applyChanges() {
    commit(false, optionsForm);
  }
}
