/*
 * A marker interface that declares no methods or constants.
 */
package com.quarelia;

public interface PreviewView {
}
