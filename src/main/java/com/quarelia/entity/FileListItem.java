/*
 * Holds one entry of a folder listing as a reflective bean with public fields, plus hand-written
 * equality, hashing and copying over the 25 fields declared here. equalsNested and equalsDeep
 * check the same fields in the same order and differ only in how the breadcrumb list and the
 * automation schedule meta are compared: the first hands them to BeanUtils3 with the caller's
 * NullResultPolicy, the second uses deep comparisons with no filter. The copy constructor and
 * copyFieldsFrom assign identical values, cloning each Date and building a new
 * ProjectAutomationScheduleMeta, and copy() returns a copy made through the constructor.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;
import java.util.Date;

@TypeInfo(
    value = "ListDirectoryAppItem",
    group = "WelcomeApp"
)
public class FileListItem extends ReflectiveBean
{
    /**
     * Compared with != and hashed by ordinal, so it acts as an enum value; the no-arg constructor
     * sets it to FolderType.FILE.
     */
    @FieldTagThree
    public FolderType type;

    /**
     * Has no default, so it stays null after the no-arg constructor; null hashes to 0 and equals
     * only another null.
     */
    public FileType fileType;

    /** Simple name */
    @FieldTagThree
    public String displayName;
    
    /**
     * Plain int copied and compared by value; the no-arg constructor starts it at 0.
     */
    @FieldTagThree
    public int folderChildrenCount;

    /**
     * Cloned on copy, and equality also requires the same runtime class, so a java.sql.Timestamp
     * and a java.util.Date holding the same instant are unequal here.
     */
    public Date lastModifiedDate;

    /**
     * Stored separately, and nothing in this class derives it from lastModifiedDate, so the two
     * are copied and compared independently and can disagree.
     */
    public String lastModifiedTimeFormatted;
    
    /**
     * Handled like lastModifiedDate: cloned on copy and compared with a runtime class check.
     */
    public Date userLastAccessedDate;
    public String userLastAccessedTimeFormatted;
    /**
     * Sizes are strings, so equality is textual: "1024" and "1,024" count as different.
     */
    public String totalSize;
    public String fileSize;
    public String dataSize;
    public String imageName;
    public String thumbnailImageViaApiPathSubpath;
    public String thumbnailAsBrandingResourceUrl;
    public boolean thumbnailIsIcon;
    public String fileExtension;
    public String description;
    public boolean showUpgradeOpt;
    
    /**
     * URL-encoded path of the item.
     */
    @FieldTagThree
    public String pathEncodedForUrl;

    /**
     * URL of an origin server that the item can be pulled from, if relevant.
     */
    public String pullFromOriginUrl;

    /** Path to item as links back up (ie each item's pathEncodedForUrl) */
    @FieldTagThree
    public ArrayList<BreadcrumbLink> pathToFileForBreadcrumbs;

    public String linkTarget;

    /** Optional thumbnail as base64 of image */
    public String thumbnailAsBase64;

    /**
     * True if the item is hidden in its parent folder.
     */
    public boolean isHiddenInParent;
    
    /**
     * Automation schedule meta information, if any.
     */
    public ProjectAutomationScheduleMeta automationScheduleMeta;

    /**
     * A new item is a file with zero children and an empty, non-null breadcrumb list; every other
     * reference field starts null and every other boolean false.
     */
    public FileListItem() {
    	type = FolderType.FILE;
        folderChildrenCount = 0;
        pathToFileForBreadcrumbs = new ArrayList<>();
    }
    
    // Field-by-field comparison; the filter is passed on to nested beans and lists.
    @MethodAnnotation
	@Override
	public boolean equalsNested( final Bean obj, final NullResultPolicy filterForNested ) {
		// The cast is unchecked: any other Bean type throws ClassCastException, and a null obj
		// throws NullPointerException at the first field read.
		FileListItem other = (FileListItem) obj;
		// Each check returns false at the first mismatch, so later fields are not examined.
		if ( type != other.type )
			return false;
		if ( fileType != other.fileType )
			return false;
		// Two nulls or the same reference count as equal, exactly one null as unequal, and
		// otherwise String.equals decides.
		if ( (displayName != other.displayName) && (displayName == null || other.displayName == null || !displayName.equals(other.displayName)) )
			return false;
		if ( folderChildrenCount != other.folderChildrenCount )
			return false;
		// Date.equals compares only getTime, so the getClass check is what keeps Date subclasses
		// apart.
		if ( (lastModifiedDate != other.lastModifiedDate) && (lastModifiedDate == null || other.lastModifiedDate == null || lastModifiedDate.getClass() != other.lastModifiedDate.getClass() || !lastModifiedDate.equals(other.lastModifiedDate)) )
			return false;
		if ( (lastModifiedTimeFormatted != other.lastModifiedTimeFormatted) && (lastModifiedTimeFormatted == null || other.lastModifiedTimeFormatted == null || !lastModifiedTimeFormatted.equals(other.lastModifiedTimeFormatted)) )
			return false;
		if ( (userLastAccessedDate != other.userLastAccessedDate) && (userLastAccessedDate == null || other.userLastAccessedDate == null || userLastAccessedDate.getClass() != other.userLastAccessedDate.getClass() || !userLastAccessedDate.equals(other.userLastAccessedDate)) )
			return false;
		if ( (userLastAccessedTimeFormatted != other.userLastAccessedTimeFormatted) && (userLastAccessedTimeFormatted == null || other.userLastAccessedTimeFormatted == null || !userLastAccessedTimeFormatted.equals(other.userLastAccessedTimeFormatted)) )
			return false;
		if ( (totalSize != other.totalSize) && (totalSize == null || other.totalSize == null || !totalSize.equals(other.totalSize)) )
			return false;
		if ( (fileSize != other.fileSize) && (fileSize == null || other.fileSize == null || !fileSize.equals(other.fileSize)) )
			return false;
		if ( (dataSize != other.dataSize) && (dataSize == null || other.dataSize == null || !dataSize.equals(other.dataSize)) )
			return false;
		if ( (imageName != other.imageName) && (imageName == null || other.imageName == null || !imageName.equals(other.imageName)) )
			return false;
		if ( (thumbnailImageViaApiPathSubpath != other.thumbnailImageViaApiPathSubpath) && (thumbnailImageViaApiPathSubpath == null || other.thumbnailImageViaApiPathSubpath == null || !thumbnailImageViaApiPathSubpath.equals(other.thumbnailImageViaApiPathSubpath)) )
			return false;
		if ( (thumbnailAsBrandingResourceUrl != other.thumbnailAsBrandingResourceUrl) && (thumbnailAsBrandingResourceUrl == null || other.thumbnailAsBrandingResourceUrl == null || !thumbnailAsBrandingResourceUrl.equals(other.thumbnailAsBrandingResourceUrl)) )
			return false;
		if ( thumbnailIsIcon != other.thumbnailIsIcon )
			return false;
		if ( (fileExtension != other.fileExtension) && (fileExtension == null || other.fileExtension == null || !fileExtension.equals(other.fileExtension)) )
			return false;
		if ( (description != other.description) && (description == null || other.description == null || !description.equals(other.description)) )
			return false;
		if ( showUpgradeOpt != other.showUpgradeOpt )
			return false;
		if ( (pathEncodedForUrl != other.pathEncodedForUrl) && (pathEncodedForUrl == null || other.pathEncodedForUrl == null || !pathEncodedForUrl.equals(other.pathEncodedForUrl)) )
			return false;
		if ( (pullFromOriginUrl != other.pullFromOriginUrl) && (pullFromOriginUrl == null || other.pullFromOriginUrl == null || !pullFromOriginUrl.equals(other.pullFromOriginUrl)) )
			return false;
		// Both lists must be of the same class before BeanUtils3.getField compares them with the
		// caller's filter; an empty list and a null list are unequal.
		if ( (pathToFileForBreadcrumbs != other.pathToFileForBreadcrumbs) && (pathToFileForBreadcrumbs == null || other.pathToFileForBreadcrumbs == null || pathToFileForBreadcrumbs.getClass() != other.pathToFileForBreadcrumbs.getClass() || !BeanUtils3.getField(pathToFileForBreadcrumbs, other.pathToFileForBreadcrumbs, filterForNested)) )
			return false;
		if ( (linkTarget != other.linkTarget) && (linkTarget == null || other.linkTarget == null || !linkTarget.equals(other.linkTarget)) )
			return false;
		if ( (thumbnailAsBase64 != other.thumbnailAsBase64) && (thumbnailAsBase64 == null || other.thumbnailAsBase64 == null || !thumbnailAsBase64.equals(other.thumbnailAsBase64)) )
			return false;
		if ( isHiddenInParent != other.isHiddenInParent )
			return false;
		// Non-null metas on both sides are compared through BeanUtils3.beansEqualNested with the
		// same filter, not through the meta's own methods.
		if ( (automationScheduleMeta != other.automationScheduleMeta) && (automationScheduleMeta == null || other.automationScheduleMeta == null || !BeanUtils3.beansEqualNested(automationScheduleMeta, other.automationScheduleMeta, filterForNested)) )
			return false;
	    // Reached only when all 25 fields declared here match.
	    return true;
	}

	// Field-by-field comparison including nested beans and lists.
	@MethodAnnotation
	@Override
	public boolean equalsDeep( final Bean obj ) {
		// Same preconditions on obj as equalsNested: it must be a non-null FileListItem.
		FileListItem other = (FileListItem) obj;
		if ( type != other.type )
			return false;
		if ( fileType != other.fileType )
			return false;
		if ( (displayName != other.displayName) && (displayName == null || other.displayName == null || !displayName.equals(other.displayName)) )
			return false;
		if ( folderChildrenCount != other.folderChildrenCount )
			return false;
		if ( (lastModifiedDate != other.lastModifiedDate) && (lastModifiedDate == null || other.lastModifiedDate == null || lastModifiedDate.getClass() != other.lastModifiedDate.getClass() || !lastModifiedDate.equals(other.lastModifiedDate)) )
			return false;
		if ( (lastModifiedTimeFormatted != other.lastModifiedTimeFormatted) && (lastModifiedTimeFormatted == null || other.lastModifiedTimeFormatted == null || !lastModifiedTimeFormatted.equals(other.lastModifiedTimeFormatted)) )
			return false;
		if ( (userLastAccessedDate != other.userLastAccessedDate) && (userLastAccessedDate == null || other.userLastAccessedDate == null || userLastAccessedDate.getClass() != other.userLastAccessedDate.getClass() || !userLastAccessedDate.equals(other.userLastAccessedDate)) )
			return false;
		if ( (userLastAccessedTimeFormatted != other.userLastAccessedTimeFormatted) && (userLastAccessedTimeFormatted == null || other.userLastAccessedTimeFormatted == null || !userLastAccessedTimeFormatted.equals(other.userLastAccessedTimeFormatted)) )
			return false;
		if ( (totalSize != other.totalSize) && (totalSize == null || other.totalSize == null || !totalSize.equals(other.totalSize)) )
			return false;
		if ( (fileSize != other.fileSize) && (fileSize == null || other.fileSize == null || !fileSize.equals(other.fileSize)) )
			return false;
		if ( (dataSize != other.dataSize) && (dataSize == null || other.dataSize == null || !dataSize.equals(other.dataSize)) )
			return false;
		if ( (imageName != other.imageName) && (imageName == null || other.imageName == null || !imageName.equals(other.imageName)) )
			return false;
		if ( (thumbnailImageViaApiPathSubpath != other.thumbnailImageViaApiPathSubpath) && (thumbnailImageViaApiPathSubpath == null || other.thumbnailImageViaApiPathSubpath == null || !thumbnailImageViaApiPathSubpath.equals(other.thumbnailImageViaApiPathSubpath)) )
			return false;
		if ( (thumbnailAsBrandingResourceUrl != other.thumbnailAsBrandingResourceUrl) && (thumbnailAsBrandingResourceUrl == null || other.thumbnailAsBrandingResourceUrl == null || !thumbnailAsBrandingResourceUrl.equals(other.thumbnailAsBrandingResourceUrl)) )
			return false;
		if ( thumbnailIsIcon != other.thumbnailIsIcon )
			return false;
		if ( (fileExtension != other.fileExtension) && (fileExtension == null || other.fileExtension == null || !fileExtension.equals(other.fileExtension)) )
			return false;
		if ( (description != other.description) && (description == null || other.description == null || !description.equals(other.description)) )
			return false;
		if ( showUpgradeOpt != other.showUpgradeOpt )
			return false;
		if ( (pathEncodedForUrl != other.pathEncodedForUrl) && (pathEncodedForUrl == null || other.pathEncodedForUrl == null || !pathEncodedForUrl.equals(other.pathEncodedForUrl)) )
			return false;
		if ( (pullFromOriginUrl != other.pullFromOriginUrl) && (pullFromOriginUrl == null || other.pullFromOriginUrl == null || !pullFromOriginUrl.equals(other.pullFromOriginUrl)) )
			return false;
		// Lists of the same class are compared with BeanUtils3.listsEqualDeep, and no filter is
		// passed down.
		if ( (pathToFileForBreadcrumbs != other.pathToFileForBreadcrumbs) && (pathToFileForBreadcrumbs == null || other.pathToFileForBreadcrumbs == null || pathToFileForBreadcrumbs.getClass() != other.pathToFileForBreadcrumbs.getClass() || !BeanUtils3.listsEqualDeep(pathToFileForBreadcrumbs, other.pathToFileForBreadcrumbs)) )
			return false;
		if ( (linkTarget != other.linkTarget) && (linkTarget == null || other.linkTarget == null || !linkTarget.equals(other.linkTarget)) )
			return false;
		if ( (thumbnailAsBase64 != other.thumbnailAsBase64) && (thumbnailAsBase64 == null || other.thumbnailAsBase64 == null || !thumbnailAsBase64.equals(other.thumbnailAsBase64)) )
			return false;
		if ( isHiddenInParent != other.isHiddenInParent )
			return false;
		// Recurses into the meta's own equalsDeep once both sides are non-null.
		if ( (automationScheduleMeta != other.automationScheduleMeta) && (automationScheduleMeta == null || other.automationScheduleMeta == null || !automationScheduleMeta.equalsDeep(other.automationScheduleMeta)) )
			return false;
	    return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
	    // Folds the fields in declaration order with multiplier 31, letting int overflow wrap;
	    // with a type ordinal of 2 the first step gives 31 * 1 + 2 = 33, and each later field
	    // multiplies that by 31 before adding its own hash.
	    int result = 1;
		final int prime = 31;
	    // Enums hash by ordinal, so reordering the FolderType or FileType constants changes every
	    // hash.
	    result = prime * result + (type == null ? 0 : type.ordinal());
	    result = prime * result + (fileType == null ? 0 : fileType.ordinal());
	    result = prime * result + (displayName == null ? 0 : displayName.hashCode());
	    result = prime * result + folderChildrenCount;
	    result = prime * result + (lastModifiedDate == null ? 0 : lastModifiedDate.hashCode());
	    result = prime * result + (lastModifiedTimeFormatted == null ? 0 : lastModifiedTimeFormatted.hashCode());
	    result = prime * result + (userLastAccessedDate == null ? 0 : userLastAccessedDate.hashCode());
	    result = prime * result + (userLastAccessedTimeFormatted == null ? 0 : userLastAccessedTimeFormatted.hashCode());
	    result = prime * result + (totalSize == null ? 0 : totalSize.hashCode());
	    result = prime * result + (fileSize == null ? 0 : fileSize.hashCode());
	    result = prime * result + (dataSize == null ? 0 : dataSize.hashCode());
	    result = prime * result + (imageName == null ? 0 : imageName.hashCode());
	    result = prime * result + (thumbnailImageViaApiPathSubpath == null ? 0 : thumbnailImageViaApiPathSubpath.hashCode());
	    result = prime * result + (thumbnailAsBrandingResourceUrl == null ? 0 : thumbnailAsBrandingResourceUrl.hashCode());
	    // Booleans contribute 1231 for true and 1237 for false, the same constants
	    // Boolean.hashCode uses.
	    result = prime * result + (thumbnailIsIcon ? 1231 : 1237);
	    result = prime * result + (fileExtension == null ? 0 : fileExtension.hashCode());
	    result = prime * result + (description == null ? 0 : description.hashCode());
	    result = prime * result + (showUpgradeOpt ? 1231 : 1237);
	    result = prime * result + (pathEncodedForUrl == null ? 0 : pathEncodedForUrl.hashCode());
	    result = prime * result + (pullFromOriginUrl == null ? 0 : pullFromOriginUrl.hashCode());
	    // ArrayList.hashCode combines its elements' hashes, so this value depends on
	    // BreadcrumbLink's hashCode and on element order.
	    result = prime * result + (pathToFileForBreadcrumbs == null ? 0 : pathToFileForBreadcrumbs.hashCode());
	    result = prime * result + (linkTarget == null ? 0 : linkTarget.hashCode());
	    result = prime * result + (thumbnailAsBase64 == null ? 0 : thumbnailAsBase64.hashCode());
	    result = prime * result + (isHiddenInParent ? 1231 : 1237);
	    // A field added to the class has to be added here as well as to both equality methods and
	    // both copy routines to keep them in step.
	    result = prime * result + (automationScheduleMeta == null ? 0 : automationScheduleMeta.hashCode());
		return result;
	}

    /**
     * Copy constructor: strings, enums and primitives are taken over directly, while Dates and the
     * meta get new objects; the marker argument is not read.
     */
    public FileListItem( final FileListItem copyFrom, final ArgumentHolder marker ) {
		type = copyFrom.type;
		fileType = copyFrom.fileType;
		displayName = copyFrom.displayName;
		folderChildrenCount = copyFrom.folderChildrenCount;
		// Date is mutable, so cloning stops later setTime calls on the copy from changing the
		// source.
		lastModifiedDate = copyFrom.lastModifiedDate == null ? null : (Date) copyFrom.lastModifiedDate.clone();
		lastModifiedTimeFormatted = copyFrom.lastModifiedTimeFormatted;
		userLastAccessedDate = copyFrom.userLastAccessedDate == null ? null : (Date) copyFrom.userLastAccessedDate.clone();
		userLastAccessedTimeFormatted = copyFrom.userLastAccessedTimeFormatted;
		totalSize = copyFrom.totalSize;
		fileSize = copyFrom.fileSize;
		dataSize = copyFrom.dataSize;
		imageName = copyFrom.imageName;
		thumbnailImageViaApiPathSubpath = copyFrom.thumbnailImageViaApiPathSubpath;
		thumbnailAsBrandingResourceUrl = copyFrom.thumbnailAsBrandingResourceUrl;
		thumbnailIsIcon = copyFrom.thumbnailIsIcon;
		fileExtension = copyFrom.fileExtension;
		description = copyFrom.description;
		showUpgradeOpt = copyFrom.showUpgradeOpt;
		pathEncodedForUrl = copyFrom.pathEncodedForUrl;
		pullFromOriginUrl = copyFrom.pullFromOriginUrl;
		// A null source list stays null here rather than becoming the empty list the no-arg
		// constructor would create.
		pathToFileForBreadcrumbs = copyFrom.pathToFileForBreadcrumbs == null ? null : ListCopier.copyList(copyFrom.pathToFileForBreadcrumbs);
		linkTarget = copyFrom.linkTarget;
		thumbnailAsBase64 = copyFrom.thumbnailAsBase64;
		isHiddenInParent = copyFrom.isHiddenInParent;
		// The meta is rebuilt through its own two-argument copy constructor, passing null as the
		// marker as this class does.
		automationScheduleMeta = copyFrom.automationScheduleMeta == null ? null : new ProjectAutomationScheduleMeta( copyFrom.automationScheduleMeta, null );
    }

    /**
     * Assigns the same values as the copy constructor, but onto an existing instance, replacing
     * its previous Dates, list and meta.
     */
    @MethodAnnotation
    protected void copyFieldsFrom( final FileListItem copyFrom ) {
		type = copyFrom.type;
		fileType = copyFrom.fileType;
		displayName = copyFrom.displayName;
		folderChildrenCount = copyFrom.folderChildrenCount;
		lastModifiedDate = copyFrom.lastModifiedDate == null ? null : (Date) copyFrom.lastModifiedDate.clone();
		lastModifiedTimeFormatted = copyFrom.lastModifiedTimeFormatted;
		userLastAccessedDate = copyFrom.userLastAccessedDate == null ? null : (Date) copyFrom.userLastAccessedDate.clone();
		userLastAccessedTimeFormatted = copyFrom.userLastAccessedTimeFormatted;
		totalSize = copyFrom.totalSize;
		fileSize = copyFrom.fileSize;
		dataSize = copyFrom.dataSize;
		imageName = copyFrom.imageName;
		thumbnailImageViaApiPathSubpath = copyFrom.thumbnailImageViaApiPathSubpath;
		thumbnailAsBrandingResourceUrl = copyFrom.thumbnailAsBrandingResourceUrl;
		thumbnailIsIcon = copyFrom.thumbnailIsIcon;
		fileExtension = copyFrom.fileExtension;
		description = copyFrom.description;
		showUpgradeOpt = copyFrom.showUpgradeOpt;
		pathEncodedForUrl = copyFrom.pathEncodedForUrl;
		pullFromOriginUrl = copyFrom.pullFromOriginUrl;
		pathToFileForBreadcrumbs = copyFrom.pathToFileForBreadcrumbs == null ? null : ListCopier.copyList(copyFrom.pathToFileForBreadcrumbs);
		linkTarget = copyFrom.linkTarget;
		thumbnailAsBase64 = copyFrom.thumbnailAsBase64;
		isHiddenInParent = copyFrom.isHiddenInParent;
		automationScheduleMeta = copyFrom.automationScheduleMeta == null ? null : new ProjectAutomationScheduleMeta( copyFrom.automationScheduleMeta, null );
    }

    @MethodAnnotation
    @Override
	public Bean copy() {
		// Goes through the copy constructor, so the result has this class's runtime type and
		// shares no Date or meta object with the source.
		return new FileListItem(this, null);
	}

}
