package com.quarelia.standardviews.common.azalea;

public class ViewOptions extends ConfigBase<ViewOptions> {

  //region Fields

  public boolean enabled = true;

  /**
   * Which of the view's toolbar and menu controls are offered.
   */
  public boolean showHeader = true, showStyle = true, normalisePanes = true, hundredPercentBars = true, visible = true;

  /**
   * Each instance owns its own DisplayOptions.
   */
  public DisplayOptions display = new DisplayOptions();

  /**
   * The flags that the colour-by editor of the type's views starts from.
   */
  public final DefaultFlags flags = new DefaultFlags();

  //endregion

  //region Constructors

  protected ViewOptions() {}

  //endregion
}
