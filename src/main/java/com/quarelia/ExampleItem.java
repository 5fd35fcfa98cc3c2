/*
 * Holds a label and an options string as a bean that can be copied, compared and hashed. The copy
 * constructor and copyFields assign both strings directly, and copy() goes through the copy
 * constructor. Both equality methods compare the two fields in the same way, and hashCode mixes
 * the same two fields, so beans that compare equal also hash alike.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldFlags;

@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
public class ExampleItem extends AbstractEmptyBean{


	@ApiNameAnnotation("Short label naming what this example demonstrates.")
	public String label;

	@RestFieldFlags(allowedTypes="object")
	public String options;
	public ExampleItem (ExampleItem copyFrom, ArgumentHolder marker) {
			super (copyFrom, null);
			label = copyFrom.label;
			options = copyFrom.options;
		}
	@MethodAnnotation
	protected void copyFields (ExampleItem copyFrom) {

			super.assignFrom (copyFrom);
			label = copyFrom.label;
			options = copyFrom.options;
		}

	public ExampleItem () {
		}

	/**
	 * Sets both fields as given; either may be null, and the equality and hash methods accept
	 * nulls.
	 */
	public ExampleItem (String label, String options) {
			this.label = label;
			this.options = options;
		}

	@Override
	@MethodAnnotation
	public Bean copy () {

			return new ExampleItem (this, null);
		}

	@Override
	@MethodAnnotation
	public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
			
			final ExampleItem other = (ExampleItem) obj;
			// Two nulls, or the same reference, count as equal; one null against a non-null value
			// does not.
			if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals (other.label))) return false;
			if (this.options != other.options && (this.options == null || other.options == null || !this.options.equals (other.options))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public boolean equalsContent (Bean obj) {
			
			final ExampleItem other = (ExampleItem) obj;
			if (this.label != other.label && (this.label == null || other.label == null || !this.label.equals (other.label))) return false;
			if (this.options != other.options && (this.options == null || other.options == null || !this.options.equals (other.options))) return false;
			return true;
		}

	@Override
	@MethodAnnotation
	public int hashCode () {
			
			// With both fields null the result is (1*31+0)*31+0 = 961.
			int hash = 1;
			hash = hash * 31 + (this.label == null ? 0 : this.label.hashCode ());
			hash = hash * 31 + (this.options == null ? 0 : this.options.hashCode ());
			return hash;
		}
}
