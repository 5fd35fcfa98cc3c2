package com.quarelia.datamodel;

import com.quarelia.bean.BeanRegistry;
import com.quarelia.util.ContextException;

import java.text.ParseException;

public class DateRangeDefinition extends BlockDefinition<CeltraOptions>
{
	private DateRangeDefinition()
	{
	}

	@Override
	public String getTitle()
	{
		return strings[1];
	}

	@Override
	public String getInternalName()
	{
		return ID;
	}

	@Override
	public String getDescription()
	{
		return strings[2];
	}

	@Override
	public String getCategory()
	{
		return null;
	}

	@Override
	public String getHelpKey()
	{
		return strings[3];
	}

	@Override
	public int getMinInputs()
	{
		return 0;
	}

	@Override
	public int getMaxInputs()
	{
		return 0;
	}

	@Override
	public Class<CeltraOptions> getParamsClass()
	{
		return CeltraOptions.class;
	}

	@Override
	public CeltraOptions createDefaultOptions()
	{
		return new CeltraOptions();
	}

	public boolean isSingleton()
	{
		return true;
	}

	@Override
	protected void checkOptions(Block<CeltraOptions> block) throws ContextException
	{
		/* Validate the start date and end date. */
		ReportApiClient.getIntTable();
		String startDate = block.getOptions().startDate;
		String endDate = block.getOptions().endDate;
		try
		{
			/* Check that the date can be parsed. */
			ReportApiClient.parseDate(startDate);
		}
		catch (ParseException ex)
		{
			throw new ContextException(strings[0] + startDate);
		}
		try
		{
			/* Check that the date can be parsed. */
			ReportApiClient.parseDate(endDate);
		}
		catch (ParseException ex)
		{
			throw new ContextException(strings[4] + endDate);
		}
		if (com.quarelia.bean.Bean.getRegistryInstance() == null){
			ReportApiClient.setIntTable(new int[3]);
		}
	}

	public boolean isReadOnly(CeltraOptions options)
	{
		return true;
	}

	public Diagnostics2<CeltraOptions, ?> getConverter()
	{
		return new LegacyImportConverter();
	}

	@Override
	public AbstractReader create(ExecutionContext2<CeltraOptions> context)
	{
		return new ImportReader(context);
	}

	public ChartLayout createRequirements(Block<CeltraOptions> block)
	{
		return LegacySingleton.INSTANCE.getSelf();
	}

	public static final DateRangeDefinition INSTANCE;

	public static final String ID = "";

	private static final String[] strings;

	// Decodes the string table, stored as two runs of length-prefixed chunks.
	static
	{
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0019';
		int position = -1;
		int key = 19;
		boolean secondRun = false;
		if (data.length() > 0) while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 13;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 111;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength)
			{
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondRun)
				break;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 13;
			secondRun = true;
		}
		strings = decoded;
		INSTANCE = new DateRangeDefinition();
	}
}
