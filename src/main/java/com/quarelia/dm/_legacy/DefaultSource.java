/*
 * Holds a connection and a report query, and converts between an older flat serialized layout (one
 * aliased field per entity list) and a ReportData report. During load, super.load fills the
 * aliased legacy fields from the stored element. If no report was stored, those fields are then
 * folded into a new ReportData. During resolve, a ReportData report is copied back into the legacy
 * fields just long enough for super.resolve to write them out. Both paths clear the legacy fields
 * at the end, so after either call returns they hold null and DisplayEnum.DEFAULT. The remaining
 * methods implement the field contract and bean equality, hashing and copying, and take labels and
 * messages from the static string table.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.ColumnDescriptor;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StateHolder;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.StringList;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.NotConnectedException;
import com.quarelia.util.TimeZoneUtil;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Action;

import org.jdom2.Element;

/**
 * Legacy source bean; converts the old flat report fields to and from a {@link ReportData} report.
 */
public class DefaultSource extends Bean implements FieldValue, StatefulEditable
{

  // ===============================================================================
  // Serialized fields
  // ===============================================================================

  public TokenSource connectionDetails;
  /**
   * The report query this source runs; it stays null until deserialization or migration fills it,
   * and validate rejects a null report.
   */
  public AbstractReportQuery2 report = null;

  // ===============================================================================
  // Deprecated fields
  // ===============================================================================

  @Alias("agencies")
  public EntityItem[] _LEGACY_agencies;
  @Alias("branches")
  public EntityItem[] _LEGACY_branches;
  @Alias("clients")
  public EntityItem[] _LEGACY_clients;
  @Alias("advertisers")
  public EntityItem[] _LEGACY_advertisers;
  /**
   * Stored as ActionItem rather than EntityItem; load and resolve convert between the two element
   * types one entry at a time.
   */
  @Alias("actionTags")
  public ActionItem[] _LEGACY_actionTags;
  @Alias("mediaPlans")
  public EntityItem[] _LEGACY_mediaPlans;
  @Alias("buys")
  public EntityItem[] _LEGACY_buys;
  @Alias("costPackages")
  public EntityItem[] _LEGACY_costPackages;
  @Alias("placements")
  public EntityItem[] _LEGACY_placements;
  /**
   * Keeps column names only, so a round trip through this field drops any other ColumnDescriptor
   * data.
   */
  @Alias("columnsNamesInternal")
  public StringList _LEGACY_columnsNamesInternal;

  /**
   * Starts at DEFAULT rather than null, and clearLegacyFields restores DEFAULT, so an absent old
   * date range maps to DEFAULT.
   */
  @Alias("dateRange")
  public DisplayEnum _LEGACY_dateRange = DisplayEnum.DEFAULT;
  @Alias("datePeriod")
  public DatePeriod _LEGACY_datePeriod;

  /**
   * No-argument constructor; leaves report null and the legacy date range at DEFAULT, which is the
   * state load starts from.
   */
  public DefaultSource()
  {
  }

  // ===============================================================================
  // Legacy de-serialization
  // ===============================================================================

  @Override
  public void load(SerializerOptions options, Element state) throws ClassNotFoundException, IllegalAccessException, InstantiationException
  {
    // Clearing first keeps values from any earlier load from surviving into this one when the
    // stored element lacks some old fields.
    clearLegacyFields();
    super.load(options, state);

    // Migration runs only when no new-style report was stored and the old agencies list is
    // present; a stored report always wins, and old data without agencies is not migrated.
    if (this.report == null && _LEGACY_agencies != null)
    {
      ReportData r = new ReportData();
      // These arrays are assigned, not copied, so the new report shares the exact array objects
      // that super.load put in the legacy fields.
      r.agencies = _LEGACY_agencies;
      r.branches = _LEGACY_branches;
      r.clients = _LEGACY_clients;
      r.advertisers = _LEGACY_advertisers;
      if (_LEGACY_actionTags != null)
      {
        // Each ActionItem becomes an EntityItem at the ACTION_TAG level, keeping order and
        // carrying the guid across; for example, three tags give a three-entry array with the same
        // indices.
        r.actionTags = new EntityItem[_LEGACY_actionTags.length];
        for (int i = 0; i < _LEGACY_actionTags.length; i++)
        {
          ActionItem at = _LEGACY_actionTags[i];
          EntityItem a = new EntityItem( HierarchyLevel.ACTION_TAG, at.parentName, at.id, at.name );
          a.actionTagGUID = at.guid;
          r.actionTags[i] = a;
        }
      }
      r.mediaPlans = _LEGACY_mediaPlans;
      r.buys = _LEGACY_buys;
      r.costPackages = _LEGACY_costPackages;
      r.placements = _LEGACY_placements;
      if (_LEGACY_columnsNamesInternal != null)
      {
        // Column names are turned into descriptors through ColumnDescriptor.toList and are kept
        // only if that list has entries.
        List<ColumnDescriptor> list = ColumnDescriptor.toList( _LEGACY_columnsNamesInternal.array );

        // An empty column list leaves the report's columns unset.
        if (list.size() > 0)
        {
          r.columns = list.toArray(new ColumnDescriptor[0]);
        }
      }
      r.dateRange = _LEGACY_dateRange;
      r.datePeriod = _LEGACY_datePeriod;

      // The migrated report replaces the null report, so later saves go through resolve and the
      // ReportData branch.
      this.report = r;
    }
    // Clearing again means the legacy fields never outlive load, so equality, hashing and copying
    // normally see them empty.
    clearLegacyFields();
  }

