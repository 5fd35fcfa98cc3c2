/*
 * Holds server-side billing settings: an API key, a customer portal link and a list of meter
 * mappings. The class and the key carry bean options set to EXCLUDE for serialization, naming and
 * exposure. The list starts empty rather than null. The two equality methods differ only in the
 * list comparison: equalsFiltered passes the nested filter and equalsBean does not. Copies share
 * the two strings and build a new list through ListCopier, and neither copy path takes state from
 * the source's superclass part.
 */
package com.quarelia;

import java.util.ArrayList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "StripeApiSchema", value = "StripeServerSettings")
@BeanOptions(
		serialization = Visibility.EXCLUDE,
		naming = Visibility.EXCLUDE,
		exposure = Visibility.EXCLUDE)
public class StripeServerSettings extends ReflectiveBean {
	
	@BeanOptions(
			serialization = Visibility.EXCLUDE,
			naming = Visibility.EXCLUDE,
			exposure = Visibility.EXCLUDE)
	public @FieldTagOne String stripeApiKey;
	
	public String stripeCustomerPortalLink;
	
	public @FieldMarkerF @FieldTagThree ArrayList<StripeMeterMapping> stripeMeterMapping;
	
	public StripeServerSettings() {
		super();
		// Because the list starts empty, a fresh instance compares unequal to one whose list field
		// is null.
		stripeMeterMapping = new ArrayList<StripeMeterMapping>();
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
		// The cast throws ClassCastException if obj is another bean type.
		StripeServerSettings other = (StripeServerSettings) obj;
		if (stripeApiKey != other.stripeApiKey
				&& (stripeApiKey == null || other.stripeApiKey == null || !stripeApiKey.equals(other.stripeApiKey))) {
			return false;
		}
		if (stripeCustomerPortalLink != other.stripeCustomerPortalLink && (stripeCustomerPortalLink == null
				|| other.stripeCustomerPortalLink == null
				|| !stripeCustomerPortalLink.equals(other.stripeCustomerPortalLink))) {
			return false;
		}
		// Lists match if they are the same reference; otherwise both must be non-null, of the same
		// runtime list class, and pass BeanUtils3.listsEqualFiltered with the nested filter.
		if (stripeMeterMapping != other.stripeMeterMapping && (stripeMeterMapping == null
				|| other.stripeMeterMapping == null
				|| stripeMeterMapping.getClass() != other.stripeMeterMapping.getClass()
				|| !BeanUtils3.listsEqualFiltered(stripeMeterMapping, other.stripeMeterMapping, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		StripeServerSettings other = (StripeServerSettings) obj;
		if (stripeApiKey != other.stripeApiKey
				&& (stripeApiKey == null || other.stripeApiKey == null || !stripeApiKey.equals(other.stripeApiKey))) {
			return false;
		}
		if (stripeCustomerPortalLink != other.stripeCustomerPortalLink && (stripeCustomerPortalLink == null
				|| other.stripeCustomerPortalLink == null
				|| !stripeCustomerPortalLink.equals(other.stripeCustomerPortalLink))) {
			return false;
		}
		if (stripeMeterMapping != other.stripeMeterMapping && (stripeMeterMapping == null
				|| other.stripeMeterMapping == null
				|| stripeMeterMapping.getClass() != other.stripeMeterMapping.getClass()
				|| !BeanUtils3.listsEqual(stripeMeterMapping, other.stripeMeterMapping))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// The list term uses ArrayList.hashCode, which combines element hashes in order, so
		// reordering the mappings changes the result.
		return ((1 * 31 + (stripeApiKey == null ? 0 : stripeApiKey.hashCode())) * 31
				+ (stripeCustomerPortalLink == null ? 0 : stripeCustomerPortalLink.hashCode())) * 31
				+ (stripeMeterMapping == null ? 0 : stripeMeterMapping.hashCode());
	}

	/**
	 * The superclass is built with its no-argument constructor, and a null mapping list in the
	 * source stays null instead of becoming empty.
	 */
	public StripeServerSettings(StripeServerSettings from, ArgumentHolder marker) { super(); this.stripeApiKey = from.stripeApiKey; this.stripeCustomerPortalLink = from.stripeCustomerPortalLink; this.stripeMeterMapping = (from.stripeMeterMapping == null) ? null : ListCopier.copy(from.stripeMeterMapping); }

	/** does NOT handle superclass state! */
	@MethodAnnotation
	protected void copyFieldsFrom(StripeServerSettings from) { this.stripeApiKey = from.stripeApiKey; this.stripeCustomerPortalLink = from.stripeCustomerPortalLink; this.stripeMeterMapping = (from.stripeMeterMapping == null) ? null : ListCopier.copy(from.stripeMeterMapping);
	}
	
	@Override @MethodAnnotation public Bean copy() { return new StripeServerSettings(this, null); }
}
