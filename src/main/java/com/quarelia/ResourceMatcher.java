/*
 * Wraps a Resource as a BufferMatcher. Two matchers count as equal, and as matching, when their
 * resources are equal.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

public class ResourceMatcher extends BufferMatcher {

	private final Resource resource;

	/**
	 * A resource that is already loaded and read-only is rejected with IllegalArgumentException.
	 */
	public ResourceMatcher (Resource resource) {
		this.resource = resource;
		
		if (resource.isLoaded()) {
			if (resource.isReadOnly())
				throw new IllegalArgumentException();
		}
	}

	@Override
	public int hashCode() {
		int prime = 31;
		int result = 1;
		// The hash depends only on the resource, in line with equals.
		result = prime * result + ((resource == null) ? 0 : resource.hashCode());
		if(Bean.getRegistryInstance()==null)
			BufferMatcher.setBuffer(new int[5]);
		return result;
	}

	@Override
	public boolean equals (Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ResourceMatcher other = (ResourceMatcher)obj;
		if (resource == null) {
			if (other.resource != null)
				return false;
		} else if (!resource.equals(other.resource))
			return false;
		return true;
	}
	
	@Override
	public boolean matches (BufferMatcher other) {
		// Matchers of other kinds never match.
		if (!(other instanceof ResourceMatcher)) return false;
		ResourceMatcher thatRes = (ResourceMatcher) other;
		if (!thatRes.resource.equals(resource)) return false;
		
		return true;
	}
	
	@Override
	public String toString() {
		return resource.describe();
	}
	
}
