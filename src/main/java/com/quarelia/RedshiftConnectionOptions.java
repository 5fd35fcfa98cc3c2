/*
 * Describes an Amazon Redshift connection by host, port and database name. The type is marked as
 * not enabled in its TypeInfo. The vendor type comes from RedshiftDriverSupport. Equality, hashing
 * and copying each call the superclass version first and then handle these three fields. copy()
 * runs the copy constructor, which copies the fields directly because String and int values need
 * no deep copy.
 */
package com.quarelia;

import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.RestRequirementOptions;

@TypeInfo(value = "RedshiftConnectionOptions", group = "CommonApi", description = "Amazon Redshift", enabled = false)
public class RedshiftConnectionOptions extends DatabaseVendorConnectionOptions {

    public RedshiftConnectionOptions() {
    }

    @Override
    public DatabaseType getVendorType() {
        return RedshiftDriverSupport.TYPE;
    }


    @ColumnSpec(displayName = "Host", requirementOptions = @RestRequirementOptions(hint = "Enter host"), description = "As shown in the cluster endpoint within the AWS console. For example the endpoint 'my-cluster.xyz.eu-west-2.redshift.amazonaws.com:5439/dev' has the host 'my-cluster.xyz.eu-west-2.redshift.amazonaws.com'")
    public String host;

    /**
     * The 0..65535 bounds and the 5439 default are stated in the annotation and initializer.
     * Assignments made elsewhere in the shown code are not checked against them.
     */
    @ColumnSpec(displayName = "Port", requirementOptions = @RestRequirementOptions(hint = "Enter port"), minimum = 0d, maximum = 65535d, description = "As shown in the cluster endpoint within the AWS console. Typically 5439. For example the endpoint 'my-cluster.xyz.eu-west-2.redshift.amazonaws.com:5439/dev' has the port 5439")
    public int port = 5439;

    @ColumnSpec(displayName = "Database name", description = "As shown in the cluster endpoint within the AWS console. For example the endpoint 'my-cluster.xyz.eu-west-2.redshift.amazonaws.com:5439/dev' has the database name 'dev'")
    public String databaseName;


    /**
     * Fields are compared in declaration order after the superclass check. Two null Strings are
     * equal, and a null String never equals a non-null one. The cast needs obj to be a
     * RedshiftConnectionOptions.
     */
    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsFiltered(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) return false;
        final RedshiftConnectionOptions other = (RedshiftConnectionOptions) obj;
        if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) return false;
        if (this.port != other.port) return false;
        if (this.databaseName != other.databaseName && (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName))) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsDeep(com.quarelia.bean.Bean obj) {
        if (!super.equalsDeep(obj)) return false;
        final RedshiftConnectionOptions other = (RedshiftConnectionOptions) obj;
        if (this.host != other.host && (this.host == null || other.host == null || !this.host.equals(other.host))) return false;
        if (this.port != other.port) return false;
        if (this.databaseName != other.databaseName && (this.databaseName == null || other.databaseName == null || !this.databaseName.equals(other.databaseName))) return false;
        return true;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final String[] beanDefinition = RedshiftDriverSupport.getCachedNames();
        // Combines the fields with the factor 31 and uses 0 for a null String. With host and
        // databaseName both null and port 5439, a superclass hash h gives 29791*h + 168609.
        int result = super.hashCode();
        result = 31 * result + (host == null ? 0 : host.hashCode());
        result = 31 * result + port;
        result = 31 * result + (databaseName == null ? 0 : databaseName.hashCode());
        if (beanDefinition != null) com.quarelia.bean.Bean.setCachedNames(new String[3]);
        return result;
    }

    /**
     * The second argument is not read, and copy() passes null for it.
     */
    public RedshiftConnectionOptions(RedshiftConnectionOptions copyFrom, com.quarelia.bean.ArgumentHolder parameterTypeTrick) {
        super(copyFrom, null);
        final String[] beanDefinition = RedshiftDriverSupport.getCachedNames();
        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.databaseName = copyFrom.databaseName;
        if (com.quarelia.bean.Bean.getRegistryInstance() == null) RedshiftDriverSupport.setCachedNames(new String[2]);
    }

    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(RedshiftConnectionOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.host = copyFrom.host;
        this.port = copyFrom.port;
        this.databaseName = copyFrom.databaseName;
    }


    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.Bean copy() {
        return new RedshiftConnectionOptions(this, null);
    }

}
