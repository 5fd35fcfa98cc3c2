/*
 * A chat message bean that holds three dashboards, labelled current, updated and suggested, plus a
 * boxed acceptance flag, on top of the ChatMessage3 fields. Both equality methods run the
 * superclass check first, then compare the four fields in order and return false at the first
 * difference. equalsNested passes the null-result policy on to nested dashboard comparisons, while
 * equalsBean uses each dashboard's own equalsBean. The copy constructor and copyFrom build each
 * dashboard anew through Dashboard's copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;

@BeanOptions(naming = Visibility.EXCLUDE,
        deserialization = Visibility.INCLUDE,
        serialization = Visibility.INCLUDE)
public class DashboardSuggestion extends ChatMessage3 {

	public Dashboard currentDashboard;
	public Dashboard updatedDashboard;
	public Dashboard suggestedDashboard;
	/**
	 * Boxed, so it can be null as well as TRUE or FALSE. Equality treats null as equal only to
	 * null, and hashCode counts null as 0.
	 */
	public Boolean suggestionAccepted = null;

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean o, NullResultPolicy filterForNested) {
		if (!super.equalsNested(o, filterForNested)) {
			return false;
		}
		
		// The cast relies on the superclass check having rejected other types; if another type
		// gets past it, the cast throws ClassCastException.
		final DashboardSuggestion other = (DashboardSuggestion) o;

		// The dashboards have no class check, unlike the list fields in AnalysisAnswer. Identity
		// or both null passes; one null side, or nestedEquals failing under filterForNested,
		// fails.
		if (this.currentDashboard != other.currentDashboard && (this.currentDashboard == null
				|| other.currentDashboard == null
				|| !BeanUtils3.nestedEquals(this.currentDashboard, other.currentDashboard, filterForNested))) {
			{
				return false;
			}
		}
		if (this.updatedDashboard != other.updatedDashboard && (this.updatedDashboard == null
				|| other.updatedDashboard == null
				|| !BeanUtils3.nestedEquals(this.updatedDashboard, other.updatedDashboard, filterForNested))) {
			{
				return false;
			}
		}
		if (this.suggestedDashboard != other.suggestedDashboard && (this.suggestedDashboard == null
				|| other.suggestedDashboard == null
				|| !BeanUtils3.nestedEquals(this.suggestedDashboard, other.suggestedDashboard, filterForNested))) {
			{
				return false;
			}
		}
		// Two distinct Boolean objects holding the same value fail the != test but then pass
		// equals, so the values are compared, not the references.
		if (this.suggestionAccepted != other.suggestionAccepted && (this.suggestionAccepted == null
				|| other.suggestionAccepted == null
				|| !this.suggestionAccepted.equals(other.suggestionAccepted))) {
			{
				return false;
			}
		}
		
		return true;
		
	}

	@MethodAnnotation
	@Override
	public boolean equalsBean(Bean o) {

		if (!super.equalsBean(o)) {
			return false;
		}

		final DashboardSuggestion other = (DashboardSuggestion) o;

		// The same per-field rules as equalsNested, but each dashboard is compared through its own
		// equalsBean with no null-result policy.
		if (this.currentDashboard != other.currentDashboard && (this.currentDashboard == null
				|| other.currentDashboard == null
				|| !this.currentDashboard.equalsBean(other.currentDashboard))) {
			{
				return false;
			}
		}
		if (this.updatedDashboard != other.updatedDashboard && (this.updatedDashboard == null
				|| other.updatedDashboard == null
				|| !this.updatedDashboard.equalsBean(other.updatedDashboard))) {
			{
				return false;
			}
		}
		if (this.suggestedDashboard != other.suggestedDashboard && (this.suggestedDashboard == null
				|| other.suggestedDashboard == null
				|| !this.suggestedDashboard.equalsBean(other.suggestedDashboard))) {
			{
				return false;
			}
		}
		if (this.suggestionAccepted != other.suggestionAccepted && (this.suggestionAccepted == null
				|| other.suggestionAccepted == null
				|| !this.suggestionAccepted.equals(other.suggestionAccepted))) {
			{
				return false;
			}
		}

		return true;

	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Null fields add 0 and Boolean uses its standard hash. For example, a superclass hash of
		// 0, three null dashboards and TRUE give 1231.
		int result = super.hashCode();
		result = 31 * result + ((currentDashboard == null) ? 0 : currentDashboard.hashCode());
		result = 31 * result + ((updatedDashboard == null) ? 0 : updatedDashboard.hashCode());
		result = 31 * result + ((suggestedDashboard == null) ? 0 : suggestedDashboard.hashCode());
		result = 31 * result + ((suggestionAccepted == null) ? 0 : suggestionAccepted.hashCode());
		return result;
	}

	public DashboardSuggestion() {
	}

	public DashboardSuggestion(DashboardSuggestion copyFrom, ArgumentHolder unused) {
		// The second argument is ignored. Inherited state is copied first, then each non-null
		// dashboard is rebuilt, and the Boolean is shared because it is immutable.
		super(copyFrom, null);
		this.currentDashboard = (copyFrom.currentDashboard == null ? null : new Dashboard(copyFrom.currentDashboard, null));
		this.updatedDashboard = (copyFrom.updatedDashboard == null ? null : new Dashboard(copyFrom.updatedDashboard, null));
		this.suggestedDashboard = (copyFrom.suggestedDashboard == null ? null : new Dashboard(copyFrom.suggestedDashboard, null));
		this.suggestionAccepted = copyFrom.suggestionAccepted;
	}

	@MethodAnnotation
	protected void copyFrom(final DashboardSuggestion copyFrom) {
		super.copyFrom(copyFrom);
		this.currentDashboard = (copyFrom.currentDashboard == null ? null : new Dashboard(copyFrom.currentDashboard, null));
		this.updatedDashboard = (copyFrom.updatedDashboard == null ? null : new Dashboard(copyFrom.updatedDashboard, null));
		this.suggestedDashboard = (copyFrom.suggestedDashboard == null ? null : new Dashboard(copyFrom.suggestedDashboard, null));
		this.suggestionAccepted = copyFrom.suggestionAccepted;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DashboardSuggestion(this, null);
	}

	public DashboardSuggestion(final MessageRole role, final String text) {
		// Leaves all three dashboards and the acceptance flag null.
		super(role, text);
	}

	public DashboardSuggestion(final BeanParser parser, final String dashboardSuggestionJSON) {
		super(parser, dashboardSuggestionJSON);
	}

}
