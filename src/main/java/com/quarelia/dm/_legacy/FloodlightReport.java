/*
 * Holds the settings of a floodlight report and turns them into a dfareporting Report whose
 * floodlight criteria mirror those settings. validate checks that the config id, dimensions and
 * metrics are present before toReport builds the request, and toReport leaves the matching
 * criteria fields unset for any value that is null or empty. The two isEqualTo overloads,
 * hashCode, the copy constructor and copyFrom each walk the same seven fields after delegating to
 * the superclass, so a field added here must be added to each of them. Error messages, the report
 * type and a dimension name come from a static string table built once when the class loads.
 */
package com.quarelia.dm._legacy;

import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.Report.FloodlightCriteria;
import com.google.api.services.dfareporting.model.Report.FloodlightCriteria.ReportProperties;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ValidationException;

/**
 * A floodlight report criteria which can also be mapped to {@link Report}.
 */
public class FloodlightReport extends AbstractReport<MediaType, FloodlightReport, FloodlightReportPanel>
{
	/**
	 * Required by validate; toReport sends both its id and its value as a DimensionValue, and
	 * copies duplicate it through copy().
	 */
	public ConfigurableSetting floodlightConfigId;
	/**
	 * The three Boolean flags use null to mean unset: toReport writes only the non-null ones into
	 * ReportProperties.
	 */
	public Boolean includeAttributedIPConversions;
	public Boolean includeUnattributedCookieConversions;
	public Boolean includeUnattributedIPConversions;

	/**
	 * (OPTIONAL) Any number of dimension filters.
	 */
	public Dimension[] dimensionFilters;

	/**
	 * (REQUIRED) Dimensions to break the data down by.
	 **/
	public TypedName[] dimensions;

	/**
	 * (REQUIRED) Any number of metrics to be included in the report.
	 */
	public TypedName[] metrics;
	
