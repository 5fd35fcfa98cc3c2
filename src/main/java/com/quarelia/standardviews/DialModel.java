/*
 * Holds the state of a dial and blends two such states. The state covers its full range, current,
 * unbrushed and highlight positions, zones, alerts, a label and an optional mapping. interpolate
 * starts from the superclass result, blends positions, throb amount and the zone and alert lists
 * pairwise by index, and clears alert conditions and deactivates zones when the current fraction
 * or range end objects change. The zone and alert lookups read the current or unbrushed position.
 * Copying, deep equality and hashing all walk the same set of fields.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeLabel;
import com.quarelia.entity.ItemSync;
import com.quarelia.util.DataException;
import com.quarelia.util.Interpolator;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;

@TypeInfo("dialModel")
@TypeLabel("Dial model")
public class DialModel extends DialMappingBase<DialModel>
{
public DialRange fullDial = new DialRange();
public DialPosition currentPosition = new DialPosition();
/**
 * When null, interpolate blends from a copy of currentPosition instead; indexOfUnbrushedAlert
 * tests alerts against this position.
 */
public DialPosition unbrushedPosition = null;
public DialPosition highlightPosition = null;
/**
 * Blended by interpolate, toward 0 when there is no second model.
 */
public double alertThrobAmount = 1;

/**
 * Searched in list order by findZone, so when zones overlap the earliest one in the list wins.
 */
@FieldOption(enabled = false) public ArrayList<DialZone2> zones = new ArrayList<DialZone2>();
@FieldOption(enabled = false) public ArrayList<DialAlert> alerts = new ArrayList<DialAlert>();
/**
 * Set to false by interpolate whenever the current fraction or range ends change, after which
 * findZone returns null for every position.
 */
public boolean zonesActive = true;

@FieldOption(enabled = false) public String label = null;

/**
 * At the end of interpolate it is given the blended model as owner and asked to fill that model's
 * values.
 */
public DialMapping mapping;

/**
 * A new model's range spans the fractions 0 to 1.
 */
public DialModel()
{
this.fullDial.start.fractional = 0;
this.fullDial.end.fractional = 1;
}

/**
 * Builds a model between this one and value2. value2 may be null, in which case positions blend
 * against null and the zone and alert lists are taken from this model by reference.
 */
