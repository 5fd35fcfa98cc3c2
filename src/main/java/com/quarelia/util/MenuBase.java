package com.quarelia.util;

import com.quarelia.FontFallbackHelper;
import com.quarelia.SeeAlso;
import com.quarelia.StyledCheckBoxMenuItem;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**  
* Helper for creating menu items for changing locale. 
*/
public abstract class MenuBase {
	
	protected final com.quarelia.pub.ActionContext localeSource;
	
	protected MenuBase(final com.quarelia.pub.ActionContext localeSource) {
		this.localeSource = localeSource;
	}

	/** 
	 * @return item for changing back to system locale
	 */
	protected JCheckBoxMenuItem createSystemItem() {			
		String label = getDisplayName();
		Locale systemLocale = getSystemLocale();
		String info1 = LocaleNames.getDisplayName(systemLocale);
		String info2 = FontFallbackHelper.wrapWithFallbackFont(info1);
		
		final JCheckBoxMenuItem result = new StyledCheckBoxMenuItem(STRINGS[1] + label + STRINGS[8] + info2);
		result.addActionListener(new SystemLocaleMenuListener(this, result));
	
		final boolean systemLocaleUsed = isSystemDefault();
		if (!systemLocaleUsed)
			result.setSelected(true);
		
		return result;
	}
	
	/** @return name of item for choosing language
	 */
	protected abstract String getDisplayName();
	
	/** @return true if using system default 
	 */
	protected abstract boolean isSystemDefault();
	
	/** @return the system locale
	 */
	@SeeAlso(value = "com.quarelia.util.regional.Locales._system()")
	protected Locale getSystemLocale() {
		
		return Locales.system();
	}
	
	/** changes locale, according to concrete implementation
	 */
	protected abstract void setLocale(Locale loc);
	
	/** 
	 * Creates actions for setting locale.
	 * 
	 * @param loc is the locale
	 * @param idSpecific selects whether the current or the base locale decides the checked state
	 * @param defaultToLanguage is the flag for using language for naming rather than the full name
	 * 
	 * @return item that changes the locale to loc
	 */
	protected JCheckBoxMenuItem createLocaleItem(final Locale loc, final boolean idSpecific, final boolean defaultToLanguage) {
		Locale cl = Locales.current();
		String label = defaultToLanguage ? LocaleNames.getDisplayLanguageFlagged(loc, idSpecific) : LocaleNames.getDisplayNameFlagged(loc, idSpecific);
		String wrappedLabel = FontFallbackHelper.wrapWithFallbackFont(label);
		String fullLabel = STRINGS[6] + wrappedLabel;
							
		if (!cl.equals(loc)) {
			String info1 = defaultToLanguage? LocaleNames.getDisplayLanguageIn(loc, loc, idSpecific) : LocaleNames.getDisplayNameIn(loc, loc, idSpecific);
			if (!info1.equals(label)) {  // suppress hint if same as previous label
				String info2 = FontFallbackHelper.wrapWithFallbackFont(info1);
				fullLabel += STRINGS[10] + info2;
			}
		}
		
		JCheckBoxMenuItem result = new StyledCheckBoxMenuItem(fullLabel, loadFlagIcon(loc.getCountry(), idSpecific));
		result.addActionListener(new LocaleMenuListener(this, idSpecific, loc, result));
					
		final Locale sessionLocale = idSpecific ? Locales.current() : Locales.base();
		result.setSelected(
				sessionLocale.getLanguage().trim().equals(loc.getLanguage().trim()) &&
				sessionLocale.getCountry().trim().equals(loc.getCountry().trim()));
		
		if (defaultToLanguage) {	// generate tool tip
			String tooltip = null;
			
			if (defaultToLanguage) {
				String info1 = FontFallbackHelper.wrapWithFallbackFont(LocaleNames.getDisplayNameFlagged(loc, idSpecific));
				tooltip = STRINGS[0] + info1 + STRINGS[7];
				
				if (!cl.equals(loc)) {
					String info2 = LocaleNames.getDisplayNameIn(loc, loc, idSpecific);
					if (!info2.equals(tooltip)) {  // suppress hint if same as previous label
						String info3 = FontFallbackHelper.wrapWithFallbackFont(info2);
						tooltip += STRINGS[3] + info3;
					}
				}
				
			}
			
			result.setToolTipText(tooltip);
		}
		
		return result;
	}
	
	/** 
	 * Sorts a list of locales. 
	 * 
	 * @param locales is a list of locales
	 * @param useCountry is passed to the comparator
	 */
	public static void sortLocales(final List<Locale> locales, final boolean useCountry) {
		Collections.sort(locales, new LocaleNameComparator(useCountry));
	}
	
	/** 
	 *  @param cname is a country code
	 *  @return flag icon for country, or null
	 */
	protected static Icon loadFlagIcon(String cname, final boolean idSpecific) {
		if(cname == null) return null;
		
		String lc = cname.trim().toLowerCase(Locales.CASE_LOCALE);
		if(lc.length() == 0) return null;
		
		String iconPath = STRINGS[9] + lc + STRINGS[4];
		BufferedImage image = IconLoader.loadImage(iconPath);
		if(image == null) {
			if(idSpecific) System.err.println(STRINGS[2] + lc); 
			return null;
		}
		SourcedIcon iconPlus = new SourcedIcon(image, iconPath);	
		iconPlus.setBoundSize(new Dimension(16, 16));

		return iconPlus;
	}
	
	/** 
	 * @param locale is a country locale
	 * @return flag icon for country, or a default icon
	 */
	protected static Icon getFlagIcon(final Locale locale, final boolean idSpecific) {
		final Icon result = loadFlagIcon(locale.getCountry(), idSpecific);
		return (result != null) ? result : IconLoader.loadIcon(STRINGS[5]);
	}
	
	// /////// 
	private static final String[] STRINGS;

	// decodes the packed message strings
	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\t';
		int key = 89;
		boolean lastPart = false;
		int pos = -1;
		if (packed.isEmpty()) {
			STRINGS = decoded;
		} else
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 33;
						break;
					case 1:
						mask = 32;
						break;
					case 2:
						mask = 80;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 61;
						break;
					default:
						mask = 67;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				STRINGS = decoded;
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\r';
			pos = -1;
			key = 7;
			lastPart = true;
		}
	}
}
