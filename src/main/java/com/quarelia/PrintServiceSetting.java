/*
 * Holds one print service name as a bean that can be loaded from and saved to a DataTable2 through
 * ChangeType.instance, checked for a non-empty name, compared, hashed and copied. Equality and
 * hashing look only at printServiceName, so settings that compare equal also hash alike.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.ValidationException;

public class PrintServiceSetting extends Bean<PrintServiceSetting>
{
	public String printServiceName;
	
	// The validation message is kept encoded and decoded once when the class loads.
	private static final String MESSAGE;
	
	private static final int[] MASK = {112, 119, 32, 117, 11, 104, 64};
	
	static
	{
		MESSAGE = decode("", 87);
	}
	
	/**
	 * Each char is XORed with the key combined with MASK, which repeats every seven positions, and
	 * the result is interned; the length check keeps an empty input from being indexed.
	 */
	private static String decode(String encoded, int key)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do
		{
			chars[i] = (char)(chars[i] ^ (key ^ MASK[i % 7]));
			i++;
		}
		while(i < chars.length);
		return new String(chars).intern();
	}
	
	public PrintServiceSetting()
	{
	}
	
	public static PrintServiceSetting load(DataTable2 cx)
	{
		// A new, empty instance is handed to read, and whatever read returns is passed back.
		return ChangeType.instance.read(cx, new PrintServiceSetting());
	}
	
	public static void save(DataTable2 cx, PrintServiceSetting pss)
	{
		ChangeType.instance.write(cx, pss);
	}

	public void validate() throws AppException
	{
		
		// Null and the empty string are both rejected, but a name made only of spaces passes.
		if(printServiceName == null || printServiceName.length() == 0)
		{
			throw new ValidationException(MESSAGE);
		}
		
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that, NullResultPolicy filterForNested)
	{
		PrintServiceSetting oth = (PrintServiceSetting)that;
	
		// The reference test covers both names being null or the same string; after that, one null
		// or differing text makes the settings unequal.
		if(this.printServiceName != oth.printServiceName && (this.printServiceName == null || oth.printServiceName == null || !this.printServiceName.equals(oth.printServiceName)))
		{
			return false;
		}
		
		return true;
		
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean that)
	{
		PrintServiceSetting oth = (PrintServiceSetting)that;
	
		if(this.printServiceName != oth.printServiceName && (this.printServiceName == null || oth.printServiceName == null || !this.printServiceName.equals(oth.printServiceName)))
		{
			return false;
		}
		
		return true;
		
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		
		int result = 1;
		// With the seed 1, a null name hashes to 31, which matches equality treating two nulls as
		// equal.
		result = 31 * result + (this.printServiceName == null ? 0 : this.printServiceName.hashCode());
		return result;

	}
	
	public PrintServiceSetting(PrintServiceSetting that, ArgumentHolder stupid)
	{
		this.printServiceName = that.printServiceName;
	}

	@MethodAnnotation
	protected void copyValuesFrom(PrintServiceSetting that)
	{
	
		this.printServiceName = that.printServiceName;
		
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		PrintServiceSetting that = this;
		
		// Goes through the copy constructor, so the copy shares the same immutable name string.
		return new PrintServiceSetting(that, null);

	}
}