@Override
public DialModel interpolate(DialModel value2, double proportion, boolean forDynamicData) throws DataException
{
boolean changed = false;
// Weight used for the throb amount and the label: proportion itself for dynamic data, otherwise
// its complement. Example: proportion 0.3 gives 0.3 for dynamic data and 0.7 otherwise.
double fraction = forDynamicData ? proportion : 1-proportion;

// The superclass supplies ret; every step below sets the dial fields on it.
final DialModel ret = super.interpolate(value2, proportion, forDynamicData);

ret.currentPosition = Interpolator.interpolate(this.currentPosition, value2==null ? null : value2.currentPosition, proportion, forDynamicData);

{
// A missing unbrushed position on either side is replaced with a copy of that side's current
// position, so it follows the current position instead of blending from null.
DialPosition u1 = this.unbrushedPosition;
if (u1==null && this.currentPosition!=null) u1 = this.currentPosition.copyPosition();

DialPosition u2 = value2==null ? null : value2.unbrushedPosition;
if (u2==null && value2!=null && value2.currentPosition!=null) u2 = value2.currentPosition.copyPosition();

ret.unbrushedPosition = Interpolator.interpolate(u1, u2, proportion, forDynamicData);
}
// changed becomes true when the blended current fraction differs from this model's, or when either
// range is missing or its start or end object differs.
if (ret.currentPosition==null || this.currentPosition==null
|| ret.currentPosition.fractional != this.currentPosition.fractional) { changed = true; }
if (ret.fullDial==null
|| this.fullDial==null
|| !ValueUtils.equalObjects(ret.fullDial.start.object, this.fullDial.start.object)
|| !ValueUtils.equalObjects(ret.fullDial.end.object, this.fullDial.end.object)
) { changed = true; }

// With no second model the throb amount blends toward 0.
ret.alertThrobAmount = Interpolator.interpolateValue(this.alertThrobAmount, value2 == null ? 0 : value2.alertThrobAmount, fraction);

if (value2==null)
{
ret.zones = zones;
ret.alerts = alerts;
}
else
{

// Both lists are cleared and refilled pairwise by index, with the shorter side supplying null.
// Example: 3 zones here and 1 in value2 give 3 blended zones, the last two blended against null.
ret.zones.clear();
for (int i=0; i<Math.max(zones.size(), value2.zones.size()); i++)
{
final DialZone2 z1 = i>=zones.size() ? null : zones.get(i);
final DialZone2 z2 = i>=value2.zones.size() ? null : value2.zones.get(i);
ret.zones.add(Interpolator.interpolate(z1, z2, proportion, forDynamicData));
}

ret.alerts.clear();
for (int i=0; i<Math.max(alerts.size(), value2.alerts.size()); i++)
{
final DialAlert a1 = i>=alerts.size() ? null : alerts.get(i);
final DialAlert a2 = i>=value2.alerts.size() ? null : value2.alerts.get(i);
ret.alerts.add(Interpolator.interpolate(a1, a2, proportion, forDynamicData));
}

}

// With every condition null, hasTriggeredAlert and the alert index lookups report no alert until
// conditions are set again.
if (changed) //reset alert conditions
{
ret.alerts = ListCopier.copyList(ret.alerts);
for (DialAlert a : ret.alerts) a.alertCondition = null;
}

if (changed) ret.zonesActive = false;

// The label is not blended but switches at the midpoint: a fraction below 0.5 keeps this label,
// otherwise value2's label is used, or null when there is no value2.
ret.label = fraction < 0.5 ? this.label : value2 == null ? null : value2.label;

//let the mapping work on the interpolated model
if (ret.mapping!=null)
{
// The owner is set first so that ensureAllValues works against the blended model.
ret.mapping.setOwner(ret);
ret.mapping.ensureAllValues(ret);
}

return ret;
}

/**
 * Returns the first zone in list order that contains the position, or null for a null position,
 * inactive zones or no match.
 */
public DialZone2 findZone(DialPosition position)
{	
	if (position == null || !this.zonesActive) return null;
	for (DialZone2 z : zones)
	{
	if (z.contains(position))
	return z;
	}
	return null;
}

/**
 * The scan returns false at the first alert whose condition is null, or at once when there is no
 * current position, so alerts after a condition-less one are never tested.
 */
public boolean hasTriggeredAlert()
{
	if (alerts.isEmpty())
	return false;
	for (DialAlert alert : alerts)
	{
	if (alert.alertCondition == null || currentPosition == null) return false;
	if (alert.appliesTo(this.currentPosition)) return true; 
	}
	return false;
}

/**
 * Same search as indexOfActiveAlert, returning the alert itself or null for -1.
 */
public DialAlert getActiveAlert()
{
	int i = indexOfActiveAlert();
	if (i==-1)return null;
	return alerts.get(i);
}

/**
 * Index of the first alert that applies to the current position, or -1. It stops at the first
 * alert with a null condition. Example: for alerts [A with condition, B without], if A does not
 * apply the result is -1 and B's appliesTo is never called.
 */
public int indexOfActiveAlert()
{
	if (this.alerts.isEmpty())
	return -1;
	for (int i =0; i < this.alerts.size(); i++)
	{
	DialAlert alert = alerts.get(i);
	
	if (alert.alertCondition == null || this.currentPosition == null) return -1;
	if (alert.appliesTo(currentPosition)) return i;
	}
	return -1;
}

/**
 * Same early exits as indexOfActiveAlert, including the currentPosition check, but each alert is
 * tested against unbrushedPosition.
 */
public int indexOfUnbrushedAlert()
{
	if (this.alerts.isEmpty())
	return -1;
	for (int i =0; i < this.alerts.size(); i++)
	{
	DialAlert alert = alerts.get(i);
	
	if (alert.alertCondition == null || this.currentPosition == null) return -1;
	if (alert.appliesTo(unbrushedPosition)) return i;
	}
	return -1;
}

