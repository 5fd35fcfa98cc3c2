package com.quarelia.datamodel;

/**
 * The script that a script block runs: {@link #process(ResultBuilder2)} writes its text to a file of
 * the pipeline, and {@link ExecutableProcessDefinition#commandFor(PrimaryProcessor)} starts the
 * interpreter on that file ({@link #getScriptPath()}).
 */
public class PrimaryProcessor extends ReportGenerator<ResultBuilder2> {

	/** The text of the script. */
	protected final String value;

	public PrimaryProcessor(String value) {
		super((String) null, null);
		this.value = value;
	}

	/** The text written to the script file: the script itself. */
	protected String evaluate(ResultBuilder2 builder) throws Exception {
		return value;
	}

	@Override
	protected void writeHeader(ResultBuilder2 builder) throws Exception {
	}

	@Override
	protected void writeBody(ResultBuilder2 builder) throws Exception {
		append(evaluate(builder));
	}

	@Override
	protected void writeFooter(ResultBuilder2 builder) throws Exception {
	}

	/** Writes the script file of the pipeline. */
	public void process(ResultBuilder2 builder) throws Exception {
		run(builder);
	}

	/** The path of the written script file. */
	public String getScriptPath() {
		return getResult().getFilePath();
	}

	@Override
	public void reset() {
		result = null;
	}
}
