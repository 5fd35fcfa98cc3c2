/*
 * A scaled text area whose edits become change events on the current DataTable2 context, queued on
 * the host window's change list. Focus traversal is handed to that window, and the title colour
 * comes from the context's appearance. Text is passed through the project settings template, and
 * optionally normalized, before the superclass formats it.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;

public class ContentPanel extends ScaledTextArea {

  final ScaledTextAreaFactory host;
  
  ContentPanel(ScaledTextAreaFactory outer, ProjectAccess projectAccess, TextStyleBinding binding, ParameterSpec contentOptions) {
    super(projectAccess, binding, contentOptions);
    this.host = outer;
  }
  
  @Override
  public void showEmptyState() {
    // The empty state resets the settings holder to the default spec.
    this.getSettingsHolder().applySpec(AppSettings.DEFAULTS.getSpec());
  }

  @Override
  protected Context3 createViewer() {
    return new ContentViewer();
  }

  @Override
  protected int getMaxHeight() { return Integer.MAX_VALUE; }

  @Override
  public void transferFocus() {
    // Forward traversal passes true to the window and backward traversal passes false; the
    // component does not move focus itself.
    host.source.window.setFocusBehaviour(true);
  }

  @Override
  public void transferFocusBackward() {
    host.source.window.setFocusBehaviour(false);
  }

  @Override
  public Color getTitleColour() {
    DataTable2 context = getContext();
    // Without a context, the title falls back to the component's own foreground colour.
    return (context != null) ? Appearance.getAppearanceFor(context, true).viewTitlesTextColour : getForeground();
  }

  @Override
  public Font getScaledFont() {
    Font defaultFont = DefaultFonts.createFont();
    // The default font is scaled by 16/11, so an 11-point default becomes 16 points.
    return defaultFont.deriveFont( (float) (defaultFont.getSize() * 16.0/11.0) );
  }

  @Override
  public void setContent(String text, boolean adjustSizing) {

    DataTable2 context = getContext();
    // With no context the text is dropped and no event is queued.
    if (context != null) {
      final ChangeEvent2 event = ChangeEvent2.create(context);
      ViewKeys.applyText(context, text, event, host.source.overwrite);

      // When sizing is not to be adjusted, the event's owner is set to the host's silent value
      // before the event is queued.
      if (!adjustSizing) {
        event.setOwner(host.source.silent);
      }

      host.source.window.getChanges().add(event);
    }

  }


  @Override
  public String formatText(String text, boolean flattenVariablesIfRequired) {
    final String settingsTemplateValue = host.source.window.getProject().getModel().getSettings().template;
    text = TemplateFormat.format(settingsTemplateValue, null, text, ErrorDisplayMode.SHOW_ERROR_INSIDE_CONTENT, null);

    if (flattenVariablesIfRequired) {
      text = MatcherUtils.normalize(text);
    }

    // The template is applied first and normalization second, so the superclass receives the
    // already expanded text.
    return super.formatText(text, flattenVariablesIfRequired);
  }
  
}
