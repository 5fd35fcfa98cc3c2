/*
 * Writes report output through ReportSaver writers. createWriter builds one saver per report and
 * opens its primary target from the ResultBuilder2 factory using TABLE_EXTENSION. load then has
 * each saver load all its pages and save. The loop stops after the first saver when
 * CsvDataSource.getStrings() returns null.
 */
package com.quarelia.datamodel;

public class CsvWriterBlock extends AbstractDocumentWriter<NamedOutput, ReportSaver, CsvDataSource> {

	public static final String FILE_TYPE = "csv";

	private final ResultBuilder2 factory;

	private static final String TABLE_EXTENSION;

	/**
	 * Sets TABLE_EXTENSION by XORing each character of the literal with 126 XOR a key chosen by
	 * position mod 7, then interning the result.
	 */
	static
	{
		char[] data = "".toCharArray();
		int j = 0;

		if (data.length > 0) do
		{
			char mask;
			switch(j % 7){
				case 0: mask = 122; break;
				case 1: mask = 100; break;
				case 2: mask = 42; break;
				case 3: mask = 103; break;
				case 4: mask = 95; break;
				case 5: mask = 108; break;
				default: mask = 7;
			}

			data[j] ^= (char) (126 ^ mask);
			j++;
		}
		while (j < data.length);

		TABLE_EXTENSION = new String(data).intern();
	}


	public CsvWriterBlock(ResultBuilder2 factory) {
		this.factory = factory;
	}

	@Override
	public String render(AbstractPipeline run) throws Exception {
		// Renders no text; load does the writing.
		return null;
	}

	@Override
	public void load(AbstractPipeline run) throws Exception {
		final String[] strings = CsvDataSource.getStrings();
		for (ReportSaver saver : getWriters()) {
			saver.loadAllPages();
			saver.save();
			if (null == strings) {
				break;
			}
		}

	}

	@Override
	public void close() {

	}

	@Override
	protected ReportSaver createWriter(String reportName,
			Reader2 source) throws Exception {
		// Each saver gets its own target from factory.openInPrimary plus the factory's shared
		// context.
		return new ReportSaver(reportName, source, factory.openInPrimary(TABLE_EXTENSION), factory.getContext());
	}
	
}
