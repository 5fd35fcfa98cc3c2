package com.quarelia.datamodel;

/**
 * A script whose whole text is made in advance (e.g. {@link DocumentBuilder2}, the script that installs a
 * package set): {@link #process(ExtendedBuilder)} writes it to a file of the pipeline that runs it.
 */
public class ReportBase2 extends ReportGenerator<ExtendedBuilder> {

	/** The text of the script (the name its subclasses read it by). */
	protected final String displayName;

	/** The package set that the script is written for. */
	protected final ResourceSetCache cache;

	public ReportBase2(String document, ResourceSetCache cache) {
		super((String) null, null);
		this.displayName = document;
		this.cache = cache;
	}

	/** The script whose text the resource holds. */
	public ReportBase2(com.quarelia.util.res.Resource document, ResourceSetCache cache) throws java.io.IOException {
		this(document.readText(), cache);
	}

	@Override
	protected void writeHeader(ExtendedBuilder builder) throws Exception {
	}

	@Override
	protected void writeBody(ExtendedBuilder builder) throws Exception {
		append(resolveValue(builder));
	}

	/** The text that the script writes for the pipeline: its text. */
	protected String resolveValue(ExtendedBuilder builder) throws Exception {
		return displayName;
	}

	@Override
	protected void writeFooter(ExtendedBuilder builder) throws Exception {
	}

	/** Writes the script file of the pipeline. */
	public void process(ExtendedBuilder builder) throws Exception {
		run(builder);
	}

	@Override
	public void reset() {
		result = null;
	}

	@Override
	public String toString() {
		return displayName;
	}
}
