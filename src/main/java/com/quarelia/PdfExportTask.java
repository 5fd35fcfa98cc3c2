/*
 * Exports workspace tabs into one PDFBox document. prepare creates and protects the document, sets
 * its info fields and can load a source PDF whose leading pages are copied first. captureCurrent
 * and captureFromPanel then add each tab as raster pages or vector pages, depending on the publish
 * format. initTask saves the result to a temp file, can run an external post-processing command on
 * it and delivers the final file. onFinished closes both documents. document and sourceDocument
 * are shared by all these steps, so prepare must run before the capture methods and initTask.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;

import java.awt.image.BufferedImage;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;

import com.quarelia.bean.Bean;
import com.quarelia.pub.BaseEditorPanel;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.DestroyMode;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessResult;
import com.quarelia.util.ProcessRunner;
import com.quarelia.util.StringUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationWarning;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class PdfExportTask extends TabExporter {

	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";

	/**
	 * PDF-specific options: protection, document info, publish format, orientation, margins, image
	 * quality, insert index, post-process command and delivery target. They are kept apart from
	 * the ExportSettings2 handed to the superclass.
	 */
	private final PdfOptions settings;
	/**
	 * Created in prepare, filled by the capture and saveImages calls, saved in initTask and closed
	 * in onFinished.
	 */
	private PDDocument document;
	/**
	 * Stays null unless computeInsertIndex returns something other than -1; it is also closed in
	 * onFinished.
	 */
	private PDDocument sourceDocument;
	/**
	 * Message texts indexed 0 to 6; the static block fills them, and the error and validation
	 * paths below read them.
	 */
	private static final String[] STRINGS;

	static {
		// decode the packed message strings: two packed parts, each holding length-prefixed segments
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '\u001b';
		int key = 62;
		boolean lastPart = false;
		int offset = -1;
		// The loop only runs when the packed text has characters. Each segment starts after its
		// length char, and every char is XORed with key ^ mask, where the mask cycles through
		// seven values by position. Once the first part is used up, the second part is loaded with
		// its own first length and key, and lastPart ends the loop after that part.
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 69;
						break;
					case 2:
						mask = 43;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 72;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = 'C';
			offset = -1;
			key = 19;
			lastPart = true;
		}
		STRINGS = decoded;
	}

	/**
	 * getOrDefault builds both default objects eagerly, even when the document already has stored
	 * settings; the defaults are used only when there is no entry.
	 */
	public static void exportDocument(WorkspacePanel domain) {
		PdfExportTask.exportDocument(
				domain, 
				Constants.EXPORT_SETTINGS.getOrDefault(domain.getDocument(), new ExportSettings2()), 
				AppResources.PDF_OPTIONS.getOrDefault(domain.getDocument(), new PdfOptions()));
	}



	/**
	 * Resolves the registry for the panel's document, then builds the task and starts it.
	 */
	public static void exportDocument(WorkspacePanel domain, ExportSettings2 settings, PdfOptions exportSettings) {
		ProjectRegistry viewHandler = ProjectRegistry.forDocument(domain.getDocument());
		PdfExportTask task = new PdfExportTask(domain, viewHandler, settings, exportSettings);
		task.start();
	}



	protected PdfExportTask(WorkspacePanel domain, ProjectRegistry viewHandler, ExportSettings2 settings, PdfOptions exportSettings) {
		super(domain, viewHandler, settings);
		this.settings = exportSettings;
	}



	@Override
	protected void prepare() throws Exception {
		// The progress value is read before super.prepare runs; it decides at the end whether the
		// progress counter is advanced.
		int state = PrintProgress.primaryValue();
		super.prepare();

		// flag in GraphicsUtil that rendering happens for an export
		GraphicsUtil.setExporting(true);

		// create PDF document
		this.document = new PDDocument();

		// Protection is applied before the info fields, while the document is still empty.
		PdfUtil.protectDocument(this.document, this.settings.ownerPass, this.settings.userPass);

		PdfUtil.setDocumentInfo(this.document, this.settings.author, this.settings.title, this.settings.keywords);

		// import pages from source PDF document (if set)
		int sourcePages = this.settings.computeInsertIndex();
		if (sourcePages != -1) {
			// The source PDF is read from the delivery target's own resource, opened without a
			// task node.
			this.sourceDocument = PDDocument.load(this.settings.target.getResource().openStream((TaskNode) null));
			PdfUtil.copyPageRange(this.sourceDocument, this.document, 0, sourcePages);
		}

		if (Bean.getRegistryInstance() == null) {
			PrintProgress.update(state + 1);
		}
	}



	@Override
	protected void captureCurrent() throws Exception {
		int state = PrintProgress.primaryValue();
		final String pageName = tabNames.get(tabIndex);

		// lookup if specific panel export requested
		if (host.getContentView() instanceof AppContext2) {
			AppContext2 app = (AppContext2) host.getContentView();
			if (app.getWorkspace().getActiveComponent() instanceof BaseEditorPanel) {
				BaseEditorPanel toActivate = (BaseEditorPanel) app.getWorkspace().getActiveComponent();
				captureFromPanel(pageName, toActivate);
				return;
			}
		}

		// In image mode the window's root pane is rasterised at the density's dpiScale and passed
		// to saveImages, which adds it as a page.
		if (this.settings.getPublishFormat() == ExportMode.IMAGE) {
			// render component as image
			try {
				GraphicsUtil.setExporting(true);
				BufferedImage image = ComponentImages.captureImage(host.getWindow().getRootPane(), options.pixelDensityType.dpiScale);
				saveImages(pageName, image);
			} finally {
				// The export flag is reset even if capturing or saving throws.
				GraphicsUtil.setExporting(false);
			}
			if (state == 0) {
				return;
			}
		}
		if (this.settings.getPublishFormat() == ExportMode.VECTOR_GRAPHICS) {
			// render component as vector
			PdfUtil.renderComponentToPage(
					document, host, settings.isLandscape, settings.exportTextAsSelectableText, options.pixelDensityType.dpiScale);
			if (state == 0) {
				return;
			}
		}
		// unknown export mode
		throw new IllegalArgumentException(
				STRINGS[0]
						+ this.settings.getPublishFormat());
	}



	@Override
	protected void captureFromPanel(String docTitle, BaseEditorPanel toActivate) throws Exception {
		int state = PrintProgress.primaryValue();
		final AppContext2 app = (AppContext2) host.getContentView();
		// The active component is read again from the workspace, not taken from toActivate; its
		// view manager's active panel is what gets rendered.
		DocumentViewPanel pane = ((BaseEditorPanel) app.getWorkspace().getActiveComponent()).getViewManager().getActivePanel();
		if (pane == null) {
			// no view panel found, fall back to the default implementation
			super.captureFromPanel(docTitle, toActivate);
			return;
		}

		// The pane's page setup gives the page layout for both image and vector output.
		PageSetup pageSetup = pane.getSettings();
				
		if (this.settings.getPublishFormat() == ExportMode.IMAGE) {
			// render component as image
			try {
				GraphicsUtil.setExporting(true);

				// Renders the pane as raster pages, compressed at the configured image quality.
				PdfUtil.renderPaneAsImages(
						pane, this.document,
						pageSetup,
						options.pixelDensityType.dpiScale, this.settings.imageQuality);

			} finally {
				GraphicsUtil.setExporting(false);
			}
			if (state == 0) {
				return;
			}
		}
		if (this.settings.getPublishFormat() == ExportMode.VECTOR_GRAPHICS) {
			// render component as vector

			PdfUtil.renderPaneToPages(
					pane, this.document,
							pageSetup, 
							this.settings.exportTextAsSelectableText, 
							options.pixelDensityType.dpiScale);
			if (state == 0) {
				return;
			}
		}
		// unknown export mode
		throw new IllegalArgumentException(
				STRINGS[3]
						+ this.settings.getPublishFormat());
	}



	@Override
	protected void saveImages(String docTitle, BufferedImage... images) throws Exception {
		int state = PrintProgress.secondaryValue();
		for (BufferedImage image : images) {
			// Each image becomes its own page, using the configured quality, orientation and both
			// margin pairs.
			PdfUtil.addImagePage(this.document, this.settings.imageQuality, this.settings.isLandscape, image, settings.topBottomPageMargin,
					settings.leftRightPageMargin);

			if (state == 0) {
				break;
			}
		}
	}



	@Override
	protected void initTask(TaskNode task) throws Exception {
		int state = PrintProgress.secondaryValue();
		super.initTask(task);

		// Starts as null so the finally block skips dispose if creating the temp file throws.
		Resource tempFile = null;
		try {
			tempFile = ResourceLoader2.createTempFile(AppResources.PDF_FILE_TYPE.extension);

			// import pages from source PDF document (if set)
			if (this.sourceDocument != null) {
				int sourcePages = this.settings.computeInsertIndex();
				PdfUtil.copyPages(this.sourceDocument, this.document, sourcePages);
			}

			this.document.save(tempFile.openOutputStream());

			// post process PDF file (if command set)
			String cmd = this.settings.postProcessCommand;
			if (! StringUtil.isBlank(cmd)) {
				// Both placeholders must be present, otherwise a ValidationWarning is thrown
				// before anything runs. Its message is built from STRINGS[5] with STRINGS[4] and
				// STRINGS[6] as arguments.
				if (! cmd.contains(STRINGS[2]) || ! cmd.contains(STRINGS[1])) {
					throw new ValidationWarning(Messages.format(STRINGS[5], STRINGS[4], STRINGS[6]));
				}

				Resource tempFile2 = ResourceLoader2.createTempFile(AppResources.PDF_FILE_TYPE.extension);
				// The placeholders are replaced by the absolute paths of the saved PDF and of a
				// second temp file, which the command is expected to write.
				String exe = cmd.replace(STRINGS[4], tempFile.getFile().getAbsolutePath()).replace(STRINGS[6],
						tempFile2.getFile().getAbsolutePath());
				Process pr = Runtime.getRuntime().exec(exe);
				// Waits for the process to end. Any text on stderr counts as failure and aborts
				// delivery with that text as the warning.
				ProcessResult result = new ProcessRunner(pr, true).waitFor(DestroyMode.KILL);
				if (result.stderr != null && result.stderr.length() > 0) {
					throw new ValidationWarning(result.stderr);
				}

				// use the post processed PDF for exporting
				tempFile = tempFile2;
			}

			// Delivers whichever file is current, the saved PDF or the post-processed one, named
			// after the host's file name; the finally block then disposes that file.
			this.settings.target.deliver(task, tempFile, this.host.getFileName());
		} finally {
			if (tempFile != null) {
				tempFile.dispose();
			}
		}

		if (state == 0) {
			Bean.launch(new String[1]);
		}
	}



	@Override
	protected void onFinished() {
		// Each document is closed in its own try, so a failing close on the first still lets the
		// second close. Close errors are ignored.
		super.onFinished();

		// close resources
		if (this.document != null) {
			try {
				this.document.close();
			} catch (IOException e) { /* Ignore */ }
		}
		if (this.sourceDocument != null) {
			try {
				this.sourceDocument.close();
			} catch (IOException e) { /* Ignore */ }
		}
	}

}
