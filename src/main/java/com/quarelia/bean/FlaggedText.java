/*
 * Pairs an enabled flag with a text; both are fixed at construction.
 */
package com.quarelia.bean;

@Deprecated
class FlaggedText {
    final boolean enabled;
    final String text;

    FlaggedText(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }
}
