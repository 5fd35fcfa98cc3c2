package com.quarelia.datamodel;

import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportFileFetcher extends ReportOptionsKind<ServerReportOptions> {

	public static final ReportFileFetcher INSTANCE = new ReportFileFetcher();

	private static final String[] strings;

	// Decodes the XOR-masked string table; each part is preceded by its length
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u000e';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 95; break;
				case 1: mask = 21; break;
				case 2: mask = 46; break;
				case 3: mask = 90; break;
				case 4: mask = 75; break;
				case 5: mask = 24; break;
				default: mask = 8; break;
				}
				chars[index] = (char) (chars[index] ^ (2 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	private ReportFileFetcher() {} 

	@Override
	public List<RestApiService> getRequiredServices() {
		ArrayList<RestApiService> s = new ArrayList<>();
		s.add(ReportLister.INSTANCE);
		return s;
	}

	@Override
	public void run(DfaReportingClient client, long profileId, ServerReportOptions reportOptions, FormatSettings output, TaskNode parentTaskNode, Output2 _valueSpaceB) throws Exception {
		long fileId;
		try {
			fileId = Long.parseLong(reportOptions.report);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(strings[1] + reportOptions.report);
		}

		TaskNode taskDownload = parentTaskNode != null ? parentTaskNode.addChild(strings[0], 0.8f) : null;
		TaskNode taskProcess = parentTaskNode != null ? parentTaskNode.addChild(strings[2], 0.2f) : null;

		InputStream in = null;
		try {
			if (taskDownload != null) taskDownload.start(); 
			Errors.resetContext();
			in = client.downloadReportFile(profileId, fileId, reportOptions.synchronous, parentTaskNode);
			
			if (taskProcess != null) taskProcess.start(); 
			process(in, output, _valueSpaceB);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) { }
			}
		}
	}

	private static String reportId = "";

	public static void setReportId(String reportId) {
		ReportFileFetcher.reportId = reportId;
	}

	public static String getReportId() {
		return reportId;
	}

}
