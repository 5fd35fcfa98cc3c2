/*
 * Holds one view's display options, reading most of them on demand from the owner's model under
 * its layout info through PreferenceAccessor, with local fallbacks. A stored locked option
 * overrides many getters with fixed results, and the alternate state changes the theme style,
 * spacing and index fallback. getMode folds the locked, alternate and forced states into one of
 * four mode names. Setters for model-stored options write overrides and, when asked, fire a change
 * through the model's notifier, while setThreshold, setRatio and setEnabled change only values
 * held in this object. isAllDefault compares each default-tracked key's fallback with what the
 * model resolves.
 */
package com.quarelia.standardviews.common;

import com.quarelia.ColumnFilter;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.DoublePreference;
import com.quarelia.Key2;
import com.quarelia.LayoutInfo;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceAccessor;
import com.quarelia.ViewItem;
import com.quarelia.ViewLabels;
import com.quarelia.ExactRestriction;
import com.quarelia.pub.SessionView;
import com.quarelia.util.SortableName;

import java.awt.Color;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ViewOptions
{
	/**
	 * Index results: INVALID_INDEX when nothing is chosen or found; UNSET_INDEX when getIndexOf
	 * finds nothing for an alternate view.
	 */
	public static final int INVALID_INDEX = -1;
	public static final int UNSET_INDEX = -2;
	public static final int DEFAULT_COUNT = 10;
	/**
	 * Fallback spacing; getSpacing scales it by SECONDARY_FACTOR for alternate views, 3 × 0.7 =
	 * 2.1.
	 */
	public static final float BASE_SCALE = 3;
	/**
	 * Fallback for the scaleKey option read by getScaleFactor.
	 */
	public static final float DEFAULT_SCALE_LIMIT = 39.9f;
	/** The number option of a view's options (the same as {@link OptionKeys#doubleKey}, which {@link #getDoubleValue()} reads). */
	public static final DoublePreference DOUBLE_OPTION = OptionKeys.doubleKey;
	
	// Mode labels are kept encoded and decoded once when the class loads.
	private static final String[] MODE_TEXT = decodeModeText();
	
	/**
	 * Fills a four-slot array from two packed sources, the second continuing at the slot where the
	 * first stopped.
	 */
	private static String[] decodeModeText()
	{
		String[] result = new String[4];
		int count = decodeInto(result, 0, "", 9, 91);
		decodeInto(result, count, "", 6, 97);
		return result;
	}
	
	// Splits the packed text into length-prefixed chunks and decodes each one.
	private static int decodeInto(String[] result, int count, String packed, int firstLength, int seed)
	{
		int pos = 0;
		int length = firstLength;
		if (packed.length() == 0) return count;
		while( true )
		{
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for( int i = 0; i < chars.length; i++ )
			{
				// Each char is XORed with the seed combined with a mask that repeats every 7
				// positions.
				chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
			}
			result[count++] = new String(chars).intern();
			pos += length;
			if( pos >= packed.length() ) return count;
			// The char after a chunk holds the next chunk's length, and reading resumes after it.
			length = packed.charAt(pos);
			pos++;
		}
	}
	
	private static int mask(int position)
	{
		switch( position % 7 )
		{
			case 0: return 72;
			case 1: return 66;
			case 2: return 74;
			case 3: return 75;
			case 4: return 18;
			case 5: return 111;
			default: return 79;
		}
	}
	
	public final SessionView owner;
	public final StandardView context;
	
	/** The view's options as values read when asked for (ConditionalVisibilityButton reads settings.locked). */
	public final Settings settings = new Settings();
	
	public ViewOptions(SessionView owner, StandardView context)
	{
		this.owner = owner;
		this.context = context;
	}
	
	/**
	 * Returns false as soon as a key's stored-or-default value differs from this object's fallback
	 * for it (see getOptionValue). The same reference or an equal value counts as default, and a
	 * null fallback matches only null. When Flags.get() is false, only the first key is checked.
	 */
	public boolean isAllDefault()
	{
		boolean truth = Flags.get();
		
		DefaultValue provider = owner.getModel().getDefaultValue();
		LayoutInfo resource = owner.getLayoutInfo();
		
		for( Iterator i = OptionKeys.allDefaultKeys.iterator(); i.hasNext(); )
		{
			ExactRestriction key = (ExactRestriction) i.next();
			
			Object dflt = getOptionValue(key);
			
			Object resolved = PreferenceAccessor.getValueOrDefault(provider,key,resource,dflt);
			
			if( dflt != resolved && (dflt == null || !dflt.equals(resolved)) ) return false;
			
			if( !truth ) break;
		}
		
		return true;
	}
	
	/**
	 * Maps each tracked key to the fallback this class uses for it, mostly the fields and
	 * constants the getters pass to PreferenceAccessor; any other key resolves its own default
	 * from the model and layout info.
	 */
	private Object getOptionValue(ExactRestriction key) {
		if( key == OptionKeys.forcedKey ) return new Boolean(forced);
		if( key == OptionKeys.thresholdKey ) return new Float(threshold);
		if( key == OptionKeys.ratioKey ) return new Float(ratio);
		if( key == OptionKeys.ownerFlagKey ) return new Boolean( isOwnerFlagged() );
		if( key == OptionKeys.factorKey ) return new Float(DEFAULT_FACTOR);
		if( key == OptionKeys.lockedKey ) return new Boolean(useDefault);
		if( key == OptionKeys.defaultNameKey ) return getDefaultName();
		if( key == OptionKeys.smoothingKey ) return new Boolean(useSmoothing);
		if( key == OptionKeys.selectedNameKey ) return Constants.MissingValue.getText();
		if( key == OptionKeys.precisionKey ) return PrecisionMode.DEFAULT.oldOmniValue.getText();
		if( key == OptionKeys.maxItemsKey ) return new Integer(DEFAULT_COUNT);
		if( key == OptionKeys.spacingKey ) return new Float(BASE_SCALE);
		if( key == OptionKeys.spacingKey ) return new Float(DEFAULT_SCALE_LIMIT);
		if( key == OptionKeys.enabledFlagKey ) return isAlternateStyle();
		if( key == OptionKeys.enabledKey ) return new Boolean(useAntialias);
		if( key == OptionKeys.colorKey ) return getDefaultColor();
		if( key == Constants.globalFlagKey ) return isFlagSet();
		if( key == Constants.titleKey ) return Constants.MissingValue.getText();
		
		return key.resolve(
				(PanelSource)owner.getModel(), 
				(Key2)owner.getLayoutInfo());
	}
	
	/**
	 * Mode names are built once; getMode returns these same instances, so callers can compare them
	 * by reference, as isVisibleState does.
	 */
	static final SortableName modeNormal = new SortableName(MODE_TEXT[2]);
	
	static final SortableName modeLocked = new SortableName(MODE_TEXT[0]);
	
	static final SortableName modeHighlight = new SortableName(MODE_TEXT[1]);
	
	static final SortableName modeHidden = new SortableName(MODE_TEXT[3]);
	
	static public List<SortableName> getAllModes() {
		return Arrays.asList(new SortableName[] { modeNormal, modeLocked, modeHighlight, modeHidden });
	}
	
	/**
	 * Checks in priority order. Because isAlternate is true whenever the view is locked and
	 * isForced is false whenever it is alternate, each state maps to exactly one mode.
	 */
	SortableName getMode() {
		if( isLocked() )
			return modeHidden;
		if( isAlternate() )
			return modeLocked;
		if( isForced() )
			return modeHighlight;
		return modeNormal;
	}
	
	/** Whether the view is shown: its mode is not the hidden one (see {@link #getMode()}). */
	public boolean isVisibleState() {
		return getMode() != modeHidden;
	}
	
	/** The table of the view that these options belong to. */
	public DataTable2 getModel() {
		return owner.getModel();
	}
	
	/**
	 * Fallback for forcedKey when the model stores no value.
	 */
	private boolean forced = false;
	
	public boolean isForced()
	{
		// Alternate views, and so locked ones, are never forced, whatever is stored.
		if( isAlternate() ) return false;
		
		return PreferenceAccessor.getBoolean(owner.getModel(),OptionKeys.forcedKey,owner.getLayoutInfo(),forced);
	}
	
	public void setForcedOption(boolean b, boolean refresh)
	{
		// Writes an override into the model; with refresh, the model's notifier reports forcedKey
		// as changed for this owner.
		PreferenceAccessor.setValueOverride(owner.getModel(),OptionKeys.forcedKey,owner.getLayoutInfo(),b);
		if( refresh ) owner.getModel().getNotifier().fireChange(owner,OptionKeys.forcedKey);
	}	
	
	/**
	 * Only the fallback: setThreshold changes it, but a value stored under thresholdKey still wins
	 * in getThresholdValue, while getThreshold returns the field itself.
	 */
	private float threshold = 0.1f;
	
	public float getThresholdValue()
	{
		return PreferenceAccessor.getFloat(owner.getModel(),OptionKeys.thresholdKey,owner.getLayoutInfo(),threshold);
	}
	
	public void setThreshold(float f)
	{
		threshold = f;
	}
	
	public float getThreshold()
	{
		return threshold;
	}
	
	/**
	 * Same split as threshold: getRatioValue prefers a stored ratioKey value, and getRatio returns
	 * this fallback.
	 */
	private float ratio = 0.1f;
	
	public float getRatioValue()
	{
		return PreferenceAccessor.getFloat(owner.getModel(),OptionKeys.ratioKey,owner.getLayoutInfo(),ratio);
		
	}
	
	public void setRatio(float f)
	{
		ratio = f;
	}
	
	public float getRatio()
	{
		return ratio;
	}	
	
	/**
	 * Static fallback for lockedKey, shared by all instances and by isLockedFor.
	 */
	private static boolean useDefault = false;
	
	public boolean isLocked()
	{
		return isLockedFor(owner.getModel(),owner.getLayoutInfo());
	}

	/** The view's options as values: each reads the view's model under its layout key when asked for. */
	public final class Settings
	{
		/** Whether the view is locked: its {@link OptionKeys#lockedKey} option, as {@link #isLocked()} reads it. */
		public final LockedValue locked = new LockedValue();
	}
	
	/** The view's locked option as a value (see {@link ViewOptions#isLocked()}). */
	public final class LockedValue
	{
		public Boolean getValue()
		{
			return Boolean.valueOf(isLocked());
		}
	}

	/**
	 * Static so that findIndex can test locking for any table and key without an instance.
	 */
	static public boolean isLockedFor(DataTable2 source, Key2 key){
	    return PreferenceAccessor.getBoolean(source, OptionKeys.lockedKey, key, useDefault);
	}
	
	/** Whether the view's shared flag ({@link Constants#sharedFlag}, the option that StandardView registers) is set. */
	public boolean isSharedValue()
	{
		return PreferenceAccessor.getBoolean(owner.getModel(),Constants.sharedFlag,owner.getLayoutInfo(),false);
	}
	
	public void setLocked(boolean b, boolean refresh)
	{
		PreferenceAccessor.setValueOverride(owner.getModel(),OptionKeys.lockedKey,owner.getLayoutInfo(),b);
		if( refresh ) owner.getModel().getNotifier().fireChange(owner,OptionKeys.lockedKey);
	}	
	
	public boolean isAlternate()
	{
		// Locked implies alternate. Otherwise the stored ownerFlagKey decides, falling back to the
		// owner's flag when it is a ChartModel and to true for any other owner.
		if( isLocked() ) return true;
		
		return PreferenceAccessor.getBoolean(owner.getModel(),OptionKeys.ownerFlagKey,owner.getLayoutInfo(),isOwnerFlagged());
	}

	public void setAlternate(boolean b)
	{
		PreferenceAccessor.setValueOverride(owner.getModel(),OptionKeys.ownerFlagKey,owner.getLayoutInfo(),b);
	}
	
	private boolean isOwnerFlagged() {
		if( owner instanceof ChartModel ) {
			return ((ChartModel)owner).isFlagged();
		}
		
		return true;
	}
	
	public static final float SECONDARY_FACTOR = 0.7f;
	
	public static final float DEFAULT_FACTOR = 0.8f;
	
	public float getFactor()
	{
		// Locked views get 1; others get the stored factorKey value, which defaults to 0.8.
		if( isLocked() ) return 1.f;
		
		return PreferenceAccessor.getFloat(owner.getModel(),OptionKeys.factorKey,owner.getLayoutInfo(),DEFAULT_FACTOR);
	}
	
	/**
	 * Captured once at class initialisation; getDefaultName returns this captured text without
	 * asking the registry again.
	 */
	public static final String DEFAULT_NAME = StandardViewRegistry.clipboard.getText();
	
	public String getDefaultName()
	{
		return DEFAULT_NAME;
	}
	
	public String getName()
	{
		// Locked views always show the optionsView text; others use the stored defaultNameKey
		// value or DEFAULT_NAME.
		if( isLocked() ) return StandardViewRegistry.optionsView.getText();
		
		return PreferenceAccessor.getString(owner.getModel(),OptionKeys.defaultNameKey,owner.getLayoutInfo(),getDefaultName());
	}

	private boolean useSmoothing = OptionKeys.smoothingKey.getDefault();
	
	public boolean isSmoothingEnabled()
	{
		// Reads the flag through the owner; the useSmoothing field serves only as isAllDefault's
		// fallback.
		return OptionKeys.smoothingKey.getFlag(owner);
	}
	
	public int getSelectedIndex()
	{
		// Resolves the stored selected name to a column index in the model. A locked view, the
		// missing-value text or a name whose indexOf is negative all give INVALID_INDEX.
		if( isLocked() ) return INVALID_INDEX;
		
		String keyName = PreferenceAccessor.getString(owner.getModel(),OptionKeys.selectedNameKey,owner.getLayoutInfo(),Constants.MissingValue.getText());
		
		if( keyName == null || Constants.MissingValue.getText().equals(keyName) ) return INVALID_INDEX;
		
		int i = owner.getModel().indexOf(keyName);
		
		if( i >= 0 ) return i;
		
		return INVALID_INDEX;
	}
	
	SortableName getDisplayMode() {
		String s = getPrecisionName();
		// Matches the stored precision name against NONE and PRECISE; any other text maps to
		// LARGE.
		if( PrecisionMode.NONE.oldOmniValue.getText().equals(s) ) return PrecisionMode.NONE.oldOmniValue;
		if( PrecisionMode.PRECISE.oldOmniValue.getText().equals(s) ) return PrecisionMode.PRECISE.oldOmniValue;
		return PrecisionMode.LARGE.oldOmniValue;
	}
	
	public String getPrecisionName() {
		return (String) PreferenceAccessor.getValueOrDefault(owner.getModel(),OptionKeys.precisionKey,owner.getLayoutInfo(),PrecisionMode.DEFAULT.oldOmniValue.getText());
	}
	
	public void setPrecisionName(String s) {
		// Writes with setValue rather than setValueOverride, and fires no change.
		PreferenceAccessor.setValue(owner.getModel(),OptionKeys.precisionKey,owner.getLayoutInfo(),s);
	}
	
	private boolean useAntialias = OptionKeys.enabledKey.getDefault();

	public float getScaleFactor() {
		// 1 when locked or when the theme style does not support scaling; otherwise the stored
		// scaleKey value, default 39.9.
		return (isLocked() || !getThemeStyle().supportsScaling()) ? 1 
				: 1*PreferenceAccessor.getFloat(owner.getModel(),OptionKeys.scaleKey,owner.getLayoutInfo(),DEFAULT_SCALE_LIMIT);
	}
	
	public float getSpacing() {
		// Fixed-size styles and locked views get 1. Otherwise the stored spacing (default 3) is
		// scaled by 0.7 for alternate views, giving 2.1 by default, and by 1 for others.
		float defaultFactor = isLocked() ? 1 
				: (isAlternate() ? SECONDARY_FACTOR : 1);
		
		return (getThemeStyle().isFixedSize() || isLocked()) ? 1 
				: defaultFactor*PreferenceAccessor.getFloat(owner.getModel(),OptionKeys.spacingKey,owner.getLayoutInfo(),BASE_SCALE);
	}
	
	public boolean isAlternateStyle()
	{
		// True only for an alternate view whose theme style key equals the alternate token,
		// ignoring case.
		if( !isAlternate() ) return false;
		
		return getThemeStyle().getStyleKey().equalsIgnoreCase(Constants.alternateToken.getText());
	}
	
	boolean canShowOverlay()
	{
		// Needs a style that is not fixed-size and the enabledFlagKey option, which defaults to
		// isAlternateStyle.
		return !getThemeStyle().isFixedSize() && isAlternateAllowed();
	}
	
	public int getMaxItems() {
		// The fallback is 10, or 29 for locked views; a stored maxItemsKey value overrides both.
		int value = DEFAULT_COUNT;
		
		if( isLocked() ) value = 29;
		
	    return PreferenceAccessor.getInt(owner.getModel(),OptionKeys.maxItemsKey,owner.getLayoutInfo(),value);
	}
	
	public ViewItem getThemeStyle()
	{
		// The style is looked up by getStyleName, so it switches between the alternate token and
		// the missing-value text as isAlternate changes.
		return context.viewController.stateFor( getStyleName() );
	}
	
	public boolean isAlternateAllowed()
	{
		return OptionKeys.enabledFlagKey.getOr(owner,isAlternateStyle());
	}

	public boolean isEnabledOption()
	{
		// Styles without scaling support give false before the stored option is read.
		if( ! getThemeStyle().supportsScaling() ) return false;
		
		return OptionKeys.enabledOptionKey.getOr(owner,OptionKeys.enabledOptionKey.getDefault()).booleanValue();
	}
	
	public boolean isEffectivelyOn()
	{
		return isEnabledOption() && !isHidden();
	}
	
	public boolean isHidden()
	{
		return OptionKeys.hiddenKey.getOr(owner,OptionKeys.hiddenKey.getDefault()).booleanValue();
	}
	
	public String getStyleName()
	{
		if( isAlternate() ) return Constants.alternateToken.getText();
		
		return Constants.MissingValue.getText();
	}
	
	/**
	 * Held only in this object, not in the model; while it is false, getTitle returns the
	 * missing-value text.
	 */
	private boolean enabled = true;
	
	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean b)
	{
		enabled = b;
	}
	
	public boolean isEnabledOverride()
	{
		return OptionKeys.enabledKey.getFlag(owner); 
	}
	
	public Color getColorOption()
	{
		Object value = PreferenceAccessor.getValueOrDefault(
				owner.getModel(), 
				OptionKeys.colorKey, 
				owner.getLayoutInfo(), 
				getDefaultColor()); 
		
		// A stored or default value that is not a Color, including null, yields null.
		if( !(value instanceof Color) ) return null;
				
		return (Color)value;
	}
	
	public Color getDefaultColor() {
		return OptionKeys.colorKey.resolve(
				(PanelSource)owner.getModel(), 
				(Key2)owner.getLayoutInfo());
	}
	
	public double getDoubleValue() {
		// The key's default resolved for this model and layout is used when the owner holds no
		// value.
		Double defaultValue = OptionKeys.doubleKey.resolve(
				(PanelSource)owner.getModel(), 
				(Key2)owner.getLayoutInfo());
		
		return OptionKeys.doubleKey.getOr(owner,defaultValue).doubleValue();
	}
	
	public int getIndexOf() {
		// A negative index from ColumnFilter gives UNSET_INDEX (-2) for alternate views and
		// INVALID_INDEX (-1) otherwise, so callers can tell the two cases apart.
		int i = new ColumnFilter(owner).findIndex(owner.getModel());
		
		if( i < 0 ) return isAlternate() ? UNSET_INDEX : INVALID_INDEX;
		
		return i;
	}
	
	public boolean isGlobalFlag() {
		// Reads the view's areaFlag, not the stored globalFlagKey that isFlagSet tests.
		return context.areaFlag.getValue().booleanValue();
	}

	public boolean isFlagSet() {
		return Constants.globalFlagKey.test(owner.getModel(), owner.getLayoutInfo());
	}

	public double getCountOption()
	{
		return OptionKeys.countKey.getOr(owner,OptionKeys.countKey.getDefault());
	}

	public boolean isOptionSet() {
		return OptionKeys.optionSetKey.getOr(owner,OptionKeys.optionSetKey.getDefault()).booleanValue();
	}
	
	public Color getAccentColor()
	{
		return OptionKeys.accentColorKey.getOr(owner,getAccentColorDefault());
	}
	
	public Color getAccentColorDefault() {
		return OptionKeys.accentColorKey.resolve(
				(PanelSource)owner.getModel(), 
				(Key2)owner.getLayoutInfo());
	}

	public double getLimitValue() {
		Double defaultValue = OptionKeys.limitKey.resolve(
				(PanelSource)owner.getModel(), 
				(Key2)owner.getLayoutInfo());
		
		return OptionKeys.limitKey.getOr(owner,defaultValue).doubleValue();
	}

	public int getIndex()
	{
		return findIndex(owner.getModel(),owner.getLayoutInfo());
	}
	
	static public int findIndex(DataTable2 model, Key2 lookup)
	{
		// Same resolution as getSelectedIndex but for indexKey, with OptionKeys.noIndex as the
		// fallback name; a locked table gives INVALID_INDEX.
		if( isLockedFor(model, lookup) ) return INVALID_INDEX;
		
		String keyName = PreferenceAccessor.getString(model,OptionKeys.indexKey,lookup,OptionKeys.noIndex);
		
		if( keyName == null || Constants.MissingValue.getText().equals(keyName) ) return INVALID_INDEX;
		
		int k = model.indexOf(keyName);
		
		if( k >= 0 ) return k;
		
		return INVALID_INDEX;
	}
	
	public String getLabel()
	{
		return PreferenceAccessor.getString(owner.getModel(),OptionKeys.labelKey,owner.getLayoutInfo(),ViewLabels.defaultLabel.getText());
	}
	
	public String getTitle()
	{
		// Disabled or locked views get the missing-value text without consulting the model.
		if( !enabled || isLocked() ) return Constants.MissingValue.getText();
	    return PreferenceAccessor.getString(owner.getModel(),Constants.titleKey,owner.getLayoutInfo(),Constants.MissingValue.getText());
	}
}
