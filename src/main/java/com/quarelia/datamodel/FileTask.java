package com.quarelia.datamodel;

import com.quarelia.RequestContext2;
import com.quarelia.ResultMatcher;

/**
 * The data manager's file browser endpoint: lists the folder that a list-files request names, with the files its
 * file types let through (as the server's list-files handler, entity.ExportHandler2, lists it).
 */
public class FileTask extends RestEndpoint<ListFilesRequest, ListFilesResponse> {

	public static final FileTask INSTANCE = new FileTask();

	private FileTask() {
	}

	@Override
	public WorkflowType getResource() {
		return WorkflowType.BLOCK;
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getPathPrefix() {
		return "/files";
	}

	@Override
	public Class<ListFilesRequest> getRequestType() {
		return ListFilesRequest.class;
	}

	@Override
	public Class<ListFilesResponse> getResponseType() {
		return ListFilesResponse.class;
	}

	@Override
	protected ListFilesResponse execute(RequestContext2 context, ListFilesRequest request) {
		ListFilesResponse response = new ListFilesResponse();
		new ReportBuilder().fill(null, ResultMatcher.DEFAULT_FILTER, response, null, request);
		return response;
	}
}
