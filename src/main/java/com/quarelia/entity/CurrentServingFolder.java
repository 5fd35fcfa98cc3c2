package com.quarelia.entity;

import com.quarelia.ParamRegistry;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

/**
 * Serving-folder state: encoded paths, display names, breadcrumbs, branding, permissions and app
 * parameters. Every field is listed in both equality methods, hashCode, the copy constructor and
 * copyFieldsFrom. A new field must be added to each of them, in the same order, or copies and
 * comparisons will silently ignore it.
 */
@TypeInfo(
   value="CurrentServingFolder"
  ,group="WelcomeApp"
)
public class CurrentServingFolder extends ReflectiveBean
{
/**
* New CurrentServingFolder default constructor, initialising the required
* objects in the class. 
*/
public CurrentServingFolder() {
    // parentFolderPathEncoded starts null while the next three strings start as "". Equality
    // treats null and "" as different, so a default bean is not equal to one whose parent path is
    // "". folderType, locationCtx, pathToFolderBrowsingIsRestrictedToOrNull and appParameters are
    // left null.
    this.parentFolderPathEncoded = null;
    this.currentServingFolderPathEncoded = "";
    this.currentServingFolderDisplayName = "";
    this.currentServingFolderDisplayNameForWinTitle = "";
    // Starts as an empty list rather than null, so breadcrumbs can be appended without a null
    // check. An empty list hashes to 1 where a null list adds 0.
    this.breadcrumbs = new ArrayList<BreadcrumbLink>();
    this.presentationMode = PresentationMode.LIST;
    // Branding fields get separate instances, so changing configuredBranding never affects
    // effectiveBranding.
    this.configuredBranding = new AppBrandingContainer();
    this.effectiveBranding = new AppBrandingContainer();
    this.aiSettingsPerms = new AiSettingsPermissions();
  this.cannotOverridePermissions = false;
  this.hasConfiguredCustomisationCss = false;
    this.effectiveListDirPerms = new ListDirectoryAppPermissions();
  this.hasConfiguredPermissions = false;
      this.configuredFolderPermissions = new ConfiguredFolderPermissions();
}

