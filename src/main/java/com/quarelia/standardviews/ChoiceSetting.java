package com.quarelia.standardviews;

import com.quarelia.IntegerPreference;
import com.quarelia.Key2;
import com.quarelia.PanelSource;

/**
 * A choice of the standard views window that a pair of radio buttons of {@link ViewSettingsPanel2} sets: the
 * step choice ({@link StandardViewPanel3#STEP_SETTING}) or the mode choice
 * ({@link StandardViewPanel3#STRUCTURE_SETTING}). Each call stores the chosen value for the view, where the
 * window's {@code stepChoice} and {@code modeChoice} read it.
 */
public final class ChoiceSetting {

  private final IntegerPreference setting;

  ChoiceSetting(IntegerPreference setting) {
    this.setting = setting;
  }

  /** Stores the choice for the view (the first mode button). */
  public void applyMode(PanelSource model, Key2 view, int choice) {
    setting.setValue(model, view, Integer.valueOf(choice));
  }

  /** Stores the choice for the view (the second mode button). */
  public void openView(PanelSource model, Key2 view, int choice) {
    setting.setValue(model, view, Integer.valueOf(choice));
  }

  /** Stores the choice for the view (the first step button). */
  public void send(PanelSource model, Key2 view, int choice) {
    setting.setValue(model, view, Integer.valueOf(choice));
  }

  /** Stores the choice for the view whose settings are given (the second step button). */
  public void launch(PanelSource project, NumberConverter settings, int choice) {
    setting.setValue(project, settings.getViewKey(), Integer.valueOf(choice));
  }
}
