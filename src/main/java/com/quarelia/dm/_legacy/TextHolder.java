/*
 * Holds a single mutable text value, with package access and no methods.
 */
package com.quarelia.dm._legacy;

class TextHolder {
    String text;
}
