package com.quarelia;

/** A parsed field format whose values may also be free text that the parser does not read. */
public class FreeTextFieldFormat extends ParsedFieldFormat {
}
