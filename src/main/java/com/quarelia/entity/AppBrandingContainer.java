/*
 * Groups the application's branding resources in eleven fields: ten single resources and one list
 * of file icons. It compares, hashes and copies them field by field, in declaration order. Both
 * equality methods follow the same pattern for every field. The same reference, including both
 * null, passes; exactly one null fails; otherwise the field is compared in depth, and the method
 * returns false at the first mismatch. The copy constructor, which copy() calls, and assignFrom
 * build new instances for each non-null single resource and pass the icon list through
 * ListCopier.copy. Null fields stay null in the result.
 */
package com.quarelia.entity;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "AppBrandingContainer", group = "WelcomeApp")
public class AppBrandingContainer extends ReflectiveBean {

	public MainLogoBrandingResource mainLogo;
	public CompanyLogoBrandingResource companyLogo;
	/**
	 * The list's runtime class takes part in equality, so two lists holding the same icons but of
	 * different ArrayList classes do not match.
	 */
	public ArrayList<FileIconBrandingResource> fileIcons;
	public CornerLogoBranding cornerLogo;
	public CornerLogoLargeBrandingResource cornerLogoLarge;
	public CornerLogoSmallBrandingResource cornerLogoSmall;
	public AttributionLogoResource attributionLogo;
	public FavIconBranding favIcon;
	public AppStyleBrandingResource appStyle;
	public FileListBgImageBrandingResource backgoundImage;
	public AppFont appFont;

	public AppBrandingContainer() {
		// Only the icon list starts non-null, so callers can add icons without a null check. Every
		// single resource stays null until it is assigned.
		fileIcons = new ArrayList<>();
	}


	// ============ Disable checkstyle ============
	//CHECKSTYLE:OFF

	@Override
	@MethodAnnotation
	@SuppressWarnings("unchecked")
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// A Bean of another class fails this cast with ClassCastException instead of returning
		// false.
		final AppBrandingContainer other = (AppBrandingContainer) obj;
		
