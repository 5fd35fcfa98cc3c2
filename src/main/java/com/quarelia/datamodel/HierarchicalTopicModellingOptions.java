/*
 * Holds the settings of a hierarchical topic modelling block as public, annotated fields, with
 * defaults set by the field initializers. The RestApiSpec groups the fields into named sections,
 * and each ColumnSpec describes how one field is labelled, typed and shown. Equality, hashing and
 * copying are all written out field by field. filteredEquals and contentEquals check the same 16
 * fields in the same order after the BlockOptions part, hashCode folds those 16 fields into one
 * value, and the copy constructor and assignFrom give lists and partitioning new instances while
 * sharing strings, enums and boxed numbers. A new field therefore needs matching lines in all five
 * of these members.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ListLayout;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.bean.restapi.WidgetType;

/**
 * The group and value strings register this class under a type name, and that name matches the
 * class name.
 */
@TypeInfo(group = "DataManagerApi", value = "HierarchicalTopicModellingOptions")
@RestApiSpec({

                // Each ApiInfo names a section, and its RestMethodOptions refer to fields only by
                // their string names. Renaming a field without changing these strings is not
                // caught by the compiler. Fields in the same RestApiTypeDoc are listed together
                // within one section.
                @ApiInfo(path = "Input", value = {
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "fieldNames", cardinality = Cardinality.ONE)) }),

                @ApiInfo(path = "Preprocessing", value = {
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "stopwordsField", cardinality = Cardinality.ONE)),

                                @RestApiTypeDoc(params = { @RestMethodOptions(value = "restrictions", cardinality = Cardinality.ONE),
                                                           @RestMethodOptions(value = "minTermLength", cardinality = Cardinality.ONE) }) }),

                @ApiInfo(path = "Modelling", value = {
                                @RestApiTypeDoc(params = {@RestMethodOptions(value = "termLimit", cardinality = Cardinality.TWO),
                                                          @RestMethodOptions(value = "customTermLimit", cardinality = Cardinality.ONE)}),
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "ngrams", cardinality = Cardinality.THREE)) }),

                @ApiInfo(path = "Topics", value = {
                                @RestApiTypeDoc(params = { @RestMethodOptions(value = "documentTopicAssociationMode", cardinality = Cardinality.ONE),
                                                           @RestMethodOptions(value = "termTopicAssociationMode", cardinality = Cardinality.TWO) }),
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "minTermCount", cardinality = Cardinality.ONE)),
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "preseededTopics", cardinality = Cardinality.THREE)) }),

                @ApiInfo(path = "Hierarchy", value = {
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "includeTopicHierarchies", cardinality = Cardinality.ONE)),
                                @RestApiTypeDoc(params = { @RestMethodOptions(value = "specificityType", cardinality = Cardinality.ONE),
                                		                   @RestMethodOptions(value = "topicSpecificity", cardinality = Cardinality.ONE)}) }),

                @ApiInfo(path = "Output", value = {
                                @RestApiTypeDoc(params = @RestMethodOptions(value = "includeUnclassifiedDocuments", cardinality = Cardinality.ONE)) }),
                @ApiInfo(path = "Partitioning", hidden = true, value = { 
                                @RestApiTypeDoc(path = "partitioning") })
})
public class HierarchicalTopicModellingOptions extends BlockOptions {

        // The list starts empty rather than null, so a fresh instance has no text fields selected.
        // The equality and copy members still accept null here.
        @ColumnSpec(fieldType = FieldType2.FIELD_CHOICE, label = "Fields containing text", multiple = true, addLabel = "Add field", dataType = DataType2.STRING, description = "The fields that contain the text of your document corpus.", requirement = @RestRequirementOptions(example = "Select a text field."))
        public ArrayList<String> fieldNames = new ArrayList<String>();

        // This field is shown only while includeTopicHierarchies is false, and it is read-only in
        // that view. It starts as a default PartitioningOptions rather than null.
        @ColumnSpec(label = "Partitioning", readOnly = true, visibleWhen = @RestParameter(name = "includeTopicHierarchies", matchMode = ConditionOperator.IS_FALSE))
        public PartitioningOptions partitioning = new PartitioningOptions();

