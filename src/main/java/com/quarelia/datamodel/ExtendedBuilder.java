package com.quarelia.datamodel;

import java.io.IOException;

public class ExtendedBuilder extends AbstractPipeline<DocumentWriter, ReportBase2, SecondaryBuilder>
{
  public ExtendedBuilder() throws IOException
  {
  }

  @Override
  public DocumentWriter createInput()
  {
    if (input == null) {
      input = new DocumentWriter();
    }
    return input;
  }

  /** The writer that the task's values and input tables are added to: the input, made where needed. */
  public DocumentWriter getWriter()
  {
    return createInput();
  }

  @Override
  public SecondaryBuilder createOutput()
  {
    if (output == null) {
      output = new SecondaryBuilder(this);
    }
    return output;
  }

  /** The processor that the pipeline builds: its output, made where needed (see {@link #createOutput()}). */
  public SecondaryBuilder build()
  {
    return createOutput();
  }

  @Override
  public void execute() throws Exception
  {
    input.addOutputs(output);

    input.load(this);

    script.process(this);
  }
}
