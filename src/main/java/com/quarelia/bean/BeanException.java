/*
 * Unchecked exception with no fields or constructors beyond the implicit default one.
 */
package com.quarelia.bean;

public class BeanException extends RuntimeException {
}
