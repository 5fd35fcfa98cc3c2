/*
 * Defines a singleton forecasting task type that registers one input and three outputs and
 * validates forecast options before a block runs. The static block must fill the text table before
 * the singleton is built, because the constructor reads that table. validate empties a blank date
 * field, rejects a value field equal to the date field, then checks frequency, prediction length
 * and model orders in that order. When no bean context is current and every check passes, it
 * stores an incremented request count.
 */
package com.quarelia.dm;

import java.util.ArrayList;
import java.util.List;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.Controller2;
import com.quarelia.datamodel.PartitioningOptions;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.TaskMarker;
import com.quarelia.datamodel.Validator;

public class ForecastBlockType extends Task2<ForecastOptions> implements EventRouter {
	
	public static final ForecastBlockType instance;
	
	public static final String inputDataLabel = "Input Data";

	public static final String outputDataLabel = "Output Data";
	
	public static final String reportLabel = "Report";
	
	public static final String decompositionLabel = "Decomposition";
	
	/**
	 * One shared list, built once in the static block, is returned by every handlers() call.
	 */
	private final static List<Validator<TaskMarker>> validators;
	
	private static final String[] strings;
	
	static {
		// Decode the string table in two parts, each with its own key
		String[] decoded = new String[29];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// The char's code value serves as the first segment length; each later length is read from
		// the character just after a segment.
		char partLength = '<';
		int offset = -1;
		if (data.length() > 0) do {
			// Offset starts one before the segment so this step skips the length character.
			offset++;
			decoded[count++] = decode(data.substring(offset, offset + partLength), 84);
			offset += partLength;
			if (offset < dataLength) {
				partLength = data.charAt(offset);
			}
		} while (offset < dataLength);
		data = "";
		dataLength = "".length();
		partLength = 'B';
		offset = -1;
		if (data.length() > 0) do {
			offset++;
			decoded[count++] = decode(data.substring(offset, offset + partLength), 39);
			offset += partLength;
			if (offset < dataLength) {
				partLength = data.charAt(offset);
			}
		} while (offset < dataLength);
		// The table must be assigned before the next line, since the constructor indexes it.
		strings = decoded;
		instance = new ForecastBlockType();
		validators = new ArrayList<Validator<TaskMarker>>();
		validators.add(new ReportWriter());
	}

	public ForecastBlockType() {
		// Each addInput and addOutput call takes four table entries.
		super(strings[28]);
		addInput(strings[18], strings[19], strings[21], strings[24]);
		addOutput(strings[11], strings[2], strings[4], strings[9]);
		addOutput(strings[7], strings[12], strings[16], strings[10]);
		addOutput(strings[5], strings[8], strings[3], strings[14]);		
	}
	
	@Override
	public List<Validator<TaskMarker>> handlers() { return validators; }

	@Override
	public String getTitle() {
		return strings[26];
	}

	@Override
	public String getTypeName() {
		return strings[17];
	}

	@Override
	public String getReportName() {
		return strings[22];
	}

	@Override
	public Class<ForecastOptions> getDataClass() {
		return ForecastOptions.class;
	}

	@Override
	public ForecastOptions createData() {
		return new ForecastOptions();
	}

	@Override
	protected void validate(final Block<ForecastOptions> block) throws com.quarelia.util.ValidationException {
		// The count is read first; if any check throws, no new count is stored.
		int count = com.quarelia.bean.restapi.RequestCounter.getCount();
		// Turning an empty date field into null first means an empty date never equals the value
		// field, because equals with null returns false.
		if (com.quarelia.util.StringUtil.isEmpty(block.getOptions().dateField)) {
			block.getOptions().dateField = null;
		}	
		if (block.getOptions().valueField.equals(block.getOptions().dateField)) {
			throw new com.quarelia.util.ValidationException(strings[15]);
		}	
		validateFrequency(block);
		validatePredictionLength(block);
		validateOrders(block);
		// Increment the stored counter when there is no current bean context
		if (com.quarelia.bean.BeanContext.getCurrent() == null) {
			count++;
			com.quarelia.bean.restapi.RequestCounter.setCount(count);
		}
	}
	
	void validateFrequency(Block<ForecastOptions> block) throws com.quarelia.util.ValidationException {
		// A frequency is required only when setFrequency is true; any frequency given must be
		// positive, so 0 or -3 fails while null with setFrequency false passes.
		if (block.getOptions().setFrequency && block.getOptions().frequency == null) {
			throw new com.quarelia.util.ValidationException(strings[27]);
		} else if (block.getOptions().frequency != null && block.getOptions().frequency.intValue() <= 0) {
			throw new com.quarelia.util.ValidationException(strings[6]);
		}
	}
	
	void validatePredictionLength(Block<ForecastOptions> block) throws com.quarelia.util.ValidationException {
		// Zero is accepted; only negative lengths fail.
		if (block.getOptions().predictionLength < 0) {
			throw new com.quarelia.util.ValidationException(strings[25]);
		}
	}
	
	void validateOrders(Block<ForecastOptions> block) throws com.quarelia.util.ValidationException {
		// Zero orders are accepted; the q pair is checked before p and diff, so only the first
		// failing pair's message is reported.
		if (block.getOptions().q < 0 || block.getOptions().qSeason < 0) {
			throw new com.quarelia.util.ValidationException(strings[1]); 
		}
		if (block.getOptions().p < 0 || block.getOptions().pSeason < 0) {
			throw new com.quarelia.util.ValidationException(strings[20]);
		}
		if (block.getOptions().diff < 0 || block.getOptions().diffSeason < 0) {
			throw new com.quarelia.util.ValidationException(strings[0]);
		}
	}

	@Override
	public Controller2<ForecastOptions> createController(final ForecastOptions options) {
		// The options argument is not used; the controller receives this type.
		return new ForecastController(this);
	}

	@Override
	public String getGroupName() {
		return strings[13];
	}

	@Override
	public String getIconName() {
		return strings[23];
	}

	@Override
	public PartitioningOptions getPartitioning(final ForecastOptions options) {
		return options.partitioning;
	}
	
	@Override
	protected boolean allowsMultipleInputs() {
		// Returning false limits the block to a single input.
		return false;
	}
	
	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 53;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 61;
					break;
			}
			// Each character is XORed with the key combined with a mask that repeats every seven
			// positions, so applying the same step twice restores the text.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
