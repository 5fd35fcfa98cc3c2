/*
 * Holds a product record: id, name, description, an active flag and a UsageType. toString renders
 * the name, a separator string built once in the static initializer, the id and a closing
 * parenthesis. Equality compares all five fields, and hashCode combines them with a 31 multiplier.
 * Copying assigns each field directly because every field is a string, a boolean or an enum.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "StripeApiSchema", value = "StripeProductInfo")
public class StripeProductInfo extends ReflectiveBean {

		public StripeProductInfo() {
				super();
		}

		public String id;
		public String name;
		public String description;
		public boolean active;
		public UsageType usageType;

		private static final String separator;

		// Decodes the text placed between name and id in toString()
		static {
				final char[] buffer = "".toCharArray();
				for (int i = 0; i < buffer.length; ++i) {
						buffer[i] ^= 31 ^ switch (i % 7) {
						case 0:
								yield 111;
						case 1:
								yield 96;
						case 2:
								yield 38;
						case 3:
								yield 70;
						case 4:
								yield 117;
						case 5:
								yield 95;
						default:
								yield 91;
						};
				}
				separator = new String(buffer).intern();
		}

		@Override
		public String toString() {
				// A null name or id prints as the text null through string concatenation rather
				// than throwing.
				return name + separator + id + ")";
		}

		@Override
		@GeneratedMethod
		public boolean isEqualToNested(Bean obj,  NullResultPolicy filterForNested) {
				final StripeProductInfo other = (StripeProductInfo) obj;
				// Strings are equal when they are identical references, or when both are non-null
				// and equal. active and usageType are compared with !=, which for the enum means
				// identity. Both methods return the same result, since no field here needs
				// filtering.
				return id!=other.id && (id==null || other.id==null || !id.equals(other.id)) ? false : name!=other.name && (name==null || other.name==null || !name.equals(other.name)) ? false : description!=other.description && (description==null || other.description==null || !description.equals(other.description)) ? false : active!=other.active ? false : usageType!=other.usageType ? false : true;
		}

		@Override
		@GeneratedMethod
		public boolean isEqualTo(Bean obj) {
				final StripeProductInfo other = (StripeProductInfo) obj;
				return id!=other.id && (id==null || other.id==null || !id.equals(other.id)) ? false : name!=other.name && (name==null || other.name==null || !name.equals(other.name)) ? false : description!=other.description && (description==null || other.description==null || !description.equals(other.description)) ? false : active!=other.active ? false : usageType!=other.usageType ? false : true;
		}

		@Override
		@GeneratedMethod
		public int hashCode() {
				int prime = 31;
				int result = 1;
				result = result * prime + (id==null ? 0 : id.hashCode());
				result = result * prime + (name==null ? 0 : name.hashCode());
				result = result * prime + (description==null ? 0 : description.hashCode());
				// The boolean contributes 1231 or 1237, the same values Boolean.hashCode uses, and
				// usageType contributes its ordinal, or 0 for null.
				result = result * prime + (active ? 1231 : 1237);
				result = result * prime + (usageType==null ? 0 : usageType.ordinal());
				return result;
		}

		/**
		 * Copy constructor
		 */
		public StripeProductInfo(StripeProductInfo copyFrom, ArgumentHolder marker) {
				super();
				// All five fields are immutable or primitive, so plain assignment leaves the copy
				// with nothing shared that could change.
				id = copyFrom.id;
				name = copyFrom.name;
				description = copyFrom.description;
				active = copyFrom.active;
				usageType = copyFrom.usageType;
		}

		@GeneratedMethod
		protected void copyFields(StripeProductInfo copyFrom) {
				id = copyFrom.id;
				name = copyFrom.name;
				description = copyFrom.description;
				active = copyFrom.active;
				usageType = copyFrom.usageType;
		}

		@Override
		@GeneratedMethod
		public Bean copy() {
				return new StripeProductInfo(this, null);
		}
}
