/*
 * Bean describing a comparison between two named fields, with the operator that compares them and
 * flags for whether each name is an internal one. Current data lives in leftFieldName,
 * rightFieldName and _operator, while the _LEGACY_ fields carry an older layout. loadFromXml moves
 * legacy names into the current fields after reading. resolve fills the legacy fields from current
 * state around the superclass call and restores them afterwards. getOperator falls back to an
 * equals filter built from the legacy flags when no operator is set. contentEquals, hashCode, the
 * copy constructor and assignFrom all cover the same nine fields.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BooleanProperty;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.SortableName;
import org.jdom2.Element;

@Marker
public class FieldCompareCondition extends Bean<FieldCompareCondition> {
    public static final SortableName TYPE_KEY;
    /** The internal field of a row's number (1 for the first row): the same key as {@link #TYPE_KEY} (ActionOptions). */
    public static final SortableName ROW_KEY;
    /**
     * loadFromXml and resolve both leave the two legacy name fields null when they return; the
     * fields hold names only while those calls run.
     */
    @Alias("currentName")
    public String _LEGACY_leftName;
    @Alias("externalName")
    public String _LEGACY_rightName;
    @Alias("")
    public String leftFieldName;
    public @BooleanProperty boolean leftFieldUsesInternalName;
    public @BooleanProperty boolean rightFieldUsesInternalName;
    @Alias("")
    public String rightFieldName;
    /**
     * Null means no operator was set; getOperator then supplies a default built from the legacy
     * flags.
     */
    public BaseFilter _operator;
    /**
     * These two flags feed the fallback operator built by getOperator; resolve overwrites them
     * from a text-search operator only while it runs.
     */
    @Alias("caseSensitive")
    public boolean _LEGACY_caseSensitive;
    @Alias("accentSensitive")
    public boolean _LEGACY_accentSensitive;
    
    /**
     * The fallback is a new StringSearchFilter on every call and is not stored, so changes made to
     * it are lost unless it is passed to setOperator.
     */
    public BaseFilter getOperator() {
        if (_operator != null) {
            return _operator;
        }
        final StringSearchFilter legacy = (StringSearchFilter) EqualsOperation.INSTANCE.createHandler();
        legacy.caseSensitive = _LEGACY_caseSensitive;
        legacy.accentSensitive = _LEGACY_accentSensitive;
        return legacy;
    }
    
    public void setOperator(final BaseFilter operator) {
        _operator = operator;
    }
    
    public FieldCompareCondition() {
        leftFieldUsesInternalName = false;
        _operator = null;
        rightFieldUsesInternalName = false;
        _LEGACY_caseSensitive = false;
        // With no operator set, these defaults make the fallback comparison case-insensitive and
        // accent-sensitive.
        _LEGACY_accentSensitive = true;
    }
    
    @Override
    public void loadFromXml(final SerializerOptions options, final Element baseElement) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Cleared first, so any legacy name present afterwards was read by super.loadFromXml from
        // this element and not left over from before.
        _LEGACY_leftName = null;
        _LEGACY_rightName = null;
        super.loadFromXml(options, baseElement);
        // A current name wins, and the legacy name is used only when loading left the current one
        // null. For example, leftFieldName null and _LEGACY_leftName "a" gives leftFieldName "a".
        if (leftFieldName == null) {
            leftFieldName = _LEGACY_leftName;
        }
        if (rightFieldName == null) {
            rightFieldName = _LEGACY_rightName;
        }
        // Cleared again so the legacy names do not linger in contentEquals and hashCode, which
        // compare them too.
        _LEGACY_leftName = null;
        _LEGACY_rightName = null;
    }
    
    @Override
    public NamedElement resolve(final SerializerOptions options) {
        // Mirror the current state into the legacy fields so the superclass call runs with them
        // filled. The saved flags let the finally block put the stored legacy flags back.
        _LEGACY_leftName = leftFieldName;
        _LEGACY_rightName = rightFieldName;
        final boolean caseSensitive = _LEGACY_caseSensitive;
        final boolean accentSensitive = _LEGACY_accentSensitive;
        // Only a TextSearchFilterBase operator carries case and accent flags; for any other
        // operator, or none, the legacy flags keep their stored values.
        if (_operator instanceof TextSearchFilterBase) {
            _LEGACY_caseSensitive = ((TextSearchFilterBase)_operator).caseSensitive;
            _LEGACY_accentSensitive = ((TextSearchFilterBase)_operator).accentSensitive;
        }
        try {
            return super.resolve(options);
        }
        finally {
            _LEGACY_leftName = null;
            _LEGACY_rightName = null;
            _LEGACY_caseSensitive = caseSensitive;
            _LEGACY_accentSensitive = accentSensitive;
        }
    }
    
    static {
        // ROW_KEY shares the TYPE_KEY instance, so both fields refer to the identical object.
        TYPE_KEY = new SortableName(decode(""));
        ROW_KEY = TYPE_KEY;
    }

    // Decodes an XOR-obfuscated string constant
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        // Each character is XORed with a key that depends on its position modulo 7. Applying XOR
        // twice with the same key returns the original character, and the output has the same
        // length as the input.
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 32;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 21;
                    break;
                case 5:
                    mask = 103;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (54 ^ mask));
        }
        // The result is interned, so equal results share one String instance.
        return new String(chars).intern();
    }
    
    // Start of generated code ----------------------
    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj, NullResultPolicy filterForNested) {
        FieldCompareCondition other = (FieldCompareCondition) obj;
        // Strings match when identical, or when both are non-null and equal, so two nulls match
        // but null and a value do not.
        if (_LEGACY_leftName != other._LEGACY_leftName && (_LEGACY_leftName == null || other._LEGACY_leftName == null
                || !_LEGACY_leftName.equals(other._LEGACY_leftName))) {
            return false;
        }
        if (_LEGACY_rightName != other._LEGACY_rightName && (_LEGACY_rightName == null
                || other._LEGACY_rightName == null || !_LEGACY_rightName.equals(other._LEGACY_rightName))) {
            return false;
        }
        if (leftFieldUsesInternalName != other.leftFieldUsesInternalName) {
            return false;
        }
        if (leftFieldName != other.leftFieldName
                && (leftFieldName == null || other.leftFieldName == null || !leftFieldName.equals(other.leftFieldName))) {
            return false;
        }
        // Operators must have the same runtime class. Their content is compared through
        // BeanUtils3.equalsNested with the given filter, unlike the one-argument variant, which
        // calls the operator's own contentEquals.
        if (_operator != other._operator && (_operator == null || other._operator == null
                || _operator.getClass() != other._operator.getClass()
                || !BeanUtils3.equalsNested(_operator, other._operator, filterForNested))) {
            return false;
        }
        if (rightFieldUsesInternalName != other.rightFieldUsesInternalName) {
            return false;
        }
        if (rightFieldName != other.rightFieldName && (rightFieldName == null || other.rightFieldName == null
                || !rightFieldName.equals(other.rightFieldName))) {
            return false;
        }
        if (_LEGACY_caseSensitive != other._LEGACY_caseSensitive) {
            return false;
        }
        if (_LEGACY_accentSensitive != other._LEGACY_accentSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        FieldCompareCondition other = (FieldCompareCondition) obj;
        if (_LEGACY_leftName != other._LEGACY_leftName && (_LEGACY_leftName == null || other._LEGACY_leftName == null
                || !_LEGACY_leftName.equals(other._LEGACY_leftName))) {
            return false;
        }
        if (_LEGACY_rightName != other._LEGACY_rightName && (_LEGACY_rightName == null
                || other._LEGACY_rightName == null || !_LEGACY_rightName.equals(other._LEGACY_rightName))) {
            return false;
        }
        if (leftFieldUsesInternalName != other.leftFieldUsesInternalName) {
            return false;
        }
        if (leftFieldName != other.leftFieldName
                && (leftFieldName == null || other.leftFieldName == null || !leftFieldName.equals(other.leftFieldName))) {
            return false;
        }
        if (_operator != other._operator && (_operator == null || other._operator == null
                || _operator.getClass() != other._operator.getClass()
                || !_operator.contentEquals((Bean) other._operator))) {
            return false;
        }
        if (rightFieldUsesInternalName != other.rightFieldUsesInternalName) {
            return false;
        }
        if (rightFieldName != other.rightFieldName && (rightFieldName == null || other.rightFieldName == null
                || !rightFieldName.equals(other.rightFieldName))) {
            return false;
        }
        if (_LEGACY_caseSensitive != other._LEGACY_caseSensitive) {
            return false;
        }
        if (_LEGACY_accentSensitive != other._LEGACY_accentSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        StateTracker.check();
        // Combines the same nine fields that contentEquals compares, multiplying by 31 at each
        // step. Booleans become 1231 or 1237 as in Boolean.hashCode, and nulls become 0. The order
        // of the terms is part of the value.
        int result = ((((((((1 * 31 + (_LEGACY_leftName == null ? 0 : _LEGACY_leftName.hashCode())) * 31
                + (_LEGACY_rightName == null ? 0 : _LEGACY_rightName.hashCode())) * 31
                + (leftFieldUsesInternalName ? 1231 : 1237)) * 31
                + (leftFieldName == null ? 0 : leftFieldName.hashCode())) * 31
                + (_operator == null ? 0 : _operator.hashCode())) * 31 + (rightFieldUsesInternalName ? 1231 : 1237))
                * 31 + (rightFieldName == null ? 0 : rightFieldName.hashCode())) * 31
                + (_LEGACY_caseSensitive ? 1231 : 1237)) * 31 + (_LEGACY_accentSensitive ? 1231 : 1237);
        if (Bean.getContext() == null) {
            StateTracker.reset(new String[5]);
        }
        return result;
    }

    public FieldCompareCondition(FieldCompareCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		_LEGACY_leftName = me._LEGACY_leftName;
		_LEGACY_rightName = me._LEGACY_rightName;
		leftFieldUsesInternalName = me.leftFieldUsesInternalName;
		leftFieldName = me.leftFieldName;
		// The operator is deep-copied through copy(), so the new condition does not share its
		// filter; the strings are immutable and are shared.
		_operator = me._operator == null ? null : (BaseFilter) me._operator.copy();
		rightFieldUsesInternalName = me.rightFieldUsesInternalName;
		rightFieldName = me.rightFieldName;
		_LEGACY_caseSensitive = me._LEGACY_caseSensitive;
		_LEGACY_accentSensitive = me._LEGACY_accentSensitive;
	}

    @MethodAnnotation
    protected void assignFrom(FieldCompareCondition me) {
		_LEGACY_leftName = me._LEGACY_leftName;
		_LEGACY_rightName = me._LEGACY_rightName;
		leftFieldUsesInternalName = me.leftFieldUsesInternalName;
		leftFieldName = me.leftFieldName;
		// Same field-by-field transfer as the copy constructor, including a fresh copy of the
		// operator.
		_operator = me._operator == null ? null : (BaseFilter) me._operator.copy();
		rightFieldUsesInternalName = me.rightFieldUsesInternalName;
		rightFieldName = me.rightFieldName;
		_LEGACY_caseSensitive = me._LEGACY_caseSensitive;
		_LEGACY_accentSensitive = me._LEGACY_accentSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new FieldCompareCondition(this, null);
    }
}