/**
 * Copy constructor: positions and range are rebuilt through their copy constructors, the lists go
 * through ListCopier, the mapping through its own copy, and the label string is shared.
 */
public DialModel(DialModel copyFrom, ArgumentHolder marker)
{
super(copyFrom, null);
this.fullDial = copyFrom.fullDial == null ? null : new DialRange(copyFrom.fullDial, null);
this.currentPosition = copyFrom.currentPosition == null ? null : new DialPosition(copyFrom.currentPosition, null);
this.unbrushedPosition = copyFrom.unbrushedPosition == null ? null : new DialPosition(copyFrom.unbrushedPosition, null);
this.highlightPosition = copyFrom.highlightPosition == null ? null : new DialPosition(copyFrom.highlightPosition, null);
this.alertThrobAmount = copyFrom.alertThrobAmount;
this.zones = copyFrom.zones == null ? null : ListCopier.copyList(copyFrom.zones);
this.alerts = copyFrom.alerts == null ? null : ListCopier.copyList(copyFrom.alerts);
this.zonesActive = copyFrom.zonesActive;
this.label = copyFrom.label;
this.mapping = (DialMapping)(copyFrom.mapping==null ? null : copyFrom.mapping.copy());
}
/**
 * Same field-by-field copy as the copy constructor, applied to an existing instance after the
 * superclass has copied its own fields.
 */
@MethodAnnotation protected void copyValuesFrom(DialModel copyFrom)
{
super.copyValuesFrom(copyFrom);
this.fullDial = copyFrom.fullDial == null ? null : new DialRange(copyFrom.fullDial, null);
this.currentPosition = copyFrom.currentPosition == null ? null : new DialPosition(copyFrom.currentPosition, null);
this.unbrushedPosition = copyFrom.unbrushedPosition == null ? null : new DialPosition(copyFrom.unbrushedPosition, null);
this.highlightPosition = copyFrom.highlightPosition == null ? null : new DialPosition(copyFrom.highlightPosition, null);
this.alertThrobAmount = copyFrom.alertThrobAmount;
this.zones = copyFrom.zones == null ? null : ListCopier.copyList(copyFrom.zones);
this.alerts = copyFrom.alerts == null ? null : ListCopier.copyList(copyFrom.alerts);
this.zonesActive = copyFrom.zonesActive;
this.label = copyFrom.label;
this.mapping = (DialMapping)(copyFrom.mapping==null ? null : copyFrom.mapping.copy());
}
/**
 * Copies through the copy constructor.
 */
@Override @MethodAnnotation public Bean copy() { return new DialModel(this, null); }
/**
 * Identical references or both null count as equal, and lists and mappings must also have the same
 * runtime class. o must be a DialModel, or the cast throws ClassCastException.
 */
@Override @MethodAnnotation public boolean isDeepEqualNoFilter(Bean o)
{
final DialModel c = (DialModel)o;
if (this.fullDial != c.fullDial && (this.fullDial==null || c.fullDial==null || !this.fullDial.isDeepEqualNoFilter((Bean)c.fullDial))) return false;
if (this.currentPosition != c.currentPosition && (this.currentPosition==null || c.currentPosition==null || !this.currentPosition.isDeepEqualNoFilter((Bean)c.currentPosition))) return false;
if (this.unbrushedPosition != c.unbrushedPosition && (this.unbrushedPosition==null || c.unbrushedPosition==null || !this.unbrushedPosition.isDeepEqualNoFilter((Bean)c.unbrushedPosition))) return false;
if (this.highlightPosition != c.highlightPosition && (this.highlightPosition==null || c.highlightPosition==null || !this.highlightPosition.isDeepEqualNoFilter((Bean)c.highlightPosition))) return false;
// Comparing bit patterns makes NaN equal NaN and 0.0 differ from -0.0.
if (Double.doubleToLongBits(this.alertThrobAmount) != Double.doubleToLongBits(c.alertThrobAmount)) return false;
if (this.zones != c.zones && (this.zones==null || c.zones==null || this.zones.getClass() != c.zones.getClass() || !BeanUtils3.isDeepEqualListsNoFilter(this.zones, c.zones))) return false;
if (this.alerts != c.alerts && (this.alerts==null || c.alerts==null || this.alerts.getClass() != c.alerts.getClass() || !BeanUtils3.isDeepEqualListsNoFilter(this.alerts, c.alerts))) return false;
if (this.zonesActive != c.zonesActive) return false;
if (this.label != c.label && (this.label==null || c.label==null || !this.label.equals(c.label))) return false;
if (this.mapping != c.mapping && (this.mapping==null || c.mapping==null || this.mapping.getClass() != c.mapping.getClass() || !this.mapping.isDeepEqualNoFilter((Bean)c.mapping))) return false;
return true;
}
/**
 * Same checks as isDeepEqualNoFilter, but nested beans and lists are compared through BeanUtils3
 * with the given policy passed on.
 */
