/*
 * Holds one ConfiguredFolderPermissions value and gives it value equality, hashing and copying.
 * The no-arg constructor creates that value, so setupFolderPermissions can write into it straight
 * away; setupFolderPermissions then replaces its folder settings with ones read from the owner's
 * default folder configuration. registerClasses registers a fixed set of entity types with a
 * ReflectionSource and then lets MenuBase add its own. Equality and copying share one null rule:
 * two nulls match, and exactly one null is a mismatch.
 */
package com.quarelia.entity;

import com.quarelia.AiSettings2;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectionSource;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ent.ErrorValue;

@TypeInfo(value = "AllFoldersPermissionsContainerRuntime", group = "WelcomeApp")
public class AllFoldersPermissionsContainer extends ReflectiveBean {

	public ConfiguredFolderPermissions permissionsConfig;

	public AllFoldersPermissionsContainer() {
		// Only this constructor fills the field; the copy constructor and assignFrom leave it null
		// when the source held null.
		permissionsConfig = new ConfiguredFolderPermissions();
	}
	
	public void setupFolderPermissions(RefreshOwner owner) {
		// Each call discards the previous FolderConfig before reading, so repeated calls do not
		// merge settings; owner and owner.webConfig must be non-null.
		permissionsConfig.folderPermissions = new FolderConfig();
		permissionsConfig.folderPermissions.readFromPersistence(owner.webConfig.defaultFolderConfig, owner);
	}

	public void applyConfig(RefreshOwner owner) {
		throw new UnsupportedOperationException();
	}

	public static void registerClasses(ReflectionSource reflectionSource) {
		reflectionSource.registerClass(ErrorValue.class);
		reflectionSource.registerClass(GlobalSettings.class);
		reflectionSource.registerClass(GlobalSpnegoSettings.class);
		reflectionSource.registerClass(OpenIdConnectRuntimeSettings.class);
		reflectionSource.registerClass(PermissionGroup.class);
		reflectionSource.registerClass(ApiKeyEntry.class);
		reflectionSource.registerClass(AnonymousPermissions.class);
		reflectionSource.registerClass(AiSettings2.class);
		// MenuBase adds both its REST API and its types after the fixed list above.
		MenuBase.registerRestApi(reflectionSource);
		MenuBase.registerTypes(reflectionSource);
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The caller must pass an instance of this class; any other Bean fails the cast with
		// ClassCastException.
		final AllFoldersPermissionsContainer other = (AllFoldersPermissionsContainer) obj;
		
		if (this.permissionsConfig == other.permissionsConfig) {
			// identical
		} else if (this.permissionsConfig == null) {
			// mismatch
			return false;
		} else if (other.permissionsConfig == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.permissionsConfig, other.permissionsConfig, filterForNested)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualTo(Bean obj) {
		final AllFoldersPermissionsContainer other = (AllFoldersPermissionsContainer) obj;
		
		if (this.permissionsConfig == other.permissionsConfig) {
			// identical
		} else if (this.permissionsConfig == null) {
			// mismatch
			return false;
		} else if (other.permissionsConfig == null) {
			// mismatch
			return false;
		} else if (!this.permissionsConfig.isEqualTo(other.permissionsConfig)) {
			// mismatch
			return false;
		}
		
		// no mismatch found: consider the beans are equal
		return true;

	}

	@Override
	@MethodAnnotation
	@SuppressWarnings("hiding")
	public int hashCode() {
		
		final int prime = 31;
		// With a null field the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the field's
		// hash.
		int result = 1;
		
		// Item permissionsConfig 
		result = prime * result + (this.permissionsConfig == null ? 0 : this.permissionsConfig.hashCode());
		
		// return hash
		return result;

	}




	/**
	 * Constructs a AllFoldersPermissionsContainer value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	public AllFoldersPermissionsContainer(AllFoldersPermissionsContainer copyFrom, ArgumentHolder marker) {
		// copy all values from supplied object
		this.permissionsConfig = copyFrom.permissionsConfig == null ? null : new ConfiguredFolderPermissions(copyFrom.permissionsConfig, null);
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(AllFoldersPermissionsContainer copyFrom) {

		// Item permissionsConfig 
		this.permissionsConfig = copyFrom.permissionsConfig == null ? null : new ConfiguredFolderPermissions(copyFrom.permissionsConfig, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The marker argument only selects the copy constructor; the copy gets its own
		// ConfiguredFolderPermissions instance.
		return new AllFoldersPermissionsContainer(this, null);
	}

}