  /**
   * Spreads a ReportData report back into the legacy fields, lets super.resolve serialize the
   * bean, then clears them again; other report types get no legacy fields.
   */
  @Override
  public NamedElement resolve(SerializerOptions options)
  {
    if (this.report instanceof ReportData)
    {
      ReportData r = (ReportData)this.report;
      _LEGACY_agencies = r.agencies;
      _LEGACY_branches = r.branches;
      _LEGACY_clients = r.clients;
      _LEGACY_advertisers = r.advertisers;
      if (r.actionTags != null)
      {
        // Reverses the load conversion: each EntityItem yields an ActionItem built from parent
        // name, id, name and action-tag guid, in the same order.
        _LEGACY_actionTags = new ActionItem[r.actionTags.length];
        for (int i = 0; i < r.actionTags.length; i++)
        {
          EntityItem a = r.actionTags[i];
          ActionItem at = new ActionItem( a.parentName, a.id, a.name, a.actionTagGUID );
          _LEGACY_actionTags[i] = at;
        }
      }
      _LEGACY_mediaPlans = r.mediaPlans;
      _LEGACY_buys = r.buys;
      _LEGACY_costPackages = r.costPackages;
      _LEGACY_placements = r.placements;
      if (r.columns != null)
      {
        // A fresh StringList is built from each column's name in order; a null columns array
        // leaves this field null.
        _LEGACY_columnsNamesInternal = new StringList();
        for (ColumnDescriptor col : r.columns)
        {
          _LEGACY_columnsNamesInternal.add( col.name );
        }
      }
      // A null dateRange on the report is copied as null here, and clearLegacyFields then puts
      // DEFAULT back.
      _LEGACY_dateRange = r.dateRange;
      _LEGACY_datePeriod = r.datePeriod;
    }
    // super.resolve must run while the legacy fields are filled, or the old element names would be
    // written empty.
    NamedElement element = super.resolve(options);
    // The element is captured before clearing, so the returned result still reflects the filled
    // legacy fields.
    clearLegacyFields();
    return element;
  }

  /**
   * Resets every aliased legacy field to its initial value; load and resolve both rely on it to
   * bracket their work.
   */
  private void clearLegacyFields()
  {
    _LEGACY_agencies = null;
    _LEGACY_branches = null;
    _LEGACY_clients = null;
    _LEGACY_advertisers = null;
    _LEGACY_actionTags = null;
    _LEGACY_mediaPlans = null;
    _LEGACY_buys = null;
    _LEGACY_costPackages = null;
    _LEGACY_placements = null;
    _LEGACY_columnsNamesInternal = null;
    _LEGACY_dateRange = DisplayEnum.DEFAULT;
    _LEGACY_datePeriod = null;
  }

  // ===============================================================================
  // Bean
  // ===============================================================================

  @Override
  public String getLabel()
  {
    // Labels and messages come from the decoded static table, which holds three entries indexed 0
    // to 2.
    return strings[1];
  }

  /**
   * The field name and the label are the same string.
   */
  @Override
  public String getFieldName()
  {
    return getLabel();
  }

  @Override
  public boolean isEditable()
  {
    return true;
  }

  /**
   * Visible only when both the legacy feature flag and the general feature flag are on.
   */
  @Override
  public boolean isVisible()
  {
    return FeatureFlags.isLegacyEnabled() && FeatureFlags.isEnabled();
  }

