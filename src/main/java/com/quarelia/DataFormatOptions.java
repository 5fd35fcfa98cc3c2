/*
 * Holds the display options of one data column as nullable fields, where null means the option was
 * never set and each public getter supplies a default instead. The bean layer fills the public
 * fields from an XML element through readFrom, and empty prefix and suffix texts are then cleared
 * to null. hasFormat tells whether any number option was set. equalsFiltered, equalsValue and
 * hashCode all work on the raw fields, so an option set to its default value differs from one left
 * unset. copy and the copy constructor duplicate the fields one by one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.WidgetType;
import com.quarelia.util.ValueUtils;
import org.jdom2.Element;

/**
 * Registered with the bean layer under this group and name, and included both when the bean is
 * written out and when it is read back.
 */
@TypeInfo(group = "DataManagerApi", value = "DataFormatOptions")
@BeanOptions(serialization = Visibility.INCLUDE, deserialization = Visibility.INCLUDE)
public class DataFormatOptions extends ReflectiveBean {
	
	/**
	 * Null reads as true through the getter, so thousand separators show unless the option is set
	 * to false.
	 */
	public @ColumnSpec(label = "Show thousand separator") Boolean _showThousandSeparator = null;
	
	public boolean getShowThousandSeparator() {
		return _showThousandSeparator == null? true : _showThousandSeparator;
	}
	
	public @ColumnSpec(label = "Show as percent") Boolean _showAsPercent = null;
	
	public boolean getShowAsPercent() {
		return _showAsPercent == null? false : _showAsPercent;
	}
	
	/**
	 * Null means no count of decimal places was set; zero is still a set value and makes hasFormat
	 * true.
	 */
	public @ColumnSpec(label = "Decimal places") Integer noDecimalPlaces = null;

	/** Whether the options set a number format of their own: decimal places, a prefix or suffix, separators, percent or negative numbers. */
	public boolean hasFormat() {
		// Tests only whether the fields are non-null, not what they hold: _showThousandSeparator
		// set to true, the same as its default, still makes this true. The date, token and URL
		// options never count here.
		return noDecimalPlaces != null || numberPrefix != null || numberSuffix != null || _showThousandSeparator != null
				|| _showAsPercent != null || negativeNumberFormat != null;
	}
	public @ColumnSpec(label = "Number prefix") String numberPrefix = null;
	public @ColumnSpec(label = "Number suffix") String numberSuffix = null;
	/**
	 * Compared by reference in the equality methods and hashed by its ordinal, with null hashing
	 * to 0.
	 */
	public @ColumnSpec(label = "Negative number format", widget = WidgetType.DROPDOWN, sortable = false, filterable = false) NegativeNumberFormat negativeNumberFormat = null;
	
	@ColumnSpec(label = "Date format pattern")
	public String datePattern = null;
	
	public @com.quarelia.bean.Alias("dateView") DateView _dateView = null;
	
	/**
	 * Falls back to DATE_TIME where no view was read or set.
	 */
	public DateView getDateView() {
		return _dateView == null? DateView.DATE_TIME : _dateView;
	}
	
	/**
	 * Has no getter, so callers see the stored null, true or false; no default is applied to it
	 * here.
	 */
	public Boolean removeHTMLMarkup = null;
	
	@BindableFieldAnnotation
	public @ColumnSpec(label = "Tokenised") Boolean _tokenised = null;
	public boolean getTokenised() {
		return _tokenised == null? false : _tokenised;
	}
	
	@BindableFieldAnnotation
	public @ColumnSpec(label = "Token separator") String _tokenSeparator = null;
	public String getTokenSeparator() {
		// A comma separates tokens unless a separator was set; an empty separator stays as set,
		// since readFrom clears only the prefix and the suffix.
		return _tokenSeparator == null? "," : _tokenSeparator;
	}
	
	/**
	 * The URL flags carry no ColumnSpec label, unlike most options here, and read as false through
	 * their getters while null.
	 */
	public Boolean _isImageUrl = null;
	public boolean getIsImageUrl() {
		return _isImageUrl == null? false : _isImageUrl;
	}
	
	public Boolean _isLinkUrl = null;
	public boolean getIsLinkUrl() {
		return _isLinkUrl == null? false : _isLinkUrl;
	}
	
	/**
	 * Leaves every option null, so each getter returns its default and hasFormat returns false.
	 */
	public DataFormatOptions() {
	}
	
