package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * The server's answer to a client's sync: the numbers of the client changesets that it accepted, the ones
 * that it rejected and why, and the server changesets that the client has not seen yet.
 */
@TypeInfo(group = "SyncApi", value = "SyncResult")
public class SyncResult extends ReflectiveBean {

	public ArrayList<Long> acceptedClientChangesetNumbers = new ArrayList<>();
	public ArrayList<SyncRejection> rejections = new ArrayList<>();
	public ArrayList<ServerChangeset> serverChangesets = new ArrayList<>();

	public SyncResult() {
	}

	public SyncResult(ArrayList<Long> acceptedClientChangesetNumbers, ArrayList<SyncRejection> rejections, ArrayList<ServerChangeset> serverChangesets) {
		this.acceptedClientChangesetNumbers = acceptedClientChangesetNumbers;
		this.rejections = rejections;
		this.serverChangesets = serverChangesets;
	}
}
