/*
 * Holds the metadata for one section. It is built either from an ApiInfo annotation or by copying
 * another SectionMeta. When built from the annotation, strings are resolved for a locale and each
 * value() entry becomes an IncludeMeta. The copy constructor, copyFrom and duplicate all copy
 * every field, sending the includes list through ListCopier. sameAs, sameAsFiltered and hashCode
 * all work over the same eight fields in the same order.
 */
package com.quarelia.bean.restapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

@TypeInfo(api = "OptionMetaApi", value = "SectionMeta")
public class SectionMeta extends ReflectiveBean {

    public String autName;              // taken from ApiInfo path(), only when non-empty

    public String name;                 // taken from ApiInfo name()
    
    public String title;                // localized from ApiInfo path()
    
    public String description;          // localized from ApiInfo title()
    
    /**
     * This is null after the default constructor. The annotation constructor always sets it to a
     * list, which is empty when value() has no entries.
     */
    public ArrayList<IncludeMeta> includes;
    
    /**
     * The annotation constructor never sets this, so it stays null there and only carries a value
     * through copying.
     */
    public String fromPath;
    
    /**
     * This comes from ApiInfo.hidden(). The annotation constructor rejects it being true together
     * with disableCollapse.
     */
    public boolean hideContentByDefault;
    
    public boolean disableCollapse;

    private static final String INVALID_COLLAPSE_MESSAGE = "".intern();

	/**
     * Construct with defaults
     */
    public SectionMeta() {
    }
    
