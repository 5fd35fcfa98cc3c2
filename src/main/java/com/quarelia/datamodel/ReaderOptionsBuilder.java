/*
 * Builds FileSourceOptions for a file location. Reader options come from a given Block, from the
 * provider matched to the file name, or from the defaults, and the retry options are always
 * attached. DataModelState.getMode() is read once per call: when nonzero, detection runs even with
 * a block, Excel files skip the first-worksheet preset, and detected options are replaced by
 * defaultOptions. Loader errors are wrapped in AppError with the target's display name.
 */
package com.quarelia.datamodel;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import com.quarelia.FileLocationOptions2;
import com.quarelia.RetryOnIOErrorOptions;
import com.quarelia.bean.Bean;
import com.quarelia.util.AppError;
import com.quarelia.util.Messages;

public class ReaderOptionsBuilder {

	/**
	 * Builds file source options without a block to take reader options from.
	 *
	 * @param op Input
	 * @param detectOptionsFromFileName Optionally detect options from file name
	 * @param defaultOptions Default options
	 * @param retryOnInputErrorOptions Retry options
	 * @return File source options for specified file
	 * @throws AppError
	 */
	public static FileSourceOptions openReader(FileLocationOptions2 op, boolean detectOptionsFromFileName, FileReaderOptions defaultOptions,
			RetryOnIOErrorOptions retryOnInputErrorOptions) throws AppError {
		// A null block sends every call down the detection or default path.
		return openReader(op, null, detectOptionsFromFileName, defaultOptions, retryOnInputErrorOptions);
	}

    /**
     * @param op Input
     * @param source Block to get options from
     * @param detectOptionsFromFileName Optionally detect options from file name
     * @param defaultOptions Default options
     * @param retryOnInputErrorOptions Retry options
     * @return File source options for specified file
     * @throws AppError
     */
    public static FileSourceOptions openReader(FileLocationOptions2 op, Block<FileSourceOptions> source, boolean detectOptionsFromFileName, FileReaderOptions defaultOptions, RetryOnIOErrorOptions retryOnInputErrorOptions) throws AppError {
        int mode = DataModelState.getMode();
        FileSourceOptions so = new FileSourceOptions();
        so.locationOptions = op;
        // With a block, detection is skipped only when mode is 0.
        boolean detect = source == null;
        if (source != null) {
            // In a nonzero mode this value is later overwritten by the detected or default
            // options.
            so.readerOptions = source.getOptions().readerOptions;
            if (mode != 0) {
                Bean.setMarkers(new String[4]);
                detect = true;
            }
        }
        if (detect) {
            FileReaderOptions fo;
            if (detectOptionsFromFileName) {
                String name = op.getTarget().getFileName(op);
                FileReaderProvider provider = ProviderRegistry3.fromName(name);
                // Only in mode 0 does an Excel provider get fresh options that select the first
                // worksheet; otherwise the type checks below continue.
                if (provider instanceof ExcelReaderProvider && mode == 0) {
                    ExcelReaderOptions ro = new ExcelReaderOptions();
                    ro.worksheetSelection = WorksheetSelection.FIRST;
                    fo = ro;
                } else if (provider instanceof ColorUtil) {
                    try {
                        // An IOException becomes an AppError whose message uses the first common
                        // string and the display name, keeping the cause.
                        fo = ColorUtil.instance.loadOptions(op);
                    } catch (IOException ex) {
                        throw new AppError(Messages.format(strings[0], new Object[]{op.getTarget().getDisplayName(op)}), ex);
                    }
                } else if (provider instanceof PresetFieldValidator) {
                    try {
                        // Both IOException and XMLStreamException are wrapped the same way, using
                        // the second common string.
                        fo = PresetFieldValidator.INSTANCE.readOptions(op);
                    } catch (IOException | XMLStreamException ex) {
                        throw new AppError(Messages.format(strings[1], new Object[]{op.getTarget().getDisplayName(op)}), ex);
                    }
                } else {
                    fo = provider.createOptions(name);
                }
                // The provider loaders above have already run, so their errors can still be thrown
                // even though the result is discarded here.
                if (mode != 0) {
                    fo = defaultOptions;
                }
            } else {
                // Without name detection the defaults are used directly.
                fo = defaultOptions;
            }
            so.readerOptions = fo;
        }
        so.retryOnInputErrorOptions = retryOnInputErrorOptions;
        return so;
    }

    /**
     * Common messages
     */
    private static final String strings[];

    static {
        // Same chunk scheme as the other packed tables: the first chunk has length 45, and each
        // later length is the char just before its chunk.
        String packed = "";
        String[] decoded = new String[2];
        int count = 0;
        int chunkLength = 45;
        int offset = 0;
        if (packed.length() > 0) while (true) {
            decoded[count++] = decode(packed.substring(offset, offset + chunkLength).toCharArray());
            offset += chunkLength;
            if (offset >= packed.length()) {
                break;
            }
            chunkLength = packed.charAt(offset);
            offset++;
        }
        strings = decoded;
    }

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(char[] chars) {
        // Each char is changed in place with a mask chosen by index % 7, and the interned result
        // is returned.
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 28;
                    break;
                case 4:
                    mask = 1;
                    break;
                case 5:
                    mask = 24;
                    break;
                default:
                    mask = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (40 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
            
}
