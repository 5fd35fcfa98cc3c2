/*
 * A ScriptException whose line number is the first of a non-empty list of positions, with all
 * positions kept read-only.
 */
package com.quarelia;

import java.util.Collections;
import java.util.List;

import javax.script.ScriptException;

public class ParseScriptException extends ScriptException {

  public final List<Integer> positions;

  ParseScriptException(String errorMessage, String fileName, List<Integer> positions) {
    super(errorMessage, fileName, positions.get(0));
    this.positions = Collections.unmodifiableList(positions);
  }

}