	@Override
	public void readFrom(SerializerOptions options, Element ele) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The bean layer sets the fields first. The cleanup that follows makes an element with an
		// empty prefix or suffix equal to, and hash like, options with none.
		super.readFrom(options, ele);
		// An empty prefix or suffix is treated as unset
		if (ValueUtils.equalObjects(numberPrefix, "")) {
			numberPrefix = null;
		}
		if (ValueUtils.equalObjects(numberSuffix, "")) {
			numberSuffix = null;
		}
	}
	
    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // A non-DataFormatOptions argument throws ClassCastException, and a null argument throws
        // NullPointerException on the first field access. No field is a nested bean, so
        // filterForNested is never consulted.
        DataFormatOptions other = (DataFormatOptions) obj;

        // Example: null here against Boolean.FALSE fails the reference test, and the null check
        // then returns false; two distinct Boolean objects both holding true reach equals, which
        // matches them, and the comparison goes on.
        if (_showThousandSeparator != other._showThousandSeparator && (_showThousandSeparator == null || other._showThousandSeparator == null || !_showThousandSeparator.equals(other._showThousandSeparator))) {
            return false;
        }
        if (_showAsPercent != other._showAsPercent && (_showAsPercent == null || other._showAsPercent == null || !_showAsPercent.equals(other._showAsPercent))) {
            return false;
        }
        if (noDecimalPlaces != other.noDecimalPlaces && (noDecimalPlaces == null || other.noDecimalPlaces == null || !noDecimalPlaces.equals(other.noDecimalPlaces))) {
            return false;
        }
        if (numberPrefix != other.numberPrefix && (numberPrefix == null || other.numberPrefix == null || !numberPrefix.equals(other.numberPrefix))) {
            return false;
        }
        if (numberSuffix != other.numberSuffix && (numberSuffix == null || other.numberSuffix == null || !numberSuffix.equals(other.numberSuffix))) {
            return false;
        }
        // Compared by reference alone, which also lets two nulls match.
        if (negativeNumberFormat != other.negativeNumberFormat) {
            return false;
        }
        if (datePattern != other.datePattern && (datePattern == null || other.datePattern == null || !datePattern.equals(other.datePattern))) {
            return false;
        }
        if (_dateView != other._dateView) {
            return false;
        }
        if (removeHTMLMarkup != other.removeHTMLMarkup && (removeHTMLMarkup == null || other.removeHTMLMarkup == null || !removeHTMLMarkup.equals(other.removeHTMLMarkup))) {
            return false;
        }
        if (_tokenised != other._tokenised && (_tokenised == null || other._tokenised == null || !_tokenised.equals(other._tokenised))) {
            return false;
        }
        if (_tokenSeparator != other._tokenSeparator && (_tokenSeparator == null || other._tokenSeparator == null || !_tokenSeparator.equals(other._tokenSeparator))) {
            return false;
        }
        if (_isImageUrl != other._isImageUrl && (_isImageUrl == null || other._isImageUrl == null || !_isImageUrl.equals(other._isImageUrl))) {
            return false;
        }
        if (_isLinkUrl != other._isLinkUrl && (_isLinkUrl == null || other._isLinkUrl == null || !_isLinkUrl.equals(other._isLinkUrl))) {
            return false;
        }
        return true;
    }

    /**
     * Applies the same field-by-field test as equalsFiltered, with the same cast, but takes no
     * policy argument.
     */
    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        DataFormatOptions other = (DataFormatOptions) obj;

        if (_showThousandSeparator != other._showThousandSeparator && (_showThousandSeparator == null || other._showThousandSeparator == null || !_showThousandSeparator.equals(other._showThousandSeparator))) {
            return false;
        }
        if (_showAsPercent != other._showAsPercent && (_showAsPercent == null || other._showAsPercent == null || !_showAsPercent.equals(other._showAsPercent))) {
            return false;
        }
        if (noDecimalPlaces != other.noDecimalPlaces && (noDecimalPlaces == null || other.noDecimalPlaces == null || !noDecimalPlaces.equals(other.noDecimalPlaces))) {
            return false;
        }
        if (numberPrefix != other.numberPrefix && (numberPrefix == null || other.numberPrefix == null || !numberPrefix.equals(other.numberPrefix))) {
            return false;
        }
        if (numberSuffix != other.numberSuffix && (numberSuffix == null || other.numberSuffix == null || !numberSuffix.equals(other.numberSuffix))) {
            return false;
        }
        if (negativeNumberFormat != other.negativeNumberFormat) {
            return false;
        }
        if (datePattern != other.datePattern && (datePattern == null || other.datePattern == null || !datePattern.equals(other.datePattern))) {
            return false;
        }
        if (_dateView != other._dateView) {
            return false;
        }
        if (removeHTMLMarkup != other.removeHTMLMarkup && (removeHTMLMarkup == null || other.removeHTMLMarkup == null || !removeHTMLMarkup.equals(other.removeHTMLMarkup))) {
            return false;
        }
        if (_tokenised != other._tokenised && (_tokenised == null || other._tokenised == null || !_tokenised.equals(other._tokenised))) {
            return false;
        }
        if (_tokenSeparator != other._tokenSeparator && (_tokenSeparator == null || other._tokenSeparator == null || !_tokenSeparator.equals(other._tokenSeparator))) {
            return false;
        }
        if (_isImageUrl != other._isImageUrl && (_isImageUrl == null || other._isImageUrl == null || !_isImageUrl.equals(other._isImageUrl))) {
            return false;
        }
        if (_isLinkUrl != other._isLinkUrl && (_isLinkUrl == null || other._isLinkUrl == null || !_isLinkUrl.equals(other._isLinkUrl))) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same thirteen fields that equalsValue compares, so options equal there give equal
     * hashes.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        int[] switchMap = DateView.getOrdinals();
        // Starting from 1, a thousand-separator option of true gives 31 * 1 + 1231 = 1262 before
        // the next field is folded in; a null field adds 0 at its step.
        hash = 31 * hash + (_showThousandSeparator == null ? 0 : _showThousandSeparator.hashCode());
        hash = 31 * hash + (_showAsPercent == null ? 0 : _showAsPercent.hashCode());
        hash = 31 * hash + (noDecimalPlaces == null ? 0 : noDecimalPlaces.hashCode());
        hash = 31 * hash + (numberPrefix == null ? 0 : numberPrefix.hashCode());
        hash = 31 * hash + (numberSuffix == null ? 0 : numberSuffix.hashCode());
        hash = 31 * hash + (negativeNumberFormat == null ? 0 : negativeNumberFormat.ordinal());
        hash = 31 * hash + (datePattern == null ? 0 : datePattern.hashCode());
        hash = 31 * hash + (_dateView == null ? 0 : _dateView.ordinal());
        hash = 31 * hash + (removeHTMLMarkup == null ? 0 : removeHTMLMarkup.hashCode());
        hash = 31 * hash + (_tokenised == null ? 0 : _tokenised.hashCode());
        hash = 31 * hash + (_tokenSeparator == null ? 0 : _tokenSeparator.hashCode());
        hash = 31 * hash + (_isImageUrl == null ? 0 : _isImageUrl.hashCode());
        hash = 31 * hash + (_isLinkUrl == null ? 0 : _isLinkUrl.hashCode());
        if (switchMap==null) {
            Bean.checkNames(new String[3]);
        }
        return hash;
    }

    /**
     * Copies the field references. The Boolean, Integer and String values cannot change, so the
     * copy and its source cannot alter each other through these fields.
     */
    public DataFormatOptions(DataFormatOptions copyFrom, com.quarelia.bean.ArgumentHolder marker) {
        this._showThousandSeparator = copyFrom._showThousandSeparator;
        
        int[] switchMap = DateView.getOrdinals();
        this._showAsPercent = copyFrom._showAsPercent;
        this.noDecimalPlaces = copyFrom.noDecimalPlaces;
        this.numberPrefix = copyFrom.numberPrefix;
        this.numberSuffix = copyFrom.numberSuffix;
        this.negativeNumberFormat = copyFrom.negativeNumberFormat;
        this.datePattern = copyFrom.datePattern;
        this._dateView = copyFrom._dateView;
        this.removeHTMLMarkup = copyFrom.removeHTMLMarkup;
        this._tokenised = copyFrom._tokenised;
        int[] switchMap1 = switchMap;
        this._tokenSeparator = copyFrom._tokenSeparator;
        this._isImageUrl = copyFrom._isImageUrl;
        this._isLinkUrl = copyFrom._isLinkUrl;
        if (Bean.getRegistryInstance()==null) {DateView.setOrdinals(new int[5]);}
    }

    /**
     * Overwrites all thirteen options of this bean with those of the source, with the same
     * assignments as the copy constructor, for code that already holds the target bean.
     */
    @MethodAnnotation
    protected void copyFields(DataFormatOptions copyFrom) {
        this._showThousandSeparator = copyFrom._showThousandSeparator;
        this._showAsPercent = copyFrom._showAsPercent;
        this.noDecimalPlaces = copyFrom.noDecimalPlaces;
        this.numberPrefix = copyFrom.numberPrefix;
        this.numberSuffix = copyFrom.numberSuffix;
        this.negativeNumberFormat = copyFrom.negativeNumberFormat;
        this.datePattern = copyFrom.datePattern;
        this._dateView = copyFrom._dateView;
        this.removeHTMLMarkup = copyFrom.removeHTMLMarkup;
        this._tokenised = copyFrom._tokenised;
        this._tokenSeparator = copyFrom._tokenSeparator;
        this._isImageUrl = copyFrom._isImageUrl;
        this._isLinkUrl = copyFrom._isLinkUrl;
    }

    /**
     * Returns a new bean with this bean's option values, built through the copy constructor with a
     * null marker.
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DataFormatOptions(this, null);
    }
}
