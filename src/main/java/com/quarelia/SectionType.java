package com.quarelia;

/**
 * The kind of an {@link OptionSection} of the custom view API. Sections compare and hash by it;
 * the code names no kind yet, so a section's kind is null until a definition gives one.
 */
public enum SectionType {
}
