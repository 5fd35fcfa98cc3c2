/*
 * Provides the single export format for protected spreadsheet files. validate checks the option
 * combinations in a fixed order and throws the message of the first one that fails.
 * toExportOptions carries only the password over to default spreadsheet reader options, and
 * createWriter hands the options to ReportExporter2. The class initializer decodes nine messages
 * from two packed sequences, each with its own seed, and then creates INSTANCE.
 */
package com.quarelia.datamodel;

import com.quarelia.NameFilter3;
import com.quarelia.ProductRegistry;
import com.quarelia.ResourceCopier;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SecureExportFormat extends ExportFormat<OmniFileWriterOptions> {

	/** The one and only instance of this format */
	public static final SecureExportFormat INSTANCE;

	/** No instances allowed aside from the field INSTANCE */
	private SecureExportFormat() {}

	@Override
	public FileReaderOptions toExportOptions(final OmniFileWriterOptions pWriterOptions) {
		// Copying the password lets a file written with a password be read back with the reader
		// defaults plus that same password.
		final OmniReaderOptions options = SpreadsheetFileType.INSTANCE.defaultOptions();
		options.password = pWriterOptions.password;
		return options;
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#getFormatName()
	 */
	@Override
	public String getFormatName() {
		return strings[3];
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#getFileType()
	 */
	@Override
	public NameFilter3 getFileType() {
		return ProductRegistry.core;
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#getFileTypes()
	 */
	@Override
	public List<NameFilter3> getFileTypes() {
		final List<NameFilter3> fileTypes = new ArrayList<NameFilter3>();
		fileTypes.add(ProductRegistry.core);
		return fileTypes;
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#newOptions()
	 */
	@Override
	public OmniFileWriterOptions newOptions() {
		return new OmniFileWriterOptions();
	}

	/**
	 * @see com.quarelia.datamodel.ExportFormat#validate
	 */
	@Override
	public void validate(final OmniFileWriterOptions pOptions) throws ValidationException {

		// A null password skips the confirmation check. A non-null password must exactly equal
		// confirmPassword, so a password "a" with a null confirmation fails.
		if (null!=pOptions.password && !pOptions.password.equals(pOptions.confirmPassword)) {
			throw new ValidationException(strings[0]);
		}

		// An empty domain name counts as missing, but only when domain locking is switched on.
		if (pOptions.domainLocked && (pOptions.domainName == null || pOptions.domainName.isEmpty())) {
			throw new ValidationException(strings[2]);
		}
		
		// Template configuration needs a location. Further checks are delegated to that location's
		// target, and any ValidationException it throws passes through unchanged.
		if (pOptions.fileConfiguration==ConfigSource.TEMPLATE_FILE_CONFIG) {
			if (pOptions.templateLocation==null) {
				throw new ValidationException(strings[6]);
			}
			pOptions.templateLocation.getTarget().validate(pOptions.templateLocation);
		}

		if (pOptions.serverPermissioning && (pOptions.serverURL == null || pOptions.serverURL.isEmpty())) {
			throw new ValidationException(strings[1]);
		}
		
		if (pOptions.timeLimiting) {
			if (pOptions.expiryDateTime == null || pOptions.expiryDateTime.isEmpty()) {
				throw new ValidationException(strings[5]);
			}

			// Only whether parsing succeeds matters, and the parsed date is discarded.
			// SimpleDateFormat.parse(String) may stop before the end of the text, so trailing
			// characters after a valid date are not rejected here.
			final SimpleDateFormat format = DateFormatCache.forKey(FormatSettings.DEFAULT).getFormat(strings[4]);
			try {
				format.parse(pOptions.expiryDateTime);
			} catch (ParseException e) {
				throw new ValidationException(strings[7]);
			}
		}
		
		// Like the other toggles, the warning text is required only when its flag is set, and an
		// empty text counts as missing.
		if (pOptions.warningOnSave && (pOptions.warningOnSaveText == null || pOptions.warningOnSaveText.isEmpty())) {
			throw new ValidationException(strings[8]);
		}
	}

	@Override
	public FileImporter<OmniFileWriterOptions, ?> getEditorFactory() {
		return FileSourceSerializer.INSTANCE;
	}

	@Override
	public AbstractOptionsTask<OmniFileWriterOptions> createWriter(final OmniFileWriterOptions pExportOptions, final ResourceCopier pCopier, final FormatSettings pTableFormats) throws IOException, ValidationException {
		return new ReportExporter2(pExportOptions, pCopier, pTableFormats);
	}

	private static final String[] strings;

	/* Decodes the encoded message strings, then creates the single instance. */
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '3';
		int index = -1;
		if (packedLength > 0) do {
			index++;
			// The first sequence is decoded with seed 119 and the second with seed 118. count
			// carries over between the two loops, so the second sequence's messages follow the
			// first's in the shared array.
			decoded[count++] = decode(packed.substring(index, index + chunkLength), 119);
			index += chunkLength;
			if (index < packedLength) {
				chunkLength = packed.charAt(index);
			}
		} while (index < packedLength);

		packed = "";
		packedLength = "".length();
		chunkLength = 'B';
		index = -1;
		if (packedLength > 0) do {
			index++;
			decoded[count++] = decode(packed.substring(index, index + chunkLength), 118);
			index += chunkLength;
			if (index < packedLength) {
				chunkLength = packed.charAt(index);
			}
		} while (index < packedLength);

		strings = decoded;
		// Created after strings is assigned, so validate and getFormatName never run before the
		// messages exist.
		INSTANCE = new SecureExportFormat();
	}

	/**
	 * Each char is XORed with the seed combined with a key chosen by position mod 7. The seed lets
	 * the two packed sequences use different masks with the same key cycle.
	 */
	private static String decode(final String chunk, final int seed) {
		final char[] chars = chunk.toCharArray();
		int pos = 0;
		do {
			int key;
			switch (pos % 7) {
			case 0:
				key = 48;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 30;
				break;
			case 3:
				key = 84;
				break;
			case 4:
				key = 108;
				break;
			case 5:
				key = 11;
				break;
			default:
				key = 118;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (seed ^ key));
			pos++;
		} while (pos < chars.length);
		return new String(chars).intern();
	}

}
