/*
 * A no-argument action that may throw IO, OpenXML4J or contextual exceptions, usable as a lambda.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import org.apache.poi.openxml4j.exceptions.OpenXML4JException;

import com.quarelia.util.ContextualException;

@FunctionalInterface
interface ThrowingAction {
  void execute() throws IOException, OpenXML4JException, ContextualException;
}
