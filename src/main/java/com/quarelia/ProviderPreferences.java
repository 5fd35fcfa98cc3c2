package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanMarker;

/**
 * The provider routing preferences of a chat completion request to a routing provider: whether only
 * providers that take all the parameters of the request may serve it, and how the providers are sorted.
 */
public class ProviderPreferences extends com.quarelia.bean.restapi.AbstractEmptyBean {

	public Boolean require_parameters;

	public ProviderSortingMode sort;

	public ProviderPreferences() {
	}

	@Override
	@BeanMarker
	public boolean equalsFiltered(Bean obj, BeanFilter filterForNested) {
		return equalsDeep(obj);
	}

	@Override
	@BeanMarker
	public boolean equalsDeep(Bean obj) {
		ProviderPreferences other = (ProviderPreferences) obj;
		if (this.require_parameters != other.require_parameters && (this.require_parameters == null || other.require_parameters == null || !this.require_parameters.equals(other.require_parameters))) {
			return false;
		}
		return this.sort == other.sort;
	}

	@Override
	@BeanMarker
	public int hashCode() {
		int result = 1;
		result = result * 31 + (require_parameters == null ? 0 : require_parameters.hashCode());
		result = result * 31 + (sort == null ? 0 : sort.hashCode());
		return result;
	}

	public ProviderPreferences(final ProviderPreferences copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
		this.require_parameters = copyFrom.require_parameters;
		this.sort = copyFrom.sort;
	}

	@BeanMarker
	protected void assignFrom(final ProviderPreferences copyFrom) {
		super.assignFrom(copyFrom);
		this.require_parameters = copyFrom.require_parameters;
		this.sort = copyFrom.sort;
	}
}
