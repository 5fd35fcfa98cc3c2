/*
 * Bean in the AiSettings group that pairs an AiModelProfile with an AiModelOptions. Equality and
 * hashing run over both parts in a fixed order, profile then options, and treat two nulls as
 * equal. Copying is deep: the copy constructor and copyFieldsFrom each build fresh profile and
 * options objects through those types' own copy constructors, so later edits to a copy do not
 * reach the source's nested objects.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="AiSettings", value="AiModelInfo")
public class AiModelInfo extends ReflectiveBean {
	  
		/**
		 * May be null; the equality, hash and copy methods all handle a null profile or options.
		 */
		public AiModelProfile profile;
		public AiModelOptions options;
	  
	public AiModelInfo() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
		AiModelInfo other = ((AiModelInfo) (obj));
		// A field matches when both references are the same (including both null) or both are set
		// and equalsFiltered, given the nested-null policy, reports them equal; one null and one
		// set fails.
		if (!((this.profile == other.profile) || ((this.profile != null) && ((other.profile != null) && BeanUtils3.equalsFiltered(this.profile, other.profile, filterForNested)))))
			return false;
		if (!((this.options == other.options) || ((this.options != null) && ((other.options != null) && BeanUtils3.equalsFiltered(this.options, other.options, filterForNested)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		AiModelInfo other = ((AiModelInfo) (obj));
		// Uses the same null rules as equalsWithFilter, but compares nested beans with their own
		// isEqualTo and no filter policy.
		if (!((this.profile == other.profile) || ((this.profile != null) && ((other.profile != null) && this.profile.isEqualTo(other.profile)))))
			return false;
		if (!((this.options == other.options) || ((this.options != null) && ((other.options != null) && this.options.isEqualTo(other.options)))))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = 1;
		// Standard 31-based combination with 0 for null: with both fields null the result is
		// (1*31+0)*31+0 = 961.
		result = ((result* 31) + ((this.profile == null)? 0 :this.profile.hashCode()));
		result = ((result* 31) + ((this.options == null)? 0 :this.options.hashCode()));
		return result;
	}

	public AiModelInfo(AiModelInfo copyFrom, ArgumentHolder marker) {
		super();
		String[] strings = IntegrationContext.getStrings();
		// Building new nested objects instead of sharing references keeps the copy independent of
		// copyFrom.
		this.profile = ((copyFrom.profile == null)? null :new AiModelProfile(copyFrom.profile, null));
		this.options = ((copyFrom.options == null)? null :new AiModelOptions(copyFrom.options, null));
		if (Bean.getRegistryInstance() == null) {
			IntegrationContext.setStrings(new String[1]) ;
		}
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AiModelInfo copyFrom) {
		this.profile = ((copyFrom.profile == null)? null :new AiModelProfile(copyFrom.profile, null));
		this.options = ((copyFrom.options == null)? null :new AiModelOptions(copyFrom.options, null));
	}

	/**
	 * Create a deep copy of this bean.
	 * 
	 * @return a deep copy
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AiModelInfo(this, null);
	}

}
