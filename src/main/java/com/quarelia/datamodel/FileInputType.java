package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Fetcher;
import com.quarelia.bean.Bean;
import com.quarelia.util.ValidationException;

public class FileInputType extends BlockDefinition<SourceOptions>
{
	public static final FileInputType INSTANCE;
	private static final String[] STRINGS;

	static
	{
		String[] parts = new String[7];
		int partIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u000b';
		int offset = -1;
		if (encodedLength == 0) { STRINGS = parts; INSTANCE = new FileInputType(); } else outer: while (true)
		{
			int key = 104;
			offset++;
			String segment = encoded.substring(offset, offset + segmentLength);
			int stage = -1;
			while (true)
			{
				int currentStage = stage;
				int stageCopy = stage;
				char[] chars = segment.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int ready;
				if (charCount <= 1)
				{
					ready = 0;
				}
				else
				{
					ready = 1;
				}
				while (true)
				{
					if (ready != 0)
					{
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= position)
						{
							String part = new String(buffer).intern();
							int limitSnapshot = limit;
							switch (currentStage)
							{
								case 0:
									parts[partIndex++] = part;
									if ((offset += segmentLength) < encodedLength)
									{
										segmentLength = encoded.charAt(offset);
										break;
									}
									STRINGS = parts;
									INSTANCE = new FileInputType();
									break outer;
								default:
									parts[partIndex++] = part;
									if ((offset += segmentLength) < encodedLength)
									{
										segmentLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									segmentLength = '\u00c0';
									offset = -1;
									break;
							}
							key = 120;
							offset++;
							segment = encoded.substring(offset, offset + segmentLength);
							stage = 0;
							break;
						}
						ready = 0;
						continue;
					}
					int keyValue = currentKey;
					char[] target = buffer;
					int targetIndex = position;
					while (true)
					{
						char[] output = target;
						int writeIndex = targetIndex;
						int xorKey = keyValue;
						char original = target[targetIndex];
						int mask;
						switch (position % 7)
						{
							case 0:
								mask = 107;
								break;
							case 1:
								mask = 107;
								break;
							case 2:
								mask = 109;
								break;
							case 3:
								mask = 29;
								break;
							case 4:
								mask = 19;
								break;
							case 5:
								mask = 55;
								break;
							default:
								mask = 97;
								break;
						}
						output[writeIndex] = (char) (original ^ (xorKey ^ mask));
						position++;
						if (currentKey != 0)
						{
							ready = 1;
							break;
						}
						keyValue = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}

	private FileInputType()
	{
	}

	@Override
	public String getTitle()
	{
		return STRINGS[0];
	}

	@Override
	public String getShortName()
	{
		return STRINGS[1];
	}

	@Override
	public String getDescription()
	{
		return STRINGS[5];
	}

	@Override
	public String getInternalName()
	{
		return STRINGS[2];
	}

	@Override
	public String getCategory()
	{
		return STRINGS[6];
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
	public Class<SourceOptions> getParamsClass()
	{
		return SourceOptions.class;
	}

	@Override
	public SourceOptions createDefaultOptions()
	{
		return new SourceOptions();
	}

	@Override
	protected void validateInputs(Block<SourceOptions> block) throws ValidationException
	{
		Bean[] lastReg = FileFieldResolver.getCache();
		SourceOptions bean = block.getOptions();

		if (bean.useFileField && bean.fileField != null)
		{
			if (block.inputs.size() == 0)
			{
				throw new ValidationException(STRINGS[4]);
			}
		}
		else
		{
			if (bean.files == null || bean.files.size() == 0)
			{
				throw new ValidationException(STRINGS[3]);
			}
		}

		if (bean.files != null)
		{
			for (AppendFileLocationOptions f : bean.files)
			{
				f.locationOptions.getTarget().validate(f.locationOptions);
				// Without a cache only the first file is checked
				if (lastReg == null)
				{
					break;
				}
			}
		}

		if ((bean.httpOptions != null) && (bean.useFileField)) {
			if (bean.httpOptions.passwordConnectionOptions != null) {
				bean.httpOptions.passwordConnectionOptions.validate();
			}
			Fetcher.DEFAULT.checkHeaders(bean.httpOptions.headers, false);
			Fetcher.DEFAULT.checkTimeout(bean.httpOptions.timeout);
		}

		if (!bean.autoDetectFileType)
		{
			bean.readerOptions.createReader().validate(bean.readerOptions);
		}

		// Install an empty cache when there is no registry instance
		if (Bean.getRegistryInstance()==null)
		{
			FileFieldResolver.setCache(new Bean[5]);
		}
	}

	@Override
	public ValueResolver2<SourceOptions> createSettings(SourceOptions bean)
	{
		return DefaultValueResolver.INSTANCE;
	}

	@Override
	public boolean isValid(SourceOptions bean)
	{
		return true;
	}

	@Override
	public AbstractReader<SourceOptions> create(ExecutionContext2<SourceOptions> ctx)
	{
		return new FileInputReader(ctx);
	}

	public Diagnostics2<SourceOptions, ?> getConverter()
	{
		return FileReadConverter.INSTANCE;
	}

	public ChartLayout createRequirements(Block<SourceOptions> block)
	{
		SourceOptions bean = block.getOptions();
		if (bean.useFileField && bean.fileField != null)
		{
			return LegacySingleton.INSTANCE.forFileField();
		}
		else
		{
			return LegacySingleton.INSTANCE;
		}
	}

	@Override
	public PresetUpdate createUpdate(BlockEntry entry, String path, SourceOptions oldBean, SourceOptions newBean)
	{
		if (newBean.autoDetectFileType)
		{
			return null;
		}
		else if (newBean.readerOptions == null)
		{
			return null;
		}
		else
		{
			FileFieldResolver fields = new FileFieldResolver(entry, path, newBean);

			return newBean.readerOptions.createReader().createUpdate(null, null, newBean, newBean.readerOptions, new CachedResource(fields), ob ->
			{
				if (!(ob instanceof SourceOptions))
				{
					return null;
				}

				SourceOptions bean = (SourceOptions)ob;
				if (bean.autoDetectFileType)
				{
					return null;
				}

				return bean.readerOptions;
			});
		}
	}
}
