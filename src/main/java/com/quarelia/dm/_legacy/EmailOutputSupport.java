package com.quarelia.dm._legacy;

import com.quarelia.CommandFileSource;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ProjectLoader;
import com.quarelia.ResultMatcher;
import com.quarelia.bean.StringList;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;

/**
 * The mail-merge steps of the "Email" output (EmailOutputSettings): the output definitions table is read from the
 * command file, and each of its rows becomes one e-mail export whose fields are the row's values in the columns of
 * the same names ({@link MeasurementColumn}).
 */
final class EmailOutputSupport {

	private EmailOutputSupport() {
	}

	/** Reads the output definitions table from the command file. */
	static DataTable loadTable(CommandFileSource source, TaskNode task, Component parent, Resource base) throws Exception {
		if (task != null) task.start();
		return ProjectLoader.open(source.getLocation()).load();
	}

	/** The data that the e-mail of the row carries: the output's table. */
	static DataTable2 rowContext(DataTable2 table, DataTable definitions, int row) {
		return table;
	}

	/** The table that the export of the row writes. */
	static DataTable2 createContext(DataTable2 data, DataTable definitions, int row) {
		return data;
	}

	/** The e-mail export of one row of the definitions: its fields from the row, sent through the mail server. */
	static LegacyEmailOptions createExport(ResultMatcher matcher, Resource commandFile, MailServerSettings server, DataTable definitions, int row) {
		LegacyEmailOptions result = new LegacyEmailOptions();
		result.connectionDetails = server;
		for (int col = 0; col < definitions.getColumnCount(); col++) {
			Object value = definitions.getValueAt(col, row);
			MeasurementColumn column = MeasurementColumn.forName(definitions.getColumnName(col));
			if (value == null || column == null) continue;
			String text = value.toString();
			StringList list = column.list ? new StringList(text.split("[,;]")) : null;
			switch (column) {
				case FROM: result.from = text; break;
				case TO: result.to = list; break;
				case CC: result.cc = list; break;
				case BCC: result.bcc = list; break;
				case SUBJECT: result.subject = text; break;
				case MESSAGE_TEXT: result.messageText = text; break;
				default: result.attachmentName = text; break;
			}
		}
		return result;
	}
}
