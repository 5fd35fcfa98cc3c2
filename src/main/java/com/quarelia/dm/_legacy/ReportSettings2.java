/*
 * Stores the settings of a legacy report request (connection, agency, advertisers, campaigns, date
 * period, metrics, grouping and output options) and exposes them as an editable field value.
 * Persistence goes through the Bean base class: load turns a single legacy advertiser entry into
 * the advertisers array, and resolve briefly puts a lone advertiser back into that legacy slot
 * while the base class runs. validate checks the required parts in a fixed order and throws on the
 * first gap, while isModified, isValid and reset all turn on whether the connection details hold a
 * password. Matching, hashing and copying walk the same fields in the same order.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.SimpleValue;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.MissingValueException;

import java.awt.Component;

import javax.swing.Action;

import org.jdom2.Element;

public class ReportSettings2 extends Bean implements FieldValue, StatefulEditable
{
	public static final int LEVEL_SUMMARY = 8;
	
	/** The default Level ID. **/
	public static final int LEVEL_DEFAULT = 16;

	// Strings are stored XOR-encoded in length-prefixed chunks
	private static final String[] STRINGS;

	static
	{
		String[] strings = new String[6];
		// Fills up to six slots: the first call starts at index 0 and returns the next free index,
		// where the second call continues.
		int count = unpack("", 17, 94, strings, 0);
		unpack("", 29, 2, strings, count);
		STRINGS = strings;
	}

	/**
	 * Splits packed into chunks: the first is firstLength characters long, and each later chunk is
	 * preceded by one character whose code gives its length. Each character at position i within a
	 * chunk is XORed with key ^ mask[i % 7], the chunk is interned into out[index], and the method
	 * returns the index after the last slot written.
	 */
	private static int unpack(String packed, int firstLength, int key, String[] out, int index)
	{
		final int[] mask = { 15, 13, 74, 84, 6, 34, 45 };
		int start = 0;
		int length = firstLength;
		if (packed.length() == 0) return index;
		while (true)
		{
			char[] chars = packed.substring(start, start + length).toCharArray();
			int i = 0;
			do
			{
				chars[i] ^= (char) (key ^ mask[i % 7]);
				i++;
			}
			while (i < chars.length);
			out[index++] = new String(chars).intern();
			start += length;
			if (start >= packed.length())
				return index;
			// The length prefix is taken as a raw char code and skipped before the next chunk is
			// read.
			length = packed.charAt(start);
			start++;
		}
	}

	public ReportSettings2()
	{
		super();
		
		// Defaults are a standard report, campaigns null, data level 16, daily resolution and
		// formatting on, while every other field stays null.
		this.reportType = ReportType.STANDARD;
		this.campaigns = null;
		this.dataLevelId = LEVEL_DEFAULT; 
		this.resolution = Resolution.DAILY;
		this.applyFormatting = true;
	}
	
	/**
	 * A password held here acts as the modified flag read by isModified and cleared by reset.
	 */
	public DefaultConnectionDetails connectionDetails;

	public ReportType reportType;

	public NamedItem2 agency;

	public Advertiser[] advertisers;
	
	public ConversionTag[] conversionTags;

	/**
	 * Both load and resolve clear this field before returning, so it carries a value only while
	 * those calls run or when a copy is taken from an instance that holds one.
	 */
	@Alias("advertiser")
	public Advertiser _LEGACY_advertiser;

	@Override
	public void load(SerializerOptions options, Element rootElement) throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		// Cleared first so that, when the XML has no advertisers list, an earlier value cannot
		// block the legacy conversion below.
		advertisers = null;
		
		super.load(options, rootElement);
		
		// A single legacy advertiser is converted into the advertisers list
		if (_LEGACY_advertiser!=null && advertisers==null)
			advertisers = new Advertiser[] { _LEGACY_advertiser };
		// Dropped after the conversion so the loaded instance keeps only the array form.
		_LEGACY_advertiser=null; 
	}
	
	@Override
	public NamedElement resolve(SerializerOptions options)
	{
		// With exactly one advertiser, that advertiser is mirrored into the aliased legacy field
		// while the base class resolves and is removed afterwards; with none or several, only the
		// array is present.
		if (advertisers!=null && advertisers.length==1)
			_LEGACY_advertiser=advertisers[0]; 
		
		NamedElement e = super.resolve(options);
		
		_LEGACY_advertiser=null;
		
		return e;
	}
	
	public Campaign3[] campaigns;

	public DatePeriod datePeriod;

	@SimpleValue public int dataLevelId;

	// Metric item - not Metric3 item
	public Metric2[] metrics;

	public GroupByLevel[] groupByLevels;

	@SimpleValue public Resolution resolution;

	@SimpleValue public boolean applyFormatting;

	// General FieldValue methods.

	@Override
	public String getFieldName()
	{
		return getLabel();
	}

	@Override
	public String getLabel()
	{
		// The label is the second entry of the unpacked string table, and getFieldName returns the
		// same value.
		return STRINGS[1];
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public boolean isVisible()
	{
		// Visibility follows the legacy feature flag, while editability is fixed to true.
		return FeatureFlags.isLegacyEnabled();
	}

	@Override
	public boolean isRequired()
	{
		return false;
	}

	/**
	 * Checks run in this order and stop at the first failure: connection details present and
	 * valid, agency present, advertisers and campaigns not empty, then date period present and
	 * valid.
	 */
	@Override
	public void validate() throws AppException
	{
		// Validate Connection Details
		if (connectionDetails==null)
			throw new MissingValueException(STRINGS[3]);
		connectionDetails.checkValid();
		
		if (agency==null)
			throw new MissingValueException(STRINGS[0]);
		
		// A null advertisers or campaigns array passes, and only an empty one throws.
		if (advertisers!=null && advertisers.length==0)
			throw new MissingValueException(STRINGS[5]);
		
		if (campaigns!=null && campaigns.length==0)
			throw new MissingValueException(STRINGS[4]);
		
		if (datePeriod==null)
			throw new MissingValueException(STRINGS[2]);
		datePeriod.validate();
	}

	@Override
	public Executable derive(boolean createAsManual)
	{
		return null;
	}

	@Override
	public com.quarelia.util.res.Resource getPath()
	{
		return null;
	}

	@Override
	public Node3 getDataType()
	{
		// A new factory instance is created on every call.
		return new ReportLoaderFactory();
	}

	@Override
	public boolean isModified()
	{
		// Counts as modified whenever a password is held, even if nothing else changed.
		return (connectionDetails!=null && connectionDetails.password!=null);
	}

	@Override
	public boolean isValid()
	{
		// A held password makes the settings invalid until reset clears it, and unconfigured
		// connection details are never valid.
		return !isModified() && connectionDetails!=null && connectionDetails.isConfigured();
	}

	@Override
	public void reset()
	{
		connectionDetails.password=null;
	}

	@Override
	public boolean isNullable()
	{
		return true;
	}

	@Override
	public FieldValue editIn(Component parent) throws AppException
	{
		return FieldEditors.edit(this,parent);
	}

	@Override
	public Action[] createActions(Component component)
	{
		return null;
	}
	
	// Lifecycle methods
	
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean o, NullResultPolicy nro)
	{
		// Compares every field, including the legacy advertiser, in declaration order. Object and
		// array fields first pass the same-reference and one-null checks and then go through
		// BeanUtils3.nestedEquals with the given null policy, while enums and primitives compare
		// directly.
		final ReportSettings2 value = (ReportSettings2) o;
		
		if ((connectionDetails!=value.connectionDetails) && ((connectionDetails==null) || (value.connectionDetails==null) || !BeanUtils3.nestedEquals(connectionDetails,value.connectionDetails,nro))) return false;
	
		if (reportType!=value.reportType) return false;
	
		// The agency must also have the same runtime class, so a plain NamedItem2 never matches a
		// subclass instance with equal fields.
		if ((agency!=value.agency) && ((agency==null) || (value.agency==null) || (agency.getClass()!=value.agency.getClass()) || !BeanUtils3.nestedEquals(agency,value.agency,nro))) return false;
	
		if ((advertisers!=value.advertisers) && ((advertisers==null) || (value.advertisers==null) || !BeanUtils3.nestedEquals(advertisers,value.advertisers,nro))) return false;
	
		if ((conversionTags!=value.conversionTags) && ((conversionTags==null) || (value.conversionTags==null) || !BeanUtils3.nestedEquals(conversionTags,value.conversionTags,nro))) return false;
	
		if ((_LEGACY_advertiser!=value._LEGACY_advertiser) && ((_LEGACY_advertiser==null) || (value._LEGACY_advertiser==null) || !BeanUtils3.nestedEquals(_LEGACY_advertiser,value._LEGACY_advertiser,nro))) return false;
	
		if ((campaigns!=value.campaigns) && ((campaigns==null) || (value.campaigns==null) || !BeanUtils3.nestedEquals(campaigns,value.campaigns,nro))) return false;
	
		if ((datePeriod!=value.datePeriod) && ((datePeriod==null) || (value.datePeriod==null) || !BeanUtils3.nestedEquals(datePeriod,value.datePeriod,nro))) return false;
	
		if (dataLevelId!=value.dataLevelId) return false;
	
		if ((metrics!=value.metrics) && ((metrics==null) || (value.metrics==null) || !BeanUtils3.nestedEquals(metrics,value.metrics,nro))) return false;
	
		if ((groupByLevels!=value.groupByLevels) && ((groupByLevels==null) || (value.groupByLevels==null) || !BeanUtils3.nestedEquals(groupByLevels,value.groupByLevels,nro))) return false;
	
		if (resolution!=value.resolution) return false;
	
		if (applyFormatting!=value.applyFormatting) return false;
	
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean o)
	{
		// Follows the same field walk as matchesNested, but arrays use BeanUtils3.contentEquals,
		// single objects use their own matches, and no null policy is involved.
		final ReportSettings2 value = (ReportSettings2) o;
		
		if ((connectionDetails!=value.connectionDetails) && ((connectionDetails==null) || (value.connectionDetails==null) || !connectionDetails.matches(value.connectionDetails))) return false;
	
		if (reportType!=value.reportType) return false;
	
		if ((agency!=value.agency) && ((agency==null) || (value.agency==null) || (agency.getClass()!=value.agency.getClass()) || !agency.matches(value.agency))) return false;
	
		if ((advertisers!=value.advertisers) && ((advertisers==null) || (value.advertisers==null) || !BeanUtils3.contentEquals(advertisers,value.advertisers))) return false;
	
		if ((conversionTags!=value.conversionTags) && ((conversionTags==null) || (value.conversionTags==null) || !BeanUtils3.contentEquals(conversionTags,value.conversionTags))) return false;
	
		if ((_LEGACY_advertiser!=value._LEGACY_advertiser) && ((_LEGACY_advertiser==null) || (value._LEGACY_advertiser==null) || !_LEGACY_advertiser.matches(value._LEGACY_advertiser))) return false;
	
		if ((campaigns!=value.campaigns) && ((campaigns==null) || (value.campaigns==null) || !BeanUtils3.contentEquals(campaigns,value.campaigns))) return false;
	
		if ((datePeriod!=value.datePeriod) && ((datePeriod==null) || (value.datePeriod==null) || !datePeriod.matches(value.datePeriod))) return false;
	
		if (dataLevelId!=value.dataLevelId) return false;
	
		if ((metrics!=value.metrics) && ((metrics==null) || (value.metrics==null) || !BeanUtils3.contentEquals(metrics,value.metrics))) return false;
	
		if ((groupByLevels!=value.groupByLevels) && ((groupByLevels==null) || (value.groupByLevels==null) || !BeanUtils3.contentEquals(groupByLevels,value.groupByLevels))) return false;
	
		if (resolution!=value.resolution) return false;
	
		if (applyFormatting!=value.applyFormatting) return false;
	
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final boolean live = DefaultSettings.isLive();
		
		// Fields are folded in the same order as in matches, using the 31-multiplier scheme.
		int result = 1;
	
		result = 31 * result + ((this.connectionDetails==null) ? 0 : this.connectionDetails.hashCode());
	
		// Enums add their ordinal. For example, a null connection followed by a reportType with
		// ordinal 2 gives 31*(31*1+0)+2 = 963.
		result = 31 * result + ((this.reportType==null) ? 0 : this.reportType.ordinal());
	
		result = 31 * result + ((this.agency==null) ? 0 : this.agency.hashCode());
	
		result = 31 * result + ((this.advertisers==null) ? 0 : BeanUtils3.arrayHash(this.advertisers));
	
		result = 31 * result + ((this.conversionTags==null) ? 0 : BeanUtils3.arrayHash(this.conversionTags));
	
		result = 31 * result + ((this._LEGACY_advertiser==null) ? 0 : this._LEGACY_advertiser.hashCode());
	
		result = 31 * result + ((this.campaigns==null) ? 0 : BeanUtils3.arrayHash(this.campaigns));
	
		result = 31 * result + ((this.datePeriod==null) ? 0 : this.datePeriod.hashCode());
	
		result = 31 * result + this.dataLevelId;
	
		result = 31 * result + ((this.metrics==null) ? 0 : BeanUtils3.arrayHash(this.metrics));
	
		result = 31 * result + ((this.groupByLevels==null) ? 0 : BeanUtils3.arrayHash(this.groupByLevels));
	
		result = 31 * result + ((this.resolution==null) ? 0 : this.resolution.ordinal());
	
		// Booleans add 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
		result = 31 * result + (this.applyFormatting ? 1231 : 1237);
	
		if (Bean.getRegistryInstance()==null)
			DefaultSettings.setTestMode(!live);
		
		return result;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ReportSettings2(this,null);
	}
	
	/**
	 * Nested beans are copied, and the advertiser, conversion tag and campaign arrays are copied
	 * element by element through ListCopier. The metrics and groupByLevels arrays are only cloned,
	 * so the new arrays share their elements with the source.
	 */
	public ReportSettings2(final ReportSettings2 copyFrom, ArgumentHolder call)
	{
		this.connectionDetails = copyFrom.connectionDetails==null ? null : new DefaultConnectionDetails(copyFrom.connectionDetails,null);
	
		this.reportType = copyFrom.reportType;
	
		// The agency is copied through its own copy() so that a subclass keeps its runtime type,
		// which both matchesNested and matches require.
		this.agency = copyFrom.agency==null ? null : (NamedItem2) copyFrom.agency.copy();
	
		this.advertisers = copyFrom.advertisers==null ? null : (Advertiser[]) ListCopier.copyElements(copyFrom.advertisers,copyFrom.advertisers.clone());
	
		this.conversionTags = copyFrom.conversionTags==null ? null : (ConversionTag[]) ListCopier.copyElements(copyFrom.conversionTags,copyFrom.conversionTags.clone());
	
		this._LEGACY_advertiser = copyFrom._LEGACY_advertiser==null ? null : new Advertiser(copyFrom._LEGACY_advertiser,null);
	
		this.campaigns = copyFrom.campaigns==null ? null : (Campaign3[]) ListCopier.copyElements(copyFrom.campaigns,copyFrom.campaigns.clone());
	
		this.datePeriod = copyFrom.datePeriod==null ? null : new DatePeriod(copyFrom.datePeriod,null);
	
		this.dataLevelId = copyFrom.dataLevelId;
	
		this.metrics = copyFrom.metrics==null ? null : copyFrom.metrics.clone();
	
		this.groupByLevels = copyFrom.groupByLevels==null ? null : copyFrom.groupByLevels.clone();
	
		this.resolution = copyFrom.resolution;
	
		this.applyFormatting = copyFrom.applyFormatting;
	
	}
	
	/**
	 * Applies the same per-field copying as the copy constructor to an existing instance and
	 * overwrites every field of this class.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(final ReportSettings2 copyFrom)
	{
		this.connectionDetails = copyFrom.connectionDetails==null ? null : new DefaultConnectionDetails(copyFrom.connectionDetails,null);
	
		this.reportType = copyFrom.reportType;
	
		this.agency = copyFrom.agency==null ? null : (NamedItem2) copyFrom.agency.copy();
	
		this.advertisers = copyFrom.advertisers==null ? null : (Advertiser[]) ListCopier.copyElements(copyFrom.advertisers,copyFrom.advertisers.clone());
	
		this.conversionTags = copyFrom.conversionTags==null ? null : (ConversionTag[]) ListCopier.copyElements(copyFrom.conversionTags,copyFrom.conversionTags.clone());
	
		this._LEGACY_advertiser = copyFrom._LEGACY_advertiser==null ? null : new Advertiser(copyFrom._LEGACY_advertiser,null);
	
		this.campaigns = copyFrom.campaigns==null ? null : (Campaign3[]) ListCopier.copyElements(copyFrom.campaigns,copyFrom.campaigns.clone());
	
		this.datePeriod = copyFrom.datePeriod==null ? null : new DatePeriod(copyFrom.datePeriod,null);
	
		this.dataLevelId = copyFrom.dataLevelId;
	
		this.metrics = copyFrom.metrics==null ? null : copyFrom.metrics.clone();
	
		this.groupByLevels = copyFrom.groupByLevels==null ? null : copyFrom.groupByLevels.clone();
	
		this.resolution = copyFrom.resolution;
	
		this.applyFormatting = copyFrom.applyFormatting;
	
	}
	
}
