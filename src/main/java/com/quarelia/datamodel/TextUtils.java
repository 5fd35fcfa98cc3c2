package com.quarelia.datamodel;

import com.quarelia.ExecutionEnvironment;
import com.quarelia.dm.DebugFlags2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.StreamingOptions;

import java.io.IOException;

/**
 * What a script block's run takes from its options and its environment ({@link RoutineExecutor},
 * {@link ScriptSession}), and the text helpers that the runs use on a process's output.
 */
public final class TextUtils {

	private final BlockData options;

	private final ExecutionEnvironment environment;

	public TextUtils(TransactionService service, BlockData options, ExecutionEnvironment environment) {
		this.options = options;
		this.environment = environment;
	}

	/** Where the script runs. */
	public ExecutionEnvironment getEnvironment() {
		return environment;
	}

	/** A new set for the files that one run writes. */
	public ExportFileSet createOutputFiles() {
		return new ExportFileSet();
	}

	/** The files that the block's custom options name. */
	public DebugFlags2 getSettings() throws ContextException, IOException {
		return DebugFlags2.fromOptions(options, true);
	}

	/** The files that the block's own custom options name: what the run falls back on ({@link ScriptSession}). */
	public DebugFlags2 getSource() throws ContextException, IOException {
		return getSettings();
	}

	/** The files that the given options' custom options name (the options the run hands the script). */
	public DebugFlags2 getSourceFor(BlockData options) throws ContextException, IOException {
		return DebugFlags2.fromOptions(options, true);
	}

	/** The options that the script is handed: a copy of the block's, taken when the run starts. */
	public BlockData getOptionValues(BlockData options) {
		return (BlockData) options.deepCopy();
	}

	/** What the block reports of a finished run: the message the transaction ended with, else the script's output. */
	public DisplayValue<TaskMarker> createResult(LogRecord transaction, DisplayRange range) {
		return DisplayValue.ofSupplier(() -> transaction.getMessage() != null ? transaction.getMessage() : range.getFormattedStart());
	}

	/** A process's output for the log: without its trailing blanks, and empty where there was none. */
	public static String format(String output) {
		return output == null ? "" : output.stripTrailing();
	}

	/** The format settings that a request's rows are written in: the report's locale settings. */
	public static FormatSettings formatOptions(FormatSettings settings) {
		return settings;
	}

	/** The settings that a streamed read of the given text runs with: the locale, time zone and week rules given. */
	public static StreamingOptions prepare(FormatSettings settings) {
		return new StreamingOptions(settings.locale, settings.timeZone, settings.format);
	}

	/** A process's output with its line ends as \n; null stays null. */
	public static String normalize(String output) {
		return output == null ? null : output.replace("\r\n", "\n").replace('\r', '\n');
	}
}
