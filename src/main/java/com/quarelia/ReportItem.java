/*
 * Wraps a reporting task as an editor item: the constructor keeps the data source, zoom and size,
 * createContent2 later builds the report's view from them, and getReport returns the stored task
 * until that view exists, then a task rebuilt from the view.
 */
package com.quarelia;

import java.awt.Component;

/**
 * Editor item showing a report in a view.
 */
public class ReportItem extends BaseEditor {

	private final DataSource dataSource;
	private final ReportingTask report;
	private final float zoom;
	private final int width;
	private final int height;
	/**
	 * Stays null until createContent2 runs, which is how getReport chooses between the stored task
	 * and the view.
	 */
	private Configuration2 view;

	private static final String TITLE;

	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 124;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 102;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 48;
					break;
			}
			// Each character is XORed with 97 combined with a mask picked by its position modulo
			// 7.
			chars[i] = (char) (chars[i] ^ (97 ^ mask));
			i++;
		} while (i < chars.length);
		TITLE = new String(chars).intern();
	}

	public ReportItem(DataSource dataSource, EditorFrame parentFrame, ReportingTask report, float zoom, int width, int height) {
		super(parentFrame);
		this.dataSource = dataSource;
		this.report = report;
		this.zoom = zoom;
		this.width = width;
		this.height = height;

		setCaption(report.reportName);
	}

	@Override
	public String getTitle() {
		return com.quarelia.util.Messages.translate(TITLE);
	}

	@Override
	protected Component createContent2() {

		view = report.getDefinition()
				.createView(dataSource);
		view.configure(zoom, width, height);
		view.setEditor(this);
		view.setReport(report);
		return view;
	}

	public ReportingTask getReport() throws ReportException {
		if (view == null) {
			return report;
		}
		ReportingTask update = view.buildReport();
		// The name comes from the item's caption, which the constructor set from the report name.
		update.reportName = getCaption();
		return update;
	}

}