    /**
     * Construct from annotation info
     * @param info
     * @param stringResolver
     * @param locale
     */
    public SectionMeta(ApiInfo info, StringResolver stringResolver, String locale) {
    	// The name is copied as is, even when empty, unlike path and title, which are skipped when
    	// empty.
    	this.name = info.name();
        
        // handle title
        if (!info.path().isEmpty()) {
            this.autName = info.path();
        	this.title = stringResolver.resolve(this.autName, locale);
        }
        
        // Handle description
        if (!info.title().isEmpty()) {
        	this.description = stringResolver.resolve(info.title(), locale);
        }
		
		// Both flags must be set before the check below, because the check reads them.
		this.hideContentByDefault = info.hidden();
		this.disableCollapse = info.readOnly();

        // collapse may not be disabled when content is hidden by default
        if (this.disableCollapse && this.hideContentByDefault) {
        	throw new IllegalStateException(INVALID_COLLAPSE_MESSAGE);
        }

        // One IncludeMeta is made per value() entry, in array order. toCollection(ArrayList::new)
        // guarantees the ArrayList type the field declares.
        this.includes = Arrays.stream(info.value())
                .map(included -> new IncludeMeta(included, stringResolver, locale))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Fields are copied one by one. A null includes list stays null without calling ListCopier.
     */
    public SectionMeta(SectionMeta copyFrom, ArgumentHolder ah) {
    	this.autName = copyFrom.autName;
    	this.name = copyFrom.name;
    	this.title = copyFrom.title;
    	this.description = copyFrom.description;
    	this.includes = copyFrom.includes==null ? null : ListCopier.<IncludeMeta>copy(copyFrom.includes);
    	this.fromPath = copyFrom.fromPath;
    	this.hideContentByDefault = copyFrom.hideContentByDefault;
    	this.disableCollapse = copyFrom.disableCollapse;
    }

    /**
     * This overwrites every field of this object with those of copyFrom, in the same steps as the
     * copy constructor.
     */
    @MethodAnnotation
    protected void copyFrom(SectionMeta copyFrom) {
        this.autName = copyFrom.autName;
        this.name = copyFrom.name;
        this.title = copyFrom.title;
        this.description = copyFrom.description;
        this.includes = copyFrom.includes==null ? null : ListCopier.<IncludeMeta>copy(copyFrom.includes);
        this.fromPath = copyFrom.fromPath;
        this.hideContentByDefault = copyFrom.hideContentByDefault;
        this.disableCollapse = copyFrom.disableCollapse;
    }

    @MethodAnnotation
    @Override
    public Bean duplicate() {
        // This reuses the copy constructor and passes a null ArgumentHolder.
        return new SectionMeta(this, null);
    }

    @MethodAnnotation
    @Override
    public boolean sameAsFiltered(Bean other, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when other is not a SectionMeta. Each string counts
        // as equal when both are null or when equals holds. The includes lists must also share a
        // runtime class before they go to BeanUtils3.getField together with filterForNested.
        SectionMeta that = (SectionMeta) other;

        return  (this.autName == that.autName
                ||  (this.autName != null
                     &&  that.autName != null
                     &&  this.autName.equals(that.autName)))

                && (this.name == that.name
                ||  (this.name != null
                     &&  that.name != null
                     &&  this.name.equals(that.name)))

                && (this.title == that.title
                ||  (this.title != null
                     &&  that.title != null
                     &&  this.title.equals(that.title)))

                && (this.description == that.description
                ||  (this.description != null
                     &&  that.description != null
                     &&  this.description.equals(that.description)))
                
                && (this.includes == that.includes
                ||  (this.includes != null
                     &&  that.includes != null
                     &&  this.includes.getClass() == that.includes.getClass()
                     &&  BeanUtils3.getField(this.includes, that.includes, filterForNested)
                    ))
                
                && (this.fromPath == that.fromPath
                ||  (this.fromPath != null
                     &&  that.fromPath != null
                     &&  this.fromPath.equals(that.fromPath)))
                
                && this.hideContentByDefault == that.hideContentByDefault
                &&  this.disableCollapse == that.disableCollapse
                ;
    }

    @MethodAnnotation
    @Override
    public boolean sameAs(Bean other) {
        // This follows the same rules as sameAsFiltered, except that includes go to the
        // two-argument BeanUtils3.getField with no policy.
        SectionMeta that = (SectionMeta) other;

        return  (this.autName == that.autName
                ||  (this.autName != null
                     &&  that.autName != null
                     &&  this.autName.equals(that.autName)))

                && (this.name == that.name
                ||  (this.name != null
                     &&  that.name != null
                     &&  this.name.equals(that.name)))

                && (this.title == that.title
                ||  (this.title != null
                     &&  that.title != null
                     &&  this.title.equals(that.title)))

                && (this.description == that.description
                ||  (this.description != null
                     &&  that.description != null
                     &&  this.description.equals(that.description)))
                
                && (this.includes == that.includes
                ||  (this.includes != null
                     &&  that.includes != null
                     &&  this.includes.getClass() == that.includes.getClass()
                     &&  BeanUtils3.getField(this.includes, that.includes)
                    ))
                
                && (this.fromPath == that.fromPath
                ||  (this.fromPath != null
                     &&  that.fromPath != null
                     &&  this.fromPath.equals(that.fromPath)))
                
                && this.hideContentByDefault == that.hideContentByDefault
                &&  this.disableCollapse == that.disableCollapse
                ;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // The fields are mixed in the same order sameAs checks them, with seed 1 and multiplier
        // 31, and a null field adds 0. Booleans add 1231 or 1237, as Boolean.hashCode does. For
        // example, flipping only hideContentByDefault changes the value by 6 before the final
        // step, which multiplies it by 31, so the result moves by 186 modulo 2^32.
        int result = 1;
        result = 31 * result + (this.autName == null ? 0 : this.autName.hashCode());
        result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
        result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
        result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
        result = 31 * result + (this.includes == null ? 0 : this.includes.hashCode());
        result = 31 * result + (this.fromPath == null ? 0 : this.fromPath.hashCode());
        result = 31 * result + (this.hideContentByDefault ? 1231 : 1237);
        result = 31 * result + (this.disableCollapse ? 1231 : 1237);
        return result;
    }
}
