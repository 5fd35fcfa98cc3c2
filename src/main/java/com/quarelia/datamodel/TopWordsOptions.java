/*
 * Settings for extracting the most frequent words: a minimum word length, a word limit, a switch
 * for skipping common words in a chosen language, and a custom ignore list. A new object defaults
 * to length 3, 10 words, skipping on, the current locale's language (or English), and an empty
 * list. Copying shares the Language value and copies the list through ListCopier. Both equality
 * methods compare the lists through BeanUtils3.getField and require both lists to have the same
 * runtime class, and the nested form also passes the policy.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.util.Locales;
import com.quarelia.Language;

@TypeInfo(group = "DataManagerApi", value = "TopWordsOptions")
public class TopWordsOptions extends ReflectiveBean {
    /**
     * No bounds are set in the metadata or checked here, so any int is accepted.
     */
    @ColumnSpec(label = "Minimum word length")
    public int minimumWordLength;

    @ColumnSpec(label = "Maximum words", description = "The maximum number of words to extract.")
    public int maximumWords;

    @ColumnSpec(label = "Ignore common words", description = "Ignore common words in the language specified.")
    public boolean ignoreCommonWords;

    /**
     * Probably relevant only when ignoreCommonWords is true. It is still compared, hashed and
     * copied regardless.
     */
    @ColumnSpec(label = "Common words language")
    public Language commonWordsLanguage;

    /**
     * Starts as an empty list. Copies keep null only when the source holds null.
     */
    @ColumnSpec(label = "Custom words to ignore", description = "Enter a custom list of words to ignore.", addLabel = "Add custom word", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
    public ArrayList<String> customWordsToIgnore;

    public TopWordsOptions() {
        this.minimumWordLength = 3;
        this.maximumWords = 10;
        this.ignoreCommonWords = true;
        this.commonWordsLanguage = defaultLanguage();
        this.customWordsToIgnore = new ArrayList<>();
    }

    public static Language defaultLanguage() {
        // Maps the current locale's three-letter language code to a Language. When fromIso3 finds
        // no match and returns null, the method falls back to ENGLISH, so it never returns null.
        final Language defaultLanguage = Language.fromIso3(Locales.current().getISO3Language());
        final Language language = defaultLanguage != null ? defaultLanguage : Language.ENGLISH;
        return language;
    }

    public TopWordsOptions(TopWordsOptions bean, ArgumentHolder argumentHolder) {
        this.minimumWordLength = bean.minimumWordLength;
        this.maximumWords = bean.maximumWords;
        this.ignoreCommonWords = bean.ignoreCommonWords;
        this.commonWordsLanguage = bean.commonWordsLanguage;
        // The copy's list comes from ListCopier rather than sharing the source reference.
        this.customWordsToIgnore = bean.customWordsToIgnore == null ? null : ListCopier.copy(bean.customWordsToIgnore);
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") TopWordsOptions bean) {
        this.minimumWordLength = bean.minimumWordLength;
        this.maximumWords = bean.maximumWords;
        this.ignoreCommonWords = bean.ignoreCommonWords;
        this.commonWordsLanguage = bean.commonWordsLanguage;
        // Same steps as the copy constructor, applied to an existing object.
        this.customWordsToIgnore = bean.customWordsToIgnore == null ? null : ListCopier.copy(bean.customWordsToIgnore);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new TopWordsOptions(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final TopWordsOptions that = (TopWordsOptions) obj;
        if (this.minimumWordLength != that.minimumWordLength)
            return false;
        if (this.maximumWords != that.maximumWords)
            return false;
        if (this.ignoreCommonWords != that.ignoreCommonWords)
            return false;
        if (this.commonWordsLanguage != that.commonWordsLanguage)
            return false;
        // Beyond the null and same-reference cases, the lists must have the same runtime class
        // before BeanUtils3.getField compares them.
        if (this.customWordsToIgnore != that.customWordsToIgnore && (this.customWordsToIgnore == null || that.customWordsToIgnore == null || this.customWordsToIgnore.getClass() != that.customWordsToIgnore.getClass() || !BeanUtils3.getField(this.customWordsToIgnore, that.customWordsToIgnore)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final TopWordsOptions that = (TopWordsOptions) objectCacheForNestedEquals;
        if (this.minimumWordLength != that.minimumWordLength)
            return false;
        if (this.maximumWords != that.maximumWords)
            return false;
        if (this.ignoreCommonWords != that.ignoreCommonWords)
            return false;
        if (this.commonWordsLanguage != that.commonWordsLanguage)
            return false;
        // Same test as isSameAs, with the caller's policy passed through to BeanUtils3.getField.
        if (this.customWordsToIgnore != that.customWordsToIgnore && (this.customWordsToIgnore == null || that.customWordsToIgnore == null || this.customWordsToIgnore.getClass() != that.customWordsToIgnore.getClass() || !BeanUtils3.getField(this.customWordsToIgnore, that.customWordsToIgnore, filterForNested)))
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = result * 31 + this.minimumWordLength;
        result = result * 31 + this.maximumWords;
        result = result * 31 + (this.ignoreCommonWords ? 1231 : 1237);
        result = result * 31 + (this.commonWordsLanguage == null ? 0 : this.commonWordsLanguage.ordinal());
        // Uses ArrayList.hashCode, which depends on element order. Two lists holding the same
        // words in a different order hash differently.
        result = result * 31 + (this.customWordsToIgnore == null ? 0 : this.customWordsToIgnore.hashCode());
        return result;
    }

}
