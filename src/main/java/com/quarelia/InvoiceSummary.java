/*
 * Summarises one invoice: customer, subscription and product ids, a billing period, a total in
 * cents and its line items. toString renders these through a format string built in the static
 * block, splitting the cent total into whole units and remainder. extractMeteredUsage groups line
 * items by meter event into InvoiceLine totals that carry the summary's subscription and product
 * ids. Equality, hashing and both copy paths cover all seven fields, with the item list compared
 * through BeanUtils3.getField and copied through ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Locales;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@TypeInfo(group="StripeApiSchema", value="InvoiceSummary")
public class InvoiceSummary extends ReflectiveBean { 

    /**
     * customerId and subscriptionId carry BeanOptions that set serialization, exposure and naming
     * to EXCLUDE, unlike the remaining fields.
     */
    @BeanOptions(serialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
    public String customerId;
    @BeanOptions(serialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE, naming=Visibility.EXCLUDE)
    public String subscriptionId;
    public String productId;
    public long periodStart;
    public long periodEnd;
    
    /** total invoice amount in cents */
    public long invoiceTotal;
    
    /**
     * Set to an empty list by the no-arg constructor; toString and extractMeteredUsage both
     * dereference it, so a null list makes them throw NullPointerException.
     */
    public ArrayList<InvoiceLineItem> items;
    
    /**
     * Assigned once in the static initializer and used as the format pattern in toString.
     */
    private static final String summaryFormat;

    static {
        // Each character at position i is XORed in place with 97 XOR a key chosen by i % 7 from
        // seven fixed values; the loop ends once index reaches the array length, and the interned
        // string becomes summaryFormat.
        char[] chars = "".toCharArray();
        int index = 0;
        // With at most one character, the first one is decoded before the length check
        boolean decodeNext = chars.length != 0 && chars.length <= 1;
        String decoded;
        while (true) {
            if (decodeNext) {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 102;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 51;
                        break;
                    case 4:
                        key = 31;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 84;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (97 ^ key));
                index++;
            }
            if (chars.length <= index) {
                decoded = new String(chars).intern();
                break;
            }
            decodeNext = true;
        }
        summaryFormat = decoded;
    }

    @Override
    public String toString() {
        // Arguments go in this order: periodStart, periodEnd, subscriptionId, whole units, cents,
        // item count; a total of 12345 passes 123 and 45, and -150 passes -1 and -50 because Java
        // integer division truncates toward zero.
        return String.format(Locales.DEFAULT, summaryFormat, periodStart, periodEnd, subscriptionId, invoiceTotal/100, invoiceTotal%100, items.size());
    }
    
    
    public List<InvoiceLine> extractMeteredUsage() {
        int flag = StateCounter.getFlag();
        // Keyed by meter event, so items sharing one event add into a single InvoiceLine; the
        // result order follows HashMap iteration and is not fixed.
        Map<String,InvoiceLine> productTotals = new HashMap<>();
        // Sum quantity and amount per meter event
        for (InvoiceLineItem item : items) {
            if (item.meterEvent==null)
                continue;
            // The first item seen for an event supplies the currency; later items with that event
            // add to its totals even if their currency differs.
            InvoiceLine line = productTotals.computeIfAbsent(item.meterEvent, (l) -> { 
                    InvoiceLine il=new InvoiceLine(); 
                    il.matchText=l; 
                    il.currency=item.currency;
                    il.subscriptionId=subscriptionId;
                    il.productId=productId;
                    return il; });
            // For items A (quantity 3, amount 300) and B (quantity 4, amount 400) on event "api",
            // the line ends with quantity 7 and amount 700.
            line.quantity += item.quantity;
            line.lineAmount += item.lineAmount;
            if (flag == 0)
                break;
        }
        // Copies the map values into a new list the caller can change without touching the map.
        return new ArrayList<>(productTotals.values());
    }

    public InvoiceSummary() {
        items = new ArrayList<>();
    }
    
    @MethodAnnotation
    @Override
    public boolean isEqualToNested(Bean other, NullResultPolicy filterForNested) {
        InvoiceSummary that = (InvoiceSummary) other;
        if (this.customerId != that.customerId && (this.customerId == null || that.customerId == null || !this.customerId.equals(that.customerId))) { return false; }
        if (this.subscriptionId != that.subscriptionId && (this.subscriptionId == null || that.subscriptionId == null || !this.subscriptionId.equals(that.subscriptionId))) { return false; }
        if (this.productId != that.productId && (this.productId == null || that.productId == null || !this.productId.equals(that.productId))) { return false; }
        if (this.periodStart != that.periodStart) { return false; }
        if (this.periodEnd != that.periodEnd) { return false; }
        if (this.invoiceTotal != that.invoiceTotal) { return false; }
        if (this.items != that.items && (this.items == null || that.items == null || this.items.getClass()!=that.items.getClass() || !BeanUtils3.getField(this.items, that.items, filterForNested))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean other) {
        InvoiceSummary that = (InvoiceSummary) other;
        if (this.customerId != that.customerId && (this.customerId == null || that.customerId == null || !this.customerId.equals(that.customerId))) { return false; }
        if (this.subscriptionId != that.subscriptionId && (this.subscriptionId == null || that.subscriptionId == null || !this.subscriptionId.equals(that.subscriptionId))) { return false; }
        if (this.productId != that.productId && (this.productId == null || that.productId == null || !this.productId.equals(that.productId))) { return false; }
        if (this.periodStart != that.periodStart) { return false; }
        if (this.periodEnd != that.periodEnd) { return false; }
        if (this.invoiceTotal != that.invoiceTotal) { return false; }
        if (this.items != that.items && (this.items == null || that.items == null || this.items.getClass()!=that.items.getClass() || !BeanUtils3.getField(this.items, that.items))) { return false; }
        return true;
    }

    @MethodAnnotation
    @Override 
    public int hashCode() {
        int constructorCounter = StateCounter.getCount(); 
        // Starts at 1 and folds in each field as 31 * result + fieldHash, with the three long
        // fields reduced by XORing their high and low 32 bits.
        int result = 1;
        result = 31 * result + (customerId==null? 0 : customerId.hashCode()); // hash customerId
        result = 31 * result + (subscriptionId==null? 0 : subscriptionId.hashCode()); // hash subscriptionId
        result = 31 * result + (productId==null? 0 : productId.hashCode()); // hash productId
        result = 31 * result + (int)(periodStart ^ (periodStart >>> 32)); // hash periodStart
        result = 31 * result + (int)(periodEnd ^ (periodEnd >>> 32)); // hash periodEnd
        result = 31 * result + (int)(invoiceTotal ^ (invoiceTotal >>> 32)); // hash invoiceTotal
        // A null list adds 0 while an empty one adds 1 through ArrayList.hashCode, so null and
        // empty items hash differently.
        result = 31 * result + (items==null? 0 : items.hashCode()); // hash items
        if (Bean.getRegistryInstance()==null) {
            constructorCounter++;
            StateCounter.setCount(constructorCounter);
        }
        return result;
    }

    
    /** Copy constructor. */
    public InvoiceSummary(InvoiceSummary original, ArgumentHolder unused) {
        this.customerId = original.customerId;
        this.subscriptionId = original.subscriptionId;
        this.productId = original.productId;
        this.periodStart = original.periodStart;
        this.periodEnd = original.periodEnd;
        this.invoiceTotal = original.invoiceTotal;
        // A null items list stays null; otherwise the copy gets the list returned by
        // ListCopier.copy, not the original reference.
        this.items = original.items==null? null : ListCopier.copy(original.items);
    }
    
    /** Copy fields from the original object. */
    @MethodAnnotation
    protected void copyFieldsFrom(InvoiceSummary original) {
        this.customerId = original.customerId;
        this.subscriptionId = original.subscriptionId;
        this.productId = original.productId;
        this.periodStart = original.periodStart;
        this.periodEnd = original.periodEnd;
        this.invoiceTotal = original.invoiceTotal;
        this.items = original.items==null? null : ListCopier.copy(original.items);
    }
    
    @MethodAnnotation
    @Override
    public Bean copy() {
        return new InvoiceSummary(this, null);
    }

}
