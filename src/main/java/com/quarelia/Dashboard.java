package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.FieldAlias;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.StatusBean;

/**
 * Equality and hash cover title, description, filters, widgets and style on top of the StatusBean
 * state, so a new field has to join all three methods and both copy paths. The filters element
 * type is Object, so nothing at compile time limits entries to the classes named in
 * RestFieldOptions.
 */
@BeanOptions(serialization=Visibility.INCLUDE, deserialization=Visibility.INCLUDE, displayName=Visibility.INCLUDE)
@ApiNameAnnotation("Describes a dashboard configuration for visualizing a dataset")
public
class Dashboard
extends StatusBean
{
    /**
    * Optional title for the dashboard as a whole (a few words), use null if not required
    */
    @ApiNameAnnotation("Optional title for the dashboard as a whole (a few words), use null if not required")
    public String title;
    /**
    * Optional description for the dashboard as a whole (a sentence or two), use null if not required
    */
    @ApiNameAnnotation("Optional description for the dashboard as a whole (a sentence or two), use null if not required")
    public String description;
    /**
    * The filters to display on the dashboard, if filters are required. To simply display a filter, provide just the field name in this array.For a displayed filter to also be actively filtering, provide a filter object instead. Don't specify the same field more than once. Multiple active filters are applied in conjunction (as 'AND' rules).
    */
    @ApiNameAnnotation("The filters to display on the dashboard, if filters are required. To simply display a filter, provide just the field name in this array.For a displayed filter to also be actively filtering, provide a filter object instead. Don't specify the same field more than once. Multiple active filters are applied in conjunction (as 'AND' rules).")
    @FieldMarkerF
    @RestFieldOptions({String.class, SingleValueFilter.class, MultiValueFilter.class, NumericRangeFilter.class, DateRangeFilter.class})
    @FieldFlag
    public java.util.ArrayList<Object> filters;
    /**
    * The items on the dashboard (charts, plots, tables and filters)
    */
    @ApiNameAnnotation("The items on the dashboard (charts, plots, tables and filters)")
    @FieldMarkerF
    public java.util.ArrayList<DashboardWidget> widgets;
    /**
    * The style of the current dashboard. Use null to apply the default style.
    */
    @ApiNameAnnotation("The style of the current dashboard. Use null to apply the default style.")
    @FieldAlias("styles")
    public DashboardStyle style = null;

    /**
     * Runs the same checks as equalsBean, but hands the policy to every nested list and bean
     * comparison.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _other, NullResultPolicy filterForNested)
    {
        if (!super.equalsNested(_other, filterForNested)) return false;
        // The cast throws ClassCastException for a non-Dashboard that gets past the superclass
        // check.
        Dashboard other = (Dashboard)_other;
        // The same reference, including both null, passes. Exactly one null, or different text,
        // returns false.
        if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) return false;
        if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) return false;
        // A null list and an empty list are unequal. Lists of different runtime classes fail
        // before their entries are compared, even when they hold the same entries.
        if (this.filters != other.filters && (this.filters == null || other.filters == null || this.filters.getClass() != other.filters.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.filters, other.filters, filterForNested))) return false;
        if (this.widgets != other.widgets && (this.widgets == null || other.widgets == null || this.widgets.getClass() != other.widgets.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.widgets, other.widgets, filterForNested))) return false;
        // With a policy, style goes through beansEqual. equalsBean instead calls style.equalsBean
        // directly.
        if (this.style != other.style && (this.style == null || other.style == null || !com.quarelia.bean.BeanUtils3.beansEqual(this.style, other.style, filterForNested))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean _other)
    {
        if (!super.equalsBean(_other)) return false;
        Dashboard other = (Dashboard)_other;
        if (this.title != other.title && (this.title == null || other.title == null || !this.title.equals(other.title))) return false;
        if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) return false;
        if (this.filters != other.filters && (this.filters == null || other.filters == null || this.filters.getClass() != other.filters.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.filters, other.filters))) return false;
        if (this.widgets != other.widgets && (this.widgets == null || other.widgets == null || this.widgets.getClass() != other.widgets.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.widgets, other.widgets))) return false;
        if (this.style != other.style && (this.style == null || other.style == null || !this.style.equalsBean(other.style))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode()
    {
        // Each step multiplies by 31 and adds the field hash, wrapping on int overflow. With title
        // "a" and the rest null, the result is super * 28629151 + 97 * 923521 (31^5 and 31^4),
        // taken mod 2^32.
        int hash = super.hashCode();
        hash = hash * 31 + (this.title == null ? 0 : this.title.hashCode());
        hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
        hash = hash * 31 + (this.filters == null ? 0 : this.filters.hashCode());
        hash = hash * 31 + (this.widgets == null ? 0 : this.widgets.hashCode());
        hash = hash * 31 + (this.style == null ? 0 : this.style.hashCode());
        return hash;
    }

    public Dashboard()
    {
    }

    /**
    * Copy constructor.
    */
    public Dashboard(Dashboard toCopy, ArgumentHolder holder)
    {
        // The holder argument is not used, and the superclass copy always receives null.
        super(toCopy, null);
        this.title = toCopy.title;
        this.description = toCopy.description;
        // A null list stays null rather than becoming empty, because equality tells the two apart.
        this.filters = toCopy.filters == null ? null : ListCopier.copyList(toCopy.filters);
        this.widgets = toCopy.widgets == null ? null : ListCopier.copyList(toCopy.widgets);
        // The copy gets its own DashboardStyle object, built with a null holder.
        this.style = toCopy.style == null ? null : new DashboardStyle(toCopy.style, null);
    }

    /**
    * Copies the fields of the given object into this one.
    */
    @MethodAnnotation
    protected void copyFieldsFrom(Dashboard other)
    {
        // The superclass fields are set first. Then every field here is overwritten, with null
        // where the source holds null.
        super.copyFieldsFrom(other);
        title = other.title;
        description = other.description;
        filters = other.filters == null ? null : ListCopier.copyList(other.filters);
        widgets = other.widgets == null ? null : ListCopier.copyList(other.widgets);
        style = other.style == null ? null : new DashboardStyle(other.style, null);
    }

    /**
    * Creates a copy of the current object.
    */
    @Override
    @MethodAnnotation
    public Bean copy()
    {
        return new Dashboard(this, null);
    }
}
