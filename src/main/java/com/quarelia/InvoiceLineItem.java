/*
 * Represents one invoice line as a bean with field-by-field equality, hashing and copying:
 * description, quantity, an amount that toString divides by 100, currency and billing metadata.
 * Both equality methods, hashCode and both copy paths cover the same eleven fields, including the
 * three that BeanOptions excludes. Any new field therefore has to be added to all five. toString
 * builds its text from a format string held in a static table, which a static initializer fills
 * when the class loads.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Locales;

@TypeInfo(group = "StripeApiSchema", value = "InvoiceLineItem")
public class InvoiceLineItem extends ReflectiveBean {
	public String description;
	public long quantity;
	/**
	 * Stored as a whole long. toString shows it divided by 100, so 1250 is passed to the format as
	 * 12.5.
	 */
	public long lineAmount;
	public String currency;
	/**
	 * This field and the next two ids are excluded by BeanOptions from serialization, exposure and
	 * naming, yet they are still compared, hashed and copied like every other field.
	 */
	@BeanOptions(serialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public String subscriptionId;
	@BeanOptions(serialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public String productId;
	@BeanOptions(serialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
	public String priceId;
	public String meterEvent;
	/**
	 * Compared by reference and hashed by ordinal, so each constant counts as one distinct value.
	 */
	public UsageType usageType;
	public String billingLabel;
	public String billingIcon;
	
	public InvoiceLineItem() {
	}
	
	@Override
	public String toString() {
		// The format is stringTable[0]. It receives the description, the quantity, lineAmount
		// divided by 100 as a double, and the currency upper-cased under Locales.DEFAULT; when
		// currency is null, stringTable[1] takes its place. The format's own placeholders decide
		// what actually appears.
		return String.format(Locales.DEFAULT, stringTable[0], this.description, this.quantity, this.lineAmount / 100d, this.currency != null ? this.currency.toUpperCase(Locales.DEFAULT) : stringTable[1]);
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast throws ClassCastException for any other bean type. A String field matches when
		// both are the same reference, both null, or both non-null and equal. The primitives and
		// the enum compare with !=, and the method returns false at the first difference.
		final InvoiceLineItem other = (InvoiceLineItem) obj;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
			return false;
		}
		if (this.quantity != other.quantity) {
			return false;
		}
		if (this.lineAmount != other.lineAmount) {
			return false;
		}
		if (this.currency != other.currency && (this.currency == null || other.currency == null || !this.currency.equals(other.currency))) {
			return false;
		}
		if (this.subscriptionId != other.subscriptionId && (this.subscriptionId == null || other.subscriptionId == null || !this.subscriptionId.equals(other.subscriptionId))) {
			return false;
		}
		if (this.productId != other.productId && (this.productId == null || other.productId == null || !this.productId.equals(other.productId))) {
			return false;
		}
		if (this.priceId != other.priceId && (this.priceId == null || other.priceId == null || !this.priceId.equals(other.priceId))) {
			return false;
		}
		if (this.meterEvent != other.meterEvent && (this.meterEvent == null || other.meterEvent == null || !this.meterEvent.equals(other.meterEvent))) {
			return false;
		}
		if (this.usageType != other.usageType) {
			return false;
		}
		if (this.billingLabel != other.billingLabel && (this.billingLabel == null || other.billingLabel == null || !this.billingLabel.equals(other.billingLabel))) {
			return false;
		}
		if (this.billingIcon != other.billingIcon && (this.billingIcon == null || other.billingIcon == null || !this.billingIcon.equals(other.billingIcon))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Checks the same fields in the same order as isEqualToNested, so the two methods must be
		// kept in step when a field is added.
		final InvoiceLineItem other = (InvoiceLineItem) obj;
		if (this.description != other.description && (this.description == null || other.description == null || !this.description.equals(other.description))) {
			return false;
		}
		if (this.quantity != other.quantity) {
			return false;
		}
		if (this.lineAmount != other.lineAmount) {
			return false;
		}
		if (this.currency != other.currency && (this.currency == null || other.currency == null || !this.currency.equals(other.currency))) {
			return false;
		}
		if (this.subscriptionId != other.subscriptionId && (this.subscriptionId == null || other.subscriptionId == null || !this.subscriptionId.equals(other.subscriptionId))) {
			return false;
		}
		if (this.productId != other.productId && (this.productId == null || other.productId == null || !this.productId.equals(other.productId))) {
			return false;
		}
		if (this.priceId != other.priceId && (this.priceId == null || other.priceId == null || !this.priceId.equals(other.priceId))) {
			return false;
		}
		if (this.meterEvent != other.meterEvent && (this.meterEvent == null || other.meterEvent == null || !this.meterEvent.equals(other.meterEvent))) {
			return false;
		}
		if (this.usageType != other.usageType) {
			return false;
		}
		if (this.billingLabel != other.billingLabel && (this.billingLabel == null || other.billingLabel == null || !this.billingLabel.equals(other.billingLabel))) {
			return false;
		}
		if (this.billingIcon != other.billingIcon && (this.billingIcon == null || other.billingIcon == null || !this.billingIcon.equals(other.billingIcon))) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		final int flags = UsageType.getFlags();
		// Folds all eleven fields in declaration order with the 31 multiplier, and each null field
		// adds 0.
		int hash = 1;
		hash = hash * 31 + (this.description == null ? 0 : this.description.hashCode());
		// Each long folds its high 32 bits into the low 32 by XOR. A quantity of 1L<<32 becomes
		// 0x100000001, which casts to the int 1, while a small quantity such as 3 contributes 3.
		hash = hash * 31 + (int) (this.quantity ^ (this.quantity >>> 32));
		hash = hash * 31 + (int) (this.lineAmount ^ (this.lineAmount >>> 32));
		hash = hash * 31 + (this.currency == null ? 0 : this.currency.hashCode());
		hash = hash * 31 + (this.subscriptionId == null ? 0 : this.subscriptionId.hashCode());
		hash = hash * 31 + (this.productId == null ? 0 : this.productId.hashCode());
		hash = hash * 31 + (this.priceId == null ? 0 : this.priceId.hashCode());
		hash = hash * 31 + (this.meterEvent == null ? 0 : this.meterEvent.hashCode());
		// Using the ordinal matches the reference comparison that equality uses for usageType.
		hash = hash * 31 + (this.usageType == null ? 0 : this.usageType.ordinal());
		hash = hash * 31 + (this.billingLabel == null ? 0 : this.billingLabel.hashCode());
		hash = hash * 31 + (this.billingIcon == null ? 0 : this.billingIcon.hashCode());
		if (flags != 0) {
			Bean.checkNames(new String[3]);
		}
		return hash;
	}
	
	/**
	 * Each field is copied by assignment. Strings are immutable and usageType is an enum, as
	 * ordinal() shows, so sharing them still gives an independent copy.
	 */
	public InvoiceLineItem(InvoiceLineItem copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		this.description = copyFrom.description;
		this.quantity = copyFrom.quantity;
		this.lineAmount = copyFrom.lineAmount;
		this.currency = copyFrom.currency;
		this.subscriptionId = copyFrom.subscriptionId;
		this.productId = copyFrom.productId;
		this.priceId = copyFrom.priceId;
		this.meterEvent = copyFrom.meterEvent;
		this.usageType = copyFrom.usageType;
		this.billingLabel = copyFrom.billingLabel;
		this.billingIcon = copyFrom.billingIcon;
	}
	
	@MethodAnnotation
	protected void copyFieldsFrom(InvoiceLineItem copyFrom) {
		this.description = copyFrom.description;
		this.quantity = copyFrom.quantity;
		this.lineAmount = copyFrom.lineAmount;
		this.currency = copyFrom.currency;
		this.subscriptionId = copyFrom.subscriptionId;
		this.productId = copyFrom.productId;
		this.priceId = copyFrom.priceId;
		this.meterEvent = copyFrom.meterEvent;
		this.usageType = copyFrom.usageType;
		this.billingLabel = copyFrom.billingLabel;
		this.billingIcon = copyFrom.billingIcon;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new InvoiceLineItem(this, (com.quarelia.bean.ArgumentHolder)null);
	}
	/**
	 * Has two slots: index 0 is the toString format and index 1 is the fallback used when currency
	 * is null. The static initializer below fills it once.
	 */
	private static final String[] stringTable=new String[2];
	
	// Decodes the packed string table: each character is XORed with 105 and a key repeating every 7 positions
	static {
		// The packed text is split into chunks. The first chunk is 16 characters long. Each later
		// chunk's length is the character right after the previous chunk, and the loop skips that
		// character.
		final String[] stArray=stringTable;
		int counter=0;
		final String stz=("");
		final int size=stz.length();
		char dc=16;
		int i=-1;
		// Runs only when the packed text is non-empty. Each chunk becomes one table entry in
		// order, so more than two chunks would throw ArrayIndexOutOfBoundsException on the store.
		if (stz.length() != 0) for (;;) {
			i++;
			final String st2=stz.substring(i, i+dc);
			final char[] stt=st2.toCharArray();
			final int length=stt.length;
			int q=0;
			do {
				int key;
				// The key index is the position within the current chunk, and it restarts at 0 for
				// every chunk.
				switch (q % 7) {
					case 0:
						key = 5;
						break;
					case 1:
						key = 76;
						break;
					case 2:
						key = 101;
						break;
					case 3:
						key = 62;
						break;
					case 4:
						key = 87;
						break;
					case 5:
						key = 69;
						break;
					default:
						key = 126;
						break;
				}
				// The mask is 105 XOR the position key, so position 0 uses 105 ^ 5 = 108.
				stt[q]=(char) (stt[q] ^ (105 ^ key));
				q++;
			} while (q < length);
			// Entries are interned, so equal decoded strings share one instance.
			final String st3=(new String(stt)).intern();
			stArray[counter++]=st3;
			i+=dc;
			if (i >= size) {
				break;
			}
			dc=stz.charAt(i);
		}
	}
}
