/*
 * Exports a workspace document's images. exportAll reads the document's export and writer
 * settings, falling back to new default objects, and export builds a panel bound to the document's
 * project registry and starts it. The superclass then calls populateImages with a map from keys to
 * image arrays. The override gathers those images into one list and renders them with the stored
 * writer options in the alternate format.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractImageCachePanel;
import com.quarelia.Constants;
import com.quarelia.ExportSettings2;
import com.quarelia.ProjectRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.CollectionUtils2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Map;

public class ImageExportPanel extends AbstractImageCachePanel {

	/**
	 * Writer options handed to the renderer; set once in the constructor and never reassigned.
	 */
	private WriterOptions settings;

	public static void exportAll(WorkspacePanel panel) {
		final ExportSettings2 exportSettings = Constants.EXPORT_SETTINGS.getOrDefault(
				panel.getDocument(), new ExportSettings2());

		final WriterOptions writerOptions = FileFilterType.WRITER_OPTIONS
				.get(panel.getDocument(), new WriterOptions());

		export(panel, exportSettings, writerOptions);
	}

	public static void export(WorkspacePanel panel, ExportSettings2 settings,
			WriterOptions writerOptions) {
		ProjectRegistry registry = ProjectRegistry.forDocument(panel.getDocument());

		ImageExportPanel ImageExportPanel = new ImageExportPanel(panel, registry,
				settings, writerOptions);

		ImageExportPanel.start();
	}

	protected ImageExportPanel(WorkspacePanel panel, ProjectRegistry registry,
			ExportSettings2 settings, WriterOptions writerOptions) {
		super(panel, registry, settings);

		this.settings = writerOptions;
	}

	@Override
	protected void populateImages(TaskNode task,
			Map<String, BufferedImage[]> key2Image) throws Exception {
		ArrayList<BufferedImage> renderedImages = new ArrayList<BufferedImage>();
		final Bean[] cachedSettings = ExporterBase.getCachedSettings();

		for (String s : key2Image.keySet()) {
			BufferedImage[] bis = key2Image.get(s);
			CollectionUtils2.addAll(renderedImages, bis);
			// When cached settings exist, the loop stops after the first key's images, so the rest
			// of the map is not gathered.
			if (cachedSettings != null)
				break;
		}

		// Render the images.
		ImageRenderer renderer = new ImageRenderer(renderedImages);
		renderer.render(task, settings, FormatSettings.ALTERNATE);
	}

}
