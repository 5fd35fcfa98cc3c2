package com.quarelia;

/**
 * The fonts of the user interface, under the name that some callers use; see {@link FontManager}.
 */
public class UIFonts extends FontManager {
}