   /**
    * Test this bean for equality with the supplied bean, including its nested list or bean
    * fields using the supplied filter for the fields of lists and beans  
    * 
    * @param [in] obj the bean to test for equality with this bean
    * @param [in] filterForNested filter for the fields of nested lists or beans
    * @return true if the two beans are equal
    */
   @Override
   @MethodAnnotation
   public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
   {
      // obj must be a non-null CurrentServingFolder. Any other type throws ClassCastException and
      // null throws NullPointerException, rather than returning false. In each test the reference
      // comparison covers the same instance and both-null. After that, exactly one null means
      // unequal.
      final CurrentServingFolder other = (CurrentServingFolder)obj;
      if ( this.parentFolderPathEncoded != other.parentFolderPathEncoded && (this.parentFolderPathEncoded == null || other.parentFolderPathEncoded == null || !this.parentFolderPathEncoded.equals(other.parentFolderPathEncoded)) ) {
         return false;
      }

      if ( this.currentServingFolderPathEncoded != other.currentServingFolderPathEncoded && (this.currentServingFolderPathEncoded == null || other.currentServingFolderPathEncoded == null || !this.currentServingFolderPathEncoded.equals(other.currentServingFolderPathEncoded)) ) {
         return false;
      }

      if ( this.currentServingFolderDisplayName != other.currentServingFolderDisplayName && (this.currentServingFolderDisplayName == null || other.currentServingFolderDisplayName == null || !this.currentServingFolderDisplayName.equals(other.currentServingFolderDisplayName)) ) {
         return false;
      }

      if ( this.currentServingFolderDisplayNameForWinTitle != other.currentServingFolderDisplayNameForWinTitle && (this.currentServingFolderDisplayNameForWinTitle == null || other.currentServingFolderDisplayNameForWinTitle == null || !this.currentServingFolderDisplayNameForWinTitle.equals(other.currentServingFolderDisplayNameForWinTitle)) ) {
         return false;
      }

      // Enum constants are single instances, so reference comparison is enough here.
      if ( this.folderType != other.folderType ) {
      return false;
   }

      // Nested beans are compared through BeanUtils3.deepEquals with the caller's filter, unlike
      // equalsContent, which calls each nested bean's own equalsContent.
      if ( this.locationCtx != other.locationCtx && (this.locationCtx == null || other.locationCtx == null || !BeanUtils3.deepEquals(this.locationCtx, other.locationCtx, filterForNested)) ) {
         return false;
      }

      // Lists of different concrete classes are unequal before their elements are examined.
      // Same-class lists are then passed to BeanUtils3.getField with the filter.
      if ( this.breadcrumbs != other.breadcrumbs && (this.breadcrumbs == null || other.breadcrumbs == null || this.breadcrumbs.getClass() != other.breadcrumbs.getClass() || !BeanUtils3.getField(this.breadcrumbs, other.breadcrumbs, filterForNested) ) ) {
      return false;
   }

      if ( this.servingIOROnly != other.servingIOROnly ) {
      return false;
   }

      if ( this.presentationMode != other.presentationMode ) {
      return false;
   }

      if ( this.configuredBranding != other.configuredBranding && (this.configuredBranding == null || other.configuredBranding == null || !BeanUtils3.deepEquals(this.configuredBranding, other.configuredBranding, filterForNested)) ) {
         return false;
      }

      if ( this.effectiveBranding != other.effectiveBranding && (this.effectiveBranding == null || other.effectiveBranding == null || !BeanUtils3.deepEquals(this.effectiveBranding, other.effectiveBranding, filterForNested)) ) {
         return false;
      }

      if ( this.aiSettingsPerms != other.aiSettingsPerms && (this.aiSettingsPerms == null || other.aiSettingsPerms == null || !BeanUtils3.deepEquals(this.aiSettingsPerms, other.aiSettingsPerms, filterForNested)) ) {
         return false;
      }

      if ( this.cannotOverridePermissions != other.cannotOverridePermissions ) {
      return false;
   }

      if ( this.hasConfiguredCustomisationCss != other.hasConfiguredCustomisationCss ) {
      return false;
   }

      if ( this.pathToFolderBrowsingIsRestrictedToOrNull != other.pathToFolderBrowsingIsRestrictedToOrNull && (this.pathToFolderBrowsingIsRestrictedToOrNull == null || other.pathToFolderBrowsingIsRestrictedToOrNull == null || !this.pathToFolderBrowsingIsRestrictedToOrNull.equals(other.pathToFolderBrowsingIsRestrictedToOrNull)) ) {
         return false;
      }

      if ( this.effectiveListDirPerms != other.effectiveListDirPerms && (this.effectiveListDirPerms == null || other.effectiveListDirPerms == null || !BeanUtils3.deepEquals(this.effectiveListDirPerms, other.effectiveListDirPerms, filterForNested)) ) {
         return false;
      }

      if ( this.hasConfiguredPermissions != other.hasConfiguredPermissions ) {
      return false;
   }

      if ( this.configuredFolderPermissions != other.configuredFolderPermissions && (this.configuredFolderPermissions == null || other.configuredFolderPermissions == null || !BeanUtils3.deepEquals(this.configuredFolderPermissions, other.configuredFolderPermissions, filterForNested)) ) {
         return false;
      }

      if ( this.appParameters != other.appParameters && (this.appParameters == null || other.appParameters == null || !BeanUtils3.deepEquals(this.appParameters, other.appParameters, filterForNested)) ) {
         return false;
      }

      return true;
   }
   