  @Override
  public boolean isRequired()
  {
    return false;
  }

  /**
   * Checks run in a fixed order: a missing connection fails first, then the connection is
   * refreshed, then a missing report fails, and only then does the report validate itself.
   */
  @Override
  public void validate() throws UserException
  {
    if (connectionDetails == null)
    {
      throw new NotConnectedException( strings[0] );
    }
    // The refresh happens before the report check, so it runs even when validation then fails on a
    // null report.
    connectionDetails.refreshConnection();

    if (report == null)
    {
      throw new UserException( strings[2] );
    }

    report.validate();
  }

  @Override
  public Node3 getDataType()
  {
    // A new PanelNode is returned on each call, so callers do not share one data-type instance.
    return new PanelNode();
  }

  /**
   * derive, getPath and createActions return null, so callers get no executable, path or actions
   * from this bean.
   */
  @Override
  public Executable derive(boolean populateBoundState)
  {
    return null;
  }

  @Override
  public Resource getPath()
  {
    return null;
  }

  /**
   * Reports modified whenever a connection is set and its password is not null.
   */
  @Override
  public boolean isModified()
  {
    return this.connectionDetails != null && this.connectionDetails.password != null;
  }

  /**
   * Returns true only when the bean is not modified, a connection exists, and that connection says
   * a password is required.
   */
  @Override
  public boolean isValid()
  {
    return !isModified() && this.connectionDetails != null && this.connectionDetails.isPasswordRequired();
  }

  /**
   * Clears only the connection's password, which makes isModified return false; it reads
   * connectionDetails without a null check, so a connection must be set.
   */
  @Override
  public void reset()
  {
    this.connectionDetails.password = null;
  }

  @Override
  public boolean isNullable()
  {
    return true;
  }

  /**
   * Editing is delegated to FieldEditors.edit with this bean and the parent component, and its
   * result is returned.
   */
  @Override
  public FieldValue editIn(Component parent) throws UserException
  {
    return FieldEditors.edit(this, parent );
  }

  @Override
  public Action[] createActions(Component parent)
  {
    return null;
  }

  /**
   * Static pass-through to TimeZoneUtil, independent of any instance state.
   */
  public static TimeZone getTimeZone()
  {
    return TimeZoneUtil.getTimeZone();
  }

