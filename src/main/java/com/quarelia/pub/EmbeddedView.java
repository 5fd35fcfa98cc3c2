/*
 * Bean describing an embedded view type, holding its resources by file name, a manifest bean, an
 * invalid reason, two version numbers and a community flag. Equality, hashing and copying each
 * extend the superclass versions by covering these six fields in the same order. The resource map
 * and the manifest are copied through BeanCopier.copyMap and deepCopy, while strings and
 * primitives are assigned directly.
 */
package com.quarelia.pub;

import com.quarelia.TokenHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldAlias;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.util.HashMap;

import org.jdom2.Element;

@TypeInfo("EmbeddedViewImplementation")
public class EmbeddedView extends AbstractAvailableViewType {

	/** file name -> resource affiliated with this view */ 
	@BeanOptions(serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public HashMap<String, StaticResource> resourcesByFilename;
	@RestFieldOptions(tags = "CustomViewApi.ViewApiManifest")
	@FieldAlias("CustomViewApi")
	public ReflectiveBean manifest;
	public String invalidReason;
	/**
	 * Not to be confused with {@link #galleryViewVersion}.
	 */
	public int versionId;
	/**
	 * Not to be confused with {@link #versionId}.
	 */
	public int galleryViewVersion;
	public boolean community;
	/**
	 * Only delegates to the superclass; the fields declared in this class are not read from the
	 * element by this method.
	 */
	@Override
	public void readElement(SerializerOptions options, Element element) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		super.readElement(options, element);
	}
	/**
	 * Changes only versionId, never galleryViewVersion.
	 */
	public void incrementVersion() {
		versionId++;
	}
	/**
	 * Passes null for both strings to the two-argument constructor, so this one also starts with
	 * an empty resource map and versionId 1.
	 */
	public EmbeddedView()
	{
		this((String)null,(String)null);
	}
	public EmbeddedView(String vI, String vf)
	{
		super(vI, vf);
		resourcesByFilename=new HashMap<>();
		versionId=1;
	}

	/**
	 * The cast assumes obj is an EmbeddedView, so any other type throws ClassCastException once
	 * the superclass check passes. Two reference fields match when they are the same reference, or
	 * both are non-null, of the same concrete class and equal under the nested filter.
	 */
	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
		if (!super.contentEquals(obj, filterForNested)) {
			return false;
		}
		EmbeddedView other = (EmbeddedView) obj;
		if (resourcesByFilename != other.resourcesByFilename && (resourcesByFilename == null
				|| other.resourcesByFilename == null
				|| resourcesByFilename.getClass() != other.resourcesByFilename.getClass()
				|| !BeanEquality.mapsEqualFiltered(resourcesByFilename, other.resourcesByFilename, filterForNested))) {
			return false;
		}
		if (manifest != other.manifest && (manifest == null || other.manifest == null
				|| manifest.getClass() != other.manifest.getClass()
				|| !BeanEquality.beansEqualFiltered(manifest, other.manifest, filterForNested))) {
			return false;
		}
		if (invalidReason != other.invalidReason
				&& (invalidReason == null || other.invalidReason == null || !invalidReason.equals(other.invalidReason))) {
			return false;
		}
		if (versionId != other.versionId) {
			return false;
		}
		if (galleryViewVersion != other.galleryViewVersion) {
			return false;
		}
		if (community != other.community) {
			return false;
		}
		return true;
	}

	/**
	 * Same comparison without a filter: the map is checked with mapsEqual and the manifest with
	 * its own contentEquals.
	 */
	@Override
	@GeneratedMember
	public boolean contentEquals(Bean obj) {
		if (!super.contentEquals(obj)) {
			return false;
		}
		EmbeddedView other = (EmbeddedView) obj;
		if (resourcesByFilename != other.resourcesByFilename && (resourcesByFilename == null
				|| other.resourcesByFilename == null
				|| resourcesByFilename.getClass() != other.resourcesByFilename.getClass()
				|| !BeanEquality.mapsEqual(resourcesByFilename, other.resourcesByFilename))) {
			return false;
		}
		if (manifest != other.manifest && (manifest == null || other.manifest == null
				|| manifest.getClass() != other.manifest.getClass() || !manifest.contentEquals(other.manifest))) {
			return false;
		}
		if (invalidReason != other.invalidReason
				&& (invalidReason == null || other.invalidReason == null || !invalidReason.equals(other.invalidReason))) {
			return false;
		}
		if (versionId != other.versionId) {
			return false;
		}
		if (galleryViewVersion != other.galleryViewVersion) {
			return false;
		}
		if (community != other.community) {
			return false;
		}
		return true;
	}

	/**
	 * Folds each field in with a factor of 31, using 0 for nulls and 1231 or 1237 for the flag,
	 * wrapping on int overflow; with super hash h, all references null, versionId 1,
	 * galleryViewVersion 0 and community false, the result is (h*31^4 + 1)*31^2 + 1237.
	 */
	@Override
	@GeneratedMember
	public int hashCode() {
		String token = TokenHolder.getToken();
		int result = (((((super.hashCode() * 31 + (resourcesByFilename == null ? 0 : resourcesByFilename.hashCode())) * 31
				+ (manifest == null ? 0 : manifest.hashCode())) * 31
				+ (invalidReason == null ? 0 : invalidReason.hashCode())) * 31 + versionId) * 31 + galleryViewVersion)
				* 31 + (community ? 1231 : 1237);
		if (token != null) {
			Bean.checkArguments(new String[2]);
		}
		return result;
	}

	/**
	 * Passes a null marker up; the resource map goes through BeanCopier.copyMap and the manifest
	 * through deepCopy, nulls staying null, and the string and primitive fields are assigned
	 * directly.
	 */
	public EmbeddedView(EmbeddedView copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		resourcesByFilename = copyFrom.resourcesByFilename == null ? null
				: BeanCopier.copyMap(copyFrom.resourcesByFilename);
		manifest = (ReflectiveBean) (copyFrom.manifest == null ? null : copyFrom.manifest.deepCopy());
		invalidReason = copyFrom.invalidReason;
		versionId = copyFrom.versionId;
		galleryViewVersion = copyFrom.galleryViewVersion;
		community = copyFrom.community;
	}

	/**
	 * Repeats the copy constructor's field handling on an existing object after the superclass
	 * copies its own fields; a field added to this class needs the same change here, in the copy
	 * constructor, in both contentEquals methods and in hashCode.
	 */
	@GeneratedMember
	protected void copyFieldsFrom(EmbeddedView copyFrom) {
		super.copyFieldsFrom(copyFrom);
		resourcesByFilename = copyFrom.resourcesByFilename == null ? null
				: BeanCopier.copyMap(copyFrom.resourcesByFilename);
		manifest = (ReflectiveBean) (copyFrom.manifest == null ? null : copyFrom.manifest.deepCopy());
		invalidReason = copyFrom.invalidReason;
		versionId = copyFrom.versionId;
		galleryViewVersion = copyFrom.galleryViewVersion;
		community = copyFrom.community;
	}

	@Override
	@GeneratedMember
	public Bean deepCopy() {
		return new EmbeddedView(this, null);
	}
	
}