	/**
	 * Runs the superclass check first, and the cast below relies on it having accepted bean. Each
	 * field matches when the references are identical, so two nulls match; otherwise a single null
	 * means a mismatch. The config and the arrays go through BeanUtils3.equalsNested with the
	 * given policy, while the Booleans use equals.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean, NullResultPolicy filterForNested)
	{
		if (!super.isEqualTo(bean, filterForNested))
			return false;
		FloodlightReport pojo = (FloodlightReport) bean;
		if (floodlightConfigId!=pojo.floodlightConfigId)
		{
			if (floodlightConfigId==null || pojo.floodlightConfigId==null)
				return false;
			// A config of a different runtime class counts as unequal even if its contents match.
			if (floodlightConfigId.getClass()!=pojo.floodlightConfigId.getClass())
				return false;
			if (!BeanUtils3.equalsNested(floodlightConfigId, pojo.floodlightConfigId, filterForNested))
				return false;
		}
		if (includeAttributedIPConversions!=pojo.includeAttributedIPConversions)
		{
			if (includeAttributedIPConversions==null || pojo.includeAttributedIPConversions==null)
				return false;
			if (!includeAttributedIPConversions.equals(pojo.includeAttributedIPConversions))
				return false;
		}
		if (includeUnattributedCookieConversions!=pojo.includeUnattributedCookieConversions)
		{
			if (includeUnattributedCookieConversions==null || pojo.includeUnattributedCookieConversions==null)
				return false;
			if (!includeUnattributedCookieConversions.equals(pojo.includeUnattributedCookieConversions))
				return false;
		}
		if (includeUnattributedIPConversions!=pojo.includeUnattributedIPConversions)
		{
			if (includeUnattributedIPConversions==null || pojo.includeUnattributedIPConversions==null)
				return false;
			if (!includeUnattributedIPConversions.equals(pojo.includeUnattributedIPConversions))
				return false;
		}
		if (dimensionFilters!=pojo.dimensionFilters)
		{
			if (dimensionFilters==null || pojo.dimensionFilters==null)
				return false;
			if (!BeanUtils3.equalsNested(dimensionFilters, pojo.dimensionFilters, filterForNested))
				return false;
		}
		if (dimensions!=pojo.dimensions)
		{
			if (dimensions==null || pojo.dimensions==null)
				return false;
			if (!BeanUtils3.equalsNested(dimensions, pojo.dimensions, filterForNested))
				return false;
		}
		if (metrics!=pojo.metrics)
		{
			if (metrics==null || pojo.metrics==null)
				return false;
			if (!BeanUtils3.equalsNested(metrics, pojo.metrics, filterForNested))
				return false;
		}
		return true;
	}

	/**
	 * Same field walk as the policy-taking overload, but the config is compared with its own
	 * isEqualTo and the arrays with BeanUtils3.equalsArray, so no null-result policy is applied.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean bean)
	{
		if (!super.isEqualTo(bean))
			return false;
		FloodlightReport pojo = (FloodlightReport) bean;
		if (floodlightConfigId!=pojo.floodlightConfigId)
		{
			if (floodlightConfigId==null || pojo.floodlightConfigId==null)
				return false;
			if (floodlightConfigId.getClass()!=pojo.floodlightConfigId.getClass())
				return false;
			if (!floodlightConfigId.isEqualTo((Bean) pojo.floodlightConfigId))
				return false;
		}
		if (includeAttributedIPConversions!=pojo.includeAttributedIPConversions)
		{
			if (includeAttributedIPConversions==null || pojo.includeAttributedIPConversions==null)
				return false;
			if (!includeAttributedIPConversions.equals(pojo.includeAttributedIPConversions))
				return false;
		}
		if (includeUnattributedCookieConversions!=pojo.includeUnattributedCookieConversions)
		{
			if (includeUnattributedCookieConversions==null || pojo.includeUnattributedCookieConversions==null)
				return false;
			if (!includeUnattributedCookieConversions.equals(pojo.includeUnattributedCookieConversions))
				return false;
		}
		if (includeUnattributedIPConversions!=pojo.includeUnattributedIPConversions)
		{
			if (includeUnattributedIPConversions==null || pojo.includeUnattributedIPConversions==null)
				return false;
			if (!includeUnattributedIPConversions.equals(pojo.includeUnattributedIPConversions))
				return false;
		}
		if (dimensionFilters!=pojo.dimensionFilters)
		{
			if (dimensionFilters==null || pojo.dimensionFilters==null)
				return false;
			if (!BeanUtils3.equalsArray(dimensionFilters, pojo.dimensionFilters))
				return false;
		}
		if (dimensions!=pojo.dimensions)
		{
			if (dimensions==null || pojo.dimensions==null)
				return false;
			if (!BeanUtils3.equalsArray(dimensions, pojo.dimensions))
				return false;
		}
		if (metrics!=pojo.metrics)
		{
			if (metrics==null || pojo.metrics==null)
				return false;
			if (!BeanUtils3.equalsArray(metrics, pojo.metrics))
				return false;
		}
		return true;
	}

	/**
	 * Folds each field into the superclass hash with the 31-multiplier scheme, using 0 for null
	 * and BeanUtils3.hashArray for arrays. For example, with a superclass hash of 1 and all seven
	 * fields null, the result is 31^7.
	 */
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		MediaType.getStrings();
		int hash = super.hashCode();
		hash = 31*hash + (floodlightConfigId==null? 0 : floodlightConfigId.hashCode());
		hash = 31*hash + (includeAttributedIPConversions==null? 0 : includeAttributedIPConversions.hashCode());
		hash = 31*hash + (includeUnattributedCookieConversions==null? 0 : includeUnattributedCookieConversions.hashCode());
		hash = 31*hash + (includeUnattributedIPConversions==null? 0 : includeUnattributedIPConversions.hashCode());
		hash = 31*hash + (dimensionFilters==null? 0 : BeanUtils3.hashArray(dimensionFilters));
		hash = 31*hash + (dimensions==null? 0 : BeanUtils3.hashArray(dimensions));
		hash = 31*hash + (metrics==null? 0 : BeanUtils3.hashArray(metrics));
		if (Bean.getCheckState()==null)
			MediaType.setStrings(new String[3]);
		return hash;
	}
	
	public FloodlightReport()
	{
	}
	
	@Override
	public MediaType getReportType()
	{
		return MediaType.INSTANCE;
	}
	
	/**
	 * Checks run in the order config id, dimensions, metrics, so only the first missing item is
	 * reported; an empty dimensions or metrics array counts as missing, while dimensionFilters and
	 * the three flags may be absent.
	 */
	@Override
	public void validate()
		throws ValidationException
	{
		if (floodlightConfigId==null)
			throw new ValidationException(strings[4]);
		
		if (dimensions==null || dimensions.length==0)
			throw new ValidationException(strings[1]);
		
		if (metrics==null || metrics.length==0)
			throw new ValidationException(strings[0]);
	}
	
	/**
	 * Builds a new Report on each call and maps no field that is null or empty, so a bean that
	 * never passed validate still produces a Report, just without those criteria parts.
	 */
	@Override
	protected Report toReport()
	{
		Report report = new Report();
		report.setType(strings[2]);
		
		FloodlightCriteria criteria = new FloodlightCriteria();
		report.setFloodlightCriteria(criteria);
		
		// The date range is taken from the superclass, not from any field declared here.
		criteria.setDateRange(this.getDateRange());
		
		if (floodlightConfigId!=null)
		{
			DimensionValue floodlightConfigIdValue = new DimensionValue();
			floodlightConfigIdValue.setDimensionName(strings[3]);
			floodlightConfigIdValue.setId(this.floodlightConfigId.id);
			floodlightConfigIdValue.setValue(this.floodlightConfigId.value);
			criteria.setFloodlightConfigId(floodlightConfigIdValue);
		}
		
		if (dimensionFilters!=null && dimensionFilters.length>0)
		{
			criteria.setDimensionFilters(DfaReportMapper.toDimensionValues(dimensionFilters));
		}
		
		 //don't populate empty report property
		boolean reportPropertyAdded = false;
		// For example, with only includeAttributedIPConversions set to true, the flag becomes true
		// and ReportProperties carries just that one property; with all three null,
		// setReportProperties is never called.
		ReportProperties reportProperties = new ReportProperties();
		if (includeAttributedIPConversions!=null)
		{
			reportPropertyAdded = true;
			reportProperties.setIncludeAttributedIPConversions(includeAttributedIPConversions);
		}
		if (includeUnattributedCookieConversions!=null)
		{
			reportPropertyAdded = true;
			reportProperties.setIncludeUnattributedCookieConversions(includeUnattributedCookieConversions);
		}
		if (includeUnattributedIPConversions!=null)
		{
			reportPropertyAdded = true;
			reportProperties.setIncludeUnattributedIPConversions(includeUnattributedIPConversions);
		}
		if (reportPropertyAdded)
		{
			criteria.setReportProperties(reportProperties);
		}
		
		if (dimensions!=null && dimensions.length>0)
		{
			// Dimensions go through toSortedDimensions, whereas metrics are reduced to plain
			// metric names.
			criteria.setDimensions(DfaReportMapper.toSortedDimensions(dimensions));
		}
		
		if (metrics!=null && metrics.length>0)
		{
			criteria.setMetricNames(DfaReportMapper.toMetricNames(metrics));
		}
		
		return report;
	}
	
	/**
	 * The config is duplicated with copy(), and each array starts from a clone handed to
	 * BeanCopier.copyArray, so the new bean does not hold the source's array objects; the Booleans
	 * are assigned directly.
	 */
	public FloodlightReport(FloodlightReport source, ArgumentHolder argumentHolder)
	{
		super(source,null);
		this.floodlightConfigId = (source.floodlightConfigId==null? null : (ConfigurableSetting)source.floodlightConfigId.copy());
		this.includeAttributedIPConversions = source.includeAttributedIPConversions;
		this.includeUnattributedCookieConversions = source.includeUnattributedCookieConversions;
		this.includeUnattributedIPConversions = source.includeUnattributedIPConversions;
		this.dimensionFilters = source.dimensionFilters==null? null : BeanCopier.copyArray(source.dimensionFilters,source.dimensionFilters.clone());
		this.dimensions = source.dimensions==null? null : BeanCopier.copyArray(source.dimensions,source.dimensions.clone());
		this.metrics = source.metrics==null? null : BeanCopier.copyArray(source.metrics,source.metrics.clone());
	}
	
	/**
	 * Overwrites this bean in place, first with the superclass fields and then with the same
	 * per-field copying as the copy constructor.
	 */
	@MethodAnnotation
	protected void copyFrom(FloodlightReport source)
	{
		super.copyFrom(source);
		this.floodlightConfigId = (source.floodlightConfigId==null? null : (ConfigurableSetting)source.floodlightConfigId.copy());
		this.includeAttributedIPConversions = source.includeAttributedIPConversions;
		this.includeUnattributedCookieConversions = source.includeUnattributedCookieConversions;
		this.includeUnattributedIPConversions = source.includeUnattributedIPConversions;
		this.dimensionFilters = source.dimensionFilters==null? null : BeanCopier.copyArray(source.dimensionFilters,source.dimensionFilters.clone());
		this.dimensions = source.dimensions==null? null : BeanCopier.copyArray(source.dimensions,source.dimensions.clone());
		this.metrics = source.metrics==null? null : BeanCopier.copyArray(source.metrics,source.metrics.clone());
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new FloodlightReport(this, null);
	}
	
	/**
	 * Filled once by the static initializer; validate reads entries 0, 1 and 4 as messages, and
	 * toReport reads entry 2 as the report type and entry 3 as the config dimension name.
	 */
	private static final String[] strings;
	
	// decodes the string table from two encoded blocks
	static
	{
		String[] decoded = new String[5];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 27;
		int position = -1;
		int seed = 45;
		boolean secondPart = false;
		if (encoded.length() > 0) while (true)
		{
			// position starts at -1, so the first chunk begins at 0; for later chunks this
			// increment steps past the length character that precedes them.
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
				case 0:
					key = 96;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 122;
					break;
				case 3:
					key = 37;
					break;
				case 4:
					key = 8;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 14;
					break;
				}
				// Each character is XORed with seed ^ key, where key cycles through seven
				// constants by index % 7.
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			// Strings are interned and stored in decoding order, so count decides each one's index
			// in strings.
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < encodedLength)
			{
				// The character right after a chunk gives the length of the next chunk.
				chunkLength = encoded.charAt(position);
				continue;
			}
			// After the second block the loop ends; after the first, position, chunk length and
			// seed are reset to the second block's values.
			if (secondPart)
				break;
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 18;
			position = -1;
			seed = 86;
		}
		strings = decoded;
	}
}
