/*
 * Holds the two bounds of a range as plain objects, declared for REST as Double or Date, with the
 * lower bound inclusive and the upper exclusive. Strict mode requires both bounds, and the factory
 * method of builds a range from two doubles, rejecting infinite ones. Equality compares each bound
 * by identity, nullness, exact class and then BeanUtils3, and hashCode combines both bound hashes.
 * copy, the copy constructor and copyFields all rebuild each bound through ListCopier.copyValue.
 * Messages and the format pattern come from a string table filled at class initialisation.
 */
package com.quarelia.queryapi;

import java.text.Format;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.InheritedMarker;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.ValidatingRestException;
import com.quarelia.util.Messages;

/**
 * Stores lower and upper bound objects.
 */

@ApiNameAnnotation(value="Stores lower and upper bound values of a range.")
@TypeInfo(value="ValueRange", group="QueryApi")
@Inspectable
@InheritedMarker
public class ValueRange2 extends QueryApiBean 
{

	/**
	  * Lower bound of range - inclusive
	  */

	@ApiNameAnnotation(value="Lower bound of range - inclusive")
	@FieldTagThree
	@RestFieldOptions({Double.class, Date.class})
	public Object lower;


	/**
	  * Upper bound of range - exclusive
	  */

	@ApiNameAnnotation(value="Upper bound of range - exclusive")
	@FieldTagThree
	@RestFieldOptions({Double.class, Date.class})
	public Object upper;


	/**
	 * Both bounds stay null, so strict mode fails until they are set.
	 */
	public ValueRange2()
	{
		
	}
	
	
	/**
	 * Stores both references as given, without any check.
	 */
	public ValueRange2(Object lower, Object upper)
	{
		this.lower = lower;
		this.upper = upper;
	}
	
	
	@Override
	public String toString()
	{
		// The bounds are joined with no separator, so 1.0 and 5.0 give "1.05.0", and a null bound
		// prints as null.
		return "" + lower + "" + upper + "";
	}
	
	
	@Override
	public void setStrictMode(boolean b) throws ValidatingRestException
	{
		super.setStrictMode(b);
		
		// The lower bound is checked first, so when both bounds are missing the lower-bound
		// message is the one thrown.
		if (lower == null) throw new ValidatingRestException(strings[2]);
		if (upper == null) throw new ValidatingRestException(strings[1]);
	}
	
	

	/**
	 * Formats both bounds with the given format.
	 */

	@Deprecated
	public String formatRange(Format format)
	{
		// Each bound is formatted separately and then placed into the pattern held in entry 0.
		return Messages.format(strings[0], format.format(lower), format.format(upper));
	}
	
	

	/**
	 * Creates a range from two finite bounds.
	 */

	public static ValueRange2 of (double lower, double upper) throws QueryException
	{
		// Either infinity is rejected, so of(0, Double.POSITIVE_INFINITY) throws; NaN is not
		// infinite and passes.
		if (Double.isInfinite(lower)) throw QueryException.ofUnavailable();
		if (Double.isInfinite(upper)) throw QueryException.ofUnavailable();
		
		// The doubles are autoboxed to Double, one of the declared REST types.
		return new ValueRange2 (lower, upper);
	}


    @Override
    @MethodAnnotation
    @SuppressWarnings("unchecked")
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested)
    {
        // No superclass comparison is made, so only the two bounds decide the result; the cast
        // assumes obj is a ValueRange2.
        ValueRange2 other = (ValueRange2)obj;

        // The exact-class check means a Double bound and an Integer bound never match, whatever
        // their numeric values.
        if (lower == other.lower) {}
        else if (lower == null) return false;
        else if (other.lower == null) return false;
        else if (lower.getClass() != other.lower.getClass()) return false;
        else if (!BeanUtils3.valuesEqualWithNested(lower, other.lower, filterForNested)) return false;
        
    
        if (upper == other.upper) {}
        else if (upper == null) return false;
        else if (other.upper == null) return false;
        else if (upper.getClass() != other.upper.getClass()) return false;
        else if (!BeanUtils3.valuesEqualWithNested(upper, other.upper, filterForNested)) return false;
        
    
        return true;
    }


    @Override
    @MethodAnnotation
    @SuppressWarnings("unchecked")
    public boolean equalsValue(Bean obj)
    {
        ValueRange2 other = (ValueRange2)obj;

        // Same rules as equalsWithNested, but the bound values go through BeanUtils3.valuesEqual
        // with no nested policy.
        if (lower == other.lower) {}
        else if (lower == null) return false;
        else if (other.lower == null) return false;
        else if (lower.getClass() != other.lower.getClass()) return false;
        else if (!BeanUtils3.valuesEqual(lower, other.lower)) return false;
        
    
        if (upper == other.upper) {}
        else if (upper == null) return false;
        else if (other.upper == null) return false;
        else if (upper.getClass() != other.upper.getClass()) return false;
        else if (!BeanUtils3.valuesEqual(upper, other.upper)) return false;
        
    
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode()
    {
        final int prime = 31;
        // Starts from 1 rather than a superclass hash; two null bounds give 31 * (31 * 1 + 0) + 0
        // = 961.
        int result = 1;

        result = prime * result + (lower == null ? 0 : lower.hashCode());
    
        result = prime * result + (upper == null ? 0 : upper.hashCode());
    
        return result;
    }


    /**
     * Copy constructor
     */

    @SuppressWarnings("unchecked")
    public ValueRange2(ValueRange2 copyFrom, ArgumentHolder marker)
    {
        super(copyFrom, null); /* call copy constructor of super class */

    // Null bounds stay null; any other bound is replaced by what ListCopier.copyValue returns for
    // Object.class.
    lower = (copyFrom.lower == null ? null : ListCopier.copyValue(Object.class, copyFrom.lower));
    upper = (copyFrom.upper == null ? null : ListCopier.copyValue(Object.class, copyFrom.upper));

    }

    
    /**
     * Copies all this class's fields from the specified source
     */

    @MethodAnnotation
    @SuppressWarnings("unchecked")
    protected void copyFields(ValueRange2 copyFrom)
    {
        super.copyFields(copyFrom);

    // Repeats the copy constructor's bound handling on an existing instance, after the superclass
    // fields have been copied.
    lower = (copyFrom.lower == null ? null : ListCopier.copyValue(Object.class, copyFrom.lower));
    upper = (copyFrom.upper == null ? null : ListCopier.copyValue(Object.class, copyFrom.upper));

    }
    
    
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        // Goes through the copy constructor, so both copy paths treat the bounds alike.
        return new ValueRange2 (this, null);
    }


	/**
	 * Entry 0 is the range pattern, entry 1 the missing-upper message and entry 2 the
	 * missing-lower message.
	 */
	private static final String[] strings;

	// Decodes the class's string constants
	static
	{
		String[] decoded = new String[3];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 10;
		int offset = -1;
		// The first chunk is 10 chars long, and each later chunk's length is the char just before
		// it, which the offset++ at the top of the loop skips.
		if (encodedLength > 0) while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 8;
						break;
					case 1:
						key = 83;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 43;
						break;
					case 4:
						key = 105;
						break;
					case 5:
						key = 38;
						break;
					default:
						key = 5;
						break;
				}
				// Each char is XORed with 23 ^ key, where key is picked by the char's position
				// modulo 7.
				chars[index] = (char) (chars[index] ^ (23 ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// Reading ends once the offset reaches the end of the encoded text; otherwise the next
			// length char is read.
			if ((offset += chunkLength) < encodedLength)
			{
				chunkLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	 
}