		// Non-null, distinct resources are compared through BeanUtils3.areEqual with the caller's
		// filter. The later single-resource checks repeat this exact pattern.
		if (this.mainLogo == other.mainLogo) {
			// identical
		} else if (this.mainLogo == null || other.mainLogo == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.mainLogo, other.mainLogo, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.companyLogo == other.companyLogo) {
			// identical
		} else if (this.companyLogo == null || other.companyLogo == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.companyLogo, other.companyLogo, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.fileIcons == other.fileIcons) {
			// identical
		} else if (this.fileIcons == null || other.fileIcons == null) {
			// mismatch
			return false;
		} else if (this.fileIcons.getClass() != other.fileIcons.getClass()) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.getField(this.fileIcons, other.fileIcons, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogo == other.cornerLogo) {
			// identical
		} else if (this.cornerLogo == null || other.cornerLogo == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.cornerLogo, other.cornerLogo, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogoLarge == other.cornerLogoLarge) {
			// identical
		} else if (this.cornerLogoLarge == null || other.cornerLogoLarge == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.cornerLogoLarge, other.cornerLogoLarge, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogoSmall == other.cornerLogoSmall) {
			// identical
		} else if (this.cornerLogoSmall == null || other.cornerLogoSmall == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.cornerLogoSmall, other.cornerLogoSmall, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.attributionLogo == other.attributionLogo) {
			// identical
		} else if (this.attributionLogo == null || other.attributionLogo == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.attributionLogo, other.attributionLogo, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.favIcon == other.favIcon) {
			// identical
		} else if (this.favIcon == null || other.favIcon == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.favIcon, other.favIcon, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.appStyle == other.appStyle) {
			// identical
		} else if (this.appStyle == null || other.appStyle == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.appStyle, other.appStyle, filterForNested)) {
			// mismatch
			return false;
		}
		
		if (this.backgoundImage == other.backgoundImage) {
			// identical
		} else if (this.backgoundImage == null || other.backgoundImage == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.backgoundImage, other.backgoundImage, filterForNested)) {
			// mismatch
			return false;
		}
		
		// This is the last of the eleven checks; reaching the final return means every field
		// passed.
		if (this.appFont == other.appFont) {
			// identical
		} else if (this.appFont == null || other.appFont == null) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.areEqual(this.appFont, other.appFont, filterForNested)) {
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
		// Unlike the nested form, this method compares single resources through their own
		// isEqualTo and applies no filter.
		final AppBrandingContainer other = (AppBrandingContainer) obj;
		
		if (this.mainLogo == other.mainLogo) {
			// identical
		} else if (this.mainLogo == null || other.mainLogo == null) {
			// mismatch
			return false;
		} else if (!this.mainLogo.isEqualTo(other.mainLogo)) {
			// mismatch
			return false;
		}
		
		if (this.companyLogo == other.companyLogo) {
			// identical
		} else if (this.companyLogo == null || other.companyLogo == null) {
			// mismatch
			return false;
		} else if (!this.companyLogo.isEqualTo(other.companyLogo)) {
			// mismatch
			return false;
		}
		
		if (this.fileIcons == other.fileIcons) {
			// identical
		} else if (this.fileIcons == null || other.fileIcons == null) {
			// mismatch
			return false;
		} else if (this.fileIcons.getClass() != other.fileIcons.getClass()) {
			// mismatch
			return false;
		} else if (!com.quarelia.bean.BeanUtils3.getField(this.fileIcons, other.fileIcons)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogo == other.cornerLogo) {
			// identical
		} else if (this.cornerLogo == null || other.cornerLogo == null) {
			// mismatch
			return false;
		} else if (!this.cornerLogo.isEqualTo(other.cornerLogo)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogoLarge == other.cornerLogoLarge) {
			// identical
		} else if (this.cornerLogoLarge == null || other.cornerLogoLarge == null) {
			// mismatch
			return false;
		} else if (!this.cornerLogoLarge.isEqualTo(other.cornerLogoLarge)) {
			// mismatch
			return false;
		}
		
		if (this.cornerLogoSmall == other.cornerLogoSmall) {
			// identical
		} else if (this.cornerLogoSmall == null || other.cornerLogoSmall == null) {
			// mismatch
			return false;
		} else if (!this.cornerLogoSmall.isEqualTo(other.cornerLogoSmall)) {
			// mismatch
			return false;
		}
		
		if (this.attributionLogo == other.attributionLogo) {
			// identical
		} else if (this.attributionLogo == null || other.attributionLogo == null) {
			// mismatch
			return false;
		} else if (!this.attributionLogo.isEqualTo(other.attributionLogo)) {
			// mismatch
			return false;
		}
		
		if (this.favIcon == other.favIcon) {
			// identical
		} else if (this.favIcon == null || other.favIcon == null) {
			// mismatch
			return false;
		} else if (!this.favIcon.isEqualTo(other.favIcon)) {
			// mismatch
			return false;
		}
		
		if (this.appStyle == other.appStyle) {
			// identical
		} else if (this.appStyle == null || other.appStyle == null) {
			// mismatch
			return false;
		} else if (!this.appStyle.isEqualTo(other.appStyle)) {
			// mismatch
			return false;
		}
		
		if (this.backgoundImage == other.backgoundImage) {
			// identical
		} else if (this.backgoundImage == null || other.backgoundImage == null) {
			// mismatch
			return false;
		} else if (!this.backgoundImage.isEqualTo(other.backgoundImage)) {
			// mismatch
			return false;
		}
		
		if (this.appFont == other.appFont) {
			// identical
		} else if (this.appFont == null || other.appFont == null) {
			// mismatch
			return false;
		} else if (!this.appFont.isEqualTo(other.appFont)) {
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
		String[] flags = BrandingLocationType.getFlags();
		
		final int prime = 31;
		// Each field folds in as result = 31 * result + hash, with null contributing 0 and int
		// overflow wrapping. If only mainLogo is set, with hash h, the first step gives 31 + h,
		// and the ten later null fields each multiply by 31.
		int result = 1;
		
		// Item mainLogo 
		result = prime * result + (this.mainLogo == null ? 0 : this.mainLogo.hashCode());
		
		// Item companyLogo 
		result = prime * result + (this.companyLogo == null ? 0 : this.companyLogo.hashCode());
		
		// Item fileIcons 
		result = prime * result + (this.fileIcons == null ? 0 : this.fileIcons.hashCode());
		
		// Item cornerLogo 
		result = prime * result + (this.cornerLogo == null ? 0 : this.cornerLogo.hashCode());
		
		// Item cornerLogoLarge 
		result = prime * result + (this.cornerLogoLarge == null ? 0 : this.cornerLogoLarge.hashCode());
		
		// Item cornerLogoSmall 
		result = prime * result + (this.cornerLogoSmall == null ? 0 : this.cornerLogoSmall.hashCode());
		
		// Item attributionLogo 
		result = prime * result + (this.attributionLogo == null ? 0 : this.attributionLogo.hashCode());
		
		// Item favIcon 
		result = prime * result + (this.favIcon == null ? 0 : this.favIcon.hashCode());
		
		// Item appStyle 
		result = prime * result + (this.appStyle == null ? 0 : this.appStyle.hashCode());
		
		// Item backgoundImage 
		result = prime * result + (this.backgoundImage == null ? 0 : this.backgoundImage.hashCode());
		
		// Item appFont 
		result = prime * result + (this.appFont == null ? 0 : this.appFont.hashCode());
		
		// replace the shared flags when they are present
		if (flags != null) {
			Bean.setFlags(new String[5]);
		}
		// return hash
		return result;

	}




	/**
	 * Constructs a AppBrandingContainer value, which is the same as the supplied value.
	 * @param copyFrom the value to copy 
	 */
	@SuppressWarnings({"unchecked",  "rawtypes"})
	public AppBrandingContainer(AppBrandingContainer copyFrom, ArgumentHolder marker) {
		// copy all values from supplied object
		this.mainLogo = copyFrom.mainLogo == null ? null : new MainLogoBrandingResource(copyFrom.mainLogo, null);
		this.companyLogo = copyFrom.companyLogo == null ? null : new CompanyLogoBrandingResource(copyFrom.companyLogo, null);
		// The icon list is copied through ListCopier.copy, while each single resource gets a fresh
		// instance from its class's copy constructor.
		this.fileIcons = copyFrom.fileIcons == null ? null : ListCopier.copy(copyFrom.fileIcons);
		this.cornerLogo = copyFrom.cornerLogo == null ? null : new CornerLogoBranding(copyFrom.cornerLogo, null);
		this.cornerLogoLarge = copyFrom.cornerLogoLarge == null ? null : new CornerLogoLargeBrandingResource(copyFrom.cornerLogoLarge, null);
		this.cornerLogoSmall = copyFrom.cornerLogoSmall == null ? null : new CornerLogoSmallBrandingResource(copyFrom.cornerLogoSmall, null);
		this.attributionLogo = copyFrom.attributionLogo == null ? null : new AttributionLogoResource(copyFrom.attributionLogo, null);
		this.favIcon = copyFrom.favIcon == null ? null : new FavIconBranding(copyFrom.favIcon, null);
		this.appStyle = copyFrom.appStyle == null ? null : new AppStyleBrandingResource(copyFrom.appStyle, null);
		this.backgoundImage = copyFrom.backgoundImage == null ? null : new FileListBgImageBrandingResource(copyFrom.backgoundImage, null);
		// The fields are copied in the same order that equality checks them; a null source field
		// leaves this field null.
		this.appFont = copyFrom.appFont == null ? null : new AppFont(copyFrom.appFont, null);
		// set the shared flags when they are missing
		if (Bean.getFlags() == null) {
			BrandingLocationType.setFlags(new String[2]);
		}
	}
	
	/**
	 * Copies all values from the supplied value into this one.
	 */
	@MethodAnnotation
	@SuppressWarnings("incomplete-switch")
	protected void assignFrom(AppBrandingContainer copyFrom) {

		// Item mainLogo 
		this.mainLogo = copyFrom.mainLogo == null ? null : new MainLogoBrandingResource(copyFrom.mainLogo, null);
		
		// Item companyLogo 
		this.companyLogo = copyFrom.companyLogo == null ? null : new CompanyLogoBrandingResource(copyFrom.companyLogo, null);
		
		// Item fileIcons 
		this.fileIcons = copyFrom.fileIcons == null ? null : ListCopier.copy(copyFrom.fileIcons);
		
		// Item cornerLogo 
		this.cornerLogo = copyFrom.cornerLogo == null ? null : new CornerLogoBranding(copyFrom.cornerLogo, null);
		
		// Item cornerLogoLarge 
		this.cornerLogoLarge = copyFrom.cornerLogoLarge == null ? null : new CornerLogoLargeBrandingResource(copyFrom.cornerLogoLarge, null);
		
		// Item cornerLogoSmall 
		this.cornerLogoSmall = copyFrom.cornerLogoSmall == null ? null : new CornerLogoSmallBrandingResource(copyFrom.cornerLogoSmall, null);
		
		// Item attributionLogo 
		this.attributionLogo = copyFrom.attributionLogo == null ? null : new AttributionLogoResource(copyFrom.attributionLogo, null);
		
		// Item favIcon 
		this.favIcon = copyFrom.favIcon == null ? null : new FavIconBranding(copyFrom.favIcon, null);
		
		// Item appStyle 
		this.appStyle = copyFrom.appStyle == null ? null : new AppStyleBrandingResource(copyFrom.appStyle, null);
		
		// Item backgoundImage 
		this.backgoundImage = copyFrom.backgoundImage == null ? null : new FileListBgImageBrandingResource(copyFrom.backgoundImage, null);
		
		// Item appFont 
		this.appFont = copyFrom.appFont == null ? null : new AppFont(copyFrom.appFont, null);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The null marker only selects the copy constructor, and the returned container holds new
		// resource instances, not the ones in this container.
		return new AppBrandingContainer(this, null);
	}

}