        // maxItems = 1 limits the choice to a single field, so it is held as a String and not a
        // list. It stays null until the optional field is chosen.
        @ColumnSpec(fieldType = FieldType2.FIELD_CHOICE, maxItems = 1, label = "Field containing stopwords", dataType = DataType2.STRING, description = "Stopwords are ubiquitous words like \"have, would, ...\" which carry no useful meaning. Removing them is beneficial to create interpretable topics. You might want to consider adding domain specific words, such as \"tweet, ...\" for e.g. Twitter analysis. You can find a data set of common stopwords in the \"Demo data\" block which you can use as a starting point.", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
        public String stopwordsField;

        // The default is MANY, so by default a document matching several topics appears once for
        // each match, as the description explains.
        @ColumnSpec(label = "Number of topics per document", description = "In the \"Categorised Documents\" output, topics are assigned to documents. Sometimes multiple topics match a document. Select here if you would like to see just \"One\" topic (the most dominant) assigned, of if you would like to see \"Many\" topics assigned to a single document. If \"Many\" is selected, your original documents are duplicated: one duplicate for each topic match.")
        public DocumentTopicMode documentTopicAssociationMode = DocumentTopicMode.MANY;

        // The default is MULTIPLE. preseededTopics below is only visible while this field equals
        // MULTIPLE.
        @ColumnSpec(label = "Overlapping topics", description = "This option enables preseeded topics. If set to \"Multiple times\" then topics are able to overlap each other. Two topics about sports, e.h. football and hockey would then contain football and hockey specific terms, as well as general sports related terms. If set to \"Once\" then terms will only appear in one topic")
        public TermTopicMode termTopicAssociationMode = TermTopicMode.MULTIPLE;

        // Minimum word length, with a default of 4. Nothing in this class checks for zero or
        // negative values.
        @ColumnSpec(fieldType=FieldType2.NUMBER, label = "Minimum word length", description = "Specify here the minimum length of characters which will be taken from your documents and used for topic modelling. This eliminates words like \"and\" or \"to\" which are too general to help in clustering documents.",requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
        public int minTermLength = 4;

        // The visibleWhen compares the text of termTopicAssociationMode with MULTIPLE, so
        // switching to the other mode hides this list without clearing it.
        @ColumnSpec(label = "Preseeded Topics", description = "Add predefined topics", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL), visibleWhen=@RestParameter(name="termTopicAssociationMode", matchMode=ConditionOperator.EQUALS, valueType=ValueType.TEXT, suffix="MULTIPLE"))
        public ArrayList<String> preseededTopics = new ArrayList<String>();

        // When false, documents matching no topic are dropped from the categorised output.
        @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Include uncategorised documents", description = "If a document does not match with any discovered topic (e.g. if it is an outlier) then it is removed from the \"Categorised Documents\" output. If checked, these documents will be included, but no categorisation is made")
        public boolean includeUnclassifiedDocuments = false;

        // This flag also decides whether partitioning is visible: partitioning shows only while
        // this is false.
        @ColumnSpec(fieldType = FieldType2.BOOLEAN, label = "Include topic hierarchies", description = "If checked the output will contain connections between more detailed to broader topics")
        public boolean includeTopicHierarchies = false;

        // N-gram setting, with a default of TWO.
        @ColumnSpec(label = "N-Grams", description = "By default every word is used to discover topics. It can be beneficial to also include 2, or 3 word combinations which corresponds to 2-grams and 3-grams")
        public DefaultSettings ngrams = DefaultSettings.TWO;

        // The dropdown lets the user pick several TokenFilter values into a list, which starts
        // empty.
        @ColumnSpec(label = "Remove entities", fieldType=FieldType2.CHOICE, widget=WidgetType.DROPDOWN, collectionType=ListLayout.LIST, description = "Remove the following entities from your documents", requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
        public ArrayList<TokenFilter> restrictions = new ArrayList<TokenFilter>();

        // The default is NORMAL. Choosing CUSTOM is what makes customTermLimit visible.
        @ColumnSpec(label = "Term limit", widget=WidgetType.DROPDOWN, description="The discovered topics will contain altogether this amount of terms (higher numbers take longer to compute)")
        public TermLimit termLimit = TermLimit.NORMAL;
        
        // Minimum number of terms per topic, with a default of 10.
        @ColumnSpec(fieldType=FieldType2.NUMBER, label = "Minimum term count", description = "Specify here the minimum term count per topic",requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL))
        public int minTermCount = 10;
        
        // The field is boxed so it can stay null until termLimit is CUSTOM and a number is
        // entered. The equality members compare it with equals, not by reference.
        @ColumnSpec(fieldType=FieldType2.NUMBER, label = "Custom term limit", description = "Set the number of terms to use",requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
        		visibleWhen=@RestParameter(name="termLimit", matchMode=ConditionOperator.EQUALS, valueType=ValueType.TEXT, suffix="CUSTOM"))
        public Integer customTermLimit = null;

