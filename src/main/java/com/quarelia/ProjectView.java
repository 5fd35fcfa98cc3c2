/*
 * Declares a public class that has no members of its own.
 */
package com.quarelia;

public class ProjectView {
}
