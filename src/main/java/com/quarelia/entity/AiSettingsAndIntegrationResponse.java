/*
 * Carries the outcome of validating AI providers and integrations: a count of enabled providers,
 * lists of validation results and warnings, and validation text keyed by IntegrationType. A newly
 * constructed instance has all three collections empty, while the copy constructor and
 * copyFieldsFrom keep a null collection null. Both equality methods check the fields in
 * declaration order and return at the first mismatch, and hashCode folds in the same four fields.
 */
package com.quarelia.entity;

import java.util.ArrayList;
import java.util.HashMap;

import com.quarelia.IntegrationType;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WelcomeAppAiSettingsAndIntegrationResponse", group = "WelcomeApp")
public class AiSettingsAndIntegrationResponse extends ReflectiveBean {

	/**
	 * Primitive, so it starts at 0 and is compared directly with != rather than through
	 * BeanUtils3.
	 */
	public int enabledProviderCount;
	@FieldTagThree
	public ArrayList<String> providerValidationResult;
	@FieldTagThree
	public HashMap<IntegrationType, String> integrationValidationMapping;
	@FieldTagThree
	public ArrayList<String> providerWarnings;

	/**
	 * Starting with empty collections lets callers add entries without null checks. A null
	 * collection can only come from assigning the public field directly, and copying then keeps it
	 * null.
	 */
	public AiSettingsAndIntegrationResponse() {
		providerValidationResult = new ArrayList<>();
		integrationValidationMapping = new HashMap<>();
		providerWarnings = new ArrayList<>();
	}


	@Override
	@MethodAnnotation
	public boolean equalsPersistentNested(final Bean obj, final NullResultPolicy filterForNested) {
		
		// The cast requires obj to be this type: any other Bean throws ClassCastException, and a
		// null obj fails at the first field read. Each collection below follows one ladder. The
		// same reference, including two nulls, matches; one null fails; different runtime classes
		// fail even when the contents are equal; only then are the contents and the nested filter
		// passed to BeanUtils3.
		AiSettingsAndIntegrationResponse other = (AiSettingsAndIntegrationResponse) obj;
		if (enabledProviderCount != other.enabledProviderCount) {
			return false;
		}
		if (providerValidationResult != other.providerValidationResult) {
			if (providerValidationResult == null || other.providerValidationResult == null) {
				return false;
			} else if (providerValidationResult.getClass() != other.providerValidationResult.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(providerValidationResult, other.providerValidationResult, filterForNested))) {
				return false;
			}
		}
		if (integrationValidationMapping != other.integrationValidationMapping) {
			if (integrationValidationMapping == null || other.integrationValidationMapping == null) {
				return false;
			} else if (integrationValidationMapping.getClass() != other.integrationValidationMapping.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(integrationValidationMapping, other.integrationValidationMapping, filterForNested))) {
				return false;
			}
		}
		if (providerWarnings != other.providerWarnings) {
			if (providerWarnings == null || other.providerWarnings == null) {
				return false;
			} else if (providerWarnings.getClass() != other.providerWarnings.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(providerWarnings, other.providerWarnings, filterForNested))) {
				return false;
			}
		} 
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsPersistent(final Bean obj) {
		// Same ladder as the nested variant but without a NullResultPolicy; fields after the first
		// mismatch are never examined.
		AiSettingsAndIntegrationResponse other = (AiSettingsAndIntegrationResponse) obj;
		if (enabledProviderCount != other.enabledProviderCount) {
			return false;
		}
		if (providerValidationResult != other.providerValidationResult) {
			if (providerValidationResult == null || other.providerValidationResult == null) {
				return false;
			} else if (providerValidationResult.getClass() != other.providerValidationResult.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(providerValidationResult, other.providerValidationResult))) {
				return false;
			}
		}
		if (integrationValidationMapping != other.integrationValidationMapping) {
			if (integrationValidationMapping == null || other.integrationValidationMapping == null) {
				return false;
			} else if (integrationValidationMapping.getClass() != other.integrationValidationMapping.getClass()) {
				return false;
			} else if (!(BeanUtils3.compareMaps(integrationValidationMapping, other.integrationValidationMapping))) {
				return false;
			}
		}
		if (providerWarnings != other.providerWarnings) {
			if (providerWarnings == null || other.providerWarnings == null) {
				return false;
			} else if (providerWarnings.getClass() != other.providerWarnings.getClass()) {
				return false;
			} else if (!(BeanUtils3.getField(providerWarnings, other.providerWarnings))) {
				return false;
			}
		}
		 
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		Bean[] beans = MatrixResult.getBeans();
		final int prime = 31;
		int result = 1;
		// Each field is folded in as 31 * previous + its hash, and a null collection adds 0. With
		// a count of 2 and all collections empty (list hash 1, map hash 0) the steps give 33, then
		// 1024, 31744 and 984065. Changing a collection's contents changes the hash.
		result = prime * result + enabledProviderCount;
		result = prime * result + ((providerValidationResult == null) ? 0 : providerValidationResult.hashCode());
		result = prime * result + ((integrationValidationMapping == null) ? 0 : integrationValidationMapping.hashCode());
		result = prime * result + ((providerWarnings == null) ? 0 : providerWarnings.hashCode());
		if (beans != null) {		
			Bean.validate(new String[1]);
		}
		return result;
	}

	/**
	 * marker is never read; it only sets this signature apart, and copy passes null for it. A null
	 * collection in copyFrom stays null instead of becoming empty.
	 */
	public AiSettingsAndIntegrationResponse(AiSettingsAndIntegrationResponse copyFrom, ArgumentHolder marker) {
		super();
		this.enabledProviderCount = copyFrom.enabledProviderCount;
		this.providerValidationResult = copyFrom.providerValidationResult == null ? null : ListCopier.copy(copyFrom.providerValidationResult);
		this.integrationValidationMapping = copyFrom.integrationValidationMapping == null ? null : ListCopier.copy(copyFrom.integrationValidationMapping);
		this.providerWarnings = copyFrom.providerWarnings == null ? null : ListCopier.copy(copyFrom.providerWarnings);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AiSettingsAndIntegrationResponse copyFrom) {
		this.enabledProviderCount = copyFrom.enabledProviderCount;
		this.providerValidationResult = copyFrom.providerValidationResult == null ? null : ListCopier.copy(copyFrom.providerValidationResult);
		this.integrationValidationMapping = copyFrom.integrationValidationMapping == null ? null : ListCopier.copy(copyFrom.integrationValidationMapping);
		this.providerWarnings = copyFrom.providerWarnings == null ? null : ListCopier.copy(copyFrom.providerWarnings);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AiSettingsAndIntegrationResponse(this, null);
	}
}
