/*
 * Extends SearchQuery2 with duration, aspect, resolution and sort choices and turns them into
 * request parameters. The constructor sets each filter choice to ALL and the sort to RELEVENCE;
 * getBaseParams adds one combined filter parameter built from the choices that differ from ALL,
 * and then the sort parameter. getEndpoint appends a table entry to authHeaderName. Equality,
 * hashing and copying cover the four enum fields after delegating to the superclass, and the
 * string table is built once at class load with the same scheme as in FloodlightReport.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

/**
 * Search query adding duration, aspect, resolution and sort parameters.
 */
public class SearchQuery extends SearchQuery2
{
	/**
	 * Both names are assigned from entries 1 and 2 of the string table at the end of the static
	 * initializer.
	 */
	private static final String spareName;
	private static final String extraName;
	
	public DurationType durationType;	// Default: ALL
	public AspectType aspectType; 		// Default: ALL
	public ResolutionType resolutionType;	// Default: ALL
	public SortType sortType;			// Default: RELEVENCE; sort order of the results.
	
	private static final String[] strings;
	
	// decodes the string table from two encoded blocks
	static
	{
		// Same two-block chunk and XOR scheme as in FloodlightReport, with its own seven keys,
		// seeds and first-chunk lengths.
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 6;
		int position = -1;
		int seed = 37;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true)
		{
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
				case 0:
					key = 102;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 12;
					break;
				case 3:
					key = 50;
					break;
				case 4:
					key = 37;
					break;
				case 5:
					key = 25;
					break;
				default:
					key = 51;
					break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 12;
			position = -1;
			seed = 104;
		}
		strings = decoded;
		// These assignments must stay after strings is set, because they read from it.
		extraName = strings[2];
		spareName = strings[1];
	}
	
	public SearchQuery()
	{
		durationType = DurationType.ALL;
		aspectType = AspectType.ALL;
		resolutionType = ResolutionType.ALL;
		sortType = SortType.RELEVENCE;
	}
	
	@Override
	public String getEndpoint()
	{
		return authHeaderName + strings[0];
	}
	
	/**
	 * Concatenates the paramValue of each non-ALL duration, aspect and resolution, in that order,
	 * into one value; when all three are ALL the filter pair is left out. For example, with only
	 * resolutionType changed, the list holds the filter pair with that resolution's paramValue
	 * followed by the sort pair. sortType is always dereferenced, so a null sortType throws a
	 * NullPointerException.
	 */
	@Override
	protected List<NameValuePair> getBaseParams()
	{
		Bean.getCheckState();
		List<NameValuePair> list = new ArrayList<>();
		StringBuilder builder = new StringBuilder();
		if (durationType != DurationType.ALL)
		{
			builder.append(durationType.paramValue);
		}
		if (aspectType != AspectType.ALL)
		{
			if (builder.length() > 0)
				builder.append("");
			builder.append(aspectType.paramValue);
		}
		if (resolutionType != ResolutionType.ALL)
		{
			if (builder.length() > 0)
				builder.append("");
			builder.append(resolutionType.paramValue);
		}
		if (builder.length() > 0)
		{
			list.add(new NameValuePair(strings[3], "" + builder.toString() + ""));
		}
		list.add(new NameValuePair(strings[4], "" + sortType.paramValue + ""));
		if (Bean.getCheckState() == null)
			Bean.setCheckState(new String[4]);
		return list;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean, NullResultPolicy filterForNested)
	{
		if (!super.isEqualTo(bean, filterForNested))
			return false;
		SearchQuery pojo = (SearchQuery) bean;
		// Enum fields are compared by identity, which suffices because each enum constant exists
		// only once.
		if (durationType != pojo.durationType)
			return false;
		if (aspectType != pojo.aspectType)
			return false;
		if (resolutionType != pojo.resolutionType)
			return false;
		if (sortType != pojo.sortType)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean)
	{
		if (!super.isEqualTo(bean))
			return false;
		SearchQuery pojo = (SearchQuery) bean;
		if (durationType != pojo.durationType)
			return false;
		if (aspectType != pojo.aspectType)
			return false;
		if (resolutionType != pojo.resolutionType)
			return false;
		if (sortType != pojo.sortType)
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// Uses ordinals instead of enum hashCode, so the result stays the same across runs as long
		// as the enum declaration order does; null adds 0.
		int hash = super.hashCode();
		hash = 31*hash + (durationType==null? 0 : durationType.ordinal());
		hash = 31*hash + (aspectType==null? 0 : aspectType.ordinal());
		hash = 31*hash + (resolutionType==null? 0 : resolutionType.ordinal());
		hash = 31*hash + (sortType==null? 0 : sortType.ordinal());
		return hash;
	}
	
	/**
	 * Enum constants are shared between source and copy rather than duplicated.
	 */
	public SearchQuery(SearchQuery source, ArgumentHolder argumentHolder)
	{
		super(source, null);
		this.durationType = source.durationType;
		this.aspectType = source.aspectType;
		this.resolutionType = source.resolutionType;
		this.sortType = source.sortType;
	}
	
	/**
	 * Overwrites this bean in place, first with the superclass fields and then with the four enum
	 * choices.
	 */
	@MethodAnnotation
	protected void copyFrom(SearchQuery source)
	{
		super.copyFrom(source);
		this.durationType = source.durationType;
		this.aspectType = source.aspectType;
		this.resolutionType = source.resolutionType;
		this.sortType = source.sortType;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new SearchQuery(this, null);
	}
}
