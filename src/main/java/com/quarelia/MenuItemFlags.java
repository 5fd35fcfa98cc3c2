package com.quarelia;

/**
 * The flags of menu items under the name the file menu uses: the same statics as {@link ComponentFlags}.
 */
public class MenuItemFlags extends ComponentFlags {
}
