package com.quarelia;

/**
 * Gathers the functions of a registry and builds the set that they are called from;
 * the same builder as {@link FormulaSetBuilder}.
 */
public class RegistryBuilder extends FormulaSetBuilder {
}
