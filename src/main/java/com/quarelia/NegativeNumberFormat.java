package com.quarelia;

/**
 * How a field shows negative numbers (FieldOptions, DataFormatOptions, NumericFieldFormattingOptions
 * .negativeNumberFormat); null means the default minus sign. The callers name no constants, so
 * none are declared here.
 */
public enum NegativeNumberFormat {
}
