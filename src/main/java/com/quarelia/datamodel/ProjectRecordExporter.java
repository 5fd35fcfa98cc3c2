/*
 * Scans a folder for project files, opens each one and writes one table row for every file
 * location set in its source, output, folder-append and file-input blocks, optionally replacing
 * each path through a supplied name map. The constructor checks that the folder lies under the
 * platform root and builds the column list; run() then scans, gives the columns to the output
 * writer and passes each found location to processEntry, which locks the project, walks its blocks
 * and collects rows. Each row is assembled by prepending file columns and block columns to an
 * entry record. Failures and skips go through writeRecord, which pads the row and puts a message
 * in the last column. Counters kept across entries feed the progress text and the summary that
 * run() returns.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.FieldMeta;
import com.quarelia.FileLocationOptions;
import com.quarelia.FileLocationOptions2;
import com.quarelia.HandlerRegistry;
import com.quarelia.ItemRegistry3;
import com.quarelia.LoggingSetup;
import com.quarelia.PlatformSettings;
import com.quarelia.Project;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.ExtendedMetaUtils;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Errors;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.Logger;

public class ProjectRecordExporter {
	/**
	 * Assigned at the end of the static initializer, after the string table it is named from.
	 */
	static final Logger logger;
	private final ProjectPathsOptions options;
	private final BlockEntry project;
	private final Map<String, String> nameMap;
	/**
	 * A copy of the name map taken in the constructor; buildEntryRecord only tests it with
	 * containsKey.
	 */
	private final Map<String, String> remappedNames;
	private final Output2 outputWriter;
	private final TaskNode progress;
	private final Resource root;
	private final List<FieldMeta> columns;
	/**
	 * Filled by run() from the folder scan; its size is the total shown in progress.
	 */
	private List<FileLocationOptions2> entries;
	/**
	 * processedCount counts every entry visited, successCount projects whose rows were added,
	 * blockCount block-kind matches, errorCount every writeRecord call, skippedCount every entry
	 * record built and renamedCount those that found a replacement name.
	 */
	private int processedCount = 0, successCount = 0, blockCount = 0, errorCount = 0, skippedCount = 0, renamedCount = 0;
	private static final String[] STRINGS;

	// Decodes the class's string table
	static {
		// Sized for every index the class reads from STRINGS.
		final String[] decoded = new String[48];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\'';
		int key = 59;
		boolean secondChunk = false;
		int pos = -1;
		if (data.length() > 0) while (true) {
			// Reads segmentLength characters after pos; the character that follows a segment gives
			// the next segment's length and is skipped by the next ++pos.
			final char[] chars = data.substring(++pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 126;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 53;
					break;
				default:
					mask = 33;
					break;
				}
				// Each character is XORed with key ^ mask, the mask cycling through seven values
				// by index modulo 7.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			// After the second block of text has been read the table is complete.
			if (secondChunk)
				break;
			// The second block of encoded text uses another key
			data = "";
			dataLength = data.length();
			segmentLength = '\u0018';
			key = 95;
			secondChunk = true;
			pos = -1;
		}
		STRINGS = decoded;
		logger = LoggingSetup.getLogger(STRINGS[13]);
	}

	/**
	 * Precondition, asserted below: nameMap is null exactly when remapping is NONE. Throws
	 * UnsupportedOperationException when the platform has no root resource or no file mapper is
	 * registered.
	 */
	public ProjectRecordExporter(ProjectPathsOptions options, BlockEntry project, Map<String, String> nameMap, Output2 outputWriter, TaskNode progress)
			throws IOException, ContextualException {
		this.options = options;
		this.project = project;
		this.nameMap = nameMap;
		this.remappedNames = nameMap == null ? null : new HashMap<>(nameMap);
		this.outputWriter = outputWriter;
		this.progress = progress;
		this.root = PlatformSettings.instance.rootResource();

		assert (options.remapping == RemapMode.NONE) == (nameMap == null);
		if (this.root == null)
			throw new UnsupportedOperationException();
		if (HandlerRegistry.fileMapper == null)
			throw new UnsupportedOperationException();

		// Rejects a scan folder outside the root before any columns are built.
		this.checkFolder(options);
		// 0. Columns
		this.columns = new ArrayList<FieldMeta>();
		this.columns.addAll(createFileColumns());
		this.columns.addAll(createDetailColumns());
		this.columns.addAll(createPathColumns());
		// The extra column is added only when remapping, matching the four-element entry records
		// that buildEntryRecord returns in that mode.
		if (options.remapping != RemapMode.NONE)
			this.columns.addAll(createExtraColumns());
		// The message column is always last; writeRecord writes into the last slot of a padded
		// row.
		this.columns.add(new FieldMeta(STRINGS[14], DataType2.STRING, ExtendedMetaUtils.nullFormula()));

	}

	/**
	 * Scans first, so entries is set only from here on; the writer receives the columns before any
	 * row is added, and it is closed before the summary is built.
	 */
	public String run() throws IOException, ContextualException, Exception {
		// 1. Scan Root
		this.entries = this.scanEntries(this.progress, options);
		// 2. Initialise Writer
		this.outputWriter.setRecords(this.columns);
		// 3. Process Entries
		for (FileLocationOptions2 entry : this.entries) {
			Errors.enforceNoStall();
			this.processEntry((FileLocationOptions) entry);
			this.processedCount++;

			if (this.progress != null) {
				final String message;
				if (options.remapping == RemapMode.NONE)
					message = Messages.get(STRINGS[29]);
				else if (options.remapping == RemapMode.SIMULATION)
					message = Messages.get(STRINGS[16]);
				else
					message = Messages.get(STRINGS[15]);
				// Ratio is processed entries over total entries, with a text of successes, total
				// entries and matched blocks.
				this.progress.setProgressRatio(this.processedCount, this.entries.size(),
						message + STRINGS[9] + Messages.format(STRINGS[26],
								SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(this.successCount),
								SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(this.entries.size()),
								SizeAndTimeFormatter.getCurrent().getAltPlainFormat().format(this.blockCount)));
			}
		}
		try {
			this.outputWriter.close();
			// The error notice appears only after the writer is closed, so every error row has
			// already been written.
			if (this.errorCount > 0) {
				MessageDialogs.showNoticeDefault(
						Messages.format(STRINGS[41], this.errorCount),
						STRINGS[43]);
			}
		} catch (IOException ex) {
			throw ex;
		}
		// The singular or plural text is chosen by count: a successCount of 1 uses the fixed text,
		// while 3 formats the number 3 into the other.
		String message = this.successCount == 1 ? Messages.get(STRINGS[30])
				: Messages.format(STRINGS[25], this.successCount);
		message += STRINGS[31];
		message += this.skippedCount == 1 ? Messages.get(STRINGS[39])
				: Messages.format(STRINGS[38], this.skippedCount);
		// Without remapping the summary ends after the skipped count; the rename count and
		// simulation notice are left out.
		if (options.remapping == RemapMode.NONE)
			return message;
		message += STRINGS[44];
		message += this.renamedCount == 1 ? Messages.get(STRINGS[27])
				: Messages.format(STRINGS[33], this.renamedCount);
		if (options.remapping == RemapMode.SIMULATION) {
			MessageDialogs.showNoticeDefault(Messages.get(STRINGS[6]),
					Messages.get(STRINGS[0]));
			message += STRINGS[1];
		}

		return message;
	}

	/**
	 * Resolves the location, skips it when outside the root or when it maps to the project this
	 * exporter was given, then loads the project. A project not already open is loaded temporarily
	 * and released in the finally block below.
	 */
	private void processEntry(FileLocationOptions location) throws Exception {
		Resource resource = location.getTarget().resolve(location);
		if (this.skipOutsideRoot(resource))
			return;
		BlockEntry handler = HandlerRegistry.fileMapper.apply(resource);
		if (this.skipDuplicate(resource, handler))
			return;
		boolean locatedTemporaryBlock = false;
		// Load or create block
		Project openProject;
		try {
			openProject = ItemRegistry3.instance.findItem(handler);
			if (openProject == null) {
				locatedTemporaryBlock = true;
				openProject = ItemRegistry3.instance.getItem(handler);
			}
		} catch (Exception e) {
			this.handleFailure(resource, null, e);
			return;
		}
		final AtomicBoolean changed = new AtomicBoolean(false);
		final List<ArrayList> records;
		String unsavedWarning = STRINGS[37];
		try {
			// The first lock argument is 100 for a temporarily loaded project and 1000 for one
			// already open.
			if (openProject.tryLock(locatedTemporaryBlock ? 100 : 1000, 100, 30000)) {
				records = this.processProjectPaths(openProject, resource, changed);
			} else {
				// A project that cannot be locked gets a single padded row with a message and is
				// counted as an error; no block rows are produced.
				this.writeRecord(STRINGS[40], this.buildFileRecord(openProject, resource));
				unsavedWarning = STRINGS[42];
				return;
			}
		} catch (Exception e) {
			this.handleFailure(resource, openProject, e);
			return;
		} finally {
			// Only temporarily loaded projects are released; projects that were already open are
			// left as they were. A changed project that is no longer locked is only logged and
			// stays loaded.
			if (locatedTemporaryBlock) {
				if (changed.get() && !openProject.isLocked()) {
					// An unlocked temporary block with changes is only warned about, not released
					logger.warn(unsavedWarning + resource);
				} else {
					if (changed.get())
						openProject.unlock();
					openProject = null;
					ItemRegistry3.instance.release(handler);
				}
			}
		}
		// Output the detected records
		this.outputWriter.addRows(records);
		this.successCount++;
	}

	private List<ArrayList> processProjectPaths(Project openProject, Resource resource, AtomicBoolean changed) {
		final List<ArrayList> result = new ArrayList<>();
		final ArrayList projectRecord = this.buildFileRecord(openProject, resource);
		// Only ENABLED mode uses withProject and passes the change flag; other modes read through
		// callWithModel with a null flag, so paths are never written there.
		if (options.remapping == RemapMode.ENABLED) {
			openProject.withProject(model -> {
				for (Block<?> block : model.workflow.blocks)
					result.addAll(processBlockAndBuildOutputRecords(projectRecord, block, changed));
			});
		} else {
			openProject.callWithModel(model -> {
				for (Block<?> block : model.workflow.blocks)
					result.addAll(processBlockAndBuildOutputRecords(projectRecord, block, null));
				return null;
			});
		}
		return result;
	}

	/** @return a collection of records for this block; empty if no relevant sources/outputs. */
	private ArrayList<ArrayList> processBlockAndBuildOutputRecords(ArrayList<Object> projectRecord, Block<?> block, AtomicBoolean anyChange) {
		final RemoteDataSource remote = RemoteDataSource.INSTANCE;
		final FileWriterTask writer = FileWriterTask.INSTANCE;
		final FolderLocationHandler folder = FolderLocationHandler.INSTANCE;
		final FileInputType input = FileInputType.INSTANCE;
		final ArrayList<ArrayList> result = new ArrayList<>();
		// The four checks are independent, so a block matching several kinds contributes rows for
		// each.
		if (options.fileSourceBlocks && remote.appliesTo(block)) {
			result.add(this.buildEntryRecord(((FileSourceOptions) block.getOptions()).locationOptions, anyChange));
			this.blockCount++;
		}
		if (options.fileOutputBlocks && writer.appliesTo(block)) {
			result.add(this.buildEntryRecord(((FilePublisherOptions) block.getOptions()).locationOptions, anyChange));
			this.blockCount++;
		}
		if (options.appendBlocks && folder.appliesTo(block)) {
			result.add(this.buildEntryRecord(((BatchAppendFolderOptions) block.getOptions()).folderLocationOptions, anyChange));
			this.blockCount++;
		}
		if (options.appendBlocks && input.appliesTo(block)) {
			((SourceOptions) block.getOptions()).files.forEach(f -> result.add(buildEntryRecord(f.locationOptions, anyChange)));
			this.blockCount++;
		}
		// The prefix is built once and copied into each row. Example: three file values plus block
		// name and short name give five values, which with a four-value entry record fill all nine
		// columns.
		if (!result.isEmpty()) {
			ArrayList blockDescriptionRecord = this.describeBlock(block);
			blockDescriptionRecord.addAll(0, projectRecord);
			result.forEach(x -> x.addAll(0, blockDescriptionRecord));
		}
		return result;
	}

	/**
	 * Returns export name, import path, new name and, when remapping, a message; an empty import
	 * path is treated as null.
	 */
	private ArrayList<Object> buildEntryRecord(FileLocationOptions2 entry, AtomicBoolean anyChange) {
		final String exportName = entry.getTarget().getName();
		String importPath = entry.getTarget().getPath(entry);
		if (importPath != null && importPath.isEmpty())
			importPath = null;
		this.skippedCount++;
		if (options.remapping == RemapMode.NONE) {
			return new ArrayList<>(Arrays.asList(exportName, importPath, null));
		}
		if (importPath == null) {
			return new ArrayList<>(Arrays.asList(exportName, importPath, null, STRINGS[18]));
		}
		// The lookup key is the whole import path, matched exactly, so a path missing from the map
		// gets a not-found message and no rename.
		final String newRemoteName = nameMap.get(importPath);
		if (newRemoteName == null) {
			return new ArrayList<>(Arrays.asList(exportName, importPath, null, STRINGS[36]));
		}
		final boolean alreadyRemapped = remappedNames.containsKey(importPath);
		// The replacement represents a case-only change
		final boolean caseOnly = newRemoteName.equalsIgnoreCase(importPath);
		String message = STRINGS[7] + (alreadyRemapped ? STRINGS[17] : STRINGS[5]) + (caseOnly ? STRINGS[21] : "");
		this.renamedCount++;
		// In ENABLED mode the path is written into the block; if setPath throws, the message is
		// replaced by failure text plus the detail and the change flag is not set.
		if (options.remapping == RemapMode.ENABLED) {
			assert (options.confirmedRemapping);
			assert (anyChange != null);
			try {
				entry.getTarget().setPath(entry, newRemoteName);
				anyChange.set(true);
			} catch (ContextualException e) {
				message = STRINGS[8] + e.getDetailedMessage();
			}
		}
		return new ArrayList<>(Arrays.asList(exportName, importPath, newRemoteName, message));
	}

	private ArrayList<FieldMeta> createFileColumns() {
		return new ArrayList<>(Arrays.asList(
				new FieldMeta(STRINGS[11], DataType2.STRING,
						ExtendedMetaUtils.nullFormula()),
				new FieldMeta(STRINGS[22], DataType2.STRING,
						ExtendedMetaUtils.nullFormula()),
				new FieldMeta(STRINGS[2], DataType2.DATE,
						ExtendedMetaUtils.nullFormula())));
	}

	private ArrayList<Object> buildFileRecord(Project openProject, Resource resource) {
		// A null project, as passed for duplicates and load failures, leaves the last-modified
		// value null.
		Serializable lastModified = openProject == null ? null : openProject.getLastModified();
		return new ArrayList<>(Arrays.asList(resource.getFileName(), resource.getFullPath(), lastModified));
	}

	private ArrayList<FieldMeta> createDetailColumns() {
		return new ArrayList<>(Arrays.asList(
				new FieldMeta(STRINGS[28], DataType2.STRING,
						ExtendedMetaUtils.nullFormula()),
				new FieldMeta(STRINGS[12], DataType2.STRING,
						ExtendedMetaUtils.nullFormula())));
	}

	private ArrayList<Object> describeBlock(Block<?> block) {
		return new ArrayList<>(Arrays.asList(block.name, DefinitionRegistry.lookup(block).getShortName()));
	}

	private ArrayList<FieldMeta> createPathColumns() {
		return new ArrayList<>(Arrays.asList(
				new FieldMeta(STRINGS[24], DataType2.STRING,
						ExtendedMetaUtils.nullFormula()),
				new FieldMeta(STRINGS[10], DataType2.STRING,
						ExtendedMetaUtils.nullFormula())));
	}

	private ArrayList<FieldMeta> createExtraColumns() {
		return new ArrayList<>(Arrays.asList(
				new FieldMeta(STRINGS[32], DataType2.STRING,
						ExtendedMetaUtils.nullFormula())));
	}

	private void checkFolder(ProjectPathsOptions pathOptions) throws IOException, ContextualException {
		if (!pathOptions.folderLocationOptions.getTarget().resolve(pathOptions.folderLocationOptions).isUnder(root)) {
			throw new ContextualException(
					Messages.format(STRINGS[4], "" + root.getPath() + ""));
		}
	}

	private boolean skipOutsideRoot(final Resource resource) throws IOException {
		// Skipped resources get a notice only: no row is written and errorCount does not change.
		if (!resource.isUnder(root)) {
			// Skipping this resource because it lies outside the folder root
			MessageDialogs.showNoticeDefault(Messages.get(STRINGS[46]),
					Messages.get(STRINGS[34]) + STRINGS[3] + resource.getPath());
			return true;
		}
		return false;
	}

	private boolean skipDuplicate(final Resource resource, BlockEntry handler) throws Exception {
		// Only a resource mapping to the exporter's own project is treated as a duplicate; it gets
		// a row and counts as an error.
		if (!ValueUtils.equalObjects(handler, project))
			return false;
		this.writeRecord(STRINGS[35],
				this.buildFileRecord(null, resource));
		return true;
	}

	private void handleFailure(final Resource resource, final Project openProject, final Exception e) throws Exception {
		// WrappedException and InterruptedException are rethrown and end run(); any other failure
		// is logged, reported when reportable and recorded as a row so processing continues.
		if (!(e instanceof WrappedException) && !(e instanceof InterruptedException)) {
			logger.error(STRINGS[45] + resource, e);
			if (ErrorInfo.isReportable(e))
				ErrorReporter2.report((Object) (STRINGS[19] + resource + STRINGS[20]), (Throwable) e);
			this.writeRecord(STRINGS[47],
					this.buildFileRecord(openProject, resource));
			return;
		}
		throw e;
	}

	private void writeRecord(String message, ArrayList<Object> record) throws Exception {
		// Pads to the full column width before setting the last slot. Example: a three-value file
		// record with nine columns gets six nulls and the message at index 8.
		while (record.size() < columns.size())
			record.add(null);
		record.set(record.size() - 1, message);
		this.outputWriter.write(record);
		this.errorCount++;
	}

	private List<FileLocationOptions2> scanEntries(TaskNode monitor, ProjectPathsOptions pathOptions) throws ContextualException {
		// The collector receives this exporter and the monitor; its items become the entry list.
		ItemCollector2 collector = new SuffixFilterCounter(this, monitor);
		try {
			// Scans only the configured folder, recursing into subfolders when scanSubFolders is
			// set.
			new FileScanner<>().scan(null, pathOptions.folderLocationOptions, Arrays.asList(new ItemCollector2[] { collector }),
					pathOptions.scanSubFolders, monitor);
		} catch (IOException e) {
			// An IOException is printed and wrapped in a ContextualException with a message, so
			// callers see only the wrapped form.
			e.printStackTrace();
			throw new ContextualException(Messages.get(STRINGS[23]),
					e);
		}
		return collector.getItems();
	}
}
