/*
 * Generic over T, yet it declares no fields or methods that use it.
 */
package com.quarelia;

public class ModelAndAction<T> {
}
