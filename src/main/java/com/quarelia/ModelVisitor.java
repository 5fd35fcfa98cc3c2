/*
 * Declares an empty class whose only member is the implicit no-argument constructor.
 */
package com.quarelia;

public class ModelVisitor {
}
