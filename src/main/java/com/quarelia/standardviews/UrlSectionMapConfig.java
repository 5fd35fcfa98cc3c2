/*
 * Tile layer configuration whose tile address is described by an ordered list of URL sections plus
 * a scheme type. getTile hands both, with the tile coordinates, to a renderer that
 * StandardViewFactory2 builds for the scheme. The constructor and getUrlSections each copy the
 * list, so a caller's list and the stored one stay separate, and equality, hashing and copying
 * cover both fields.
 */
package com.quarelia.standardviews;

import com.quarelia.TextSearchFilterBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

@TypeInfo("urlsectionmapconfig")
public class UrlSectionMapConfig extends TileLayerConfig {
	
	public SchemeType schemeType; 
	
    public ArrayList<UrlSection> urlSections;

    /**
     * Leaves schemeType null and the section list empty.
     */
    public UrlSectionMapConfig() {
        urlSections=new ArrayList<UrlSection>();
    }
	
	protected UrlSectionMapConfig(SchemeType schemeType, List<UrlSection> urlSections, int minZoom, int maxZoom, String termsUrl) {
		super(minZoom, maxZoom, termsUrl);
		this.schemeType=schemeType;
        // Copying means later changes to the caller's list do not affect this config; the sections
        // themselves are shared.
        this.urlSections=new ArrayList<UrlSection>(urlSections);
	}

    public ArrayList<UrlSection> getUrlSections() {
        // Returns a new list on each call; adding to or removing from it leaves this config
        // unchanged, though the section objects are the same.
        return new ArrayList<UrlSection>(urlSections);
    }

    public SchemeType getSchemeType() {
        return schemeType;
    }
	
	@Override
	public Resource getTile(int x, int y, int z) {
		// A renderer is created for the scheme on every call and is given the live section list.
		return StandardViewFactory2.create(schemeType).render(urlSections, x, y, z);
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		UrlSectionMapConfig other = (UrlSectionMapConfig) obj;
		// Scheme types are compared by identity, which is exact for enum constants.
		if (schemeType != other.schemeType) {
			return false;
		}
		if (urlSections != other.urlSections && (urlSections == null || other.urlSections == null
				|| urlSections.getClass() != other.urlSections.getClass()
				|| !BeanUtils3.listsEqualNested(urlSections, other.urlSections, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsFields(Bean obj) {
		if (!super.equalsFields(obj)) {
			return false;
		}
		UrlSectionMapConfig other = (UrlSectionMapConfig) obj;
		if (schemeType != other.schemeType) {
			return false;
		}
		if (urlSections != other.urlSections && (urlSections == null || other.urlSections == null
				|| urlSections.getClass() != other.urlSections.getClass()
				|| !BeanUtils3.listsEqual(urlSections, other.urlSections))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		boolean flag = TextSearchFilterBase.isCompatMode();
		// The scheme contributes its ordinal rather than its identity hash, so this term does not
		// vary between runs.
		int hash = (super.hashCode() * 31 + (schemeType == null ? 0 : schemeType.ordinal())) * 31
				+ (urlSections == null ? 0 : urlSections.hashCode());
		if (Bean.getCurrent() == null) {
			TextSearchFilterBase.setCompatMode(!flag);
		}
		return hash;
	}

	public UrlSectionMapConfig(UrlSectionMapConfig copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		schemeType = copyFrom.schemeType;
		urlSections = copyFrom.urlSections == null ? null : ListCopier.deepCopy(copyFrom.urlSections);
	}

	@MethodAnnotation
	protected void assignFrom(UrlSectionMapConfig copyFrom) {
		super.assignFrom(copyFrom);
		schemeType = copyFrom.schemeType;
		urlSections = copyFrom.urlSections == null ? null : ListCopier.deepCopy(copyFrom.urlSections);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new UrlSectionMapConfig(this, null);
	}
}
