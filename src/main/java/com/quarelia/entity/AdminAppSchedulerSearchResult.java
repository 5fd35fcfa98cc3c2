/*
 * Represents one search hit for the scheduler admin search, adding a list of breadcrumbs to the
 * fields held by SearchResultBase. The full constructor fills the inherited match fields and
 * appends the given breadcrumbs. contentEquals, hashCode and the copy routines each handle the
 * superclass state first and then the breadcrumb list, so these methods must stay in step when a
 * field is added.
 */
package com.quarelia.entity;

import com.quarelia.datamodel.MatchType;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.BeanArrays;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.CollectionProperty;
import com.quarelia.bean.ComponentTypeAnnotation;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@ComponentTypeAnnotation
@TypeInfo(value = "AdminAppSchedulerSearchResult", group = "WelcomeApp")
public class AdminAppSchedulerSearchResult extends SearchResultBase {

	/**
	 * Starts as an empty list so the full constructor can append to it, but copies and comparisons
	 * still allow it to be null.
	 */
	@BeanProperty
	@CollectionProperty
   public ArrayList<AdminAppSchedulerSearchBreadcrumb> breadcrumbs = new ArrayList<>();

	public AdminAppSchedulerSearchResult() {
	}

	public AdminAppSchedulerSearchResult(
			String id,
			MatchTarget whatMatches,
			MatchType matchType,
			String displayName,
			String documentation,
			List<AdminAppSchedulerSearchBreadcrumb> originalPositionBreadcrumbs
			)
	{
		Bean[] beans = BeanArrays.get();
		this.whatMatches = whatMatches;
		this.matchType = matchType;
		this.displayName = displayName;
		Bean[] beansCopy = beans;
		this.documentation = documentation;
		// Appends to the list created by the field initializer; a null argument makes
		// ArrayList.addAll throw NullPointerException.
		this.breadcrumbs.addAll(originalPositionBreadcrumbs);
		if (Bean.getSharedState() == null) {
			BeanArrays.set(new Bean[4]);
		}
	}

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj, NestedFilter filterForNested) {
      // Superclass fields are checked first, so a mismatch there returns before the breadcrumb
      // lists are walked.
      if (!super.contentEquals(obj, filterForNested)) {
         return false;
      }
      AdminAppSchedulerSearchResult other = (AdminAppSchedulerSearchResult) obj;
      // Lists match when they are the same reference, or both are non-null, have the same runtime
      // class and pass the element-wise check, which is given the nested filter.
      if (breadcrumbs != other.breadcrumbs && (breadcrumbs == null || other.breadcrumbs == null
            || breadcrumbs.getClass() != other.breadcrumbs.getClass()
            || !BeanEquality.listsEqual(breadcrumbs, other.breadcrumbs, filterForNested))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public boolean contentEquals(Bean obj) {
      if (!super.contentEquals(obj)) {
         return false;
      }
      AdminAppSchedulerSearchResult other = (AdminAppSchedulerSearchResult) obj;
      if (breadcrumbs != other.breadcrumbs && (breadcrumbs == null || other.breadcrumbs == null
            || breadcrumbs.getClass() != other.breadcrumbs.getClass()
            || !BeanEquality.listsEqual(breadcrumbs, other.breadcrumbs))) {
         return false;
      }
      return true;
   }

   @Override
   @GeneratedCode
   public int hashCode() {
      // Folds breadcrumbs into the parent hash with factor 31; for example a parent hash of 7 with
      // null breadcrumbs gives 217.
      return super.hashCode() * 31 + (breadcrumbs == null ? 0 : breadcrumbs.hashCode());
   }

   public AdminAppSchedulerSearchResult(AdminAppSchedulerSearchResult copyFrom, ArgumentHolder argumentHolder) {
      super(copyFrom, null);
      // A null list stays null in the copy rather than becoming empty.
      this.breadcrumbs = (copyFrom.breadcrumbs == null ? null : ListCopier.copyList(copyFrom.breadcrumbs));
   }

   @GeneratedCode
   protected void copyFieldsFrom(AdminAppSchedulerSearchResult copyFrom) {
      super.copyFieldsFrom(copyFrom);
      this.breadcrumbs = (copyFrom.breadcrumbs == null ? null : ListCopier.copyList(copyFrom.breadcrumbs));
   }

   @Override
   @GeneratedCode
   public Bean copy() {
      // Goes through the copy constructor, so the result is always a new
      // AdminAppSchedulerSearchResult.
      return new AdminAppSchedulerSearchResult(this, null);
   }

}
