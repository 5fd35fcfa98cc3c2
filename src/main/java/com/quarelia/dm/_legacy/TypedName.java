/*
 * Pairs a ConversionPaths value with a name string for display lists, comparison and hashing.
 * getLabel shows the name through translateName, which drops any prefix up to the first colon and
 * passes the rest to Messages.translate. getName and toString return the raw name.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

import java.awt.Color;

import javax.swing.Icon;

public class TypedName extends Bean<TypedName> implements DisplayItem {
	
	public TypedName() {
	}
	
	public TypedName(ConversionPaths type, String name) {
		this.type = type;
		this.name = name;
	}


	@Override
	public String toString() {
		return name;
	}


	// START OF COPIED FIELDS

	public ConversionPaths	type;
	public String			name;

	// END OF COPIED FIELDS

	// START OF COPIED METHODS

	@MethodAnnotation  public					boolean		matchesNested			(Bean o, NullResultPolicy filterForNested) {

		TypedName other = (TypedName) o;

		// type is compared by reference, which is enough for an enum constant. name uses equals
		// with the usual null rule: both null passes, and exactly one null fails.
		if (this.type != other.type)
			return false;

		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;

		return true;
	}

	@MethodAnnotation  public					boolean		matches			(Bean o) {

		TypedName other = (TypedName) o;

		if (this.type != other.type)
			return false;

		if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name)))
			return false;

		return true;
	}

	@MethodAnnotation  public					int	hashCode			() {
								int hash = 1;
		// type contributes its ordinal, so reordering the ConversionPaths constants changes
		// hashes. With both fields null the result is (1*31+0)*31+0 = 961.
		hash = hash * 31 + (this.type == null ? 0 : this.type.ordinal());
		hash = hash * 31 + (this.name == null ? 0 : this.name.hashCode());
		return hash;
	}
  
	// START OF COPY METHOD

	public TypedName(TypedName original, ArgumentHolder toBeCopy)
	{
		this.type = original.type;
		this.name = original.name;
	}

	@MethodAnnotation  protected void			copyFields			(TypedName original) {

		this.type = original.type;
		this.name = original.name;
	}

	@MethodAnnotation  public					Bean		copy			() {
		return new TypedName(this, null);
	}

	// END OF COPY METHOD

	// END OF COPIED METHODS
	

	@Override
	public String getId() {
		// getId is null for every TypedName.
		return null;
	}


	@Override
	public String getLabel() {
		return translateName(name);
	}

	
	
	
	
	
	
	
	public static String translateName(String in) {
		String name = in;
		// Only a colon after the first character splits the name: "a:b" becomes "b", while ":b"
		// has c == 0 and is translated whole. A null input throws NullPointerException at indexOf,
		// so callers, including getLabel, need a non-null name.
		int c = name.indexOf(":");
		if (c > 0)
			name = name.substring(c+1);
		name = Messages.translate(name);
		return name;
	}


	@Override
	public String getName() {
		return name;
	}


	@Override
	public Icon getIcon() {
		return null;
	}


	@Override
	public Color getForeground() {
		return null;
	}


	@Override
	public Color getBackground() {
		return null;
	}


	@Override
	public int getRank() {
		return -1;
	}


	@Override
	public String getHelpText() {
		return null;
	}


}
