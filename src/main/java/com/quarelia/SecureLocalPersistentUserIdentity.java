/*
 * Cache key subclass that adds the local OS username and is marked by BeanOptions to be excluded
 * from serialization. Its own equality and hash look only at osUsername, using String.equals and
 * treating two nulls as equal. Copying first delegates to CacheKey's copy constructor or
 * assignFrom and then copies the username string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

@TypeInfo(group="CommonApi", value="SecureLocalPersistentUserIdentity")
@BeanOptions(serialization=Visibility.EXCLUDE)
public class SecureLocalPersistentUserIdentity extends CacheKey {

	public SecureLocalPersistentUserIdentity () {
		super();
	}

	/**
	 * The OS username of the local account.
	 */
	public String osUsername;

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
		SecureLocalPersistentUserIdentity other = (SecureLocalPersistentUserIdentity) obj;
		if (osUsername != other.osUsername
				&& (osUsername == null || other.osUsername == null || !osUsername.equals(other.osUsername))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean valueEquals(Bean obj) {
		SecureLocalPersistentUserIdentity other = (SecureLocalPersistentUserIdentity) obj;
		if (osUsername != other.osUsername
				&& (osUsername == null || other.osUsername == null || !osUsername.equals(other.osUsername))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Hash is 31 plus the username hash, or 31 for a null username; inherited CacheKey state
		// is not mixed in.
		return 1 * 31 + (osUsername == null ? 0 : osUsername.hashCode());
	}

	public SecureLocalPersistentUserIdentity(SecureLocalPersistentUserIdentity copyFrom, ArgumentHolder marker) {
		// The parent copy constructor runs first, so inherited key state is set before the
		// username.
		super(copyFrom, null);
		osUsername = copyFrom.osUsername;
	}

	@MethodAnnotation
	protected void assignFrom(SecureLocalPersistentUserIdentity copyFrom) {
		// The same order holds for assignFrom: CacheKey's fields are assigned before osUsername.
		super.assignFrom(copyFrom);
		osUsername = copyFrom.osUsername;
	}

	@Override
	@MethodAnnotation
	public Bean cloneBean() {
		return new SecureLocalPersistentUserIdentity(this, null);
	}

}
