/*
 * Keeps images passed to saveImages in an insertion-ordered map keyed by owner file path, hands
 * that same map to the subclass's populateImages when a task is initialised, and flushes the
 * stored images after the superclass's finish handling has run.
 */
package com.quarelia;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.TaskNode;

public abstract class AbstractImageCachePanel extends TabExporter {

	/**
	 * A repeated owner path replaces the earlier image array instead of adding to it.
	 */
	protected final LinkedHashMap<String, BufferedImage[]> imagesByKey = new LinkedHashMap<String, BufferedImage[]>();

	public AbstractImageCachePanel(WorkspacePanel owner, ProjectRegistry projectRegistry, ExportSettings2 exportSettings) {
		super(owner, projectRegistry, exportSettings);
	}

	@Override
	protected final void saveImages(String ownerFilePath, BufferedImage... images) throws Exception {
		imagesByKey.put(ownerFilePath, images);
	}

	@Override
	protected final void initTask(TaskNode task) throws Exception {
		// The subclass receives the live map, so entries it adds are the ones onFinished later
		// flushes.
		populateImages(task, imagesByKey);
	}

	protected abstract void populateImages(TaskNode task, Map<String, BufferedImage[]> imagesByKey) throws Exception;

	@Override
	protected void onFinished() {
		String title = TitleSource.getTitle();
		super.onFinished();
		String currentTitle = title;

		for (String key : imagesByKey.keySet()) {
			for (BufferedImage bufferedImage : imagesByKey.get(key)) {
				bufferedImage.flush();
				if (currentTitle == null)
					break;
			}
			if (currentTitle == null)
				return;
		}
	}
}
