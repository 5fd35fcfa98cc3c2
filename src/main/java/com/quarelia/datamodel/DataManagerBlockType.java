/*
 * Describes one block type as a bean with public fields, and gives it field-by-field equality, a
 * hash code and copying. The two comparison methods walk the fields in declaration order and
 * return false at the first mismatch. equalsWithFilter passes its NullResultPolicy down to the
 * nested list and options comparisons, while equalsTo compares those nested values without it.
 * hashCode folds the fields into one int. The copy constructor, copyFieldsFrom and copy share one
 * scheme: strings and booleans are assigned directly, lists go through ListCopier.copy, and
 * defaultDataOptions goes through its own copy constructor.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

/**
 * Public, mutable bean describing a block type, with most defaults set by field initializers. Any
 * field added here must also be added to both comparisons, hashCode, the copy constructor and
 * copyFieldsFrom, or those five methods will silently ignore it.
 */
@TypeInfo(group = "DataManagerApi", value = "BlockType")
public class DataManagerBlockType extends ReflectiveBean {
   @FieldTagThree
   public String name;
   public String titleUntranslated;
   public String icon;
   public String title;
   public String autName;
   public String description;
   public ArrayList<String> hiddenSearchables;
   public String tutorialVideoUrl;
   public String documentationUrl;
   public ArrayList<BlockDocPage> docPages;
   public String setupUrl;
   /**
    * The only list that starts non-null, so a freshly built instance already differs from one
    * whose categoryNames was later set to null. The other lists start as null.
    */
   public ArrayList<String> categoryNames = new ArrayList<String>();
   public ArrayList<ConnectorParameter> defaultInputConnectors;
   public ArrayList<ConnectorParameter> defaultOutputConnectors;
   public boolean allowMultiple;
   public String optionMetaName;
   /**
    * Unlike the other flags, choosable, canBeBookmarked, isCopyAndPasteFromClipboardSupported and
    * canConnectMultipleInputsIfSupported start as true. A newly built instance therefore only
    * equals another one that kept those defaults.
    */
   public boolean legacy = false;
   public boolean experimental = false;
   public boolean devFeature = false;
   public boolean choosable = true;
   public boolean optionsPanelHidden = false;
   public String disclaimerMsg = null;
   public boolean canBeBookmarked = true;
   public boolean isCopyAndPasteFromClipboardSupported = true;
   public boolean canUseBlockWithoutLicenceUpgrade = false;
   public boolean canConnectMultipleInputsIfSupported = true;
   /**
    * Compared as a nested bean rather than with String equality, and copied through DataOptions'
    * own copy constructor rather than shared.
    */
   @FieldTagThree
   public DataOptions defaultDataOptions;
   public ArrayList<BlockPreset> presets;
   public String orderAfter;

   /**
    * Leaves every field at its initializer value, which is null for strings and for every list
    * except categoryNames.
    */
   public DataManagerBlockType() {
   }

