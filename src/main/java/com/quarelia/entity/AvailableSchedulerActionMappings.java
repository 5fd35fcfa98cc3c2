/*
 * Holds one map from string keys to AvailableSchedulerActionMapping values and supplies the
 * equality, hashing and copying methods that this ReflectiveBean subclass overrides. Both equality
 * methods cast the argument and treat the same map instance, or two null maps, as equal. Otherwise
 * they require maps of the same runtime class before comparing entries. duplicate goes through the
 * copying constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopyToken;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.HashMap;

@TypeInfo(value = "AvailableSchedulerActionMappings", group = "WelcomeApp")
public class AvailableSchedulerActionMappings extends ReflectiveBean {

	/**
	 * The no-argument constructor starts this as an empty HashMap, but a copy from a source whose
	 * map is null leaves it null, and every method below checks for null.
	 */
	public HashMap<String, AvailableSchedulerActionMapping> typeIdToActionDesc;
	
	public AvailableSchedulerActionMappings() {
	    typeIdToActionDesc = new HashMap<>();
	}
	
	@Override
	@MethodAnnotation()
	public boolean equalsFiltered(final Bean o, final NullResultPolicy filterForNested) {
		// o must be an AvailableSchedulerActionMappings; any other Bean makes this cast throw
		// ClassCastException.
		final AvailableSchedulerActionMappings other = (AvailableSchedulerActionMappings) o;
		if (this.typeIdToActionDesc != other.typeIdToActionDesc) {
			if (this.typeIdToActionDesc == null || other.typeIdToActionDesc == null) return false;
			{
				// Entries are compared with BeanUtils3.mapsEqual under the caller's nested filter
				// policy, whereas equalsContent uses valuesEqual with no policy.
				if (this.typeIdToActionDesc.getClass() != other.typeIdToActionDesc.getClass() || !BeanUtils3.mapsEqual(this.typeIdToActionDesc, other.typeIdToActionDesc, filterForNested)) return false;
			}
		}
		return true;
	}
	
	@Override
	@MethodAnnotation()
	public boolean equalsContent(final Bean o) {
		final AvailableSchedulerActionMappings other = (AvailableSchedulerActionMappings) o;
		if (this.typeIdToActionDesc != other.typeIdToActionDesc) {
			if (this.typeIdToActionDesc == null || other.typeIdToActionDesc == null) return false;
			{
				if (this.typeIdToActionDesc.getClass() != other.typeIdToActionDesc.getClass() || !BeanUtils3.valuesEqual(this.typeIdToActionDesc, other.typeIdToActionDesc)) return false;
			}
		}
		return true;
	}
	
	@Override
	@MethodAnnotation()
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With a null map the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the map's own
		// hash code.
		result = prime * result + (typeIdToActionDesc == null ? 0 : typeIdToActionDesc.hashCode()); // Map
		return result;
	}

	public AvailableSchedulerActionMappings(final AvailableSchedulerActionMappings src2, final BeanCopyToken noself) {
		{
			// A null source map stays null; otherwise this instance takes whatever ListCopier.copy
			// returns for the source map.
			this.typeIdToActionDesc = src2.typeIdToActionDesc == null ? null : ListCopier.copy(src2.typeIdToActionDesc);
		}
	}

	@MethodAnnotation()
	protected void copyFrom(final AvailableSchedulerActionMappings src2) {
		this.typeIdToActionDesc = src2.typeIdToActionDesc == null ? null : ListCopier.copy(src2.typeIdToActionDesc);
	}

	@Override
	@MethodAnnotation()
	public Bean duplicate() {
		return new AvailableSchedulerActionMappings(this, null);
	}
}
