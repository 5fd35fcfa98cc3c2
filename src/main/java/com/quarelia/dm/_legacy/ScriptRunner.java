/*
 * Runs a script loaded by name through an ExtendedReadContext, parsing one command block per step.
 * Each parsed element is dumped and messages go to standard error. Every StepResult is kept in
 * results.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScriptRunner {
  ExtendedReadContext parser;
  List results = new ArrayList();


  public ScriptRunner(String scriptName) {
    this.parser = new ExtendedReadContext();
    this.parser.setSource(ResourceLoader2.load(scriptName));
  }

  void run() throws Exception {
    // The shared value is read once per run: when it is null only one step runs, and otherwise
    // steps continue until one yields a CountingElement.
    String sharedValue = SharedValueHolder.getSharedValue();
    parser.begin();
    boolean finished = false;
    while (!finished) {
      CommandBlock commandBlock = new CommandBlock();
      commandBlock.prepare(parser);
      StepResult result = parseStep(commandBlock);
      if (result.element != null) {
        result.element.dump("");
        // without a shared value the message is printed as well
        if (sharedValue == null) {
          System.err.println(result.message);
        }
      } else {
        System.err.println(result.message);
      }
      if (result.element instanceof CountingElement) {
        finished = true;
      }
      if (sharedValue == null) {
        break;
      }
    }
    parser.end();
  }

  private StepResult parseStep(CommandBlock cmd) throws IOException {
    StepResult result = new StepResult(cmd,
        cmd.parse(parser));
    // Results pile up across calls to run, since nothing here clears the list.
    results.add(result);
    return result;
  }
}
