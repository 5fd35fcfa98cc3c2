package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.DriveList;

/**
 * A Google Drive client of one user's OAuth connection (see {@link DriveApi#createService}).
 */
public class DriveService {

	private final Drive drive;

	public DriveService(Drive drive) {
		this.drive = drive;
	}

	/** The Drive client. */
	public Drive getDrive() {
		return drive;
	}

	/** The shared drives that the user can see, page by page. */
	public List<com.google.api.services.drive.model.Drive> listDrives() throws IOException {
		final List<com.google.api.services.drive.model.Drive> drives = new ArrayList<com.google.api.services.drive.model.Drive>();
		String pageToken = null;
		do {
			final DriveList page = drive.drives().list().setPageSize(Integer.valueOf(100)).setPageToken(pageToken).execute();
			if (page.getDrives() != null) {
				drives.addAll(page.getDrives());
			}
			pageToken = page.getNextPageToken();
		} while (pageToken != null);
		return drives;
	}
}
