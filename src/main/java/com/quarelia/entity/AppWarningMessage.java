/*
 * Holds a warning shown for an app: a key, the text, and how long the warning may be dismissed,
 * stored as null or a count of milliseconds. Static factories fill all three fields and require a
 * non-null key and text. equalsNested and isEqual compare the three fields null-safely, and
 * hashCode mixes the same three. copy and copyFields transfer the values by reference.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import java.util.Objects;

/**
 * 
 * A warning message regarding an app.
 * <br />
 * A warning is identified by an internalKey and can be dismissable
 * for a given number of milliseconds.
 *
 */
@TypeInfo(value="AppWarningMessage",group="WelcomeApp")
public class AppWarningMessage extends ReflectiveBean {

	/**
	 * Public and not final; ofDefaultDismissal reads it at each call, so a reassignment affects
	 * only beans created afterwards. The long suffixes keep the product out of int range: 364 ×
	 * 86,400,000 = 31,449,600,000 ms.
	 */
	public static Long defaultDismissableForMillis = 364L * 24L * 60L * 60L * 1000L ; // 364 days default.

	//*****************************************************************************************
	//** ENTITY SCHEMA

	@FieldTagThree
	@BindableFieldAnnotation
	public String internalKey;

	@FieldTagThree
	public String warningText;

	/**
	 * Null means no dismissal period is set, as the single-argument of leaves it; otherwise it is
	 * a duration in milliseconds.
	 */
	public Long dismissableForMillis ;

	
	//*****************************************************************************************
	//** DEFAULTS

	private static final String defaultInternalKey = decode("");

	// Decodes an obfuscated string literal.
	private static String decode(String encoded) {
		// Seven-entry mask cycled by position: char i is XORed with 44 ^ mask[i % 7], so index 7
		// reuses mask[0].
		final int[] mask = {30, 31, 50, 8, 72, 36, 37};
		char[] chars = encoded.toCharArray();
		int i = 0;
		// The length guard is needed because the do-while body runs before its test and would read
		// index 0 of an empty array.
		if (chars.length > 0) do {
			// XOR with the same value is its own inverse, and each char is handled independently
			// of its neighbours.
			chars[i] = (char) (chars[i] ^ (44 ^ mask[i % 7]));
		} while (++i < chars.length);
		// Interning returns the canonical instance, so the != identity shortcut in the equality
		// methods can match equal interned strings without calling equals.
		return new String(chars).intern();
	}

	
	//*****************************************************************************************
	//** CONSTRUCTOR(S)

	public AppWarningMessage() {
	}

	/**
	 * Uses the shared default key and no dismissal period; a null text throws NullPointerException
	 * before any bean is returned.
	 */
	public static AppWarningMessage of(String warningText) {
		AppWarningMessage bean= new AppWarningMessage();
		bean.internalKey=defaultInternalKey;
		bean.warningText = Objects.requireNonNull(warningText);
		bean.dismissableForMillis = null ;
		return bean;
	}

	/**
	 * Key and text must be non-null, while dismissableForMillis is stored exactly as given,
	 * including null.
	 */
	public static AppWarningMessage of(String internalKey, String warningText, Long dismissableForMillis) {
		AppWarningMessage bean= new AppWarningMessage();
		bean.internalKey = Objects.requireNonNull(internalKey);
		bean.warningText = Objects.requireNonNull(warningText);
		bean.dismissableForMillis = dismissableForMillis ;
		return bean;
	}

	public static AppWarningMessage ofDefaultDismissal(String internalKey, String warningText) {
		AppWarningMessage bean= new AppWarningMessage();
		bean.internalKey = Objects.requireNonNull(internalKey);
		bean.warningText = Objects.requireNonNull(warningText);
		bean.dismissableForMillis = defaultDismissableForMillis ;
		return bean;
	}

	/**
	 * 30 × 86,400,000 = 2,592,000,000 ms, which already exceeds Integer.MAX_VALUE (2,147,483,647),
	 * so every factor is long.
	 */
	public static AppWarningMessage ofThirtyDays(String internalKey, String warningText) {
		AppWarningMessage bean= new AppWarningMessage();
		bean.internalKey = Objects.requireNonNull(internalKey);
		bean.warningText = Objects.requireNonNull(warningText);
		bean.dismissableForMillis = 30L* 24L * 60L * 60L * 1000L ;
		return bean;
	}

	
	//*****************************************************************************************
	//** EQUALS / HASHCODE

	@Override
	@MethodAnnotation
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
        // obj must be an AppWarningMessage or this cast throws ClassCastException; filterForNested
        // is not consulted because no field holds a nested bean.
        final AppWarningMessage other = (AppWarningMessage) obj;
        // Null-safe test: identical references, including both null, pass; a single null fails;
        // otherwise String.equals decides.
        if (this.internalKey != other.internalKey && (this.internalKey == null || other.internalKey == null || ! this.internalKey.equals(other.internalKey))) return false;
        if (this.warningText != other.warningText && (this.warningText == null || other.warningText == null || ! this.warningText.equals(other.warningText))) return false;
        if (this.dismissableForMillis != other.dismissableForMillis && (this.dismissableForMillis == null || other.dismissableForMillis == null || ! this.dismissableForMillis.equals(other.dismissableForMillis))) return false;
		return true ;
	}

	@Override
	@MethodAnnotation
    public boolean isEqual(Bean obj) {
        // Performs the same three comparisons as equalsNested, so both methods agree for this
        // type.
        final AppWarningMessage other = (AppWarningMessage) obj;
        if (this.internalKey != other.internalKey && (this.internalKey == null || other.internalKey == null || ! this.internalKey.equals(other.internalKey))) return false;
        if (this.warningText != other.warningText && (this.warningText == null || other.warningText == null || ! this.warningText.equals(other.warningText))) return false;
        if (this.dismissableForMillis != other.dismissableForMillis && (this.dismissableForMillis == null || other.dismissableForMillis == null || ! this.dismissableForMillis.equals(other.dismissableForMillis))) return false;
		return true ;
	}

	@Override
	@MethodAnnotation
    public int hashCode() {
        // Ordered 31-multiplier mix with null counted as 0. With all three fields null the result
        // is ((1·31)·31)·31 = 29,791. It uses the same fields as the equality methods, so equal
        // beans hash alike.
        int hash = 1;
		hash = hash * 31 + (internalKey == null ? 0 : internalKey.hashCode());
		hash = hash * 31 + (warningText == null ? 0 : warningText.hashCode());
		hash = hash * 31 + (dismissableForMillis == null ? 0 : dismissableForMillis.hashCode());
		return hash;
    }

	//*****************************************************************************************
	//** COPY CONSTRUCTOR

	public AppWarningMessage(AppWarningMessage copyFrom, ArgumentHolder ignoreMePlease) {
		// The fields are shared, not cloned; String and Long are immutable, so later changes
		// cannot leak between the beans. The ArgumentHolder argument is never read.
		this.internalKey = copyFrom.internalKey;
		this.warningText = copyFrom.warningText;
		this.dismissableForMillis = copyFrom.dismissableForMillis;
	}

	@MethodAnnotation
	protected void copyFields(AppWarningMessage copyFrom) {
		// Overwrites every field of an existing instance, whereas the copy constructor builds a
		// new one.
		this.internalKey = copyFrom.internalKey;
		this.warningText = copyFrom.warningText;
		this.dismissableForMillis = copyFrom.dismissableForMillis;
	}

    @Override
    @MethodAnnotation
	public Bean copy() {
		// Passes null for the unread ArgumentHolder.
		return new AppWarningMessage(this, null);
	}

	
}
