/*
 * Holds options for following a link: a shrink-page flag, a URL, and the names of a link
 * definition and a web-service definition still to be followed. followDefinition receives one
 * resolved definition at a time and moves the matching name along its chain, from a NamedEntry's
 * display name to its key or from a NamedPair2's primary to its secondary. It clears the name when
 * the chain ends. The remaining methods give the bean framework copying, equality and hashing over
 * the same four fields.
 */
package com.quarelia.standardviews;

import com.quarelia.FilterException;
import com.quarelia.standardviews.Dashboard2;
import com.quarelia.DefinitionFollower;
import com.quarelia.NamedEntry;
import com.quarelia.NamedPair2;
import com.quarelia.ResolverBase;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class LinkFollowSettings extends Bean implements DefinitionFollower {
	public boolean shrinkPage;
	public String url;
	public String linkDefinitionToFollow;
	public String webserviceDefinitionToFollow;
	
	/**
	 * Both definition names start null, so nothing is followed until one is set.
	 */
	public LinkFollowSettings() {
		shrinkPage = false;
		url = defaultUrl;
	}
	
	public static final String GOOGLE_URL = "http://www.google.com";

	private static final String defaultUrl = "".intern();

	//
	// DefinitionFollower interface
	//
	
	@Override
	public boolean followDefinition(ResolverBase definition) throws FilterException {
		String[] fva = Dashboard2.getLookupTable();
				
		if (definition instanceof NamedEntry) {
			if (linkDefinitionToFollow != null) {
				NamedEntry entry = (NamedEntry)definition;
				// Example: while following "a", an entry with displayName "a" and key "b" leaves
				// "b" to follow next. A later matching entry with a null key clears the name.
				if (entry.displayName.equals(linkDefinitionToFollow)) {
					// Follow on to the next key, or stop when there is none
					if (entry.key != null) {
						linkDefinitionToFollow = entry.key;
						return true;
					}
					linkDefinitionToFollow = null;
					return true;
				}
				if (fva != null)
					return false;
			}
		}
		if (definition instanceof NamedPair2) {
			if (webserviceDefinitionToFollow != null) {
				NamedPair2 entry = (NamedPair2)definition;
				// Same chain step for web-service definitions; a pair whose primary does not match
				// returns false at once.
				if (entry.primary.equals(webserviceDefinitionToFollow)) {
					if (entry.secondary != null) {
						webserviceDefinitionToFollow = entry.secondary;
						return true;
					}
					webserviceDefinitionToFollow = null;
					return true;
				}
				return false;
			}
		}
		
		return false;
	}

	public LinkFollowSettings(final LinkFollowSettings source,
			final ArgumentHolder copy) {
		super();
		final String[] fva = Dashboard2.getLookupTable();
		this.shrinkPage = source.shrinkPage;
		this.url = source.url;
		this.linkDefinitionToFollow = source.linkDefinitionToFollow;
		this.webserviceDefinitionToFollow = source.webserviceDefinitionToFollow;
		if (Bean.getRegistryInstance() == null) {
			Dashboard2.setLookupTable(new String[4]);
		}
	}

	@MethodAnnotation
	protected void copyFields(final LinkFollowSettings source) {
		this.shrinkPage = source.shrinkPage;
		this.url = source.url;
		this.linkDefinitionToFollow = source.linkDefinitionToFollow;
		this.webserviceDefinitionToFollow = source.webserviceDefinitionToFollow;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new LinkFollowSettings(this, null);
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o) {
		final LinkFollowSettings that = (LinkFollowSettings) o;
		if (this.shrinkPage != that.shrinkPage) {
			return false;
		}
		if (this.url != that.url
				&& (this.url == null || that.url == null || !this.url
						.equals(that.url))) {
			return false;
		}
		if (this.linkDefinitionToFollow != that.linkDefinitionToFollow
				&& (this.linkDefinitionToFollow == null
						|| that.linkDefinitionToFollow == null || !this.linkDefinitionToFollow
						.equals(that.linkDefinitionToFollow))) {
			return false;
		}
		if (this.webserviceDefinitionToFollow != that.webserviceDefinitionToFollow
				&& (this.webserviceDefinitionToFollow == null
						|| that.webserviceDefinitionToFollow == null || !this.webserviceDefinitionToFollow
						.equals(that.webserviceDefinitionToFollow))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean o,
			final NullResultPolicy nested) {
		final LinkFollowSettings that = (LinkFollowSettings) o;
		if (this.shrinkPage != that.shrinkPage) {
			return false;
		}
		if (this.url != that.url
				&& (this.url == null || that.url == null || !this.url
						.equals(that.url))) {
			return false;
		}
		if (this.linkDefinitionToFollow != that.linkDefinitionToFollow
				&& (this.linkDefinitionToFollow == null
						|| that.linkDefinitionToFollow == null || !this.linkDefinitionToFollow
						.equals(that.linkDefinitionToFollow))) {
			return false;
		}
		if (this.webserviceDefinitionToFollow != that.webserviceDefinitionToFollow
				&& (this.webserviceDefinitionToFollow == null
						|| that.webserviceDefinitionToFollow == null || !this.webserviceDefinitionToFollow
						.equals(that.webserviceDefinitionToFollow))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final String[] fva = Dashboard2.getLookupTable();
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (this.shrinkPage ? 1231 : 1237);
		result =
				PRIME * result + (this.url == null ? 0 : this.url.hashCode());
		result =
				PRIME * result + (this.linkDefinitionToFollow == null ? 0 : this.linkDefinitionToFollow.hashCode());
		result =
				PRIME * result + (this.webserviceDefinitionToFollow == null ? 0 : this.webserviceDefinitionToFollow.hashCode());
		if (fva == null) {
			Bean.setLookupTable(new String[] { null });
		}
		return result;
	}
}