   /**
    * Test this bean for equality with the supplied bean 
    * 
    * @param [in] obj the bean to test for equality with this bean
    * @return true if the two beans are equal
    */
   @Override
   @MethodAnnotation
   public boolean equalsContent(Bean obj)
   {
      // Same precondition as equalsNested: obj must be a non-null CurrentServingFolder. No filter
      // is applied at any depth.
      final CurrentServingFolder other = (CurrentServingFolder)obj;
      if ( this.parentFolderPathEncoded != other.parentFolderPathEncoded && (this.parentFolderPathEncoded == null || other.parentFolderPathEncoded == null || !this.parentFolderPathEncoded.equals(other.parentFolderPathEncoded)) ) {
         return false;
      }

      if ( this.currentServingFolderPathEncoded != other.currentServingFolderPathEncoded && (this.currentServingFolderPathEncoded == null || other.currentServingFolderPathEncoded == null || !this.currentServingFolderPathEncoded.equals(other.currentServingFolderPathEncoded)) ) {
         return false;
      }

      if ( this.currentServingFolderDisplayName != other.currentServingFolderDisplayName && (this.currentServingFolderDisplayName == null || other.currentServingFolderDisplayName == null || !this.currentServingFolderDisplayName.equals(other.currentServingFolderDisplayName)) ) {
         return false;
      }

      if ( this.currentServingFolderDisplayNameForWinTitle != other.currentServingFolderDisplayNameForWinTitle && (this.currentServingFolderDisplayNameForWinTitle == null || other.currentServingFolderDisplayNameForWinTitle == null || !this.currentServingFolderDisplayNameForWinTitle.equals(other.currentServingFolderDisplayNameForWinTitle)) ) {
         return false;
      }

      if ( this.folderType != other.folderType ) {
      return false;
   }

      if ( this.locationCtx != other.locationCtx && (this.locationCtx == null || other.locationCtx == null || !this.locationCtx.equalsContent(other.locationCtx)) ) {
         return false;
      }

      // The list class must match here as well. BeanUtils3.getField is called without a filter.
      if ( this.breadcrumbs != other.breadcrumbs && (this.breadcrumbs == null || other.breadcrumbs == null || this.breadcrumbs.getClass() != other.breadcrumbs.getClass() || !BeanUtils3.getField(this.breadcrumbs, other.breadcrumbs) ) ) {
      return false;
   }

      if ( this.servingIOROnly != other.servingIOROnly ) {
      return false;
   }

      if ( this.presentationMode != other.presentationMode ) {
      return false;
   }

      if ( this.configuredBranding != other.configuredBranding && (this.configuredBranding == null || other.configuredBranding == null || !this.configuredBranding.equalsContent(other.configuredBranding)) ) {
         return false;
      }

      if ( this.effectiveBranding != other.effectiveBranding && (this.effectiveBranding == null || other.effectiveBranding == null || !this.effectiveBranding.equalsContent(other.effectiveBranding)) ) {
         return false;
      }

      if ( this.aiSettingsPerms != other.aiSettingsPerms && (this.aiSettingsPerms == null || other.aiSettingsPerms == null || !this.aiSettingsPerms.equalsContent(other.aiSettingsPerms)) ) {
         return false;
      }

      if ( this.cannotOverridePermissions != other.cannotOverridePermissions ) {
      return false;
   }

      if ( this.hasConfiguredCustomisationCss != other.hasConfiguredCustomisationCss ) {
      return false;
   }

      if ( this.pathToFolderBrowsingIsRestrictedToOrNull != other.pathToFolderBrowsingIsRestrictedToOrNull && (this.pathToFolderBrowsingIsRestrictedToOrNull == null || other.pathToFolderBrowsingIsRestrictedToOrNull == null || !this.pathToFolderBrowsingIsRestrictedToOrNull.equals(other.pathToFolderBrowsingIsRestrictedToOrNull)) ) {
         return false;
      }

      if ( this.effectiveListDirPerms != other.effectiveListDirPerms && (this.effectiveListDirPerms == null || other.effectiveListDirPerms == null || !this.effectiveListDirPerms.equalsContent(other.effectiveListDirPerms)) ) {
         return false;
      }

      if ( this.hasConfiguredPermissions != other.hasConfiguredPermissions ) {
      return false;
   }

      if ( this.configuredFolderPermissions != other.configuredFolderPermissions && (this.configuredFolderPermissions == null || other.configuredFolderPermissions == null || !this.configuredFolderPermissions.equalsContent(other.configuredFolderPermissions)) ) {
         return false;
      }

      if ( this.appParameters != other.appParameters && (this.appParameters == null || other.appParameters == null || !this.appParameters.equalsContent(other.appParameters)) ) {
         return false;
      }

      return true;
   }
   
