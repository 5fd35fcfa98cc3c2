/*
 * Exports a legacy block's report to a destination as a background task. It either reuses the
 * given report or rebuilds one from the data source, copies it, names the copy after the data
 * source, then writes it out. Two progress children track building and writing, and the first is
 * completed before writing starts.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CopyOptions;
import com.quarelia.ReportCopies;
import com.quarelia.ReportDestination;
import com.quarelia.ReportModel;
import com.quarelia.ReportSource2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Converter3;

class ReportOpenTask extends Converter3<Exception> {
	final ReportModel report;

	final ReportDestination destination;

	final ReportSourcePanel owner;

	ReportOpenTask(ReportSourcePanel owner, ReportModel report, ReportDestination destination) {
		this.owner = owner;
		this.report = report;
		this.destination = destination;
	}

	@Override
	public void run() throws Exception {
		TaskNode subprogress = getProgress().startChild(Messages.get(strings[1]));
		// The label file locations decide below whether the report passed in can be reused.
		String[] labelsLocation = LabelFiles.getLocations();
		TaskNode jsubprogress = getProgress().addChild(Messages.get(strings[0]));

		ReportModel virtualDoc;
		// The given report is reused only for a local source when label locations exist; otherwise
		// the data source's query engine runs and its result is turned into a report.
		if (this.owner.block.getSource() instanceof LocalReportSource) {
			virtualDoc = (labelsLocation == null)
					? ((QueryResult) this.owner.block.getDataSource().getQueryEngine().run(subprogress, false)).toReport()
					: this.report;
		} else {
			virtualDoc = ((QueryResult) this.owner.block.getDataSource().getQueryEngine().run(subprogress, false)).toReport();
		}
		// Copying with no options means the renaming below changes the copy, not the report this
		// task holds.
		virtualDoc = ReportCopies.copy((ReportSource2) virtualDoc, (CopyOptions) null);

		// Set report name
		LegacyDataSource dataSource = this.owner.block.getDataSource();
		virtualDoc.setName(new ReportName(dataSource.getNaming().nameFor(dataSource)));

		// Building ends here, before the writer reports its progress through the second child.
		subprogress.complete();

		// The writer is chosen for the destination and is then given that same destination to
		// write to.
		com.quarelia.ReportWriters.forDestination(this.destination, false).write(this.destination, virtualDoc, jsubprogress, null);

	}

	private static final String[] strings;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '\u0018';
		int position = -1;
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 22;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 54;
						break;
					case 3:
						key = 65;
						break;
					case 4:
						key = 113;
						break;
					case 5:
						key = 79;
						break;
					default:
						key = 92;
						break;
				}
				chars[index] = (char) (chars[index] ^ (27 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			break;
		}
		strings = decoded;
	}
}
