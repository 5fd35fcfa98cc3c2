package com.quarelia.datamodel;

import com.quarelia.ParamRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBase;
import com.quarelia.dm._legacy.LocalInputOperation;
import com.quarelia.dm._legacy.OperationBlock;
import com.quarelia.dm._legacy.UrlInputOperation;
import com.quarelia.util.FormatSettings;

/**
 * For converting a legacy operation block (with a local input or URL input operation)
 * into a new-format file input block (FileInputType)
 */
public class FileReadConverter extends Diagnostics2<SourceOptions, BlockBase> {

	public static final FileReadConverter INSTANCE;
	private static final String[] STRINGS;

	// Decodes the packed string table, then creates the singleton
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\r';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 80;
					break;
				case 3:
					key = 79;
					break;
				case 4:
					key = 41;
					break;
				case 5:
					key = 14;
					break;
				default:
					key = 101;
					break;
				}
				chars[index] = (char) (chars[index] ^ (46 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength)
				break;
			chunkLength = packed.charAt(offset);
		}
		STRINGS = decoded;
		INSTANCE = new FileReadConverter();
	}

	private FileReadConverter() {}

	@Override
	public BlockDefinition<SourceOptions> getFactory() {
		return FileInputType.INSTANCE;
	}

	/*
	 * Converter deals with two types of legacy block:
	 * 
	 * Local Input (OperationBlock with LocalInputOperation)
	 * 
	 * Local and Import URL (OperationBlock with UrlInputOperation)
	 * 
	 * Having found the right kind of legacy operation block, we dispatch
	 * to buildFileOptions or buildUrlOptions below to convert it.
	 * 
	 */
	
	@Override
	public boolean canConvert(BlockBase o) {
		if (!(o instanceof OperationBlock))
			return false;
		OperationBlock operationBlock = (OperationBlock) o;
		
		// multiple op types supported (see above)
		if (!(operationBlock.operation instanceof LocalInputOperation) && !(operationBlock.operation instanceof UrlInputOperation))
			return false;
		
		return true;
	}

	@Override
	protected Block<SourceOptions> createNode(BlockBase vArg, FormatSettings version, ParamRegistry registry) {
		Bean[] cache = FileFieldResolver.getCache();
		OptionNameMapper optionMapper = new OptionNameMapper(registry);
		
		// Create new options, copying settings from the legacy operation
		
		SourceOptions options = null;

		OperationBlock operationBlock = null;
		if (vArg instanceof OperationBlock)
			operationBlock = (OperationBlock) vArg;
		
		if (operationBlock != null) {
			if (operationBlock.operation instanceof LocalInputOperation)
				options = buildFileOptions((LocalInputOperation) operationBlock.operation);
			else if (operationBlock.operation instanceof UrlInputOperation)
				options = buildUrlOptions((UrlInputOperation) operationBlock.operation, optionMapper);
		}

		if (options == null)
			throw new IllegalArgumentException(STRINGS[1] + vArg);

		optionMapper.applyTo(options);
		Block<SourceOptions> block = new Block<>();
		block.setOptions(options);

		// Reset the bean names when no cache is present
		if (cache == null)
			Bean.setNames(new String[5]);

		return block;
	}

	/* Copy settings and fields from a Local Input operation */

	private SourceOptions buildFileOptions(LocalInputOperation fileAction) {
		SourceOptions options = new SourceOptions();
		options.files.clear();

		options.fileField = fileAction.action.feedValuesField;
		options.useFileField = true;
		options.autoDetectFileType = false;

		// copy option applied to this block
		TextReaderOptions readOptions = new TextReaderOptions();
		readOptions.removeHTMLTags = fileAction.action.removeHTMLFormatting;
		options.readerOptions = readOptions;

		return options;
	}

	private SourceOptions buildUrlOptions(UrlInputOperation urlAction, Logger2 fieldLogger) {
		Bean[] cache = FileFieldResolver.getCache();

		SourceOptions options = new SourceOptions();
		options.files.clear();
		
		// Read the URL from the column feeding it
		options.fileField = urlAction.action.feedValuesField;
		options.useFileField = true;

		// Copy reading options from the fileSource inside the action,
		// or if there's no fileSource, use auto-detection of file type
		if (urlAction.action.fileSource == null) {
			options.autoDetectFileType = true;
			if (cache != null)
				return options;
		}
		options.autoDetectFileType = false;
		FormatHandler readerHandler = FormatHandler.forLegacy(urlAction.action.fileSource);
		if (readerHandler != null)
			options.readerOptions = readerHandler.toOptions(urlAction.action.fileSource, true, fieldLogger.withPrefix(STRINGS[0]));
		
		return options;
	}

	
	// One-way only
	@Override
	protected BlockBase createLegacyBlock(Block<SourceOptions> block, FormatSettings version) {
		return null;
	}
}