   /**
    * Generate a hash code for this Object
    * 
    * @return hash code
    */
   @Override
   @MethodAnnotation
   public int hashCode()
   {
      // Combines fields in declaration order with multiplier 31, and int overflow wraps silently.
      // Example: a null first field gives 1*31+0 = 31, and a second field hashing to 7 gives
      // 31*31+7 = 968. Reordering these lines changes every hash value.
      int hash = 1;
      hash = hash * 31 + (this.parentFolderPathEncoded == null ? 0 : this.parentFolderPathEncoded.hashCode());
      hash = hash * 31 + (this.currentServingFolderPathEncoded == null ? 0 : this.currentServingFolderPathEncoded.hashCode());
      hash = hash * 31 + (this.currentServingFolderDisplayName == null ? 0 : this.currentServingFolderDisplayName.hashCode());
      hash = hash * 31 + (this.currentServingFolderDisplayNameForWinTitle == null ? 0 : this.currentServingFolderDisplayNameForWinTitle.hashCode());
      // Enums contribute their ordinal, so the hash is the same across JVM runs, but reordering
      // the enum's constants changes it.
      hash = hash * 31 + (this.folderType == null ? 0 : this.folderType.ordinal());
      hash = hash * 31 + (this.locationCtx == null ? 0 : this.locationCtx.hashCode());
      hash = hash * 31 + (this.breadcrumbs == null ? 0 : this.breadcrumbs.hashCode());
      // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
      hash = hash * 31 + (this.servingIOROnly ? 1231 : 1237);
      hash = hash * 31 + (this.presentationMode == null ? 0 : this.presentationMode.ordinal());
      hash = hash * 31 + (this.configuredBranding == null ? 0 : this.configuredBranding.hashCode());
      hash = hash * 31 + (this.effectiveBranding == null ? 0 : this.effectiveBranding.hashCode());
      hash = hash * 31 + (this.aiSettingsPerms == null ? 0 : this.aiSettingsPerms.hashCode());
      hash = hash * 31 + (this.cannotOverridePermissions ? 1231 : 1237);
      hash = hash * 31 + (this.hasConfiguredCustomisationCss ? 1231 : 1237);
      hash = hash * 31 + (this.pathToFolderBrowsingIsRestrictedToOrNull == null ? 0 : this.pathToFolderBrowsingIsRestrictedToOrNull.hashCode());
      hash = hash * 31 + (this.effectiveListDirPerms == null ? 0 : this.effectiveListDirPerms.hashCode());
      hash = hash * 31 + (this.hasConfiguredPermissions ? 1231 : 1237);
      hash = hash * 31 + (this.configuredFolderPermissions == null ? 0 : this.configuredFolderPermissions.hashCode());
      hash = hash * 31 + (this.appParameters == null ? 0 : this.appParameters.hashCode());
      return hash;
   }
   