        // The default is AUTO. topicSpecificity is only visible while this field is CUSTOM.
        @ColumnSpec(label = "Specificity", widget=WidgetType.INLINED, description="Specificity defines if you are more interested in broad or specific topics. \"Auto\" selects a specificity with best balance for you. \"Custom\" lets you define it yourself.")
        public SpecificityType specificityType = SpecificityType.AUTO;
        
        // The description gives a range of 0 to 1, but nothing in this class enforces it. The
        // default of 0.8 sits in that range and is kept even while specificityType is AUTO.
        @ColumnSpec(fieldType=FieldType2.NUMBER, label = "Custom specificity", description = "Set to a value between 0 and 1, whereas a value of 0 creates few, broad topics and a value of 1 creates many, specific topics",
        		visibleWhen=@RestParameter(name="specificityType", matchMode=ConditionOperator.EQUALS, valueType=ValueType.TEXT, suffix="CUSTOM"))
        public Double topicSpecificity = 0.8;

        // All defaults come from the field initializers, so this constructor has nothing to set.
        public HierarchicalTopicModellingOptions() {
              
        }

        // Field-by-field comparison; nested beans and lists are compared through the given filter.
        @Override
        @GeneratedMember
        public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
                // The BlockOptions fields are checked first, and a mismatch there ends the
                // comparison before the cast below.
                if (!super.filteredEquals(obj, filterForNested)) {
                        return false;
                }
                // The cast assumes obj is this class. Any other type throws ClassCastException
                // unless the super call has already returned false.
                HierarchicalTopicModellingOptions other = (HierarchicalTopicModellingOptions) obj;
                // This is the list rule used for every list field. The same reference, including
                // both being null, passes at once. Exactly one null fails. Lists of different
                // runtime classes fail even when their elements match. Only then are the elements
                // compared through BeanEquality with the filter.
                if (fieldNames != other.fieldNames && (fieldNames == null || other.fieldNames == null
                                || fieldNames.getClass() != other.fieldNames.getClass()
                                || !BeanEquality.filteredListsEqual(fieldNames, other.fieldNames, filterForNested))) {
                        return false;
                }
                // Partitioning is not checked for class; it goes straight to the filtered bean
                // comparison once both sides are non-null.
                if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                                || !BeanEquality.filteredBeansEqual(partitioning, other.partitioning, filterForNested))) {
                        return false;
                }
                // A null-safe String comparison: both null pass through the reference check, and
                // one null fails.
                if (stopwordsField != other.stopwordsField && (stopwordsField == null || other.stopwordsField == null
                                || !stopwordsField.equals(other.stopwordsField))) {
                        return false;
                }
                // Enum constants are single instances, so comparing references is enough, and null
                // equals only null.
                if (documentTopicAssociationMode != other.documentTopicAssociationMode) {
                        return false;
                }
                if (termTopicAssociationMode != other.termTopicAssociationMode) {
                        return false;
                }
                // Primitive fields are compared by value, so there is no null case to handle.
                if (minTermLength != other.minTermLength) {
                        return false;
                }
                if (preseededTopics != other.preseededTopics && (preseededTopics == null || other.preseededTopics == null
                                || preseededTopics.getClass() != other.preseededTopics.getClass()
                                || !BeanEquality.filteredListsEqual(preseededTopics, other.preseededTopics, filterForNested))) {
                        return false;
                }
                if (includeUnclassifiedDocuments != other.includeUnclassifiedDocuments) {
                        return false;
                }
                if (includeTopicHierarchies != other.includeTopicHierarchies) {
                        return false;
                }
                if (ngrams != other.ngrams) {
                        return false;
                }
                if (restrictions != other.restrictions && (restrictions == null || other.restrictions == null
                                || restrictions.getClass() != other.restrictions.getClass()
                                || !BeanEquality.filteredListsEqual(restrictions, other.restrictions, filterForNested))) {
                        return false;
                }
                if (termLimit != other.termLimit) {
                        return false;
                }
                if (minTermCount != other.minTermCount) {
                        return false;
                }
                // The reference check on an Integer only catches the same box. For example, two
                // separately boxed values of 200 fail the reference check, then pass through
                // equals.
                if (customTermLimit != other.customTermLimit && (customTermLimit == null || other.customTermLimit == null
                                || !customTermLimit.equals(other.customTermLimit))) {
                        return false;
                }
                if (specificityType != other.specificityType) {
                        return false;
                }
                // Double.equals compares bit patterns. So two NaN values count as equal here,
                // while 0.0 and -0.0 count as different.
                if (topicSpecificity != other.topicSpecificity && (topicSpecificity == null || other.topicSpecificity == null
                                || !topicSpecificity.equals(other.topicSpecificity))) {
                        return false;
                }
                // Reached only when all 16 fields, and the base fields, match.
                return true;
        }

        // This follows the same field order and null rules as filteredEquals, but takes no filter.
        // Lists go through BeanEquality.listsEqual, and partitioning uses its own contentEquals.
        @Override
        @GeneratedMember
        public boolean contentEquals(Bean obj) {
                if (!super.contentEquals(obj)) {
                        return false;
                }
                HierarchicalTopicModellingOptions other = (HierarchicalTopicModellingOptions) obj;
                if (fieldNames != other.fieldNames && (fieldNames == null || other.fieldNames == null
                                || fieldNames.getClass() != other.fieldNames.getClass()
                                || !BeanEquality.listsEqual(fieldNames, other.fieldNames))) {
                        return false;
                }
                // The cast to Bean selects the contentEquals(Bean) overload on
                // PartitioningOptions.
                if (partitioning != other.partitioning && (partitioning == null || other.partitioning == null
                                || !partitioning.contentEquals((Bean) other.partitioning))) {
                        return false;
                }
                if (stopwordsField != other.stopwordsField && (stopwordsField == null || other.stopwordsField == null
                                || !stopwordsField.equals(other.stopwordsField))) {
                        return false;
                }
                if (documentTopicAssociationMode != other.documentTopicAssociationMode) {
                        return false;
                }
                if (termTopicAssociationMode != other.termTopicAssociationMode) {
                        return false;
                }
                if (minTermLength != other.minTermLength) {
                        return false;
                }
                if (preseededTopics != other.preseededTopics && (preseededTopics == null || other.preseededTopics == null
                                || preseededTopics.getClass() != other.preseededTopics.getClass()
                                || !BeanEquality.listsEqual(preseededTopics, other.preseededTopics))) {
                        return false;
                }
                if (includeUnclassifiedDocuments != other.includeUnclassifiedDocuments) {
                        return false;
                }
                if (includeTopicHierarchies != other.includeTopicHierarchies) {
                        return false;
                }
                if (ngrams != other.ngrams) {
                        return false;
                }
                if (restrictions != other.restrictions && (restrictions == null || other.restrictions == null
                                || restrictions.getClass() != other.restrictions.getClass()
                                || !BeanEquality.listsEqual(restrictions, other.restrictions))) {
                        return false;
                }
                if (termLimit != other.termLimit) {
                        return false;
                }
                if (minTermCount != other.minTermCount) {
                        return false;
                }
                if (customTermLimit != other.customTermLimit && (customTermLimit == null || other.customTermLimit == null
                                || !customTermLimit.equals(other.customTermLimit))) {
                        return false;
                }
                if (specificityType != other.specificityType) {
                        return false;
                }
                if (topicSpecificity != other.topicSpecificity && (topicSpecificity == null || other.topicSpecificity == null
                                || !topicSpecificity.equals(other.topicSpecificity))) {
                        return false;
                }
                return true;
        }

        // Enum fields contribute their ordinal, so the hash does not depend on identity hash codes.
        @Override
        @GeneratedMember
        public int hashCode() {
                // Each step multiplies the total so far by 31 and adds the next field's hash, in
                // the same field order as the equality checks. Null fields add 0, and int fields
                // add their value. Booleans add 1231 or 1237, the same values Boolean.hashCode
                // uses. The int arithmetic wraps silently on overflow. For example, if
                // super.hashCode() is 0 and fieldNames is an empty ArrayList (hash 1), the first
                // step gives 0 * 31 + 1 = 1.
                int i = (((((((((((((((super.hashCode() * 31 + (fieldNames == null ? 0 : fieldNames.hashCode())) * 31
                                + (partitioning == null ? 0 : partitioning.hashCode())) * 31
                                + (stopwordsField == null ? 0 : stopwordsField.hashCode())) * 31
                                + (documentTopicAssociationMode == null ? 0 : documentTopicAssociationMode.ordinal())) * 31
                                + (termTopicAssociationMode == null ? 0 : termTopicAssociationMode.ordinal())) * 31 + minTermLength)
                                * 31 + (preseededTopics == null ? 0 : preseededTopics.hashCode())) * 31
                                + (includeUnclassifiedDocuments ? 1231 : 1237)) * 31 + (includeTopicHierarchies ? 1231 : 1237)) * 31
                                + (ngrams == null ? 0 : ngrams.ordinal())) * 31 + (restrictions == null ? 0 : restrictions.hashCode()))
                                * 31 + (termLimit == null ? 0 : termLimit.ordinal())) * 31 + minTermCount) * 31
                                + (customTermLimit == null ? 0 : customTermLimit.hashCode())) * 31
                                + (specificityType == null ? 0 : specificityType.ordinal())) * 31
                                + (topicSpecificity == null ? 0 : topicSpecificity.hashCode());
                // Changing any field, or the field order in the expression above, changes the
                // resulting value.
                return i;
        }

        // This is the copy constructor behind deepCopy. The base class copies its own fields first
        // through super(copyFrom, null), then each field here is taken from copyFrom.
        public HierarchicalTopicModellingOptions(HierarchicalTopicModellingOptions copyFrom, CopyMarker marker) {
                super(copyFrom, null);
                // A null list stays null. Otherwise the copy holds the list that
                // BeanCopier.copyList returns, not the source's list object.
                fieldNames = copyFrom.fieldNames == null ? null : BeanCopier.copyList(copyFrom.fieldNames);
                // A new PartitioningOptions is built through its own copy constructor, so the copy
                // and the source do not share one partitioning object.
                partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
                // Strings, enums and boxed Integer or Double values cannot be changed in place, so
                // sharing these references keeps the copy independent.
                stopwordsField = copyFrom.stopwordsField;
                documentTopicAssociationMode = copyFrom.documentTopicAssociationMode;
                termTopicAssociationMode = copyFrom.termTopicAssociationMode;
                minTermLength = copyFrom.minTermLength;
                preseededTopics = copyFrom.preseededTopics == null ? null : BeanCopier.copyList(copyFrom.preseededTopics);
                includeUnclassifiedDocuments = copyFrom.includeUnclassifiedDocuments;
                includeTopicHierarchies = copyFrom.includeTopicHierarchies;
                ngrams = copyFrom.ngrams;
                restrictions = copyFrom.restrictions == null ? null : BeanCopier.copyList(copyFrom.restrictions);
                termLimit = copyFrom.termLimit;
                minTermCount = copyFrom.minTermCount;
                customTermLimit = copyFrom.customTermLimit;
                specificityType = copyFrom.specificityType;
                topicSpecificity = copyFrom.topicSpecificity;
        }

        // Overwrites every field of this existing instance from copyFrom, using the same list,
        // partitioning and null rules as the copy constructor. The base class fields are assigned
        // first. Any lists or partitioning object previously held here are replaced, not updated
        // in place.
        @GeneratedMember
        protected void assignFrom(HierarchicalTopicModellingOptions copyFrom) {
                super.assignFrom(copyFrom);
                fieldNames = copyFrom.fieldNames == null ? null : BeanCopier.copyList(copyFrom.fieldNames);
                partitioning = copyFrom.partitioning == null ? null : new PartitioningOptions(copyFrom.partitioning, null);
                stopwordsField = copyFrom.stopwordsField;
                documentTopicAssociationMode = copyFrom.documentTopicAssociationMode;
                termTopicAssociationMode = copyFrom.termTopicAssociationMode;
                minTermLength = copyFrom.minTermLength;
                preseededTopics = copyFrom.preseededTopics == null ? null : BeanCopier.copyList(copyFrom.preseededTopics);
                includeUnclassifiedDocuments = copyFrom.includeUnclassifiedDocuments;
                includeTopicHierarchies = copyFrom.includeTopicHierarchies;
                ngrams = copyFrom.ngrams;
                restrictions = copyFrom.restrictions == null ? null : BeanCopier.copyList(copyFrom.restrictions);
                termLimit = copyFrom.termLimit;
                minTermCount = copyFrom.minTermCount;
                customTermLimit = copyFrom.customTermLimit;
                specificityType = copyFrom.specificityType;
                topicSpecificity = copyFrom.topicSpecificity;
        }

        // Delegates to the copy constructor, so the result is a new instance with new lists and a
        // new partitioning object.
        @Override
        @GeneratedMember
        public Bean deepCopy() {
                return new HierarchicalTopicModellingOptions(this, null);
        }

}
