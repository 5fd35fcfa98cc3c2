package com.quarelia;

/**
 * Text pane that exposes the formula text of its editor.
 */
public class FormulaEditor$FormulaComplexTextPane extends ComplexTextPane {
  final Controller2 editor;

  public FormulaEditor$FormulaComplexTextPane( Controller2 formulaEditor) {
    this.editor = formulaEditor;
  }

  public Object getMarathonProperty_FormulaText() {
    return editor.getFormulaText();
  }

}