   /**
    * Copy constructor. Creates a new object, copying values from an existing
   * object. In particular, any nested arrays or beans are deep-copied, so use this method 
   * with due care if the nested object is large in order to avoid performance overhead. 
   */
   public CurrentServingFolder(CurrentServingFolder copyFrom, ArgumentHolder marker /*DO NOT USE*/ ) {
        // copyFrom must be non-null. Strings, enums and booleans are assigned directly. Each
        // nested bean is rebuilt through its own copy constructor, so this instance does not share
        // those beans with copyFrom. A null nested field stays null.
        this.parentFolderPathEncoded = copyFrom.parentFolderPathEncoded;
        this.currentServingFolderPathEncoded = copyFrom.currentServingFolderPathEncoded;
        this.currentServingFolderDisplayName = copyFrom.currentServingFolderDisplayName;
        this.currentServingFolderDisplayNameForWinTitle = copyFrom.currentServingFolderDisplayNameForWinTitle;
        this.folderType = copyFrom.folderType;
        // The nested copy constructors receive null as their marker argument, as this
        // constructor's own callers do.
        this.locationCtx = copyFrom.locationCtx == null ? null : new FolderLocationContext( copyFrom.locationCtx, null /*DO NOT USE*/ );
        // A null list stays null; otherwise the field holds whatever ListCopier.copy returns.
        this.breadcrumbs = copyFrom.breadcrumbs == null ? null : ListCopier.copy( copyFrom.breadcrumbs );
        this.servingIOROnly = copyFrom.servingIOROnly;
        this.presentationMode = copyFrom.presentationMode;
        this.configuredBranding = copyFrom.configuredBranding == null ? null : new AppBrandingContainer( copyFrom.configuredBranding, null /*DO NOT USE*/ );
        this.effectiveBranding = copyFrom.effectiveBranding == null ? null : new AppBrandingContainer( copyFrom.effectiveBranding, null /*DO NOT USE*/ );
        this.aiSettingsPerms = copyFrom.aiSettingsPerms == null ? null : new AiSettingsPermissions( copyFrom.aiSettingsPerms, null /*DO NOT USE*/ );
        this.cannotOverridePermissions = copyFrom.cannotOverridePermissions;
        this.hasConfiguredCustomisationCss = copyFrom.hasConfiguredCustomisationCss;
        this.pathToFolderBrowsingIsRestrictedToOrNull = copyFrom.pathToFolderBrowsingIsRestrictedToOrNull;
        this.effectiveListDirPerms = copyFrom.effectiveListDirPerms == null ? null : new ListDirectoryAppPermissions( copyFrom.effectiveListDirPerms, null /*DO NOT USE*/ );
        this.hasConfiguredPermissions = copyFrom.hasConfiguredPermissions;
        this.configuredFolderPermissions = copyFrom.configuredFolderPermissions == null ? null : new ConfiguredFolderPermissions( copyFrom.configuredFolderPermissions, null /*DO NOT USE*/ );
        this.appParameters = copyFrom.appParameters == null ? null : new ParamRegistry( copyFrom.appParameters, null /*DO NOT USE*/ );
   }

   /**
    * Assign this object with values from an existing
   * object. In particular, any nested arrays or beans are deep-copied, so use this method 
   * with due care if the nested object is large in order to avoid performance overhead. 
   * 
   * All fields are guaranteed to be assigned from the copyFrom object unless an exception is thrown. 
   * 
   * @param [in] copyFrom instance to perform copy from
  */
   @MethodAnnotation
   protected void copyFieldsFrom(CurrentServingFolder copyFrom)
   {
        // Overwrites every field, including with nulls, so no previous value survives a completed
        // call. Fields are assigned one at a time. If a nested copy constructor throws, the fields
        // above it have already been replaced.
        this.parentFolderPathEncoded = copyFrom.parentFolderPathEncoded;
        this.currentServingFolderPathEncoded = copyFrom.currentServingFolderPathEncoded;
        this.currentServingFolderDisplayName = copyFrom.currentServingFolderDisplayName;
        this.currentServingFolderDisplayNameForWinTitle = copyFrom.currentServingFolderDisplayNameForWinTitle;
        this.folderType = copyFrom.folderType;
        this.locationCtx = copyFrom.locationCtx == null ? null : new FolderLocationContext( copyFrom.locationCtx, null /*DO NOT USE*/ );
        this.breadcrumbs = copyFrom.breadcrumbs == null ? null : ListCopier.copy( copyFrom.breadcrumbs );
        this.servingIOROnly = copyFrom.servingIOROnly;
        this.presentationMode = copyFrom.presentationMode;
        this.configuredBranding = copyFrom.configuredBranding == null ? null : new AppBrandingContainer( copyFrom.configuredBranding, null /*DO NOT USE*/ );
        this.effectiveBranding = copyFrom.effectiveBranding == null ? null : new AppBrandingContainer( copyFrom.effectiveBranding, null /*DO NOT USE*/ );
        this.aiSettingsPerms = copyFrom.aiSettingsPerms == null ? null : new AiSettingsPermissions( copyFrom.aiSettingsPerms, null /*DO NOT USE*/ );
        this.cannotOverridePermissions = copyFrom.cannotOverridePermissions;
        this.hasConfiguredCustomisationCss = copyFrom.hasConfiguredCustomisationCss;
        this.pathToFolderBrowsingIsRestrictedToOrNull = copyFrom.pathToFolderBrowsingIsRestrictedToOrNull;
        this.effectiveListDirPerms = copyFrom.effectiveListDirPerms == null ? null : new ListDirectoryAppPermissions( copyFrom.effectiveListDirPerms, null /*DO NOT USE*/ );
        this.hasConfiguredPermissions = copyFrom.hasConfiguredPermissions;
        this.configuredFolderPermissions = copyFrom.configuredFolderPermissions == null ? null : new ConfiguredFolderPermissions( copyFrom.configuredFolderPermissions, null /*DO NOT USE*/ );
        this.appParameters = copyFrom.appParameters == null ? null : new ParamRegistry( copyFrom.appParameters, null /*DO NOT USE*/ );
   }

