/*
 * Provides the single CSV export format. It creates delimited writer options, rejects a separator
 * or quote setting longer than one character, copies those two settings onto default CSV reader
 * options, and builds a CsvWriter2 for the actual writing. Format name and error messages come
 * from a static array that the class initializer fills before it creates INSTANCE, so any method
 * that reads that array relies on the initializer having finished.
 */
package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceCopier;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.List;

public class CsvExportFormat extends ExportFormat<DelimitedWriterOptions> {

	/** The one and only instance of this format */
	public static final CsvExportFormat INSTANCE;

	/** No instances allowed aside from the field INSTANCE */
	private CsvExportFormat() {}

	@Override
	public String getFormatName() {
		return strings[2];
	}

	@Override
	public FileReaderOptions toExportOptions(final DelimitedWriterOptions pWriterOptions) {
		// Starts from the CSV reader defaults, so only the quote and separator come from the
		// writer options and every other reader setting keeps its default value.
		final DelimitedReaderOptions csv = CsvFileType.INSTANCE.defaultOptions();
		csv.cellQuoteCharacter = pWriterOptions.cellQuoteCharacter;
		csv.cellSeparatorCharacter = pWriterOptions.cellSeparatorCharacter;
		return csv;
	}

	@Override
	public NameFilter3 getFileType() {
		return ProductRegistry.fallbackEdition;
	}

	@Override
	public List<NameFilter3> getFileTypes() {
		final List<NameFilter3> fileTypes = new ArrayList<NameFilter3>();
		fileTypes.add(ProductRegistry.fallbackEdition);
		return fileTypes;
	}

	@Override
	public DelimitedWriterOptions newOptions() {
		return new DelimitedWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final DelimitedWriterOptions pOptions) throws ValidationException {
		// Null and empty values pass, and only strings longer than one character fail, so ";" is
		// accepted and ";;" is rejected. The separator is checked first, so when both settings are
		// too long the separator message is the one thrown.
		if (pOptions.cellSeparatorCharacter!=null && pOptions.cellSeparatorCharacter.length()>1) {
			throw new ValidationException(strings[1]);
		}
		if (pOptions.cellQuoteCharacter!=null && pOptions.cellQuoteCharacter.length()>1) {
			throw new ValidationException(strings[0]);
		}
	}

	/* (non-Javadoc)
	 * @see com.quarelia.datamodel.ExportFormat#getEditorFactory()
	 */
	@Override
	public FileImporter<DelimitedWriterOptions, ?> getEditorFactory() {
		return FileSourceOptionsMapper.INSTANCE;
	}
	
	@Override
	public AbstractOptionsTask<DelimitedWriterOptions> createWriter(final DelimitedWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) {
		return new CsvWriter2(pExportOptions, pCopier, pTableFormats);
	}

	private static String sharedValue;
	private static final String[] strings;

	/* Decodes the encoded message strings, then creates the single instance. */
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The char value serves as the length of the first chunk. After each chunk, the next char
		// in the packed text gives the length of the following chunk.
		char chunkLength = '/';
		int index = -1;
		CsvExportFormat.setSharedValue((String) null);
		if (packedLength > 0) do {
			index++;
			// The pre-increment moves index past the length char, so the substring holds only the
			// chunk itself. Decoded results fill the array in order.
			decoded[count++] = decode(packed.substring(index, index + chunkLength));
			index += chunkLength;
			if (index < packedLength) {
				chunkLength = packed.charAt(index);
			}
		} while (index < packedLength);
		strings = decoded;
		// Created last so that strings is already assigned before any instance method can read it.
		INSTANCE = new CsvExportFormat();
	}

	/**
	 * Each char is XORed with 12 combined with a key chosen by position mod 7, so the pattern
	 * repeats every seven characters. The do-while touches chars[0] before testing the length, so
	 * the chunk must not be empty.
	 */
	private static String decode(final String chunk) {
		final char[] chars = chunk.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 7) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 80;
				break;
			case 4:
				key = 94;
				break;
			case 5:
				key = 88;
				break;
			default:
				key = 71;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (12 ^ key));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Sets a static value that every caller shares; the class initializer sets it to null when the
	 * class loads.
	 */
	public static void setSharedValue(String sharedValue) {
		CsvExportFormat.sharedValue = sharedValue;
	}

	public static String getSharedValue() {
		return sharedValue;
	}
}