  //================================================================================================
  // Bean equality, hashing and copying
  //================================================================================================
  @com.quarelia.bean.MethodAnnotation
  @Override
  public boolean equalsNested(Bean otherBean, NullResultPolicy nullFilter)
  {
    // Every field follows the same rule: equal references, including both null, pass; exactly one
    // null fails; otherwise the filtered comparison decides.
    final DefaultSource other = (DefaultSource)otherBean;
    if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this.connectionDetails, other.connectionDetails, nullFilter)))
    {
      return false;
    }
    // For report and the column list, a differing runtime class fails before any field comparison,
    // so two different report subtypes are never equal.
    if (this.report != other.report && (this.report == null || other.report == null || (this.report.getClass() != other.report.getClass()) || !com.quarelia.bean.BeanUtils3.equalsFiltered(this.report, other.report, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_agencies != other._LEGACY_agencies && (this._LEGACY_agencies == null || other._LEGACY_agencies == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_agencies, other._LEGACY_agencies, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_branches != other._LEGACY_branches && (this._LEGACY_branches == null || other._LEGACY_branches == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_branches, other._LEGACY_branches, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_clients != other._LEGACY_clients && (this._LEGACY_clients == null || other._LEGACY_clients == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_clients, other._LEGACY_clients, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_advertisers != other._LEGACY_advertisers && (this._LEGACY_advertisers == null || other._LEGACY_advertisers == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_advertisers, other._LEGACY_advertisers, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_actionTags != other._LEGACY_actionTags && (this._LEGACY_actionTags == null || other._LEGACY_actionTags == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_actionTags, other._LEGACY_actionTags, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_mediaPlans != other._LEGACY_mediaPlans && (this._LEGACY_mediaPlans == null || other._LEGACY_mediaPlans == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_mediaPlans, other._LEGACY_mediaPlans, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_buys != other._LEGACY_buys && (this._LEGACY_buys == null || other._LEGACY_buys == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_buys, other._LEGACY_buys, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_costPackages != other._LEGACY_costPackages && (this._LEGACY_costPackages == null || other._LEGACY_costPackages == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_costPackages, other._LEGACY_costPackages, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_placements != other._LEGACY_placements && (this._LEGACY_placements == null || other._LEGACY_placements == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_placements, other._LEGACY_placements, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_columnsNamesInternal != other._LEGACY_columnsNamesInternal && (this._LEGACY_columnsNamesInternal == null || other._LEGACY_columnsNamesInternal == null || (this._LEGACY_columnsNamesInternal.getClass() != other._LEGACY_columnsNamesInternal.getClass()) || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_columnsNamesInternal, other._LEGACY_columnsNamesInternal, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_dateRange != other._LEGACY_dateRange && (this._LEGACY_dateRange == null || other._LEGACY_dateRange == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_dateRange, other._LEGACY_dateRange, nullFilter)))
    {
      return false;
    }
    if (this._LEGACY_datePeriod != other._LEGACY_datePeriod && (this._LEGACY_datePeriod == null || other._LEGACY_datePeriod == null || !com.quarelia.bean.BeanUtils3.equalsFiltered(this._LEGACY_datePeriod, other._LEGACY_datePeriod, nullFilter)))
    {
      return false;
    }
    return true;
  }

  /**
   * Same field order and null rules as equalsNested, but without a filter: arrays use equalsDeep,
   * beans their own equalsBean, and the date period uses matches.
   */
  @com.quarelia.bean.MethodAnnotation
  @Override
  public boolean equalsBean(Bean otherBean)
  {
    final DefaultSource other = (DefaultSource)otherBean;
    if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !this.connectionDetails.equalsBean((Bean)other.connectionDetails)))
    {
      return false;
    }
    if (this.report != other.report && (this.report == null || other.report == null || (this.report.getClass() != other.report.getClass()) || !this.report.equalsBean((Bean)other.report)))
    {
      return false;
    }
    if (this._LEGACY_agencies != other._LEGACY_agencies && (this._LEGACY_agencies == null || other._LEGACY_agencies == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_agencies, other._LEGACY_agencies)))
    {
      return false;
    }
    if (this._LEGACY_branches != other._LEGACY_branches && (this._LEGACY_branches == null || other._LEGACY_branches == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_branches, other._LEGACY_branches)))
    {
      return false;
    }
    if (this._LEGACY_clients != other._LEGACY_clients && (this._LEGACY_clients == null || other._LEGACY_clients == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_clients, other._LEGACY_clients)))
    {
      return false;
    }
    if (this._LEGACY_advertisers != other._LEGACY_advertisers && (this._LEGACY_advertisers == null || other._LEGACY_advertisers == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_advertisers, other._LEGACY_advertisers)))
    {
      return false;
    }
    if (this._LEGACY_actionTags != other._LEGACY_actionTags && (this._LEGACY_actionTags == null || other._LEGACY_actionTags == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_actionTags, other._LEGACY_actionTags)))
    {
      return false;
    }
    if (this._LEGACY_mediaPlans != other._LEGACY_mediaPlans && (this._LEGACY_mediaPlans == null || other._LEGACY_mediaPlans == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_mediaPlans, other._LEGACY_mediaPlans)))
    {
      return false;
    }
    if (this._LEGACY_buys != other._LEGACY_buys && (this._LEGACY_buys == null || other._LEGACY_buys == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_buys, other._LEGACY_buys)))
    {
      return false;
    }
    if (this._LEGACY_costPackages != other._LEGACY_costPackages && (this._LEGACY_costPackages == null || other._LEGACY_costPackages == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_costPackages, other._LEGACY_costPackages)))
    {
      return false;
    }
    if (this._LEGACY_placements != other._LEGACY_placements && (this._LEGACY_placements == null || other._LEGACY_placements == null || !com.quarelia.bean.BeanUtils3.equalsDeep(this._LEGACY_placements, other._LEGACY_placements)))
    {
      return false;
    }
    if (this._LEGACY_columnsNamesInternal != other._LEGACY_columnsNamesInternal && (this._LEGACY_columnsNamesInternal == null || other._LEGACY_columnsNamesInternal == null || (this._LEGACY_columnsNamesInternal.getClass() != other._LEGACY_columnsNamesInternal.getClass()) || !this._LEGACY_columnsNamesInternal.equalsBean(other._LEGACY_columnsNamesInternal)))
    {
      return false;
    }
    if (this._LEGACY_dateRange != other._LEGACY_dateRange && (this._LEGACY_dateRange == null || other._LEGACY_dateRange == null || !this._LEGACY_dateRange.equalsBean((Bean)other._LEGACY_dateRange)))
    {
      return false;
    }
    if (this._LEGACY_datePeriod != other._LEGACY_datePeriod && (this._LEGACY_datePeriod == null || other._LEGACY_datePeriod == null || !this._LEGACY_datePeriod.matches(other._LEGACY_datePeriod)))
    {
      return false;
    }
    return true;
  }

  /**
   * Folds each field into the standard 31-multiplier hash, with null fields adding 0; for example,
   * hash values h1 and h2 for the first two fields give (31 + h1) * 31 + h2 before the next field
   * is folded in.
   */
  @com.quarelia.bean.MethodAnnotation
  @Override
  public int hashCode()
  {
    int hash = 1;
    hash = hash * 31 + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode());
    hash = hash * 31 + (this.report == null ? 0 : this.report.hashCode());
    hash = hash * 31 + (this._LEGACY_agencies == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_agencies));
    hash = hash * 31 + (this._LEGACY_branches == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_branches));
    hash = hash * 31 + (this._LEGACY_clients == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_clients));
    hash = hash * 31 + (this._LEGACY_advertisers == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_advertisers));
    hash = hash * 31 + (this._LEGACY_actionTags == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_actionTags));
    hash = hash * 31 + (this._LEGACY_mediaPlans == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_mediaPlans));
    hash = hash * 31 + (this._LEGACY_buys == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_buys));
    hash = hash * 31 + (this._LEGACY_costPackages == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_costPackages));
    hash = hash * 31 + (this._LEGACY_placements == null ? 0 : com.quarelia.bean.BeanUtils3.getField(this._LEGACY_placements));
    hash = hash * 31 + (this._LEGACY_columnsNamesInternal == null ? 0 : this._LEGACY_columnsNamesInternal.hashCode());
    hash = hash * 31 + (this._LEGACY_dateRange == null ? 0 : this._LEGACY_dateRange.hashCode());
    hash = hash * 31 + (this._LEGACY_datePeriod == null ? 0 : this._LEGACY_datePeriod.hashCode());
    if(StateHolder.getState() == null)
      Bean.setRegistryInstance(new String[3]);
    return hash;
  }

  /**
   * Copy constructor. Creates a copy of this Bean which is equivalent to the original.
   */
  public DefaultSource(DefaultSource other, com.quarelia.bean.ArgumentHolder _dummy)
  {
    // Every field gets its own copy: the connection through TokenSource's copy constructor, the
    // report and column list through copy(), and each array through ListCopier.copyArray on a
    // cloned array.
    this.connectionDetails = other.connectionDetails == null ? null : new TokenSource(other.connectionDetails, (com.quarelia.bean.CopyMarker)null);
    this.report = (AbstractReportQuery2)(other.report == null ? null : other.report.copy());
    this._LEGACY_agencies = other._LEGACY_agencies == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_agencies, other._LEGACY_agencies.clone());
    this._LEGACY_branches = other._LEGACY_branches == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_branches, other._LEGACY_branches.clone());
    this._LEGACY_clients = other._LEGACY_clients == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_clients, other._LEGACY_clients.clone());
    this._LEGACY_advertisers = other._LEGACY_advertisers == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_advertisers, other._LEGACY_advertisers.clone());
    this._LEGACY_actionTags = other._LEGACY_actionTags == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_actionTags, other._LEGACY_actionTags.clone());
    this._LEGACY_mediaPlans = other._LEGACY_mediaPlans == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_mediaPlans, other._LEGACY_mediaPlans.clone());
    this._LEGACY_buys = other._LEGACY_buys == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_buys, other._LEGACY_buys.clone());
    this._LEGACY_costPackages = other._LEGACY_costPackages == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_costPackages, other._LEGACY_costPackages.clone());
    this._LEGACY_placements = other._LEGACY_placements == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_placements, other._LEGACY_placements.clone());
    this._LEGACY_columnsNamesInternal = (com.quarelia.bean.StringList)(other._LEGACY_columnsNamesInternal == null ? null : other._LEGACY_columnsNamesInternal.copy());
    // Date range and date period are rebuilt with their own copy constructors, so a null source
    // stays null instead of becoming DEFAULT.
    this._LEGACY_dateRange = other._LEGACY_dateRange == null ? null : new DisplayEnum(other._LEGACY_dateRange, (com.quarelia.bean.ArgumentHolder)null);
    this._LEGACY_datePeriod = other._LEGACY_datePeriod == null ? null : new DatePeriod(other._LEGACY_datePeriod, (com.quarelia.bean.ArgumentHolder)null);
    if(Bean.getRegistryInstance() == null)
      StateHolder.setState(new int[5]);
  }

  /**
   * Copy assignment. Replaces this Bean's fields with copies of the other Bean's fields.
   */
  @com.quarelia.bean.MethodAnnotation
  protected void copyFields(DefaultSource other)
  {
    // Performs the same field copies as the copy constructor, but into an existing instance, so
    // this object keeps its identity.
    this.connectionDetails = other.connectionDetails == null ? null : new TokenSource(other.connectionDetails, (com.quarelia.bean.CopyMarker)null);
    this.report = (AbstractReportQuery2)(other.report == null ? null : other.report.copy());
    this._LEGACY_agencies = other._LEGACY_agencies == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_agencies, other._LEGACY_agencies.clone());
    this._LEGACY_branches = other._LEGACY_branches == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_branches, other._LEGACY_branches.clone());
    this._LEGACY_clients = other._LEGACY_clients == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_clients, other._LEGACY_clients.clone());
    this._LEGACY_advertisers = other._LEGACY_advertisers == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_advertisers, other._LEGACY_advertisers.clone());
    this._LEGACY_actionTags = other._LEGACY_actionTags == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_actionTags, other._LEGACY_actionTags.clone());
    this._LEGACY_mediaPlans = other._LEGACY_mediaPlans == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_mediaPlans, other._LEGACY_mediaPlans.clone());
    this._LEGACY_buys = other._LEGACY_buys == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_buys, other._LEGACY_buys.clone());
    this._LEGACY_costPackages = other._LEGACY_costPackages == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_costPackages, other._LEGACY_costPackages.clone());
    this._LEGACY_placements = other._LEGACY_placements == null ? null : com.quarelia.bean.ListCopier.copyArray(other._LEGACY_placements, other._LEGACY_placements.clone());
    this._LEGACY_columnsNamesInternal = (com.quarelia.bean.StringList)(other._LEGACY_columnsNamesInternal == null ? null : other._LEGACY_columnsNamesInternal.copy());
    this._LEGACY_dateRange = other._LEGACY_dateRange == null ? null : new DisplayEnum(other._LEGACY_dateRange, (com.quarelia.bean.ArgumentHolder)null);
    this._LEGACY_datePeriod = other._LEGACY_datePeriod == null ? null : new DatePeriod(other._LEGACY_datePeriod, (com.quarelia.bean.ArgumentHolder)null);
  }

  /**
   * Returns a new instance through the copy constructor; the ArgumentHolder argument is passed as
   * null and the constructor body never reads it.
   */
  @com.quarelia.bean.MethodAnnotation
  @Override
  public com.quarelia.bean.Bean copy()
  {
    return new DefaultSource(this, (com.quarelia.bean.ArgumentHolder)null);
  }

  // Decodes the packed string table: each chunk's length precedes it, chars are XOR-masked.
  private static final String[] strings;
  /**
   * Fills the string table once when the class loads, so the lookups in getLabel and validate
   * index a ready array.
   */
  static
  {
    // The table has room for exactly three entries; more chunks in the packed text would overflow
    // it.
    String[] strings_tmp = new String[3];
    int ix = 0;
    String concat = "";
    int n = concat.length();
    char len = ' ';
    int pos = -1;
    // The loop runs only when the packed text is non-empty; each pass reads one chunk of len
    // characters starting just after the current position.
    if (concat.length() > 0) while (true)
    {
      pos++;
      char[] hex = concat.substring(pos, pos + len).toCharArray();
      int i = 0;
      while (true)
      {
        char key;
        // The mask key cycles through seven values by character index modulo 7 and is combined
        // with 18 before the XOR.
        switch ((i%7))
        {
          case 0: key = 15; break;
          case 1: key = 9; break;
          case 2: key = 124; break;
          case 3: key = 118; break;
          case 4: key = 113; break;
          case 5: key = 18; break;
          default: key = 0x6f;
        }
        hex[i] = (char)(hex[i]^(18^key)); i++;
        if (i>=hex.length) break;
      }
      // Interning makes equal decoded strings share one instance.
      strings_tmp[ix++] = new String(hex).intern();
      // After a chunk, the character at the new position gives the next chunk's length; decoding
      // stops once the position reaches the end of the text.
      if ((pos += len) < n)
      {
        len = concat.charAt(pos);
        continue;
      }
      break;
    }
    strings = strings_tmp;
  }
}
