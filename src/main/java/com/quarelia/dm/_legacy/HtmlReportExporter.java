/*
 * Exports a document's tabs as an HTML report. exportReport reads the stored export and HTML
 * options from the document, and exportReportWith builds an exporter and starts it.
 * captureFromPanel renders a tab's document text through the template engine and records its
 * title, CSS and window images in three maps keyed by tab. populateImages then writes those tabs
 * as image pages and the other tabs from captured images, writes the shared resources, saves the
 * report and publishes it. The exporter's temporary root folder is cleaned up in a finally block.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AbstractImageCachePanel;
import com.quarelia.BindingMap;
import com.quarelia.Constants;
import com.quarelia.DocumentViewPanel;
import com.quarelia.ExportSettings2;
import com.quarelia.ProjectRegistry;
import com.quarelia.SettingsRegistry;
import com.quarelia.TemplateEngine;
import com.quarelia.pub.BaseEditorPanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlReportExporter extends AbstractImageCachePanel {

	private ProjectRegistry renderContext;
	private final HtmlExportOptions settings;

	private final LinkedHashMap<String,String> pageTitles = new LinkedHashMap<String, String>();   //title for each tab
	private final LinkedHashMap<String,String> pageStyles = new LinkedHashMap<String, String>();   //css for each tab
	private final LinkedHashMap<String,LinkedHashMap<String,BufferedImage>> pageImages = new LinkedHashMap<String, LinkedHashMap<String, BufferedImage>>();   //{windowName:image} for each tab
	/**
	 * Passed to TemplateEngine.renderWithContext for every captured tab, and written out once by
	 * writeProperties in populateImages.
	 */
	private final HashMap<String,String> resourceMap = new HashMap<String, String>();

	private static final String[] stringTable;

	static {
		final int[] masks = { 114, 119, 2, 3, 36, 66, 38 };
		String[] table = new String[8];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 12;
		int key = 57;
		boolean secondPart = false;
		int p = -1;
		if (encoded.length() > 0) while (true) {
			p++;
			char[] chars = encoded.substring(p, p + chunkLength).toCharArray();
			for (int n = 0; n < chars.length; n++) {
				chars[n] = (char) (chars[n] ^ (key ^ masks[n % masks.length]));
			}
			table[count++] = new String(chars).intern();
			if ((p += chunkLength) < encodedLength) {
				//each further chunk is prefixed by its length
				chunkLength = encoded.charAt(p);
				continue;
			}
			if (secondPart) break;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 26;
			key = 127;
			secondPart = true;
			p = -1;
		}
		stringTable = table;
	}

	/**
	 * Runs the HTML export with the document's stored settings.
	 */
	public static void exportReport(WorkspacePanel host) {
		// When the document stores no settings, new default objects are used for both.
		final ExportSettings2 exportSettings = Constants.EXPORT_SETTINGS.getOrDefault(host.getDocument(), new ExportSettings2());
		final HtmlExportOptions settings = OptionsLoader.DEFAULT.load(host.getDocument(), new HtmlExportOptions());
		exportReportWith(host, exportSettings, settings);
	}

	public static void exportReportWith(WorkspacePanel host, ExportSettings2 exportSettings, HtmlExportOptions settings) {
		final ProjectRegistry world = ProjectRegistry.forDocument(host.getDocument());
		new HtmlReportExporter(host, world, exportSettings, settings).start();
	}

	protected HtmlReportExporter(WorkspacePanel host, ProjectRegistry renderContext, ExportSettings2 exportSettings, HtmlExportOptions settings) {
		super(host, renderContext, exportSettings);
		this.settings = settings;
		this.renderContext = renderContext;
	}

	@Override	
	protected BindingMap getTabOptions() {
		final BindingMap bindingMap = super.getTabOptions();
		bindingMap.putBinding(SettingsRegistry.nameOption, SettingsRegistry.fallbackSource.getValue());
		return bindingMap;
	}

	@Override
	protected boolean isCaptureEnabled() {
		// Capture is on only when the density scale exceeds 1.0: a scale of 2.0 turns it on, while
		// 1.0 leaves it off.
		return options.pixelDensityType.dpiScale > 1.0;	
	}

	@Override
	protected void populateImages(TaskNode task, Map<String, BufferedImage[]> images) throws Exception {
		final String[] FLAGS = WebReportKind.getFlags();
		TaskNode t1 = null, t2 = null;
		if (task!=null){
			// The progress weights are 0.2 for setup, 0.4 for writing tabs and 0.4 for saving and
			// publishing; without a task, all progress reporting is skipped.
			task.startChild(Messages.get(stringTable[7]), 0.2f);
			t1 = task.addChild(Messages.get(stringTable[3]), 0.4f);
			t2 = task.addChild(Messages.get(stringTable[4]), 0.4f);
		}
		WebPageExporter exporter = null;
		try {
			exporter = new WebPageExporter(this.options, this.host.getRenderer(), settings) ;
			exporter.setTitle(getTitle());

			exporter.close();
			if (t1!=null) t1.start();

			//add tabs
			int nTabs = images.size();
			int i = 0;
			String splitString = "";
			// Each tab gets an equal integer share of 100, so 3 tabs give 33 and 7 tabs give 14.
			// With no tabs, splitString stays empty and the division is never reached.
			if (nTabs>0) splitString = stringTable[5]+(100/nTabs)+stringTable[2];
			for (String tab:images.keySet()){
				if (t1!=null) t1.setProgressRatio(i, images.size(), Messages.format(stringTable[1], new Object[]{tab}));
				i++;
				if (pageTitles.containsKey(tab)){
					//tab contents captured by captureFromPanel
					exporter.writeImagePage(tab, splitString, pageStyles.get(tab), pageTitles.get(tab), pageImages.get(tab));
					if (FLAGS==null) continue;
				}
				exporter.addImages(tab, splitString, images.get(tab));		
				if (FLAGS!=null) break;
			}
			
			//save globals
			exporter.writeProperties(resourceMap) ;
			
			//save report
			if (t2!=null) t2.start();
			exporter.save();

			settings.target.publish(t2, exporter.htmlFile, this.host.getPreferences(), exporter.targetFolder) ;
		}
		finally {
			// Cleanup runs even when saving or publishing throws. An IOException from cleanup is
			// ignored, so it cannot replace the original exception.
			if (exporter!=null)
				try { exporter.rootFolder.cleanup(true); } catch (IOException ex) { }
		}
	}	

	@Override
	protected boolean supportsNativeCapture() {
		// Native capture follows the HTML option for exporting the document layout.
		return settings.exportDocumentLayoutAsHtml;
	}

	@Override
	protected void captureFromPanel(String key, BaseEditorPanel kind) throws Exception {
		final String[] FLAGS = WebReportKind.getFlags();

		//images
		imagesByKey.put(key, new BufferedImage[0]);

		//report format
		final DocumentViewPanel instance = kind.getEditor();
		String sReportDoc = "";    
		if (instance!=null){
			sReportDoc = instance.render(instance.getView().index(), false);
			if (FLAGS!=null) sReportDoc = kind.getSession().getText();
		}
		else sReportDoc = kind.getSession().getText();

		// The result is used as a pair: rendered HTML at index 0 and CSS at index 1.
		final String[] SRC = TemplateEngine.renderWithContext(sReportDoc, key, stringTable[0], resourceMap);
		String temp = SRC[0];
		final String css = SRC[1]; 
		String title = temp;
		// The title defaults to the whole rendered text and is replaced by the pattern's first
		// group when it matches; the pattern is compiled again on each call.
		Matcher m1 = Pattern.compile(stringTable[6], Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE).matcher(temp);
		if (m1.find()) title = m1.group(1);

		// Window images are rendered at scale 1.0, whatever the pixel density option is.
		LinkedHashMap<String,BufferedImage> windowImages = kind.renderWindows(1.0);

		pageTitles.put(key, title);
		pageStyles.put(key, css);
		pageImages.put(key, windowImages);
	}
}