@Override @MethodAnnotation public boolean isDeepEqual(Bean o, NullResultPolicy filterForNested)
{
final DialModel c = (DialModel)o;
if (this.fullDial != c.fullDial && (this.fullDial==null || c.fullDial==null || !BeanUtils3.isDeepEqualBeans(this.fullDial, c.fullDial, filterForNested))) return false;
if (this.currentPosition != c.currentPosition && (this.currentPosition==null || c.currentPosition==null || !BeanUtils3.isDeepEqualBeans(this.currentPosition, c.currentPosition, filterForNested))) return false;
if (this.unbrushedPosition != c.unbrushedPosition && (this.unbrushedPosition==null || c.unbrushedPosition==null || !BeanUtils3.isDeepEqualBeans(this.unbrushedPosition, c.unbrushedPosition, filterForNested))) return false;
if (this.highlightPosition != c.highlightPosition && (this.highlightPosition==null || c.highlightPosition==null || !BeanUtils3.isDeepEqualBeans(this.highlightPosition, c.highlightPosition, filterForNested))) return false;
if (Double.doubleToLongBits(this.alertThrobAmount) != Double.doubleToLongBits(c.alertThrobAmount)) return false;
if (this.zones != c.zones && (this.zones==null || c.zones==null || this.zones.getClass() != c.zones.getClass() || !BeanUtils3.isDeepEqualLists(this.zones, c.zones, filterForNested))) return false;
if (this.alerts != c.alerts && (this.alerts==null || c.alerts==null || this.alerts.getClass() != c.alerts.getClass() || !BeanUtils3.isDeepEqualLists(this.alerts, c.alerts, filterForNested))) return false;
if (this.zonesActive != c.zonesActive) return false;
if (this.label != c.label && (this.label==null || c.label==null || !this.label.equals(c.label))) return false;
if (this.mapping != c.mapping && (this.mapping==null || c.mapping==null || this.mapping.getClass() != c.mapping.getClass() || !BeanUtils3.isDeepEqualBeans(this.mapping, c.mapping, filterForNested))) return false;
return true;
}
/**
 * Combines the fields the equality methods compare, using the 31-multiplier scheme. The double is
 * folded from 64 to 32 bits by XOR of its halves, and the boolean adds 1231 or 1237.
 */
@Override @MethodAnnotation public int hashCode() {
final int prime = 31;
int result = 1;
ItemSync.getCache();
result = prime * result + ((fullDial == null) ? 0 : fullDial.hashCode());
result = prime * result + ((currentPosition == null) ? 0 : currentPosition.hashCode());
result = prime * result + ((unbrushedPosition == null) ? 0 : unbrushedPosition.hashCode());
result = prime * result + ((highlightPosition == null) ? 0 : highlightPosition.hashCode());
	{
	long __f = Double.doubleToLongBits(alertThrobAmount);
	result = prime * result + ((int) (__f ^ (__f >>> 32)));
	}
result = prime * result + ((zones == null) ? 0 : zones.hashCode());
result = prime * result + ((alerts == null) ? 0 : alerts.hashCode());
result = prime * result + (zonesActive ? 1231 : 1237);
result = prime * result + ((label == null) ? 0 : label.hashCode());
result = prime * result + ((mapping == null) ? 0 : mapping.hashCode());
if (Bean.currentCache()==null) ItemSync.setCache(new Bean[1]);
return result;
}
}
