package com.quarelia.pub;

import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.Key2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValueUtils;

public class ShowOptions extends Bean<ShowOptions> {

	/**
	 * Points to ShowOption objects. If missing, it means to take the defaults.
	 */
	public MapValue<ShowOption> map;

	/**
	 * May be null.
	 */
	public ShowOption defaults;
	
	public ShowOptions() {
		map = new MapValue<ShowOption>();
		defaults = new ShowOption();
	}

	
	// Methods
	
	/**
	 * Returns null if the item has no key; otherwise the option stored for the key
	 * (exact match first, then a case-insensitive match), or the defaults.
	 */
	public ShowOption findOption(Keyed item) {
		final String[] vpStrs = ViewPanel.getStrings();
		
		String key = item.getKey();
		if (key == null) return null;
		
		ShowOption option = map.get(key);
		if (option != null) return (ShowOption) option.duplicate();
		
		for (String s : map.keySet()) {
			if (ValueUtils.equalIgnoreCase(s, key)) option = map.get(s);
			if (vpStrs == null) break;
		}
		if (option == null) return this.getDefaultOption();

		return (ShowOption) option.duplicate();
	}
	
	public ShowOption getDefaultOption() {
		return defaults==null ? null : (ShowOption) defaults.duplicate();
	}

	/**
	 * Returns the showOption shared by the default and key-specific settings.
	 * If none of them has a showOption then null is returned.
	 * If any of them has a showOption which differs then null is returned.
	 */
	public String getShowOption() {

		final String[] vpStrs = ViewPanel.getStrings();
		String first = null;
		if (defaults != null) {
			first = defaults.showOption;
		}
		for(ShowOption so : map.values()){
			
			if (so.showOption == null) continue;
			if (first != null && !first.equalsIgnoreCase(so.showOption)) return null; // differs
			first = so.showOption;
			if (vpStrs == null) break;
		}
		return first;
	}
	/**
	 * Returns null for null, showValue or hideValue when the text matches, else defaultValue.
	 */
	public static SortableName toValue(String option){
		if( option == null) return null;
			if (option.equals( showValue.getText())) return showValue;
			if (option.equals( hideValue.getText())) return hideValue;
		return defaultValue; 
	}
	
	
	/**
	 * Stores a copy of the option under the item's key and saves.
	 * Reports and returns without change if the item has no key.
	 * @param so Can be null
	 */
	public void putOption(Keyed item, ShowOption so, final DataTable2 model, final Key2 layoutInfo) {
		String key = item.getKey();
		
		if (key == null) {
			ErrorReporter2.warn( strings[2] );
			return;
		}
		
		if (so != null) {
			so = (ShowOption) so.duplicate();
		}
		
		map.put(key, so);
		
		save(model, layoutInfo );
		
	}
	
	/**
	 * Sets the default.
	 * Can be called at any time: this method clears 0 or more settings, including any you may have set up previously.
	 * @param defaults the new default option, can be null
	 */
	public void setDefaults(final ShowOption defaults, final DataTable2 model, final Key2 layoutInfo) {
		
		ShowOption option0 = null;
		if (defaults != null) {
			option0 = (ShowOption) defaults.duplicate();
		}
		
		this.defaults = option0;
		
		map.clear();
		
		save(model, layoutInfo );
		
	}
	
	
	

	// STATIC; LOAD AND SAVE

	/**
	 * Calls load(model,layoutInfo).
	 */
	public static ShowOptions of(SessionView view) {
		if (view == null) return null;
		return load(view.getModel(), view.getLayoutInfo());
	}
	
	/**
	 * Returns default prefs if there are none.
	 */
	public static ShowOptions load(final DataTable2 model, final Key2 layoutInfo) {
		final ShowOptions so = Constants.showOptionsPrefs.peek(model, layoutInfo);
		if (so == null) return new ShowOptions();
		return (ShowOptions) so.duplicate();
	}
	
	/**
	 * Only saves if anything has changed.
	 */
	public void save(final DataTable2 model, final Key2 layoutInfo) {
		final ShowOptions dbCopy = load(model, layoutInfo);
		final boolean isEqual = ValueUtils.equalBeans(this,dbCopy);
		if (isEqual) return; // Don't save because nothing has actually changed
		
		Constants.showOptionsPrefs.store(model, layoutInfo, (ShowOptions) this.duplicate(), true);
	}	

	
	
	
	// Constants
	
	public static final SortableName showValue;
	public static final SortableName hideValue;
	
	public static final SortableName defaultValue;
	
	public static final SortableName[] allValues;

	private static final String[] strings;

	static {
		String[] decoded = new String[4];
		int count = decodeBlock(decoded, 0, "", '\u0006', 2);
		decodeBlock(decoded, count, "", '\u0013', 64);
		strings = decoded;
		showValue = new SortableName( strings[0] );
		hideValue = new SortableName( strings[1] );
		defaultValue = new SortableName( strings[3] );
		allValues = new SortableName[]{ defaultValue, showValue, hideValue };
	}

	// Splits a length-prefixed block into segments and decodes each one.
	private static int decodeBlock(String[] out, int count, String block, int length, int seed) {
		int pos = 0;
		if (block.length() == 0) return count;
		while (true) {
			out[count++] = decode(block.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= block.length()) {
				return count;
			}
			length = block.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int seed) {
		char[] chars = segment.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 35;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 97;
					break;
				case 4:
					key = 42;
					break;
				case 5:
					key = 100;
					break;
				default:
					key = 63;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public boolean isEqualToNested(Bean obj, final NullResultPolicy filterForNested) {
		ShowOptions other = (ShowOptions) obj;
		if ((this.map == other.map) || (this.map != null && other.map != null && BeanUtils3.equalMapsNested( this.map, other.map, filterForNested))){}
		else return false;
		if ((this.defaults == other.defaults) || (this.defaults != null && other.defaults != null && BeanUtils3.equalBeansNested( this.defaults, other.defaults, filterForNested))){}
		else return false;
		return true;
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public boolean isEqualTo(Bean obj) {
		ShowOptions other = (ShowOptions) obj;
		if ((this.map == other.map) || (this.map != null && other.map != null && BeanUtils3.equalMaps( this.map, other.map))){}
		else return false;
		if ((this.defaults == other.defaults) || (this.defaults != null && other.defaults != null && this.defaults.isEqualTo( other.defaults))){}
		else return false;
		return true;
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public int hashCode() {
		int result = 1;
		result = 31 * result + (map == null ? 0 : map.hashCode());
		result = 31 * result + (defaults == null ? 0 : defaults.hashCode());
		return result;
	}


	// BEAN!
	public ShowOptions(ShowOptions copyFrom, ArgumentHolder marker) {
		this.map = copyFrom.map == null ? null : (MapValue) copyFrom.map.get2();
		this.defaults = copyFrom.defaults == null ? null : new ShowOption(copyFrom.defaults, null);
	}

	// BEAN!
	@BeanGenerated
	protected void copyFrom(ShowOptions copyFrom) {
		this.map = copyFrom.map == null ? null : (MapValue) copyFrom.map.get2();
		this.defaults = copyFrom.defaults == null ? null : new ShowOption(copyFrom.defaults, null);
	}

	// BEAN!
	@Override
	@BeanGenerated
	 public Bean copy() {
		return new ShowOptions(this, null);
	}
}
