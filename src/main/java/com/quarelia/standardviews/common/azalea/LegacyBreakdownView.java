/*
 * Abstract base for view options that still carry settings from an older saved format and moves
 * them into the current per-measure and breakdown settings. readXml clears two legacy markers,
 * lets the superclass load the XML, then fills each measure and the measure defaults from whatever
 * legacy values were present. toSnapshot does the reverse for a moment: it writes current settings
 * into the legacy layout and style fields, takes the snapshot, and restores the previous values in
 * a finally block. migrateLegacyBreakdowns moves old breakdowns when called with a table and
 * visitor, and equality and hashing extend the superclass over the four legacy fields.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.DataTable2;
import com.quarelia.NodeVisitor;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.Visibility;

import org.jdom2.Element;

@BeanOptions(serialization=Visibility.EXCLUDE)
public abstract class LegacyBreakdownView<T extends AzaleaViewOptions<T>> extends AzaleaViewOptions<T> {
	
	/**
	 * Legacy breakdown, migrated to paning.layeredBreakdown.
	 */
	@Alias("")
	public MultilevelBreakdownOptions _legacy_breakdown3Ds;

	/**
	 * Legacy single breakdown, migrated to breakdownSplits.levels.
	 */
	public Breakdown _legacySingleBreakdownBars;
	
	/**
	 * Legacy plot type, migrated to each measure's _plotType.
	 */
	public @Alias("plotType") MarkType _LEGACY_plotType;

	/**
	 * Whether style.LEGACY_paintMarkers has been migrated to the measures' showMarkers.
	 */
	public @Alias("doneLegacyShowMarkersConversion") Boolean _doneLegacyShowMarkersConversion = true;

	private static String[] strings;

	// Encoded string constants, decoded once at class load
	private static final String[] texts;

	static {
		// Holds four slots; the loop below runs over at most two encoded sources, each with its
		// own key and first chunk length, and stops after the second one is used up.
		String[] decoded = new String[4];
		int count = 0;
		setStrings(null);
		String encText = "";
		int encLen = "".length();
		int chunkLen = '\r';
		int key = 24;
		int pos = -1;
		boolean secondPass = false;
		if (encText.length() != 0) while (true) {
			pos++;
			final char[] chars = encText.substring(pos, pos + chunkLen).toCharArray();
			int i = 0;
			do {
				// Each character is XORed with the pass key and with a value chosen by its
				// position modulo 7.
				chars[i] ^= key ^ ((i%7<4)?(i%7<2?(i%7<1?41:87):(i%7<3?92:60)):(i%7<6?(i%7<5?74:21):75));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			// Each following chunk's length is stored in the character after the previous chunk
			if ((pos += chunkLen) < encLen) {
				chunkLen = encText.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			encText = "";
			encLen = "".length();
			chunkLen = '\u001a';
			key = 97;
			pos = -1;
		}
		texts = decoded;
	}
	
	/**
	 * Order matters: empty legacy levels are filtered out first, so an empty old breakdown can
	 * never replace the paning breakdown.
	 */
	protected void migrateLegacyBreakdowns(DataTable2 table, NodeVisitor visitor) {
		// Strip out empty old-style breakdowns
		if (_legacy_breakdown3Ds != null && ! _legacy_breakdown3Ds.filterLevels(table, visitor, 1, false)) {
			_legacy_breakdown3Ds = null;
		}

		// If old-style breakdown is populated and paning breakdown is empty, migrate populated breakdown to paning
		if (_legacy_breakdown3Ds != null && ! _legacy_breakdown3Ds.isLevelsEmpty() && paning.layeredBreakdown.isLevelsEmpty()) {
			paning.layeredBreakdown = _legacy_breakdown3Ds;
			_legacy_breakdown3Ds = null;
		}
		
		// If old-style single breakdown is specified, migrate it to bars
		if (_legacySingleBreakdownBars != null) {
			// Appended after any existing levels and then cleared, so calling this again does not
			// add the same breakdown twice.
			breakdownSplits.levels.add(_legacySingleBreakdownBars);
			_legacySingleBreakdownBars = null;
		}
	}

	
	
	@Override
	public void readXml(SerializerOptions options, Element xml) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		BeanUtils3.getField(xml, texts[0], texts[2]);
		BeanUtils3.getField(xml, texts[3], texts[1]);
		
		// Cleared before loading so a non-null value afterwards means the XML itself held a legacy
		// plot type.
		_LEGACY_plotType = null;

		// Do normal load
		String[] cachedStrings = MeasureViewUtils.getCachedStrings();
		// Cleared before loading so a null value afterwards means the XML had no flag and the
		// marker conversion below still has to run.
		_doneLegacyShowMarkersConversion = null;
		super.readXml(options, xml);
		
		// Migrate measure-specific legacy values
		if (_LEGACY_plotType != null) {
			if (measures != null && measures.measures != null) {
				for (AzaleaSingleMeasureOptions s: measures.measures) {
					// A measure's own plot type is kept; only measures without one inherit the
					// legacy view-wide type.
					if (s._plotType == null) {
						s._plotType = _LEGACY_plotType;
					}
					if (cachedStrings == null) break;
				}
			}
			_LEGACY_plotType = null;
		}

		// Ensure measures options exist
		if (measures == null) {
			measures = new BarViewMeasures();
		}
		
		// Use a copy of the last measure as defaults
		if ((measures.defaults == null) && (measures.measures.size() > 0)) {
			AzaleaSingleMeasureOptions last = measures.measures.get(measures.measures.size() - 1);
			measures.defaults = last.get2();
		}
		
		if (_doneLegacyShowMarkersConversion == null) {
			// Set first so that later saves record the conversion as done even when style is null
			// and nothing is copied.
			_doneLegacyShowMarkersConversion = true;
			if ((this.style != null)) {
				for (AzaleaSingleMeasureOptions s: measures.measures) {
					s.showMarkers = this.style.LEGACY_paintMarkers;
					if (cachedStrings == null) break;
				}
				if ((measures.defaults != null)) {
					measures.defaults.showMarkers = this.style.LEGACY_paintMarkers;
				}
			}
		}

		// Fills unset value-label flags per measure; stack labels then follow the measure's own
		// setting, so with the legacy layout flag true, a measure with both null ends with both
		// true.
		for (AzaleaSingleMeasureOptions s: measures.measures) {
			if (s.showValueLabels == null) {
				if (this.layout == null || cachedStrings == null) {
					s.showValueLabels = false;
				} else {
					s.showValueLabels = layout._LEGACY_showValueLabels;
				}
			}
			if (s.showStackValueLabels == null) {
				s.showStackValueLabels = s.showValueLabels;
			}
			if (cachedStrings == null) break;
		}
		// The defaults get the same treatment as the measures so that measures added later start
		// with matching label settings.
		if ((measures.defaults != null)) {
			if (measures.defaults.showValueLabels == null) {
				if (this.layout == null || cachedStrings == null) {
					measures.defaults.showValueLabels = false;
				} else {
					measures.defaults.showValueLabels = layout._LEGACY_showValueLabels;
				}
			}
			if (measures.defaults.showStackValueLabels == null) {
				measures.defaults.showStackValueLabels = measures.defaults.showValueLabels;
			}
		}
	}
	

	public abstract ColourByOptions defaultColourBy(); 
	
	
	@Override
	public NamedElement toSnapshot(SerializerOptions options) {
		String[] s = MeasureViewUtils.getCachedStrings();
		
		// The original legacy values are captured here so the finally block can put them back
		// after the snapshot.
		boolean b1 = (this.layout != null) && this.layout._LEGACY_showValueLabels;
		boolean b2 = (this.style != null) && this.style.LEGACY_paintMarkers;
		
		ColourByOptions c = this.userViewColourBy;
		try {
			
			// The replacement happens on a copy, so the live colour-by object is untouched and the
			// finally block only has to restore the original reference.
			if ((this.userViewColourBy != null) && (this.userViewColourBy.colourByType == ColourByType.MEASURE_LAYER_OR_STACK)) {
				// Write the legacy colour-by type from a copy, using the default colour-by
				this.userViewColourBy = (ColourByOptions)this.userViewColourBy.copy();
				ColourByOptions def = defaultColourBy();  // get default
				this.userViewColourBy._LEGACY_colourByType = def.colourByType;
				this.userViewColourBy.levelCategory = def.levelCategory;
			}
			// Markers are written as on when the legacy style already had them or when any measure
			// shows them, e.g. style off with one of three measures showing markers gives true.
			boolean b2x = b2;
			for (AzaleaSingleMeasureOptions m: this.measures.measures) {
				if (m.showMarkers) b2x = true;
				if (s == null) break;
			}

			if (this.layout != null) {
				this.layout._LEGACY_showValueLabels = this.measures.allShowValueLabels();
			}
			if (this.style != null) {
				this.style.LEGACY_paintMarkers = b2x;
			}

			// Wrapped so the previous legacy settings are restored
			return super.toSnapshot(options);

		} finally {
			// Runs even if the superclass snapshot throws, so the view is always left with its own
			// colour-by and legacy values.
			this.userViewColourBy = c; 

			// Restore legacy show value labels and show markers properties
			if (this.layout != null) {
				this.layout._LEGACY_showValueLabels = b1;
			}

			if (this.style != null) {
				this.style.LEGACY_paintMarkers = b2;
			}

		}
	}
	
	
	public static void setStrings(String[] s) { strings = s; }
	public static String[] getStrings() { return strings; }

	private static java.lang.ClassNotFoundException wrapException(java.lang.ClassNotFoundException t1) {
		return t1;
	}
		
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o, NullResultPolicy filterForNested) {
		if (!super.isEqualTo(o, filterForNested))  return(false);
		LegacyBreakdownView that = (LegacyBreakdownView)o;
		// Each nested field counts as equal when both references are the same, including both
		// null, or both are non-null and BeanUtils3.equalValues agrees under the given policy.
		if (((this._legacy_breakdown3Ds != that._legacy_breakdown3Ds) && ((this._legacy_breakdown3Ds == null) || (that._legacy_breakdown3Ds == null) || (! BeanUtils3.equalValues(this._legacy_breakdown3Ds, that._legacy_breakdown3Ds, filterForNested)))))  return(false);
		if (((this._legacySingleBreakdownBars != that._legacySingleBreakdownBars) && ((this._legacySingleBreakdownBars == null) || (that._legacySingleBreakdownBars == null) || (! BeanUtils3.equalValues(this._legacySingleBreakdownBars, that._legacySingleBreakdownBars, filterForNested)))))  return(false);
		// The plot type is compared by identity, which is enough for enum constants.
		if ( (this._LEGACY_plotType != that._LEGACY_plotType))  return(false);
		if (((this._doneLegacyShowMarkersConversion != that._doneLegacyShowMarkersConversion) && ((this._doneLegacyShowMarkersConversion == null) || (that._doneLegacyShowMarkersConversion == null) || (!(this._doneLegacyShowMarkersConversion.equals(that._doneLegacyShowMarkersConversion))))))  return(false);
		return(true);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean o) {
		if (!super.isEqualTo(o))  return(false);
		LegacyBreakdownView that = (LegacyBreakdownView)o;
		// Same rules as the policy-aware overload, but nested values are compared with their own
		// isEqualTo.
		if (((this._legacy_breakdown3Ds != that._legacy_breakdown3Ds) && ((this._legacy_breakdown3Ds == null) || (that._legacy_breakdown3Ds == null) || (!(this._legacy_breakdown3Ds.isEqualTo(that._legacy_breakdown3Ds))))))  return(false);
		if (((this._legacySingleBreakdownBars != that._legacySingleBreakdownBars) && ((this._legacySingleBreakdownBars == null) || (that._legacySingleBreakdownBars == null) || (!(this._legacySingleBreakdownBars.isEqualTo(that._legacySingleBreakdownBars))))))  return(false);
		if ( (this._LEGACY_plotType != that._LEGACY_plotType))  return(false);
		if (((this._doneLegacyShowMarkersConversion != that._doneLegacyShowMarkersConversion) && ((this._doneLegacyShowMarkersConversion == null) || (that._doneLegacyShowMarkersConversion == null) || (!(this._doneLegacyShowMarkersConversion.equals(that._doneLegacyShowMarkersConversion))))))  return(false);
		return(true);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int r = super.hashCode();
		// Covers the same four fields that isEqualTo compares, with null contributing 0 and the
		// plot type hashed by its ordinal, so views that compare equal hash alike.
		r = (31*r+((this._legacy_breakdown3Ds == null)?0 :this._legacy_breakdown3Ds.hashCode()));
		r = (31*r+((this._legacySingleBreakdownBars == null)?0 :this._legacySingleBreakdownBars.hashCode()));
		r = (31*r+((this._LEGACY_plotType == null)?0 :this._LEGACY_plotType.ordinal()));
		r = (31*r+((this._doneLegacyShowMarkersConversion == null)?0 :this._doneLegacyShowMarkersConversion.hashCode()));
		return(r);
	}
	
}