   /**
    * Creates a copy of this object.
    * 
    * @return  A copy of this object.
    */
   @Override
   @MethodAnnotation
   public Bean copy()
   {
      // The marker argument is passed as null; the copy constructor never reads it.
      return new CurrentServingFolder( this, null /*DO NOT USE*/ );
   }

   /**
    * The parent folder
    */
   public String parentFolderPathEncoded;

   /**
    * The current folder being served by this server
    */
   @FieldTagThree
   public String currentServingFolderPathEncoded;

   /**
    * The display name for the current folder being served by this server, e.g. "Folder"
    */
   @FieldTagThree
   public String currentServingFolderDisplayName;

   /**
    * The display name for the win title of the current folder being served by this server
    */
   @FieldTagThree
   public String currentServingFolderDisplayNameForWinTitle;

   /**
    * The type of the current folder being served by this server
    */
   @FieldTagThree
   public FolderType folderType;

   @FieldTagThree
   public FolderLocationContext locationCtx;

   /**
    * The intermediate folders from the root which may or may not be hyperlinked for user browsing
    */
   public ArrayList<BreadcrumbLink> breadcrumbs;

   /**
    * Indicates whether this server is running IO Remote and is serving the I/O space
    */
   @FieldTagThree
   public boolean servingIOROnly;

   /**
    * Indicates current presentation mode for page and web browser
    */
   @FieldTagThree
   public PresentationMode presentationMode;

   @FieldTagThree
   public AppBrandingContainer configuredBranding;

   @FieldTagThree
   public AppBrandingContainer effectiveBranding;

   @FieldTagThree
   public AiSettingsPermissions aiSettingsPerms;

   /**
    * Set if the browsing is restricted to a subfolder to indicate that permissions cannot be overridden
    */
   @FieldTagThree
   public boolean cannotOverridePermissions;

   @FieldTagThree
   public boolean hasConfiguredCustomisationCss;

   /**
    * The path to folder that folder browsing is restricted to within this app or null
    */
   public String pathToFolderBrowsingIsRestrictedToOrNull;

   /**
    * The user app permissions and the permissions from the configured SPECIFIC.json and the hierarchical PROPERTIES.txt if applicable
    */
   @FieldTagThree
   public ListDirectoryAppPermissions effectiveListDirPerms;

   /**
    * Set if the browsing is restricted to a subfolder and the permissions are not implied
    */
   @FieldTagThree
   public boolean hasConfiguredPermissions;

   @FieldTagThree
   public ConfiguredFolderPermissions configuredFolderPermissions;

   /**
    * url encoded app parameters from the URL opened
    */
   public ParamRegistry appParameters;

} // End class
