package com.quarelia;

/**
 * Text pane that exposes the formula text of its editor.
 */
public class FormulaComplexTextPane extends ComplexTextPane {
  final Controller2 editor;

  public FormulaComplexTextPane( Controller2 formulaEditor) {
    this.editor = formulaEditor;
  }

  public Object getMarathonProperty_FormulaText() {
    return editor.getFormulaText();
  }

}
