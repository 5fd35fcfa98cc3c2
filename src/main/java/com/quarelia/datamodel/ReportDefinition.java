package com.quarelia.datamodel;

import com.quarelia.AuthenticationProvider;
import com.quarelia.OAuthConnectorOptions;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.queryapi.QueryMeta;
import com.quarelia.queryapi.QueryMetaParser;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReportDefinition
	extends BlockDefinition<RedditOptions>
{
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
		return strings[5];
	}

	@Override
	public String getCategory()
	{
		return strings[0];
	}

	@Override
	public String getHelpKey()
	{
		return strings[6];
	}

	@Override
	public String getIconName()
	{
		return strings[4];
	}

	@Override
	public int getMinInputs()
	{
		return 0;
	}

	@Override
	public int getMaxInputs()
	{
		return 1;
	}

	@Override
	public Class<RedditOptions> getParamsClass()
	{
		return RedditOptions.class;
	}

	@Override
	public RedditOptions createDefaultOptions()
	{
		return new RedditOptions();
	}

	@Override
	protected void checkOptions(Block<RedditOptions> block)
			throws ContextException
	{
		RedditOptions options = block.getOptions();
		if (options.reportOptions == null)
			throw new ContextException(strings[2]);
		options.reportOptions.createReport().prepare(block, options.reportOptions);
	}

	public boolean isReadOnly(RedditOptions options)
	{
		return false;
	}

	@Override
	public List<AuthenticationProvider> getProviders()
	{
		return Collections.singletonList(OauthHelper.instance);
	}

	@Override
	public OAuthConnectorOptions getOAuthConnectorOptions(RedditOptions options)
	{
		return options.oauthOptions;
	}

	@Override
	public List<RestApiService> getEntries()
	{
		List<RestApiService> list = new ArrayList<>(super.getEntries());
		{
			list.add(RestServices.PRIMARY_TEXT);
			list.add(RestServices.SECONDARY_TEXT);
		}
		return list;
	}

	@Override
	public ValueResolver2<RedditOptions> createSettings(RedditOptions options)
	{
		return ReportTaskFactory.INSTANCE;
	}

	@Override
	public AbstractQueryRunner<RedditOptions> create(
			ExecutionContext2<RedditOptions> context)
	{
		return new OauthReportTask(context);
	}

	protected void copyOptions(BlockWrapper<RedditOptions> a, BlockWrapper<RedditOptions> b)
	{
		int[] table = ReportTaskFactory.getFlags();
		super.copyOptions(a, b);
		RedditOptions a_opts = a.options;
		RedditOptions b_opts = b.options;
		OptionsSpec spec = a_opts.reportOptions.createReport();
		OptionsSpec spec2 = b_opts.reportOptions.createReport();
		b_opts.connected = !b_opts.oauthOptions.oauthConnectionIds.isEmpty();
		boolean same_spec = spec == spec2;
		spec2.applyUpstreamBlock(same_spec ? a_opts.reportOptions : null, b_opts.reportOptions, a.inputFields, b.inputFields, same_spec);
		if (table == null)
			com.quarelia.bean.Bean.setRegistryInstance(new String[5]);
	}

	public ChartLayout createRequirements(Block<RedditOptions> block)
	{
		return EmptyInstance.INSTANCE;
	}

	public static final ReportDefinition INSTANCE;

	public static final String ID = "";

	private static final String[] strings;

	// Decodes the string table, stored as two runs of length-prefixed chunks.
	static
	{
		String[] decoded = new String[7];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0018';
		int position = -1;
		int key = 92;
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
					mask = 86;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 14;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 127;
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
			key = 44;
			secondRun = true;
		}
		strings = decoded;
		INSTANCE = new ReportDefinition();
	}

	public static QueryMeta defaultMeta()
	{
		return QueryMetaParser.parse(strings[3]);
	}

}
