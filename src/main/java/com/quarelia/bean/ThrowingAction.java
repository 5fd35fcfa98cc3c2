/*
 * A task with no result whose run may throw any checked exception.
 */
package com.quarelia.bean;

@SuppressWarnings({"JavadocDeclaration", "JavadocReference", "RedundantThrows"})
public interface ThrowingAction {

    void run() throws Exception;

}
