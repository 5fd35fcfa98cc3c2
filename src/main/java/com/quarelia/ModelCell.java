/*
 * A public class with no fields or methods besides the default constructor.
 */
package com.quarelia;

public class ModelCell {
}