   /**
    * Returns true only if every field matches, checked in declaration order with an early exit on
    * the first difference. Both this object and obj must be non-null.
    */
   @Override
   @MethodAnnotation
   public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
      // Throws ClassCastException if obj is another Bean type. Because obj's fields are read next,
      // a null obj fails with NullPointerException before any field is compared.
      DataManagerBlockType other = (DataManagerBlockType) obj;
      // Null-safe string test used for every string field. If both references are the same object
      // (including both null), the check passes. If exactly one is null, it fails. Otherwise
      // equals decides. Example: this.name null and other.name "a" gives != true and this.name ==
      // null true, so the method returns false.
      if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
         return false;
      } else if (this.titleUntranslated != other.titleUntranslated && (this.titleUntranslated == null || other.titleUntranslated == null || !this.titleUntranslated.equals(other.titleUntranslated))) {
         return false;
      } else if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
         return false;
      } else if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
         return false;
      } else if (this.autName != other.autName && (this.autName == null || other.autName == null || !this.autName.equals(other.autName))) {
         return false;
      } else if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
         return false;
      } else if (this.hiddenSearchables != other.hiddenSearchables && (this.hiddenSearchables == null || other.hiddenSearchables == null || this.hiddenSearchables.getClass() != other.hiddenSearchables.getClass() || !BeanUtils3.getField(this.hiddenSearchables, other.hiddenSearchables, filterForNested))) {
         return false;
      } else if (this.tutorialVideoUrl != other.tutorialVideoUrl && (this.tutorialVideoUrl == null || other.tutorialVideoUrl == null || !this.tutorialVideoUrl.equals(other.tutorialVideoUrl))) {
         return false;
      } else if (this.documentationUrl != other.documentationUrl && (this.documentationUrl == null || other.documentationUrl == null || !this.documentationUrl.equals(other.documentationUrl))) {
         return false;
      } else if (this.docPages != other.docPages && (this.docPages == null || other.docPages == null || this.docPages.getClass() != other.docPages.getClass() || !BeanUtils3.getField(this.docPages, other.docPages, filterForNested))) {
         return false;
      } else if (this.setupUrl != other.setupUrl && (this.setupUrl == null || other.setupUrl == null || !this.setupUrl.equals(other.setupUrl))) {
         return false;
      } else if (this.categoryNames != other.categoryNames && (this.categoryNames == null || other.categoryNames == null || this.categoryNames.getClass() != other.categoryNames.getClass() || !BeanUtils3.getField(this.categoryNames, other.categoryNames, filterForNested))) {
         return false;
      } else if (this.defaultInputConnectors != other.defaultInputConnectors && (this.defaultInputConnectors == null || other.defaultInputConnectors == null || this.defaultInputConnectors.getClass() != other.defaultInputConnectors.getClass() || !BeanUtils3.getField(this.defaultInputConnectors, other.defaultInputConnectors, filterForNested))) {
         return false;
      } else if (this.defaultOutputConnectors != other.defaultOutputConnectors && (this.defaultOutputConnectors == null || other.defaultOutputConnectors == null || this.defaultOutputConnectors.getClass() != other.defaultOutputConnectors.getClass() || !BeanUtils3.getField(this.defaultOutputConnectors, other.defaultOutputConnectors, filterForNested))) {
         return false;
      } else if (this.allowMultiple != other.allowMultiple) {
         return false;
      } else if (this.optionMetaName != other.optionMetaName && (this.optionMetaName == null || other.optionMetaName == null || !this.optionMetaName.equals(other.optionMetaName))) {
         return false;
      } else if (this.legacy != other.legacy) {
         return false;
      } else if (this.experimental != other.experimental) {
         return false;
      } else if (this.devFeature != other.devFeature) {
         return false;
      } else if (this.choosable != other.choosable) {
         return false;
      } else if (this.optionsPanelHidden != other.optionsPanelHidden) {
         return false;
      } else if (this.disclaimerMsg != other.disclaimerMsg && (this.disclaimerMsg == null || other.disclaimerMsg == null || !this.disclaimerMsg.equals(other.disclaimerMsg))) {
         return false;
      } else if (this.canBeBookmarked != other.canBeBookmarked) {
         return false;
      } else if (this.isCopyAndPasteFromClipboardSupported != other.isCopyAndPasteFromClipboardSupported) {
         return false;
      } else if (this.canUseBlockWithoutLicenceUpgrade != other.canUseBlockWithoutLicenceUpgrade) {
         return false;
      } else if (this.canConnectMultipleInputsIfSupported != other.canConnectMultipleInputsIfSupported) {
         return false;
      } else if (this.defaultDataOptions != other.defaultDataOptions && (this.defaultDataOptions == null || other.defaultDataOptions == null || !BeanUtils3.equalsField(this.defaultDataOptions, other.defaultDataOptions, filterForNested))) {
         return false;
      } else if (this.presets != other.presets && (this.presets == null || other.presets == null || this.presets.getClass() != other.presets.getClass() || !BeanUtils3.getField(this.presets, other.presets, filterForNested))) {
         return false;
      } else {
         // The last field is returned directly instead of through another branch. The expression
         // is the same null-safe test: true if both are the same reference or both are non-null
         // and equal.
         return this.orderAfter == other.orderAfter || this.orderAfter != null && other.orderAfter != null && this.orderAfter.equals(other.orderAfter);
      }
   }

   /**
    * Same field order and null rules as equalsWithFilter, but with no NullResultPolicy. The nested
    * lists are compared by the two-argument BeanUtils3.getField, and defaultDataOptions by its own
    * equalsTo. The same cast precondition applies.
    */
   @Override
   @MethodAnnotation
   public boolean equalsTo(Bean obj) {
      DataManagerBlockType other = (DataManagerBlockType) obj;
      if (this.name != other.name && (this.name == null || other.name == null || !this.name.equals(other.name))) {
         return false;
      } else if (this.titleUntranslated != other.titleUntranslated && (this.titleUntranslated == null || other.titleUntranslated == null || !this.titleUntranslated.equals(other.titleUntranslated))) {
         return false;
      } else if (this.icon != other.icon && (this.icon == null || other.icon == null || !this.icon.equals(other.icon))) {
         return false;
      } else if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) {
         return false;
      } else if (this.autName != other.autName && (this.autName == null || other.autName == null || !this.autName.equals(other.autName))) {
         return false;
      } else if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
         return false;
      } else if (this.hiddenSearchables != other.hiddenSearchables && (this.hiddenSearchables == null || other.hiddenSearchables == null || this.hiddenSearchables.getClass() != other.hiddenSearchables.getClass() || !BeanUtils3.getField(this.hiddenSearchables, other.hiddenSearchables))) {
         return false;
      } else if (this.tutorialVideoUrl != other.tutorialVideoUrl && (this.tutorialVideoUrl == null || other.tutorialVideoUrl == null || !this.tutorialVideoUrl.equals(other.tutorialVideoUrl))) {
         return false;
      } else if (this.documentationUrl != other.documentationUrl && (this.documentationUrl == null || other.documentationUrl == null || !this.documentationUrl.equals(other.documentationUrl))) {
         return false;
      } else if (this.docPages != other.docPages && (this.docPages == null || other.docPages == null || this.docPages.getClass() != other.docPages.getClass() || !BeanUtils3.getField(this.docPages, other.docPages))) {
         return false;
      } else if (this.setupUrl != other.setupUrl && (this.setupUrl == null || other.setupUrl == null || !this.setupUrl.equals(other.setupUrl))) {
         return false;
      } else if (this.categoryNames != other.categoryNames && (this.categoryNames == null || other.categoryNames == null || this.categoryNames.getClass() != other.categoryNames.getClass() || !BeanUtils3.getField(this.categoryNames, other.categoryNames))) {
         return false;
      } else if (this.defaultInputConnectors != other.defaultInputConnectors && (this.defaultInputConnectors == null || other.defaultInputConnectors == null || this.defaultInputConnectors.getClass() != other.defaultInputConnectors.getClass() || !BeanUtils3.getField(this.defaultInputConnectors, other.defaultInputConnectors))) {
         return false;
      } else if (this.defaultOutputConnectors != other.defaultOutputConnectors && (this.defaultOutputConnectors == null || other.defaultOutputConnectors == null || this.defaultOutputConnectors.getClass() != other.defaultOutputConnectors.getClass() || !BeanUtils3.getField(this.defaultOutputConnectors, other.defaultOutputConnectors))) {
         return false;
      } else if (this.allowMultiple != other.allowMultiple) {
         return false;
      } else if (this.optionMetaName != other.optionMetaName && (this.optionMetaName == null || other.optionMetaName == null || !this.optionMetaName.equals(other.optionMetaName))) {
         return false;
      } else if (this.legacy != other.legacy) {
         return false;
      } else if (this.experimental != other.experimental) {
         return false;
      } else if (this.devFeature != other.devFeature) {
         return false;
      } else if (this.choosable != other.choosable) {
         return false;
      } else if (this.optionsPanelHidden != other.optionsPanelHidden) {
         return false;
      } else if (this.disclaimerMsg != other.disclaimerMsg && (this.disclaimerMsg == null || other.disclaimerMsg == null || !this.disclaimerMsg.equals(other.disclaimerMsg))) {
         return false;
      } else if (this.canBeBookmarked != other.canBeBookmarked) {
         return false;
      } else if (this.isCopyAndPasteFromClipboardSupported != other.isCopyAndPasteFromClipboardSupported) {
         return false;
      } else if (this.canUseBlockWithoutLicenceUpgrade != other.canUseBlockWithoutLicenceUpgrade) {
         return false;
      } else if (this.canConnectMultipleInputsIfSupported != other.canConnectMultipleInputsIfSupported) {
         return false;
      } else if (this.defaultDataOptions != other.defaultDataOptions && (this.defaultDataOptions == null || other.defaultDataOptions == null || !this.defaultDataOptions.equalsTo(other.defaultDataOptions))) {
         return false;
      } else if (this.presets != other.presets && (this.presets == null || other.presets == null || this.presets.getClass() != other.presets.getClass() || !BeanUtils3.getField(this.presets, other.presets))) {
         return false;
      } else {
         return this.orderAfter == other.orderAfter || this.orderAfter != null && other.orderAfter != null && this.orderAfter.equals(other.orderAfter);
      }
   }
   /**
    * Combines the fields in the same order as the comparisons, using the usual multiply-by-31
    * scheme. Int overflow just wraps around. List and options fields contribute their own
    * hashCode.
    */
   @MethodAnnotation
   @Override
   public int hashCode() {
      int result = 1;
      // Start value 1, and a null contributes 0. Example: with name and titleUntranslated both
      // null, result is 31*1+0 = 31 after this line and 31*31+0 = 961 after the next.
      result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
      result = 31 * result + (this.titleUntranslated == null ? 0 : this.titleUntranslated.hashCode());
      result = 31 * result + (this.icon == null ? 0 : this.icon.hashCode());
      result = 31 * result + (this.title == null ? 0 : this.title.hashCode());
      result = 31 * result + (this.autName == null ? 0 : this.autName.hashCode());
      result = 31 * result + (this.description == null ? 0 : this.description.hashCode());
      result = 31 * result + (this.hiddenSearchables == null ? 0 : this.hiddenSearchables.hashCode());
      result = 31 * result + (this.tutorialVideoUrl == null ? 0 : this.tutorialVideoUrl.hashCode());
      result = 31 * result + (this.documentationUrl == null ? 0 : this.documentationUrl.hashCode());
      result = 31 * result + (this.docPages == null ? 0 : this.docPages.hashCode());
      result = 31 * result + (this.setupUrl == null ? 0 : this.setupUrl.hashCode());
      result = 31 * result + (this.categoryNames == null ? 0 : this.categoryNames.hashCode());
      result = 31 * result + (this.defaultInputConnectors == null ? 0 : this.defaultInputConnectors.hashCode());
      result = 31 * result + (this.defaultOutputConnectors == null ? 0 : this.defaultOutputConnectors.hashCode());
      // 1231 and 1237 are the values Boolean.hashCode returns for true and false, so flags never
      // contribute 0 and a true flag shifts the hash differently from a false one.
      result = 31 * result + (this.allowMultiple ? 1231 : 1237);
      result = 31 * result + (this.optionMetaName == null ? 0 : this.optionMetaName.hashCode());
      result = 31 * result + (this.legacy ? 1231 : 1237);
      result = 31 * result + (this.experimental ? 1231 : 1237);
      result = 31 * result + (this.devFeature ? 1231 : 1237);
      result = 31 * result + (this.choosable ? 1231 : 1237);
      result = 31 * result + (this.optionsPanelHidden ? 1231 : 1237);
      result = 31 * result + (this.disclaimerMsg == null ? 0 : this.disclaimerMsg.hashCode());
      result = 31 * result + (this.canBeBookmarked ? 1231 : 1237);
      result = 31 * result + (this.isCopyAndPasteFromClipboardSupported ? 1231 : 1237);
      result = 31 * result + (this.canUseBlockWithoutLicenceUpgrade ? 1231 : 1237);
      result = 31 * result + (this.canConnectMultipleInputsIfSupported ? 1231 : 1237);
      result = 31 * result + (this.defaultDataOptions == null ? 0 : this.defaultDataOptions.hashCode());
      result = 31 * result + (this.presets == null ? 0 : this.presets.hashCode());
      result = 31 * result + (this.orderAfter == null ? 0 : this.orderAfter.hashCode());
      // Two instances with equal field values give the same number here, because both use the same
      // fields with value-based hashCode.
      return result;
   }
   /**
    * Copy constructor used by copy(). It reads every field of copyFrom, so copyFrom must be
    * non-null.
    */
   public DataManagerBlockType(DataManagerBlockType copyFrom, ArgumentHolder marker) {
      // Strings are immutable, so sharing the reference with the source is enough.
      this.name = copyFrom.name;
      this.titleUntranslated = copyFrom.titleUntranslated;
      this.icon = copyFrom.icon;
      this.title = copyFrom.title;
      this.autName = copyFrom.autName;
      this.description = copyFrom.description;
      // Null stays null. A non-null list is replaced by the result of ListCopier.copy, so the new
      // object does not share the source's list instance, and adding to or removing from either
      // list leaves the other untouched.
      this.hiddenSearchables = copyFrom.hiddenSearchables == null?null:ListCopier.copy(copyFrom.hiddenSearchables);
      this.tutorialVideoUrl = copyFrom.tutorialVideoUrl;
      this.documentationUrl = copyFrom.documentationUrl;
      this.docPages = copyFrom.docPages == null?null:ListCopier.copy(copyFrom.docPages);
      this.setupUrl = copyFrom.setupUrl;
      this.categoryNames = copyFrom.categoryNames == null?null:ListCopier.copy(copyFrom.categoryNames);
      this.defaultInputConnectors = copyFrom.defaultInputConnectors == null?null:ListCopier.copy(copyFrom.defaultInputConnectors);
      this.defaultOutputConnectors = copyFrom.defaultOutputConnectors == null?null:ListCopier.copy(copyFrom.defaultOutputConnectors);
      this.allowMultiple = copyFrom.allowMultiple;
      this.optionMetaName = copyFrom.optionMetaName;
      this.legacy = copyFrom.legacy;
      this.experimental = copyFrom.experimental;
      this.devFeature = copyFrom.devFeature;
      this.choosable = copyFrom.choosable;
      this.optionsPanelHidden = copyFrom.optionsPanelHidden;
      this.disclaimerMsg = copyFrom.disclaimerMsg;
      this.canBeBookmarked = copyFrom.canBeBookmarked;
      this.isCopyAndPasteFromClipboardSupported = copyFrom.isCopyAndPasteFromClipboardSupported;
      this.canUseBlockWithoutLicenceUpgrade = copyFrom.canUseBlockWithoutLicenceUpgrade;
      this.canConnectMultipleInputsIfSupported = copyFrom.canConnectMultipleInputsIfSupported;
      // The options object is rebuilt through DataOptions' copy constructor with a null marker,
      // the same form this class's own copy() uses.
      this.defaultDataOptions = copyFrom.defaultDataOptions == null?null:new DataOptions(copyFrom.defaultDataOptions, (ArgumentHolder)null);
      this.presets = copyFrom.presets == null?null:ListCopier.copy(copyFrom.presets);
      this.orderAfter = copyFrom.orderAfter;
   }
   /**
    * Overwrites every field of an existing instance in place with copyFrom's values, using the
    * same rules as the copy constructor. Any list or options object this instance held before is
    * dropped, not cleared, so outside holders of the old references keep the old contents.
    */
   @MethodAnnotation
   protected void copyFieldsFrom(DataManagerBlockType copyFrom) {
      this.name = copyFrom.name;
      this.titleUntranslated = copyFrom.titleUntranslated;
      this.icon = copyFrom.icon;
      this.title = copyFrom.title;
      this.autName = copyFrom.autName;
      this.description = copyFrom.description;
      // A fresh copy is made on every call even if this instance already holds an equal list, so
      // calling copyFieldsFrom(this) still swaps in new list objects.
      this.hiddenSearchables = copyFrom.hiddenSearchables == null?null:ListCopier.copy(copyFrom.hiddenSearchables);
      this.tutorialVideoUrl = copyFrom.tutorialVideoUrl;
      this.documentationUrl = copyFrom.documentationUrl;
      this.docPages = copyFrom.docPages == null?null:ListCopier.copy(copyFrom.docPages);
      this.setupUrl = copyFrom.setupUrl;
      this.categoryNames = copyFrom.categoryNames == null?null:ListCopier.copy(copyFrom.categoryNames);
      this.defaultInputConnectors = copyFrom.defaultInputConnectors == null?null:ListCopier.copy(copyFrom.defaultInputConnectors);
      this.defaultOutputConnectors = copyFrom.defaultOutputConnectors == null?null:ListCopier.copy(copyFrom.defaultOutputConnectors);
      this.allowMultiple = copyFrom.allowMultiple;
      this.optionMetaName = copyFrom.optionMetaName;
      this.legacy = copyFrom.legacy;
      this.experimental = copyFrom.experimental;
      this.devFeature = copyFrom.devFeature;
      this.choosable = copyFrom.choosable;
      this.optionsPanelHidden = copyFrom.optionsPanelHidden;
      this.disclaimerMsg = copyFrom.disclaimerMsg;
      this.canBeBookmarked = copyFrom.canBeBookmarked;
      this.isCopyAndPasteFromClipboardSupported = copyFrom.isCopyAndPasteFromClipboardSupported;
      this.canUseBlockWithoutLicenceUpgrade = copyFrom.canUseBlockWithoutLicenceUpgrade;
      this.canConnectMultipleInputsIfSupported = copyFrom.canConnectMultipleInputsIfSupported;
      // Null in the source makes this field null as well; it is not left at its previous value.
      this.defaultDataOptions = copyFrom.defaultDataOptions == null?null:new DataOptions(copyFrom.defaultDataOptions, (ArgumentHolder)null);
      this.presets = copyFrom.presets == null?null:ListCopier.copy(copyFrom.presets);
      this.orderAfter = copyFrom.orderAfter;
   }
   /**
    * Returns a new instance built by the copy constructor, typed as Bean for callers that work
    * through the base type.
    */
   @Override
   @MethodAnnotation
   public Bean copy() {
      // The null marker only selects the copying constructor overload. The result equals this
      // object under equalsTo as long as the copied lists and options compare equal to their
      // sources.
      return new DataManagerBlockType(this, (ArgumentHolder)null);
   }
}
