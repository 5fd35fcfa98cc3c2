/*
 * Holds a report request (brands, report name, optional date period, filter strings, connection
 * settings, and language and country lists) and presents it as an editable field value. Before
 * use, validate checks feature availability and the connection, refreshes the connection, and
 * confirms the brands and the report name. Visibility depends on two feature flags, and the label
 * is built from the brand count. Validity and modification both depend on whether the connection
 * settings carry a password, which reset clears. The equality, hash and copy members all walk the
 * same ten fields in the same order, and user-facing texts come from a static table built once
 * when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FeatureFlags;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.bean.StringList;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.pub.FieldEditors;
import com.quarelia.util.AppException;
import com.quarelia.util.CodedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Localizer;
import com.quarelia.util.TimeZones;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.TimeZone;

import javax.swing.Action;

public class ReportRequest2 extends Bean implements FieldValue, StatefulEditable {

    public Industry[] brands;
    public String reportNameInternal;
    public DatePeriod datePeriod;
    public String term;
    public String siteCredibility;
    public String siteType;
    public String sentiment;

    /**
     * Required by validate and isValid; isModified, isValid and reset read its password to track
     * the editing state.
     */
    public SimpleSettings connectionDetails;

    /**
     * Optional filter lists. The equality methods treat two lists of different runtime classes as
     * unequal.
     */
    public StringList languages = null;

    public StringList countries = null;

    /**
     * Checks run in a fixed order and stop at the first failure. The connection is null-checked
     * before refreshConnection is called on it, and it is refreshed before the brand and name
     * checks, so a request that later fails on brands still has a refreshed connection. The report
     * name is null-checked before the FormatRegistry lookup, and an unknown name is reported with
     * the name filled into the message. A null date period is allowed, and only a present one is
     * validated.
     */
    @Override
    public void validate() throws AppException {
        if (!FeatureFlags.isAvailable()) {
            throw new CodedException(messages[0]);
        }
        if (connectionDetails == null) {
            throw new CodedException(messages[5]);
        }
        connectionDetails.refreshConnection();
        if (brands == null || brands.length == 0) {
            throw new CodedException(messages[7]);
        }
        if (reportNameInternal == null) {
            throw new CodedException(messages[9]);
        }
        if (FormatRegistry.findByName(reportNameInternal) == null) {
            throw new LocalizedException2(Localizer.format(messages[8], new Object[]{reportNameInternal}));
        }

        if (datePeriod != null) {
            datePeriod.validate();
        }
    }

    @Override
    public Node3 getDataType() {
        return new ReportViewFactory();
    }

    /**
     * Returns null whatever the flag says.
     */
    @Override
    public Executable derive(boolean alreadyBeenModified) {
        return null;
    }

    @Override
    public Resource getPath() {
      return null;
    }

    /**
     * A request counts as modified exactly when its connection settings hold a non-null password.
     * A null connection counts as unmodified.
     */
    @Override
    public boolean isModified() {
        return connectionDetails != null && connectionDetails.password != null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Both flags must be on. The legacy flag is checked first, so availability is only queried
     * when legacy support is enabled.
     */
    @Override
    public boolean isVisible() {
        if (!FeatureFlags.isLegacyEnabled()) {
          return false;
        }
        if (!FeatureFlags.isAvailable()) {
          return false;
        }
        return true;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /**
     * Starts from a base message and adds a brand part only when brands is non-null, so a null
     * array gives just the base text. A single brand is appended through string concatenation,
     * using the brand's string form. For three brands, the count 3 is formatted into the plural
     * message and appended after the separator message.
     */
    @Override
    public String getLabel() {
        String nameTmp = messages[4];
        if (brands!=null) {
            if (brands.length==0) {
                String none = Localizer.translate(messages[3]);
                nameTmp+=messages[2]+none;
            }
            if (brands.length==1) {
                Industry brand = brands[0];
                nameTmp+=messages[6]+brand;
            } else {
                String localisedSelected = Localizer.format(messages[1], new Object[]{Integer.valueOf(this.brands.length)});
                nameTmp+=messages[6]+localisedSelected;
            }
        }
        return nameTmp;
    }

    /**
     * A set password makes the request invalid even when the settings are complete. Otherwise the
     * request needs connection settings, and the result is whatever their completeness check
     * returns.
     */
    @Override
    public boolean isValid() {
      if(isModified()){
        return false;
      }
      if (connectionDetails==null) {
        return false;
      }
      return connectionDetails.isComplete();
    }

    /**
     * Clears the password, which makes isModified return false afterwards. This expects
     * connectionDetails to be set, because a null value throws NullPointerException here.
     */
    @Override
    public void reset() {
        connectionDetails.password = null;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    /**
     * The field name is the same text as the label, so it changes as the brand count changes.
     */
    @Override
    public String getFieldName() {
        return getLabel();
    }

    @Override
    public FieldValue editIn(Component component) throws AppException {
        return FieldEditors.edit(this, component);
    }

    @Override
    public Action[] createActions(Component component) {
        return null;
    }


    /**
     * Built once during class initialisation. validate and getLabel read it by fixed index, so the
     * table must have at least ten entries in this order.
     */
    private static final String[] messages = decodeMessages();


    // Decodes the message table from its XOR-encoded payloads.
    private static String[] decodeMessages() {

        int offset = 51;
        String[] tmp=new String[10];
        int idx = 0;
        String payload = "";
        int len = payload.length();
        int curChar = -1;
        int marker = 16;
        boolean lastPayload = false;
        if (payload.length() > 0) do {
            curChar += 1;
            // curChar points at the length character, so the chunk starts one position after it.
            String envelope = payload.substring(curChar, curChar + marker);
            char[] payloadChars = envelope.toCharArray();
            int i = 0;
            if (payloadChars.length > 0) do {
                char original = payloadChars[i];
                int key;
                // The per-position key cycles with period seven. Position 8, for example, takes
                // the case 1 key.
                switch(i % 7) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 96;
                    break;
                case 4:
                    key = 33;
                    break;
                case 5:
                    key = 58;
                    break;
                default:
                    key = 78;
                }
                // Each character is XORed with the pass offset combined with the position key, so
                // applying the same mask again restores the input.
                payloadChars[i]=(char)(original ^ (offset ^ key));
                i++;
            } while (i < payloadChars.length);
            // Interning lets equal decoded texts share one String instance.
            String s=new String(payloadChars).intern();
            // idx runs across both passes, so the two payloads together must yield no more than
            // ten chunks or this store throws ArrayIndexOutOfBoundsException.
            tmp[idx++]=s;
            curChar += marker;
            // If another length character lies within the payload, the next chunk begins from it.
            // Otherwise the current pass is finished.
            if (curChar < len) {
              marker=payload.charAt(curChar);
              continue;
            }
            if (lastPayload) {
              break;
            }
            // Starts the second pass with its own payload, an offset of 102 and a first chunk
            // length of 28. curChar is reset to -1 so the first chunk starts at index 0.
            payload="";
            len=payload.length();
            marker=28;
            curChar=-1;
            offset = 102;
            lastPayload = true;
        } while (true);

        return tmp;
    }

    /**
     * Delegates to the system time zone helper and stores nothing on the request.
     */
    public static TimeZone getTimeZone() {
      return com.quarelia.util.SystemTimeZones.namedZone();
    }


    public ReportRequest2() {
    }


    /**
     * Casts obj directly, so a non-ReportRequest2 argument throws ClassCastException. For each
     * field, identical references, including both null, pass; exactly one null fails; otherwise
     * the values are compared. Strings use equals, and beans and arrays use BeanUtils3.equalsDeep
     * with the caller's filter. The first mismatching field ends the walk.
     */
    @Override
    @MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj, NullResultPolicy filterForNested) {
        final ReportRequest2 other = (ReportRequest2) obj;
        if (connectionDetails != other.connectionDetails) {
            if (connectionDetails == null) {
                return false;
            }
            if (other.connectionDetails == null) {
                return false;
            }
            if (!BeanUtils3.equalsDeep(connectionDetails, other.connectionDetails, filterForNested)) {
                return false;
            }
        }
        if (brands != other.brands) {
            if (brands == null) {
                return false;
            }
            if (other.brands == null) {
                return false;
            }
            if (!BeanUtils3.equalsDeep(brands, other.brands, filterForNested)) {
                return false;
            }
        }
        if (reportNameInternal != other.reportNameInternal) {
            if (reportNameInternal == null) {
                return false;
            }
            if (other.reportNameInternal == null) {
                return false;
            }
            if (!(reportNameInternal.equals(other.reportNameInternal))) {
                return false;
            }
        }
        if (datePeriod != other.datePeriod) {
            if (datePeriod == null) {
                return false;
            }
            if (other.datePeriod == null) {
                return false;
            }
            if (!BeanUtils3.equalsDeep(datePeriod, other.datePeriod, filterForNested)) {
                return false;
            }
        }
        if (term != other.term) {
            if (term == null) {
                return false;
            }
            if (other.term == null) {
                return false;
            }
            if (!(term.equals(other.term))) {
                return false;
            }
        }
        if (siteCredibility != other.siteCredibility) {
            if (siteCredibility == null) {
                return false;
            }
            if (other.siteCredibility == null) {
                return false;
            }
            if (!(siteCredibility.equals(other.siteCredibility))) {
                return false;
            }
        }
        if (siteType != other.siteType) {
            if (siteType == null) {
                return false;
            }
            if (other.siteType == null) {
                return false;
            }
            if (!(siteType.equals(other.siteType))) {
                return false;
            }
        }
        if (sentiment != other.sentiment) {
            if (sentiment == null) {
                return false;
            }
            if (other.sentiment == null) {
                return false;
            }
            if (!(sentiment.equals(other.sentiment))) {
                return false;
            }
        }
        if (languages != other.languages) {
            if (languages == null) {
                return false;
            }
            if (other.languages == null) {
                return false;
            }
            // Two StringList objects of different runtime classes fail here before their contents
            // are compared.
            if (languages.getClass() != other.languages.getClass()) {
                return false;
            }
            if (!BeanUtils3.equalsDeep(languages, other.languages, filterForNested)) {
                return false;
            }
        }
        if (countries != other.countries) {
            if (countries == null) {
                return false;
            }
            if (other.countries == null) {
                return false;
            }
            if (countries.getClass() != other.countries.getClass()) {
                return false;
            }
            if (!BeanUtils3.equalsDeep(countries, other.countries, filterForNested)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same null and identity pattern as equalsDeep, but takes no filter. Nested beans
     * and lists compare through their own equalsContent, and brands through
     * BeanUtils3.arraysEqual.
     */
    @Override
    @MethodAnnotation
    public boolean equalsContent(com.quarelia.bean.Bean obj) {
        final ReportRequest2 other = (ReportRequest2) obj;
        if (connectionDetails != other.connectionDetails) {
            if (connectionDetails == null) {
                return false;
            }
            if (other.connectionDetails == null) {
                return false;
            }
            if (!connectionDetails.equalsContent((com.quarelia.bean.Bean) other.connectionDetails)) {
                return false;
            }
        }
        if (brands != other.brands) {
            if (brands == null) {
                return false;
            }
            if (other.brands == null) {
                return false;
            }
            if (!BeanUtils3.arraysEqual(brands, other.brands)) {
                return false;
            }
        }
        if (reportNameInternal != other.reportNameInternal) {
            if (reportNameInternal == null) {
                return false;
            }
            if (other.reportNameInternal == null) {
                return false;
            }
            if (!(reportNameInternal.equals(other.reportNameInternal))) {
                return false;
            }
        }
        if (datePeriod != other.datePeriod) {
            if (datePeriod == null) {
                return false;
            }
            if (other.datePeriod == null) {
                return false;
            }
            if (!datePeriod.equalsContent(other.datePeriod)) {
                return false;
            }
        }
        if (term != other.term) {
            if (term == null) {
                return false;
            }
            if (other.term == null) {
                return false;
            }
            if (!(term.equals(other.term))) {
                return false;
            }
        }
        if (siteCredibility != other.siteCredibility) {
            if (siteCredibility == null) {
                return false;
            }
            if (other.siteCredibility == null) {
                return false;
            }
            if (!(siteCredibility.equals(other.siteCredibility))) {
                return false;
            }
        }
        if (siteType != other.siteType) {
            if (siteType == null) {
                return false;
            }
            if (other.siteType == null) {
                return false;
            }
            if (!(siteType.equals(other.siteType))) {
                return false;
            }
        }
        if (sentiment != other.sentiment) {
            if (sentiment == null) {
                return false;
            }
            if (other.sentiment == null) {
                return false;
            }
            if (!(sentiment.equals(other.sentiment))) {
                return false;
            }
        }
        if (languages != other.languages) {
            if (languages == null) {
                return false;
            }
            if (other.languages == null) {
                return false;
            }
            if (languages.getClass() != other.languages.getClass()) {
                return false;
            }
            if (!languages.equalsContent(other.languages)) {
                return false;
            }
        }
        if (countries != other.countries) {
            if (countries == null) {
                return false;
            }
            if (other.countries == null) {
                return false;
            }
            if (countries.getClass() != other.countries.getClass()) {
                return false;
            }
            if (!countries.equalsContent(other.countries)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Standard 31-multiplier fold over the ten fields in the same order as the equality methods,
     * with null counted as 0. If only term is set, for example, the result is 31^10 plus term's
     * hash times 31^5, wrapping on int overflow.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int compResult = 1;
        int lastComp = compResult;
        lastComp = (lastComp * 31) + ((connectionDetails == null) ? 0 : connectionDetails.hashCode());
        // Arrays need a content-based hash, because an array's own hashCode is identity-based.
        lastComp = (lastComp * 31) + ((brands == null) ? 0 : BeanUtils3.arrayHashCode(brands));
        lastComp = (lastComp * 31) + ((reportNameInternal == null) ? 0 : reportNameInternal.hashCode());
        lastComp = (lastComp * 31) + ((datePeriod == null) ? 0 : datePeriod.hashCode());
        lastComp = (lastComp * 31) + ((term == null) ? 0 : term.hashCode());
        lastComp = (lastComp * 31) + ((siteCredibility == null) ? 0 : siteCredibility.hashCode());
        lastComp = (lastComp * 31) + ((siteType == null) ? 0 : siteType.hashCode());
        lastComp = (lastComp * 31) + ((sentiment == null) ? 0 : sentiment.hashCode());
        lastComp = (lastComp * 31) + ((languages == null) ? 0 : languages.hashCode());
        lastComp = (lastComp * 31) + ((countries == null) ? 0 : countries.hashCode());
        return lastComp;
    }

    /**
     * Overwrites every field from the source in the same way as the copy constructor. Settings,
     * date period, brand array and lists become newly created objects, while the immutable strings
     * are shared.
     */
    @MethodAnnotation
    protected void copyFrom(ReportRequest2 copyFrom) {
        connectionDetails = copyFrom.connectionDetails == null ? null : new SimpleSettings(copyFrom.connectionDetails, null);
        // The source array is cloned first, and ListCopier.copyElements then fills the clone from
        // the source elements, so the two requests do not share one array.
        brands = copyFrom.brands == null ? null : (Industry[]) ListCopier.copyElements(copyFrom.brands, copyFrom.brands.clone());
        reportNameInternal = copyFrom.reportNameInternal;
        datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
        term = copyFrom.term;
        siteCredibility = copyFrom.siteCredibility;
        siteType = copyFrom.siteType;
        sentiment = copyFrom.sentiment;
        languages = copyFrom.languages == null ? null : (StringList) copyFrom.languages.copy();
        countries = copyFrom.countries == null ? null : (StringList) copyFrom.countries.copy();
    }

    /**
     * Builds each field exactly as copyFrom does. The marker argument only tells this constructor
     * apart from the no-argument one.
     */
    public ReportRequest2(ReportRequest2 copyFrom, ArgumentHolder marker) {
        connectionDetails = copyFrom.connectionDetails == null ? null : new SimpleSettings(copyFrom.connectionDetails, null);
        brands = copyFrom.brands == null ? null : (Industry[]) ListCopier.copyElements(copyFrom.brands, copyFrom.brands.clone());
        reportNameInternal = copyFrom.reportNameInternal;
        datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
        term = copyFrom.term;
        siteCredibility = copyFrom.siteCredibility;
        siteType = copyFrom.siteType;
        sentiment = copyFrom.sentiment;
        languages = copyFrom.languages == null ? null : (StringList) copyFrom.languages.copy();
        countries = copyFrom.countries == null ? null : (StringList) copyFrom.countries.copy();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportRequest2(this, null);
    }
}
