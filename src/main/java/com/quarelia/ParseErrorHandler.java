/*
 * Records whether a SAX parse reported an error or fatal error while ignoring warnings, so a
 * caller can read errorFlag afterwards; none of its handlers rethrows the exception it receives.
 */
package com.quarelia;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

class ParseErrorHandler implements ErrorHandler {

  /**
   * Once set true it is never cleared here, so reusing one handler across parses keeps earlier
   * errors.
   */
  boolean errorFlag = false;

  @Override
  public void warning (SAXParseException exception) throws SAXException {
  }

  @Override
  public void error (SAXParseException exception) throws SAXException {
    this.errorFlag = true;
  }

  @Override
  public void fatalError (SAXParseException exception) throws SAXException {
    this.errorFlag = true;
  }
}
