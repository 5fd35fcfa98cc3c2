package com.quarelia;

/** Notified of changes to a formula. */

public interface FormulaChangeListener {
    public void handle(String old_formula,
                       String new_formula,
                       Severity2 severity);
}
