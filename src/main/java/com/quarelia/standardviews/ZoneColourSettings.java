/*
 * Holds the settings of an alert-zone view. A static registry declares text, zone, range-fraction,
 * colour and flag preferences, and each instance holds a cached value for most of them plus a
 * query helper from the project context. getZoneSettings picks the positional settings for the
 * current record, falling back to fresh defaults whose range and three equal zones are filled in.
 * setSettings writes copies back through the zone preference on the host. The record index,
 * secondary index and data source all come from the helper's default state.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ColorProperty;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DoublePreference;
import com.quarelia.ComponentFactory2;
import com.quarelia.GradientSettings;
import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.NodeProperty;
import com.quarelia.ProjectContext;
import com.quarelia.PreferenceRegistry;
import com.quarelia.AbstractAttribute;
import com.quarelia.StringPreference;
import com.quarelia.bean.Bean;
import com.quarelia.util.ColorRamp;
import com.quarelia.util.Messages;
import com.quarelia.util.Theme;

import java.awt.Color;

public class ZoneColourSettings extends ManagedView
{
  /**
   * Filled by the static initialiser with every preference below, and then passed to chartFactory.
   */
  static final PreferenceRegistry settingsFactory;
  public static final StringPreference titleSetting;
  public static final NodeProperty< DialFieldSettings > zonesSetting;
  public static final DoublePreference rangeFractionDefault;
  public static final ColorProperty gradStartColourDefault;
  public static final ColorProperty gradEndColourDefault;
  public static final BooleanOption flagSettingA;
  public static final BooleanOption flagSettingB;
  public static final BooleanOption flagSettingC;
  public static final BooleanOption flagSettingD;
  public static final BooleanOption flagSettingE;
  public static final BooleanOption flagSettingF;
  public static final StringPreference colourSettingDefault;
  public static final BooleanOption flagSettingG;
  public static final BooleanOption flagSettingH;
  public static final ProjectContext chartFactory;
  /**
   * Query helper built per view by chartFactory, whose default state supplies the record index,
   * secondary index and data source.
   */
  public final ItemStyle viewHelper;
  /**
   * Each cached value is created from its static preference during instance initialisation, so it
   * relies on the static initialiser having already run.
   */
  public final CachedValue< DialFieldSettings > zonesSettingValue = createState(zonesSetting);
  public final CachedValue< Double > rangeFractionSetting = createState(rangeFractionDefault);
  public final CachedValue< Color > gradStartColourSetting = createState(gradStartColourDefault);
  public final CachedValue< Color > gradEndColourSetting = createState(gradEndColourDefault);
  public final CachedValue< Boolean > flagValueA = createState(flagSettingA);
  public final CachedValue< Boolean > flagValueB = createState(flagSettingB);
  public final CachedValue< Boolean > flagValueC = createState(flagSettingC);
  public final CachedValue< Boolean > flagValueD = createState(flagSettingD);
  public final CachedValue< Boolean > flagValueE = createState(flagSettingE);
  public final CachedValue< Boolean > flagValueF = createState(flagSettingF);
  public final CachedValue< Boolean > flagValueG = createState(flagSettingG);
  public final CachedValue< Boolean > flagValueH = createState(flagSettingH);
  public final CachedValue< String > titleValue = createState(titleSetting);
  /**
   * Filled by the static initialiser and read at fixed positions for zone labels and preference
   * arguments.
   */
  private static final String labelStrings[];

  public ZoneColourSettings( AlertZoneView diaw )
  {
	super(diaw);
	viewHelper = chartFactory.createQuery(this, diaw);
  }

  public DialPositionalSettings getZoneSettings()
  {
	DataTable2 table = host.getModel();
	int recordIndex = getRecordIndex();
	AbstractAttribute sourceRecord = getDataSource();
	// Flag H decides whether the global settings apply instead of the per-record ones.
	return computeSettings(zonesSettingValue.getValue(), table, recordIndex, sourceRecord, flagValueH.getValue().booleanValue());
  }

  public static DialPositionalSettings computeSettings( DialFieldSettings settings, DataTable2 table, int displayIndex,
						AbstractAttribute sourceRecord, boolean isGlobalSettings )
  {
	// Chooses the settings in this order: the record-count settings when displayIndex is negative,
	// the global settings when isGlobalSettings is true, and otherwise the entry for the record
	// key and the metric's descriptor key.
	DialPositionalSettings positionalSettings = null;
	boolean defaultSettings = false;
	final int markers[] = AlertsZonesPage.getMarkers();

	if (settings != null)
	  if (displayIndex < 0)
		positionalSettings = settings.positionalSettingsForNumRecords;
	  else if (isGlobalSettings)
		positionalSettings = settings.globalSettings;
	  else
		positionalSettings = settings.getPositionalSettings(table.getRecordKey(displayIndex), sourceRecord.getDescriptorKey());

	// Null settings, or a missing chosen entry, gives a new object marked as using defaults, and
	// only such an object gets default zones below.
	if (positionalSettings == null)
	{
	  positionalSettings = new DialPositionalSettings();
	  positionalSettings.zonesSettings.isUsingDefaults = true;

	  defaultSettings = true;
	}

	// An automatic range replaces start and end with getRange, for example 0 to 50 for a negative
	// displayIndex on a table of 50 records.
	if (positionalSettings.automaticRange)
	{
	  double range[] = getRange(table, displayIndex, sourceRecord);
	  positionalSettings.rangeStart = range[0];
	  positionalSettings.rangeEnd = range[1];
	}

	// Default zones are built from the range just set, so an automatic range is applied before the
	// zones are made.
	if (defaultSettings && positionalSettings.zonesSettings.isUsingDefaults)
	  for (DialZone z : createZones(table, positionalSettings.rangeStart, positionalSettings.rangeEnd))
      {
		positionalSettings.zonesSettings.zones.add(z);

        if (markers == null)
          break;
      }

	return positionalSettings;
  }

  /**
   * Splits rMinimum to rMaximum into three equal zones coloured from the table's gradient
   * settings. For example, 0 to 90 gives the zones 0–30, 30–60 and 60–90.
   */
  public static DialZone[] createZones( DataTable2 table, double rMinimum, double rMaximum )
  {
    int[] markers = AlertsZonesPage.getMarkers();

    // create a default set of zones - 3 equal zones
    double range = (rMaximum - rMinimum) / 3;

    // Get the colours for the different regions of the zones that are used as a default
    GradientSettings gs = ComponentFactory2.getGradientSettings(table);

    // The middle gradient colour is passed only when it is marked as specified, and null is passed
    // in its place otherwise.
    Theme colourRamp = new ColorRamp(gs.gradStartColour,
        gs.gradMidColourSpecified ? gs.gradMidColour : null, gs.gradEndColour);

    DialZone zlow = new DialZone();
    zlow.color = colourRamp.getBorderColor();
    zlow.start = rMinimum;
    zlow.end = rMinimum + range;
    zlow.label = Messages.get(labelStrings[29]);

    DialZone zmid = new DialZone();

    if (!gs.gradMidColourSpecified)
    {
      zmid.color = colourRamp.getShade(0.5f).getDefaultColor();
      if (markers == null)
        zmid.color = colourRamp.getBackgroundColor();
    }
    else
      zmid.color = colourRamp.getBackgroundColor();
    
    // The middle zone starts where the low zone ends and ends where the high zone starts, so the
    // three zones share boundaries with no gaps.
    zmid.start = rMinimum + range;
    zmid.end = rMinimum + range * 2;
    zmid.label = Messages.get(labelStrings[15]);

    DialZone zhigh = new DialZone();
    zhigh.color = colourRamp.getForegroundColor();
    zhigh.start = rMinimum + range * 2;
    // The high zone ends at rMaximum itself rather than at a computed sum, so rounding in range
    // cannot leave it short.
    zhigh.end = rMaximum;
    zhigh.label = Messages.get(labelStrings[22]);

    DialZone[] zones = new DialZone[] { zlow, zmid, zhigh };
    if (Bean.getRegistryInstance() == null)
      AlertsZonesPage.setMarkers(new int[2]);

    return zones;
  }

  /**
   * Returns {start, end}. For a negative displayIndex that is 0 and the record count. Otherwise
   * the row is mapped with mapRow, start is the metric's aggregate value and end is its raw value,
   * each 0 when null. A value that is not a Number fails the cast.
   */
  public static double[] getRange( DataTable2 table, int displayIndex, AbstractAttribute metric )
  {
	DataTable2 rm = table;
	double range[] = null;
	if (displayIndex < 0)
	  range = new double[] { 0, rm.getRecordCount() };
	else
	{
	  int i = rm.mapRow(table, displayIndex);
	  Number nMinValue = (Number) metric.getAggregateValue(rm, i);
	  Number nMaxValue = (Number) metric.getRawValue(rm, i);
	  range = new double[] {
		nMinValue == null ? 0 : nMinValue.doubleValue(),
		nMaxValue == null ? 0 : nMaxValue.doubleValue()
	  };
	}
	return range;
  }

  public void setSettings( DialPositionalSettings settings )
  {
	// Stores copies of settings as the global settings, and as the record-count settings when the
	// record index is negative. For a non-negative index, the settings object itself goes into the
	// entry for the record and descriptor keys. Null settings clears the global and record-count
	// entries.
	final int markers[] = AlertsZonesPage.getMarkers();
	DialFieldSettings s = zonesSettingValue.getValue();
	// When nothing is cached yet, the first save starts from a new DialFieldSettings.
	if (s == null)
	  s = new DialFieldSettings();

	s.globalSettings = settings == null ? null : settings.copy();
	if (getRecordIndex() < 0)
	{
	  s.positionalSettingsForNumRecords = settings == null ? null : settings.copy();
      if (markers == null)
        s.setPositionalSettings(host.getModel().getRecordKey(getRecordIndex()),
            getDataSource().getDescriptorKey(), settings);
	}
	else
	  s.setPositionalSettings(host.getModel().getRecordKey(getRecordIndex()),
		getDataSource().getDescriptorKey(), settings);

	// Saved on host through the static zonesSetting preference, not written into the cached value.
	zonesSetting.setValue(host, s);
  }

  /** Whether the change touches one of these settings. */
  public boolean isAffectedBy(com.quarelia.ChangeEvent2 event)
  {
	return acceptedBy(event);
  }

  public int getRecordIndex()
  {
	return viewHelper.defaultState().getIndex();
  }

  public int getSelectionIndex()
  {
	return viewHelper.defaultState().getSecondaryIndex();
  }

  public AbstractAttribute getDataSource()
  {
	return viewHelper.defaultState().getValue();
  }

  static
  {
	// string decoding: two blobs of length-prefixed chunks
	String[] decoded = new String[36];
	int count = 0;
	String blob = "";
	int blobLength = blob.length();
	int chunkLength = 24;
	int pos = -1;
	int base = 100;
	boolean lastBlob = false;
	// Each chunk is XORed character by character with base XOR a key picked by position modulo 7.
	// When the first blob is used up, the loop switches once to a second blob before stopping.
	if (blob.length() != 0) while (true)
	{
	  // pos starts at -1 so the first chunk begins at 0. After that, the increment steps past the
	  // length character placed before each later chunk.
	  pos++;
	  char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
	  int length = chars.length;
	  int k = 0;
	  do
	  {
		int key;
		switch (k % 7)
		{
		  case 0:
			key = 6;
			break;
		  case 1:
			key = 110;
			break;
		  case 2:
			key = 91;
			break;
		  case 3:
			key = 71;
			break;
		  case 4:
			key = 8;
			break;
		  case 5:
			key = 86;
			break;
		  default:
			key = 11;
			break;
		}
		chars[k] = (char) (chars[k] ^ (base ^ key));
		k++;
	  }
	  while (k < length);
	  decoded[count++] = new String(chars).intern();

	  // If the blob continues past this chunk, the character there gives the next chunk's length.
	  if ((pos += chunkLength) < blobLength)
	  {
		chunkLength = blob.charAt(pos);
		continue;
	  }
	  if (lastBlob)
		break;

	  // The second blob starts with its own first-chunk length and base, and lastBlob makes the
	  // loop stop once it is used up.
	  blob = "";
	  blobLength = blob.length();
	  chunkLength = 27;
	  pos = -1;
	  base = 3;
	  lastBlob = true;
	}
	labelStrings = decoded;

	// Every preference takes its name and description from labelStrings, so registration must
	// follow the loop above. The defaults are 0.1 for the range fraction, RGB 202, 212, 232 for
	// the start colour, orange for the end colour, and true only for flags D and F.
	settingsFactory = new PreferenceRegistry();
	titleSetting = settingsFactory.addTextWithOptions(labelStrings[2], labelStrings[26], StandardViews2.getInstance().getNames(), StandardViews2.getInstance().getDefault().nameUntranslated);
	zonesSetting = settingsFactory.addDefault(labelStrings[23], labelStrings[9]);
	rangeFractionDefault = settingsFactory.addDecimalWithPrimitive(labelStrings[32], labelStrings[20], 0.1);
	gradStartColourDefault = settingsFactory.addColorWithValue(labelStrings[14], labelStrings[34], new Color(202, 212, 232));
	gradEndColourDefault = settingsFactory.addColorWithValue(labelStrings[10], labelStrings[7], Color.ORANGE);
	flagSettingA = settingsFactory.addFlagWithValue(labelStrings[5], labelStrings[35], Boolean.valueOf(false));
	flagSettingB = settingsFactory.addFlagWithValue(labelStrings[31], labelStrings[11], Boolean.valueOf(false));
	flagSettingC = settingsFactory.addFlagWithValue(labelStrings[1], labelStrings[24], Boolean.valueOf(false));
	flagSettingD = settingsFactory.addFlagWithValue(labelStrings[27], labelStrings[6], Boolean.valueOf(true));
	flagSettingE = settingsFactory.addFlagWithValue(labelStrings[4], labelStrings[19], Boolean.valueOf(false));
	flagSettingF = settingsFactory.addFlagWithValue(labelStrings[21], labelStrings[0], Boolean.valueOf(true));
	colourSettingDefault = settingsFactory.addObject(labelStrings[13], labelStrings[17], Messages.getLocalised(labelStrings[28]));
	flagSettingG = settingsFactory.addFlagWithValue(labelStrings[16], labelStrings[33], Boolean.valueOf(false));
	flagSettingH = settingsFactory.addFlagWithValue(labelStrings[3], labelStrings[18], Boolean.valueOf(false));
	// chartFactory is built last because it takes the filled registry.
	chartFactory = new ProjectContext(labelStrings[25], labelStrings[30], labelStrings[12], labelStrings[8], settingsFactory, true, null, Constants.VIEW_GROUP);
  }
}
