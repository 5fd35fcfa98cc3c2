/*
 * Defines a singleton mapping step whose settings are a list of field mappings. It checks that
 * each mapping names its fields consistently, rejects duplicate target names, and validates each
 * date pattern, warning on questionable mixes of year and week letters. The mode read from
 * MappingSupport decides whether every mapping and every pattern letter is checked, or only the
 * first. Readers and value resolvers are built from the same settings. Its texts live in a static
 * array that is decoded when the class loads, before INSTANCE is created.
 */
package com.quarelia.datamodel;

import com.quarelia.TokenSupport;
import com.quarelia.FormatToken;
import com.quarelia.UsesApi;
import com.quarelia.dm.FieldMappingOptions;
import com.quarelia.util.ErrorReporter;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;
import com.quarelia.util.ValidationException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DateMappingStep extends AbstractDataReader<FieldMappingModel> {
	
	public static final DateMappingStep INSTANCE;
	/**
	 * Read by index throughout, so the order in which the static block fills it fixes which text
	 * each index yields.
	 */
	private static final String[] messages;

	private DateMappingStep() {}

	@Override
	public String getTitle() {
		return messages[11];
	}

	@Override
	public String getDescription() {
		return messages[12];
	}

	@Override
	public String getCategory() {
		return messages[7];
	}

	@Override
	public List<String> getNotes() {
		return Arrays.asList(Messages.translate(messages[5]));
	}
	
	@Override
	public String getHelpKey() {
		return messages[16];
	}

	@Override
	public Class<FieldMappingModel> getParamsClass() {
		return FieldMappingModel.class;
	}

	@Override
	public FieldMappingModel createDefaultOptions() {
		return new FieldMappingModel();
	}
	
	@Override
	protected void validateInputs(Block<FieldMappingModel> step) throws ValidationException {
		
		// When false, the loop below stops after the first mapping, so later mappings get neither
		// the duplicate check nor the pattern check.
		boolean modernMode = MappingSupport.isModernMode();
		
		// Case-insensitive, so "Date" and "date" count as the same target name.
		Set<String> inputColumns = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		
		
		for (FieldMappingOptions cm : step.getOptions().mappings) {
			
			if (cm.delete && StringUtil.isEmpty(cm.inputFieldName)) {
				throw new ValidationException(messages[8]);
			}
			
			if (StringUtil.isEmpty(cm.inputFieldName) && StringUtil.isEmpty(cm.outputFieldName)) {
				throw new ValidationException(messages[13]);
			}
			
			if (StringUtil.isEmpty(cm.inputFieldName) && (cm.outputDataType == null)) {
				throw new ValidationException(messages[19]);
			}
			
			// A non-null output name is used even when it is empty; otherwise the input name is
			// the key, which is the same rule getAffectedFields uses.
			String key = (cm.outputFieldName != null) ? cm.outputFieldName : cm.inputFieldName;
			
			// Deleted mappings skip the duplicate check but still have their date patterns checked
			// below. Example: a mapping with output "Date" followed by one with input "date" and
			// no output name fails here.
			if (!cm.delete && !inputColumns.add(key)) {
				throw new ValidationException(messages[2] + key + messages[3]);
			}
		
			checkDatePatterns(key, cm.inputDatePattern);
			checkDatePatterns(key, cm.outputDatePattern);
			
			if (!modernMode) {
				break;
			}
		}
	}
	
	/**
	 * Throws for a pattern SimpleDateFormat rejects, but only warns on mixes of week-year 'Y',
	 * year 'y' and week 'w'; a null pattern passes.
	 */
	@UsesApi("java.text.SimpleDateFormat(java.lang.String)")
	public static void checkDatePatterns(String fieldName, String dtp) throws ValidationException {
		boolean modernMode = MappingSupport.isModernMode();
		if (dtp == null) {
			return;
		}
		try {
			new SimpleDateFormat(dtp);  // valid date format?
		} catch (IllegalArgumentException e) {
			throw new ValidationException(Messages.format(messages[14], ("" + dtp + ""), ("" + fieldName + "")) + messages[17] + e.getMessage());
		}
		boolean dateHasM = false;  // 'Y' (week year)
		boolean dateHasY = false;  // 'y' (year)
		boolean dateHasw = false;  // 'w' (week in year)
		// Only pattern letters count, not literal text. When modernMode is false, the scan stops
		// after the first pattern token.
		for (FormatToken token : TokenSupport.tokenize(dtp)) {
			if (!token.isPattern) {
				continue;
			}
			char type = token.getChar();
			if (type == 'Y') {
				dateHasM = true;
			}
			if (type == 'y') {
				dateHasY = true;
			}
			if (type == 'w') {
				dateHasw = true;
			}
			if (!modernMode) {
				break;
			}
		}
		if (!dateHasY && !dateHasM) {
			return;  // no year letter in the pattern
		}
		if (dateHasY && !dateHasM && !dateHasw) {
			return;  // calendar year only
		}
		if (!dateHasY && dateHasM && dateHasw) {
			return;  // week year together with week in year
		}
		// Reached for four mixes: Y with y (with or without w), Y alone, and y with w. Example in
		// modern mode: "YYYY-MM-dd" has Y without w or y, so messages[9] is appended and the break
		// leads to the warning.
		String message = messages[10] + dtp + messages[0];
		// only the combinations that reach the end of this block produce a warning
		report: {
			if (dateHasM && dateHasY) {  // both 'Y' and 'y'
				message += messages[4];
				if (dateHasw) {
					message += messages[1];
					if (modernMode) {
						break report;
					}
				}
				message += messages[6];
				if (modernMode) {
					break report;
				}
			}
			if (dateHasM && !dateHasw) {  // 'Y' without 'w'
				message += messages[9];
				if (modernMode) {
					break report;
				}
			}
			if (dateHasY && dateHasw) {  // 'y' together with 'w'
				message += messages[15];
				if (modernMode) {
					break report;
				}
			}
			// The warning below is issued only when a break leaves the block. With modernMode
			// false no break is taken, so every case ends here without a warning.
			return;
		}
		// Reported rather than thrown, so the caller carries on normally.
		ErrorReporter.warn(messages[18] + fieldName + "", message, false);
	}
	
	@Override
	public boolean isValid(FieldMappingModel settings) {
		return true;
	}

	@Override
	public AbstractReader create(final ExecutionContext2<FieldMappingModel> context) {
		return new DateMappingReader(context);
	}

	@Override
	public ValueResolver2<FieldMappingModel> createSettings(FieldMappingModel settings) {
		if (Reflections.isApplicable(settings)) {
			// The factory makes readers with the extra true flag, and the resolver also receives
			// the target names.
			return Reflections.createResolver(context -> new DateMappingReader(context, true), getAffectedFields(settings));
		} else {
			return new DefaultValueResolver(this);
		}
	}
	
	/** The names of the output fields that the mappings make or change (the deleted ones aside). */
	List<String> getAffectedFields(FieldMappingModel settings) {
		List<String> fields = new ArrayList<String>();
		for (FieldMappingOptions cm : settings.mappings) {
			if (!cm.delete) {
				fields.add((cm.outputFieldName != null) ? cm.outputFieldName : cm.inputFieldName);
			}
		}
		return fields;
	}

	@Override
	protected AbstractOperationConverter<FieldMappingModel,?> createBuilder() {
		return FieldMappingConverter.INSTANCE;
	}

	@Override
	public ChartLayout createRequirements(Block<FieldMappingModel> step) {
		return createDefaultBinding();
	}

	public static ChartLayout createDefaultBinding() {
		FieldPolicy policy = FieldPolicy.NONE;
		return ChartLayouts.create(TypeRegistry.create().with(TypeRegistry.defaults()), TemplateInfo.defaultFieldOptions().withPolicy(policy));
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	// Reads consecutive encoded chunks; each chunk after the first is preceded by its length.
	private static int decodeBlock(String block, int firstLength, int key, String[] target, int index) {
		int length = block.length();
		int chunkLength = firstLength;
		// Starts at -1 because each pass first moves forward one character. For the first chunk
		// that lands on 0; for later chunks it skips the length character. Example: firstLength 3
		// reads positions 0 to 2; the character at 3 gives the next length n, and that chunk spans
		// 4 to 3+n.
		int pos = -1;
		while (length > 0) {
			pos++;
			target[index++] = decode(block.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				// The next free slot in target, which the static block uses as the start index for
				// the second block.
				return index;
			}
			chunkLength = block.charAt(pos);
		}
		return index;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 77;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 98;
					break;
				default:
					mask = 98;
					break;
			}
			// XOR with key ^ mask, where the mask is chosen by position mod 7; at position 8 with
			// key 75 the mask is 77, so 75 ^ 77 = 6. XOR undoes itself, so the same step both
			// encodes and decodes.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interning lets equal texts share one String instance.
		return new String(chars).intern();
	}

	static {
		// the messages are stored encoded and decoded once when the class is loaded
		String[] decoded = new String[20];
		int count = decodeBlock("", '\u001d', 75, decoded, 0);
		decodeBlock("", '$', 92, decoded, count);
		messages = decoded;
		// Created last, so the array is filled before any instance exists.
		INSTANCE = new DateMappingStep();
	}

}
