/*
 * An empty public class with only the implicit default constructor.
 */
package com.quarelia;

public class PublishAction {
}
