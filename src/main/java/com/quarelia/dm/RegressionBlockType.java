/*
 * Defines a singleton regression block type whose static initializer decodes a string table, then
 * builds the connector parameters and a list holding one linear-regression method. The overridden
 * methods hand these to the block framework, and every label, description and validation message
 * is read from the string table by index. A block takes one or two inputs, described by three
 * input connectors, and exposes two output connectors. validate checks and trims the options
 * first, and createJob then turns them into an operation plan addressed by connector positions.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.LinearRegressionMethod;
import com.quarelia.datamodel.RegressionType;
import com.quarelia.datamodel.Validator;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.CheckItemListener;
import com.quarelia.util.ValidationException;
import com.quarelia.datamodel.AbstractQueryRunner;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDocPage;
import com.quarelia.datamodel.ConnectorParameter;
import com.quarelia.datamodel.EventRouter;
import com.quarelia.datamodel.ExecutionContext2;
import com.quarelia.datamodel.RegressionOptions;
import com.quarelia.datamodel.ValueResolver2;
import com.quarelia.datamodel.RegressionModel;
import com.quarelia.datamodel.EntityRegistry;
import com.quarelia.datamodel.PartitioningOptions;

public class RegressionBlockType extends AbstractBlockType<RegressionOptions, RegressionModel> implements EventRouter
{
	public static final RegressionBlockType INSTANCE;

	public static final ConnectorParameter primaryInput;
	public static final ConnectorParameter secondaryInput;
	public static final ConnectorParameter tertiaryInput;
	public static final ConnectorParameter regressionOutput;
	public static final ConnectorParameter auxiliaryOutput;

	/**
	 * Shared by all blocks of this type: handlers returns this same list object rather than a
	 * copy.
	 */
	private static final List<Validator<RegressionModel>> models;
	/**
	 * Filled once by the static initializer and read only by fixed index, so reordering the table
	 * would change every label and message.
	 */
	private static final String[] strings;

	static
	{
		// Decodes the packed string table, then builds the static members that use it
		String[] decoded = new String[29];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// The table is read in chunks, and this is the first chunk's length; later lengths are
		// taken from the packed text itself.
		int chunkLength = '\u0012';
		int key = 39;
		boolean lastPart = false;
		int pos = -1;
		if (packed.length() > 0) while (true)
		{
			pos++;
			// Each chunk starts at pos, which the loop advanced by one, so the length character
			// before the chunk is skipped.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				// The mask repeats every seven characters and is combined with the current key
				// before the XOR, so the same character decodes differently depending on its
				// position and its part.
				switch (index % 7)
				{
					case 0:
						mask = 46;
						break;
					case 1:
						mask = 115;
						break;
					case 2:
						mask = 80;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 97;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 113;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// If text remains, the character at the new position gives the next chunk's length and
			// decoding continues.
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			// The second part uses a different key and first chunk length; lastPart makes the loop
			// stop after it.
			lastPart = true;
			packed = "";
			packedLength = ""
					.length();
			chunkLength = 'A';
			key = 19;
			pos = -1;
		}
		// The table must be assigned before the connector parameters below read from it.
		strings = decoded;
		INSTANCE = new RegressionBlockType();
		primaryInput = new ConnectorParameter(strings[19], strings[21], strings[21], strings[17]);
		secondaryInput = new ConnectorParameter(strings[26], strings[24], strings[24], strings[13]);
		tertiaryInput = new ConnectorParameter(strings[25], strings[22], strings[22], strings[15]);
		regressionOutput = new ConnectorParameter(strings[9], strings[12], strings[20], strings[6]);
		auxiliaryOutput = new ConnectorParameter(strings[16], strings[14], strings[5], strings[3]);
		models = new ArrayList<Validator<RegressionModel>>();
		models.add(new LinearRegressionMethod());
	}

	@Override
	public EntityRegistry<RegressionModel> getItems()
	{
		return new RegressionResultProvider();
	}

	@Override
	public List<Validator<RegressionModel>> handlers()
	{
		return models;
	}

	@Override
	public String getName()
	{
		return strings[0];
	}

	@Override
	public String getDescription()
	{
		return strings[4];
	}

	@Override
	public String getTitle()
	{
		return strings[27];
	}

    @Override
    public String getCategory()
    {
    	return strings[11];
    }

	@Override
	public int getMinInputs()
	{
		return 1;
	}

	@Override
	public int getMaxInputs()
	{
		return 2;
	}

	@Override
	public Class<RegressionOptions> getEntityClass()
	{
		return RegressionOptions.class;
	}

	@Override
	public RegressionOptions newEntity()
	{
		return new RegressionOptions();
	}

	@Override
	protected void validate(Block<RegressionOptions> block) throws ValidationException
	{
		// The predicted field is removed from the predictors, which mutates the block's options.
		// For example, with predictors {a, b} and prediction b, one predictor a remains and
		// validation goes on; with predictors {b} alone, the set becomes empty and the first
		// message is thrown.
		if (block.getOptions().fieldsToUse.contains(block.getOptions().fieldToPredict))
		{
			block.getOptions().fieldsToUse.remove(block.getOptions().fieldToPredict);
			if (block.getOptions().fieldsToUse.size() == 0)
			{
				throw new ValidationException(strings[7]);
			}
		}
		if (block.getOptions().fieldsToUse.size() == 0)
		{
			throw new ValidationException(strings[23]);
		}
		// Accepts any confidence level from 0 to 99 inclusive.
		if (block.getOptions().confidenceLevel > 99 || block.getOptions().confidenceLevel < 0)
		{
			throw new ValidationException(strings[8]);
		}
		// Partitioned plain regression allows at most one model; other regression types are not
		// limited here.
		if (block.getOptions().partitioning.fields.size() > 0 && block.getOptions().regressionType == RegressionType.REGRESSION)
		{
			if (block.getOptions().modelsToUse.size() > 1)
			{
				throw new ValidationException(strings[1]);
			}
		}
	}

	@Override
	public boolean isSingleton(RegressionOptions options)
	{
		return false;
	}

	@Override
	public AbstractQueryRunner<RegressionOptions> createColumnStore(ExecutionContext2 settings)
	{
		return new RegressionProcessor(settings);
	}

	@Override
	public ValueResolver2<RegressionOptions> createDataReader(RegressionOptions options)
	{
		return new RegressionValueResolver(this);
	}

	@Override
	public List<ConnectorParameter> getTermAttributes()
	{
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>();

		result.add(primaryInput);
		result.add(secondaryInput);

		result.add(tertiaryInput);

		return result;
	}

	@Override
	public List<ConnectorParameter> getTopicAttributes(RegressionOptions options)
	{
		List<ConnectorParameter> result = new ArrayList<ConnectorParameter>();

		result.add(regressionOutput);
		result.add(auxiliaryOutput);

		return result;
	}

	@Override
	public ArrayList<BlockDocPage> getParameters()
	{
		ArrayList<BlockDocPage> result = new ArrayList<BlockDocPage>();
		result.add(BlockDocPage.create(strings[28], strings[2]));
		result.add(BlockDocPage.create(strings[10], strings[18]));
		return result;
	}

	@Override
	public PartitioningOptions getPartitioning(RegressionOptions options)
	{
		return options.partitioning;
	}

	@Override
	public int getMaxTier()
	{
		return 0;
	}

	@Override
	public int[] getKeyColumnIndices(List<ConnectorParameter> outputFields)
	{
		// Column 1 is returned whatever output fields are passed.
		return new int[] {1};
	}

	@Override
	public String describeFilter(CheckItemListener cl)
	{
		return Task2.describeFilter(cl);
	}

	@Override
	protected Filter2 createJob(Block<RegressionOptions> block)
	{
		RegressionOptions options = block.getOptions();

		List<ConnectorParameter> outputFields = getTopicAttributes(options);
		// With the two outputs in list order, regressedOutput is 0 and detailsOutput is 1.
		int regressedOutput = outputFields.indexOf(regressionOutput);
		boolean requiresScript = RegressionProcessor.requiresScript();
		int detailsOutput = outputFields.indexOf(auxiliaryOutput);

		List<ConnectorParameter> inputFields = getTermAttributes();
		// From the three inputs in list order, primaryInput is 0, customInput is 1 and
		// selectByInput is 2.
		int primaryInput = inputFields.indexOf(RegressionBlockType.primaryInput);
		int customInput = inputFields.indexOf(secondaryInput);
		int selectByInput = inputFields.indexOf(tertiaryInput);

		// Stepwise or robust plain regression bypasses the operation plan below and is built by
		// Task2 instead.
		if (options.regressionType.equals(RegressionType.REGRESSION) && (options.stepwiseRegression || options.robustEstimation))
		{
			return Task2.buildPlan(block, inputFields);
		}

		ResultOperation regressionOperation = ResultOperation.forOutput(regressedOutput);
		InputOperation primaryInputOperation = InputOperation.forInput(customInput, ApplyMode.NONE);
		InputOperation primaryExtractOperation = InputOperation.forInput(primaryInput, ApplyMode.NONE);
		// The extract stage is added only when the block has an entry at index 1 and that entry is
		// not null. The final extract step applies ALWAYS as its second mode, where the first step
		// uses NONE for both.
		if (block.inputs.size() > detailsOutput && block.inputs.get(detailsOutput)!=null)
		{
			return OperationPlan.create(regressionOperation, primaryInputOperation, primaryExtractOperation,
				ExtractOperation.create(detailsOutput, selectByInput).withReversed().withModes(
					ApplyMode.NONE, ApplyMode.NONE)
				.followedBy(new ChainedOperation[] {ExtractOperation.createLast(detailsOutput, selectByInput).withReversed().withModes(
					ApplyMode.NONE, ApplyMode.ALWAYS)}));
		}

		OperationPlan result = OperationPlan.create(regressionOperation, primaryInputOperation,
			primaryExtractOperation);

		if (com.quarelia.bean.Bean.getRegistryInstance() == null)
		{
			RegressionProcessor.setRequiresScript(!requiresScript);
		}
		return result;
	}

}
