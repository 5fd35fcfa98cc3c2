/*
 * Holds the form settings for an AWS S3 connection: whether credentials and region are found
 * automatically, and otherwise an access key pair and a region id. getCredentialsProvider and
 * getRegion return null in automatic mode. Otherwise they build the value through AwsClientSupport
 * and rethrow its LocalizedException as ContextException with the same message and cause. Both
 * equality variants compare the five fields in declaration order in the same way, because none of
 * the fields is a nested bean. Copying assigns each field directly. hashCode also calls
 * StateTracker around the hash calculation.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BindableFieldAnnotation;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.SelectionMode;
import com.quarelia.util.ContextException;
import software.amazon.awssdk.auth.credentials.AwsCredentialsProvider;
import software.amazon.awssdk.regions.Region;

/**
 * The deserialized values of an "AWS S3" connectionOptions on the screen
 */
@TypeInfo(group = "CommonApi", value = "S3ConnectionOptions")
public class S3ConnectionOptions extends ReflectiveBean {
    /**
     * When true, getCredentialsProvider skips the key fields and returns null, and the form hides
     * the two key fields below.
     */
    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Identify credentials automatically",
            help = "If ticked, you must have saved a credentials file on the system, or be running on an EC2 instance." +
            " If unticked you must specify your access key Id and secret access key." +
            " For more information on using credentials click [here](https://docs.aws.amazon.com/sdk-for-java/latest/developer-guide/credentials.html)." +
            " For more information on obtaining your access key ID and secret access key click [here](https://docs.aws.amazon.com/powershell/latest/userguide/pstools-appendix-sign-up.html)."
    )
    public boolean identifyCredentialsAutomatically;

    /**
     * Shown only when automatic credential identification is off, which is also the only case in
     * which getCredentialsProvider reads it.
     */
    @ColumnSpec(
            type = FieldType2.TEXT,
            label = "Access key ID",
            visibleWhen = @RestParameter(name = "identifyCredentialsAutomatically", matchMode = ConditionOperator.IS_FALSE)
    )
    @BindableFieldAnnotation
    public String accessKeyId;

    /**
     * Uses the password field type and the same visibility rule as the access key ID, and it is
     * passed with it to AwsClientSupport.
     */
    @ColumnSpec(
            type = FieldType2.PASSWORD,
            label = "Access key secret",
            visibleWhen = @RestParameter(name = "identifyCredentialsAutomatically", matchMode = ConditionOperator.IS_FALSE)
    )
    @FieldTagOne
    public String secretAccessKey;

    /**
     * When true, getRegion returns null without reading regionId, and the region choice below is
     * hidden.
     */
    @ColumnSpec(
            type = FieldType2.BOOLEAN,
            label = "Identify region automatically",
            help = "If ticked, you must have a configuration file on the system or be running on an EC2 instance." +
            " If unticked you must specify a region manually." +
    		        "For more information click [here](https://docs.aws.amazon.com/sdk-for-java/latest/developer-guide/region-selection.html)."
    )
    public boolean identifyRegionAutomatically;

    /**
     * A single choice from the S3_REGION_CHOICES list that may be left empty, so getRegion may
     * pass a null or empty id to AwsClientSupport.findRegion.
     */
    @ColumnSpec(
            type = FieldType2.CHOICE,
            label = "Region",
            choices = "S3_REGION_CHOICES",
            selectionMode = SelectionMode.SINGLE,
            allowEmpty = true,
            visibleWhen = @RestParameter(name = "identifyRegionAutomatically", matchMode = ConditionOperator.IS_FALSE)
    )
    public String regionId;

    /**
     * Both flags default to true, so a new instance gives a null provider and a null region
     * without any key or region being set.
     */
    public S3ConnectionOptions() {
        identifyCredentialsAutomatically = true;
        identifyRegionAutomatically = true;
    }

    public AwsCredentialsProvider getCredentialsProvider() throws ContextException {
        // A null result signals automatic identification, so callers must handle null rather than
        // treat it as an error.
        if (identifyCredentialsAutomatically) {
            // null: credentials are identified automatically
            return null;

        } else {
            try {
                // Missing keys are passed through unchanged, and how they are handled is left to
                // AwsClientSupport.
                return AwsClientSupport.createCredentialsProvider(accessKeyId, secretAccessKey);
            } catch (com.quarelia.util.LocalizedException e) {
                // Wraps the helper's LocalizedException in ContextException, keeping its message
                // and cause, so callers deal with a single checked exception type.
                throw new ContextException(e.getMessage(), e);
            }
        }
    }

    public Region getRegion() throws ContextException {
        if(identifyRegionAutomatically){
            // null: region is identified automatically
            return null;
        }
        else{
            try {
                return AwsClientSupport.findRegion(regionId);
            } catch (com.quarelia.util.LocalizedException e) {
                // Wraps the lookup error the same way as the credentials path does.
                throw new ContextException(e.getMessage(), e);
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NullResultPolicy filterForNested) {
        S3ConnectionOptions other = (S3ConnectionOptions) obj;
        // filterForNested is not used, because every field here is a boolean or a String compared
        // directly.
        if (identifyCredentialsAutomatically != other.identifyCredentialsAutomatically) {
            return false;
        }
        if (accessKeyId != other.accessKeyId
                && (accessKeyId == null || other.accessKeyId == null || !accessKeyId.equals(other.accessKeyId))) {
            return false;
        }
        if (secretAccessKey != other.secretAccessKey && (secretAccessKey == null || other.secretAccessKey == null
                || !secretAccessKey.equals(other.secretAccessKey))) {
            return false;
        }
        if (identifyRegionAutomatically != other.identifyRegionAutomatically) {
            return false;
        }
        if (regionId != other.regionId
                && (regionId == null || other.regionId == null || !regionId.equals(other.regionId))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        S3ConnectionOptions other = (S3ConnectionOptions) obj;
        if (identifyCredentialsAutomatically != other.identifyCredentialsAutomatically) {
            return false;
        }
        if (accessKeyId != other.accessKeyId
                && (accessKeyId == null || other.accessKeyId == null || !accessKeyId.equals(other.accessKeyId))) {
            return false;
        }
        if (secretAccessKey != other.secretAccessKey && (secretAccessKey == null || other.secretAccessKey == null
                || !secretAccessKey.equals(other.secretAccessKey))) {
            return false;
        }
        if (identifyRegionAutomatically != other.identifyRegionAutomatically) {
            return false;
        }
        if (regionId != other.regionId
                && (regionId == null || other.regionId == null || !regionId.equals(other.regionId))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // mark is called before the hash is calculated, and record is called only when
        // Bean.current() is null; neither call changes the returned value.
        StateTracker.mark();
        // Booleans contribute 1231 or 1237, as Boolean.hashCode does. With both flags true and all
        // strings null: ((((31 + 1231) * 31) * 31) * 31 + 1231) * 31 = 1165521663. Longer string
        // hashes can overflow, and int arithmetic then wraps.
        int result = ((((1 * 31 + (identifyCredentialsAutomatically ? 1231 : 1237)) * 31
                + (accessKeyId == null ? 0 : accessKeyId.hashCode())) * 31
                + (secretAccessKey == null ? 0 : secretAccessKey.hashCode())) * 31
                + (identifyRegionAutomatically ? 1231 : 1237)) * 31 + (regionId == null ? 0 : regionId.hashCode());
        if (Bean.current() == null) {
            // The array passed has three zero elements.
            StateTracker.record(new int[3]);
        }
        return result;
    }

    public S3ConnectionOptions(S3ConnectionOptions copyFrom, ArgumentHolder argumentHolder) {
        // Plain field assignment: the strings are shared, which is harmless because they are
        // immutable, and argumentHolder is ignored.
        identifyCredentialsAutomatically = copyFrom.identifyCredentialsAutomatically;
        accessKeyId = copyFrom.accessKeyId;
        secretAccessKey = copyFrom.secretAccessKey;
        identifyRegionAutomatically = copyFrom.identifyRegionAutomatically;
        regionId = copyFrom.regionId;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(S3ConnectionOptions copyFrom) {
        identifyCredentialsAutomatically = copyFrom.identifyCredentialsAutomatically;
        accessKeyId = copyFrom.accessKeyId;
        secretAccessKey = copyFrom.secretAccessKey;
        identifyRegionAutomatically = copyFrom.identifyRegionAutomatically;
        regionId = copyFrom.regionId;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new S3ConnectionOptions(this, null);
    }
}
