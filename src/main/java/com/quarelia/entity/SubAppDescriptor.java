/*
 * Describes a sub-app entry: a ModelItem type, display texts, an icon, a URL, a flag for serving
 * that URL under the admin app, and an AppType. The six-argument constructor takes the AppType
 * from type.getAppType(), so a null type there throws a NullPointerException. validate() checks
 * the five reference fields in a fixed order and throws IllegalStateException at the first null.
 * Equality compares every field directly. Hashing mixes the same fields, using ordinals for type
 * and appType. Copying is a plain field-by-field assignment.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeReference(ConfigurationOptionItem.class)
@TypeInfo(value = "AdminCategoryItemDescription", group = "WelcomeApp")
public abstract class SubAppDescriptor extends ReflectiveBean  {
	@FieldTagThree
	public ModelItem type;
	
	@FieldTagThree
	public String displayName;
	
	@FieldTagThree
	public String icon;
	
	@FieldTagThree
	public String tooltip;
	
	@FieldTagThree
	public String subAppUrl;
	
	/**
	 * Defaults to true, matching the five-argument constructor's default. Only the six-argument
	 * constructor can set it false.
	 */
	@FieldTagThree
	public boolean isSubAppUrlServedUnderAdminApp = true;
	
	/**
	 * Defaults to ADMIN for the no-argument constructor. The argument constructors replace it with
	 * the value derived from type.
	 */
	@FieldTagThree
	public AppType appType = AppType.ADMIN;

    /**
     * Indexed table of messages that validate() hands to IllegalStateException; each checked field
     * uses its own slot.
     */
    private static final String[] MESSAGES;

    // Decodes the string table used by validate()
    static {
        String[] decoded = new String[5];
        int count = 0;
        String[] encodedParts = { "", "" };
        int[] partSeeds = { 65, 40 };
        for (int part = 0; part < encodedParts.length; part++) {
            String encoded = encodedParts[part];
            int length = encoded.length();
            char chunkLength = '\u0010';
            int pos = -1;
            if (encoded.length() != 0) while (true) {
                pos++;
                char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 34;
                            break;
                        case 1:
                            key = 80;
                            break;
                        case 2:
                            key = 101;
                            break;
                        case 3:
                            key = 104;
                            break;
                        case 4:
                            key = 9;
                            break;
                        case 5:
                            key = 32;
                            break;
                        default:
                            key = 5;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (partSeeds[part] ^ key));
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = encoded.charAt(pos);
            }
        }
        MESSAGES = decoded;
    }
	
    
    public SubAppDescriptor() {
    }

    
    /**
     * Passes true for the served-under-admin flag, so callers who omit it get the same value as
     * the field initializer.
     */
    public SubAppDescriptor(ModelItem type, String displayName, String icon, String tooltip, String subAppUrl) {
    	this(type, displayName, icon, tooltip, subAppUrl, true);
    }

    public SubAppDescriptor(ModelItem type, String displayName, String icon, String tooltip, String subAppUrl, boolean isSubAppUrlServedUnderAdminApp) {
        this.type = type;
        
        this.displayName = displayName;
        this.icon = icon;
        this.tooltip = tooltip;
        this.subAppUrl = subAppUrl;
        // appType is derived here, not passed in, so it always follows the given type at
        // construction; a null type fails on this call.
        this.appType = type.getAppType();
        this.isSubAppUrlServedUnderAdminApp = isSubAppUrlServedUnderAdminApp;
    }
    
    /**
     * The checks run in the order type, displayName, icon, tooltip, subAppUrl. Only the first null
     * field is reported. Empty strings pass, and the boolean and appType fields are not checked.
     */
    public void validate() throws Exception {
    	if (type == null) {
    		throw new IllegalStateException(MESSAGES[3]);
    	}
    	
    	if (displayName == null) {
    		throw new IllegalStateException(MESSAGES[1]);
    	}
    	
    	if (icon == null) {
    		throw new IllegalStateException(MESSAGES[0]);
    	}
    	
    	if (tooltip == null) {
    		throw new IllegalStateException(MESSAGES[2]);
    	}
    	
    	if (subAppUrl == null) {
    		throw new IllegalStateException(MESSAGES[4]);
    	}
    }    

    /**
     * Compares this SubAppDescriptor instance with another for filtered equality.
     *
     * @param obj             the object to compare with
     * @param filterForNested the filter for nested comparisons
     * @return true if equal, false otherwise
     */
    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        // filterForNested is not consulted and the superclass is not called, since every field
        // here is compared directly. A non-SubAppDescriptor obj fails at this cast.
        SubAppDescriptor bean = (SubAppDescriptor) obj;
        // type is compared by reference only, so two distinct but equal-valued instances would
        // count as different.
        if (type != bean.type) return false;
        // Each string uses the same pattern: same reference passes, one null side fails, otherwise
        // equals() decides.
        if (displayName != bean.displayName) {
            if (displayName == null) return false;
            if (bean.displayName == null) return false;
            if (!displayName.equals(bean.displayName)) return false;
        }
        if (icon != bean.icon) {
            if (icon == null) return false;
            if (bean.icon == null) return false;
            if (!icon.equals(bean.icon)) return false;
        }
        if (tooltip != bean.tooltip) {
            if (tooltip == null) return false;
            if (bean.tooltip == null) return false;
            if (!tooltip.equals(bean.tooltip)) return false;
        }
        if (subAppUrl != bean.subAppUrl) {
            if (subAppUrl == null) return false;
            if (bean.subAppUrl == null) return false;
            if (!subAppUrl.equals(bean.subAppUrl)) return false;
        }
        // The primitive flag and the appType are compared directly, the latter by reference like
        // type.
        if (isSubAppUrlServedUnderAdminApp != bean.isSubAppUrlServedUnderAdminApp) return false;
        if (appType != bean.appType) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Same field checks as isEqualToFiltered, so the two methods always agree for this class.
        SubAppDescriptor bean = (SubAppDescriptor) obj;
        if (type != bean.type) return false;
        if (displayName != bean.displayName) {
            if (displayName == null) return false;
            if (bean.displayName == null) return false;
            if (!displayName.equals(bean.displayName)) return false;
        }
        if (icon != bean.icon) {
            if (icon == null) return false;
            if (bean.icon == null) return false;
            if (!icon.equals(bean.icon)) return false;
        }
        if (tooltip != bean.tooltip) {
            if (tooltip == null) return false;
            if (bean.tooltip == null) return false;
            if (!tooltip.equals(bean.tooltip)) return false;
        }
        if (subAppUrl != bean.subAppUrl) {
            if (subAppUrl == null) return false;
            if (bean.subAppUrl == null) return false;
            if (!subAppUrl.equals(bean.subAppUrl)) return false;
        }
        if (isSubAppUrlServedUnderAdminApp != bean.isSubAppUrlServedUnderAdminApp) return false;
        if (appType != bean.appType) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starting at 1 and multiplying by 31 per field lets the order of the fields affect the
        // result.
        int ret = 1;
        // ordinal() stands in for the value's hash, with 0 for null, so the result stays
        // consistent with the reference comparison in isEqualTo.
        ret = ret * 31 + (this.type == null ? 0 : this.type.ordinal());
        ret = ret * 31 + (this.displayName == null ? 0 : this.displayName.hashCode());
        ret = ret * 31 + (this.icon == null ? 0 : this.icon.hashCode());
        ret = ret * 31 + (this.tooltip == null ? 0 : this.tooltip.hashCode());
        ret = ret * 31 + (this.subAppUrl == null ? 0 : this.subAppUrl.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        ret = ret * 31 + (this.isSubAppUrlServedUnderAdminApp ? 1231 : 1237);
        // Overflow wraps silently. Example: all reference fields null and the flag true gives 31,
        // 961, 29791, 923521, 28629151, then 887504912, and finally 1742848496 after the wrap.
        ret = ret * 31 + (this.appType == null ? 0 : this.appType.ordinal());
        return ret;
    }

    /**
     * marker is never read; it only tells this copying overload apart. Every field is assigned by
     * reference, so appType is copied, not re-derived from type.
     */
    public SubAppDescriptor(SubAppDescriptor copyFrom, ArgumentHolder marker) {
        super();
        this.type = copyFrom.type;
        this.displayName = copyFrom.displayName;
        this.icon = copyFrom.icon;
        this.tooltip = copyFrom.tooltip;
        this.subAppUrl = copyFrom.subAppUrl;
        this.isSubAppUrlServedUnderAdminApp = copyFrom.isSubAppUrlServedUnderAdminApp;
        this.appType = copyFrom.appType;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(SubAppDescriptor copyFrom) {
        // Assigns the same seven fields as the copy constructor, for use on an existing instance.
        this.type = copyFrom.type;
            this.displayName = copyFrom.displayName;
        this.icon = copyFrom.icon;
        this.tooltip = copyFrom.tooltip;
        this.subAppUrl = copyFrom.subAppUrl;
        this.isSubAppUrlServedUnderAdminApp = copyFrom.isSubAppUrlServedUnderAdminApp;
        this.appType = copyFrom.appType;
    }

}
