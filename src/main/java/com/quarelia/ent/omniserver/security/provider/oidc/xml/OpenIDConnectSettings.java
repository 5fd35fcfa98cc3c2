/*
 * Configuration bean holding the OpenID Connect enabled flag, the automatic-redirect flag and the
 * list of providers. The no-arg constructor starts enabled at false, but loadFromXml first clears
 * it to null so that an absent XML value can be detected and turned into true. The equality,
 * hashing and copy methods each cover the same three fields, comparing providers through
 * BeanUtils3.listsEqual and copying them through ListCopier, so any new field must be added to
 * every one of them.
 */
package com.quarelia.ent.omniserver.security.provider.oidc.xml;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanInfo;
import com.quarelia.bean.BeanMarker;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;

import java.util.ArrayList;

import org.jdom2.Element;

@TypeInfo(group="folderconfig", value="oidcSettings")
@TypeLabel("OpenID Connect settings")
public class OpenIDConnectSettings extends BeanInfo<OpenIDConnectSettings> {

	/**
	 * Boxed so that null can mark a value the XML did not set; after loadFromXml returns normally,
	 * it holds true or false.
	 */
	public Boolean enabled;
	
	public boolean redirectToProviderForLoginAutomatically;
	
	@FieldMarkerF
	@FieldTagThree
	public ArrayList<OpenIDConnectProvider> providers;
	
	public OpenIDConnectSettings() {
		enabled = false;
		redirectToProviderForLoginAutomatically = false;
		providers = new ArrayList<OpenIDConnectProvider>();
	}
	
	@Override public void loadFromXml(SerializerOptions options, Element parent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		try {
			// A missing value in the XML means enabled
			enabled = null;
			super.loadFromXml(options,parent);
			// This step is skipped if the inherited load throws, which leaves enabled null.
			if (enabled==null) enabled = true;
		} catch (ClassNotFoundException e) {
			// unwrapException returns its argument unchanged, so the same exception is rethrown.
			throw unwrapException(e);
		}
	}
	
	@Override @BeanMarker public boolean equalsFiltered(BeanInfo thatBean, BeanFilter disabled) {
		OpenIDConnectSettings that = (OpenIDConnectSettings)thatBean;
		if (this.enabled!=that.enabled
				&& (this.enabled==null || that.enabled==null || !this.enabled.equals(that.enabled))) return false;
		if (this.redirectToProviderForLoginAutomatically!=that.redirectToProviderForLoginAutomatically) return false;
		// The two lists must be the same list class as well as equal under listsEqual; this
		// filtered version passes disabled along, while equalsConfig compares without a filter.
		if (this.providers!=that.providers && (this.providers==null || that.providers==null
				|| this.providers.getClass()!=that.providers.getClass()
				|| !BeanUtils3.listsEqual(this.providers,that.providers,disabled))) return false;
		return true;
	}
	
	@Override @BeanMarker public boolean equalsConfig(BeanInfo thatBean) {
		OpenIDConnectSettings that = (OpenIDConnectSettings)thatBean;
		if (this.enabled!=that.enabled
				&& (this.enabled==null || that.enabled==null || !this.enabled.equals(that.enabled))) return false;
		if (this.redirectToProviderForLoginAutomatically!=that.redirectToProviderForLoginAutomatically) return false;
		if (this.providers!=that.providers && (this.providers==null || that.providers==null
				|| this.providers.getClass()!=that.providers.getClass()
				|| !BeanUtils3.listsEqual(this.providers,that.providers))) return false;
		return true;
	}
	
	@Override @BeanMarker public int hashCode() {
		int hash = 1;
		hash = 31*hash + (null==enabled ? 0 : enabled.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		hash = 31*hash + (redirectToProviderForLoginAutomatically ? 1231 : 1237);
		// ArrayList.hashCode combines its elements' hash codes, so this value changes whenever a
		// provider's fields change.
		hash = 31*hash + (null==providers ? 0 : providers.hashCode());
		return hash;
	}

	/**
	 * Copy constructor: a null provider list stays null, otherwise it goes through ListCopier;
	 * marker is not read.
	 */
	public OpenIDConnectSettings(OpenIDConnectSettings that, ArgumentHolder marker) {
		this.enabled = that.enabled;
		this.redirectToProviderForLoginAutomatically = that.redirectToProviderForLoginAutomatically;
		this.providers = (that.providers==null ? null : ListCopier.copy(that.providers));
	}

	@BeanMarker protected void copyFieldsFrom(OpenIDConnectSettings that) {
		this.enabled = that.enabled;
		this.redirectToProviderForLoginAutomatically = that.redirectToProviderForLoginAutomatically;
		this.providers = (that.providers==null ? null : ListCopier.copy(that.providers));
	}

	@Override @BeanMarker public BeanInfo copy() {
		return new OpenIDConnectSettings(this,null);
	}
	
	private static ClassNotFoundException unwrapException(ClassNotFoundException th) {
		return th;
	}
	
}
