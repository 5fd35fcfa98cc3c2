/*
 * Adds nothing of its own; all behaviour comes from DeprecatedFieldPolicy.
 */
package com.quarelia.bean;

class DefaultFactory extends DeprecatedFieldPolicy {
    DefaultFactory() {
    }
}
