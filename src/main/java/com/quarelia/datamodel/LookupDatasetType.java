package com.quarelia.datamodel;

import com.quarelia.StringRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.pub.Edition;
import com.quarelia.pub.ViewKind;

import java.util.Set;
import java.util.TreeSet;

public class LookupDatasetType extends LookupBlockType<LookupDataOptions>
{
	public static final LookupDatasetType INSTANCE;
	private static final String[] STRINGS;

	static
	{
		String[] parts = new String[6];
		int partIndex = 0;
		String encoded = "";
		int encodedLength = "".length();
		char segmentLength = '\u000b';
		int offset = -1;
		if (encodedLength == 0) { STRINGS = parts; INSTANCE = new LookupDatasetType(); } else outer: while (true)
		{
			int key = 75;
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
									INSTANCE = new LookupDatasetType();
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
									segmentLength = '\n';
									offset = -1;
									break;
							}
							key = 46;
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
								mask = 70;
								break;
							case 1:
								mask = 10;
								break;
							case 2:
								mask = 97;
								break;
							case 3:
								mask = 33;
								break;
							case 4:
								mask = 107;
								break;
							case 5:
								mask = 32;
								break;
							default:
								mask = 62;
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

	private LookupDatasetType()
	{
		super();
	}

	@Override
	public String getTitle()
	{
		return STRINGS[4];
	}

	@Override
	public String getShortName()
	{
		return STRINGS[1];
	}

	@Override
	public String getDescription()
	{
		return STRINGS[2];
	}

	@Override
	public Class<LookupDataOptions> getBeanClass()
	{
		return LookupDataOptions.class;
	}

	@Override
	public LookupDataOptions createBean()
	{
		return new LookupDataOptions();
	}

	@Override
	public String getLookupDatasetInternalName(LookupDataOptions bean)
	{
		return bean.lookupDatasetInternalName;
	}

	@Override
	public void setLookupDatasetInternalName(LookupDataOptions bean, String name)
	{
		bean.lookupDatasetInternalName = name;
	}

	@Override
	protected Set<Edition> getRequiredTypes()
	{
		Set<Edition> required = new TreeSet<>();
		StringRegistry.getEntries();
		required.add(Edition.LOOKUP);
		if (Bean.getRegistryInstance() == null)
		{
			StringRegistry.setEntries(new String[2]);
		}
		return required;
	}

	@Override
	protected String getLookupKeyName()
	{
		return STRINGS[5];
	}

	@Override
	public String getIdentifier()
	{
		return STRINGS[0];
	}

	public static final String EMPTY = "";

	public String resolveLookupName()
	{
		String ifSourcePublishedExists = STRINGS[3];

		if (ViewKind.findByTitle(ifSourcePublishedExists) != null)
		{
			return ifSourcePublishedExists;
		}

		ViewKind viewKind = null;
		Set<ViewKind> viewKinds = ViewKind.getByKinds(getRequiredTypes());
		if (viewKinds.size() > 0)
		{
			viewKind = viewKinds.iterator().next();

			return viewKind.title;
		}

		return null;
	}
}
