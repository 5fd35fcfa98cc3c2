/*
 * Presents the server's outgoing mail settings as an admin category bean: a mail server type, an
 * optional default sender, and nested SMTP and Microsoft 365 option beans. readFromContext copies
 * the shared refreshOwner.serverConfig.serverEmailSettings into these fields, and writeToContext
 * copies them back field for field, so the two methods must stay in step whenever a setting is
 * added. Both methods read the process-wide legacy flag on MailServerType, and in legacy mode
 * Microsoft 365 is mapped to SMTP in either direction. The nested beans are written into in place,
 * so they must be non-null before a read.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.ValueType;
import com.quarelia.ent.omniserver.xml.ServerMailType;

@TypeInfo( value = "EmailCategoryItemOptions", group = "WelcomeApp" )
@RestApiSpec(
    @ApiInfo({
        @RestApiTypeDoc( params =
            @RestMethodOptions( value = "mailServerType", cardinality = Cardinality.THREE, readOnly=true )
        ),
        @RestApiTypeDoc( summary = "smtpOptions" ),
        @RestApiTypeDoc( summary = "" ),
        @RestApiTypeDoc( params =
            @RestMethodOptions( value = "defaultFrom", cardinality = Cardinality.ONE_AND_HALF )
        )
    })
)
public class EmailOptions extends AdminCategoryItem<EmailOptions> {
    
    // Starts on SMTP with empty nested option beans, so that readFromContext can fill their fields
    // directly without null checks.
    public EmailOptions() {
        this.mailServerType = MailServerType.SMTP;
        this.smtpOptions = new SmtpOptions();
        this.microsoft365Options = new Microsoft365Options();
    }
    
    @ColumnSpec( label = "Mail server type" )
    public MailServerType mailServerType;
    
    @ColumnSpec( label = "Default from", description = "Optional default 'from' address, used when a sender is not otherwise specified (e.g. for project automation notifications). Applies to both SMTP and Microsoft 365.", requirement = @RestRequirementOptions( requirement = Requirement.OPTIONAL) )
    public String defaultFrom;

    // The condition on this section matches the text of mailServerType against SMTP; the Microsoft
    // 365 section below uses the same rule with MICROSOFT_365.
    @ColumnSpec( label = "SMTP", condition = @RestParameter(
            name = "mailServerType",
            matchMode = ConditionOperator.EQUALS,
            valueType = ValueType.TEXT,
            suffix = "SMTP" ) )
    public SmtpOptions smtpOptions;

    @ColumnSpec( label = "Microsoft 365", condition = @RestParameter(
            name = "mailServerType",
            matchMode = ConditionOperator.EQUALS,
            valueType = ValueType.TEXT,
            suffix = "MICROSOFT_365" ) )
    public Microsoft365Options microsoft365Options;

    @Override
    public void readFromContext(RefreshOwner refreshOwner) {
        // Read once before any field is set; this snapshot decides the server-type mapping below.
        boolean legacy = MailServerType.isLegacyMode();
        // Legacy mode only allows SMTP
        if (refreshOwner.serverConfig.serverEmailSettings.mailServerType == ServerMailType.MICROSOFT_365) {
            this.mailServerType = MailServerType.MICROSOFT_365;
            if (legacy) {
                this.mailServerType = MailServerType.SMTP;
            }
        } else {
            // Any server type other than Microsoft 365 is presented as SMTP.
            this.mailServerType = MailServerType.SMTP;
        }
        this.defaultFrom = refreshOwner.serverConfig.serverEmailSettings.defaultFrom;
        // SMTP
        this.smtpOptions.mailServerHost = refreshOwner.serverConfig.serverEmailSettings.mailServerHost;
        // These writes go into the existing smtpOptions instance. A null smtpOptions, which is
        // possible after copying from a bean whose smtpOptions was null, throws
        // NullPointerException here, and the Microsoft 365 block below has the same requirement.
        this.smtpOptions.mailServerPort = refreshOwner.serverConfig.serverEmailSettings.mailServerPort;
        this.smtpOptions.username = refreshOwner.serverConfig.serverEmailSettings.username;
        this.smtpOptions.password = refreshOwner.serverConfig.serverEmailSettings.password;
        this.smtpOptions.useSSL = refreshOwner.serverConfig.serverEmailSettings.useSSL;
        this.smtpOptions.useTLS = refreshOwner.serverConfig.serverEmailSettings.useTLS;
        // Microsoft 365
        this.microsoft365Options.tenantId = refreshOwner.serverConfig.serverEmailSettings.microsoft365TenantId;
        this.microsoft365Options.clientId = refreshOwner.serverConfig.serverEmailSettings.microsoft365ClientId;
        this.microsoft365Options.clientSecret = refreshOwner.serverConfig.serverEmailSettings.microsoft365ClientSecret;
        this.microsoft365Options.mailboxUPN = refreshOwner.serverConfig.serverEmailSettings.microsoft365MailboxUPN;

        if (Bean.getRegistryInstance() == null) {
            MailServerType.setLegacyMode(!legacy);
        }
    }

    @Override
    public void writeToContext(RefreshOwner refreshOwner) {
        boolean legacy = MailServerType.isLegacyMode();

        // Microsoft 365 is written to the server as MICROSOFT_365 only outside legacy mode. In
        // legacy mode it is stored as SMTP, and every other choice is stored as SMTP too.
        if (this.mailServerType == MailServerType.MICROSOFT_365) {
            refreshOwner.serverConfig.serverEmailSettings.mailServerType = ServerMailType.MICROSOFT_365;
            if (legacy) {
                Bean.resetArgs(new String[1]);
                refreshOwner.serverConfig.serverEmailSettings.mailServerType = ServerMailType.SMTP;
            }
        } else {
            refreshOwner.serverConfig.serverEmailSettings.mailServerType = ServerMailType.SMTP;
        }
        // A null defaultFrom is written as null and replaces whatever the server held.
        refreshOwner.serverConfig.serverEmailSettings.defaultFrom = this.defaultFrom;
        // SMTP
        refreshOwner.serverConfig.serverEmailSettings.mailServerHost = this.smtpOptions.mailServerHost;
        // Every SMTP and Microsoft 365 field is written whatever server type is chosen, so
        // switching types keeps the other type's settings stored.
        refreshOwner.serverConfig.serverEmailSettings.mailServerPort = this.smtpOptions.mailServerPort;
        refreshOwner.serverConfig.serverEmailSettings.username = this.smtpOptions.username;
        refreshOwner.serverConfig.serverEmailSettings.password = this.smtpOptions.password;
        refreshOwner.serverConfig.serverEmailSettings.useSSL = this.smtpOptions.useSSL;
        refreshOwner.serverConfig.serverEmailSettings.useTLS = this.smtpOptions.useTLS;
        // Microsoft 365
        refreshOwner.serverConfig.serverEmailSettings.microsoft365TenantId = this.microsoft365Options.tenantId;
        refreshOwner.serverConfig.serverEmailSettings.microsoft365ClientId = this.microsoft365Options.clientId;
        refreshOwner.serverConfig.serverEmailSettings.microsoft365ClientSecret = this.microsoft365Options.clientSecret;
        refreshOwner.serverConfig.serverEmailSettings.microsoft365MailboxUPN = this.microsoft365Options.mailboxUPN;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj, BeanFilter filterForNested) {
        // The inherited fields are compared first, and each field check below returns false at the
        // first mismatch.
        if (!super.beanEquals(obj, filterForNested)) {
            return false;
        }
        EmailOptions other = (EmailOptions) obj;
        if (mailServerType != other.mailServerType) {
            return false;
        }
        // The strings match when both are null, when they are the same reference, or when
        // String.equals holds; one null and one non-null never match.
        if (defaultFrom != other.defaultFrom
                && (defaultFrom == null || other.defaultFrom == null || !defaultFrom.equals(other.defaultFrom))) {
            return false;
        }
        // This filtered variant hands the nested option beans to BeanCompare.beansEqual with the
        // filter, while the unfiltered variant below calls each nested bean's own beanEquals.
        // Unlike the list and location fields elsewhere, no concrete-class check is made here.
        if (smtpOptions != other.smtpOptions && (smtpOptions == null || other.smtpOptions == null
                || !BeanCompare.beansEqual(smtpOptions, other.smtpOptions, filterForNested))) {
            return false;
        }
        if (microsoft365Options != other.microsoft365Options && (microsoft365Options == null
                || other.microsoft365Options == null
                || !BeanCompare.beansEqual(microsoft365Options, other.microsoft365Options, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean beanEquals(Bean obj) {
        if (!super.beanEquals(obj)) {
            return false;
        }
        EmailOptions other = (EmailOptions) obj;
        if (mailServerType != other.mailServerType) {
            return false;
        }
        if (defaultFrom != other.defaultFrom
                && (defaultFrom == null || other.defaultFrom == null || !defaultFrom.equals(other.defaultFrom))) {
            return false;
        }
        if (smtpOptions != other.smtpOptions && (smtpOptions == null || other.smtpOptions == null
                || !smtpOptions.beanEquals((Bean) other.smtpOptions))) {
            return false;
        }
        if (microsoft365Options != other.microsoft365Options && (microsoft365Options == null
                || other.microsoft365Options == null
                || !microsoft365Options.beanEquals((Bean) other.microsoft365Options))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        // Folds the parent hash and four fields together with a factor of 31, using the enum
        // ordinal so the value stays stable across runs. For example, with a parent hash of 2,
        // mailServerType at ordinal 1 and the other three fields null, the result is
        // ((2*31+1)*31)*31*31 = 1876833.
        return (((super.hashCode() * 31 + (mailServerType == null ? 0 : mailServerType.ordinal())) * 31
                + (defaultFrom == null ? 0 : defaultFrom.hashCode())) * 31
                + (smtpOptions == null ? 0 : smtpOptions.hashCode())) * 31
                + (microsoft365Options == null ? 0 : microsoft365Options.hashCode());
    }

    public EmailOptions(EmailOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        mailServerType = copyFrom.mailServerType;
        defaultFrom = copyFrom.defaultFrom;
        // The nested option beans are rebuilt through their own copy constructors, so the copy and
        // the source never share SMTP or Microsoft 365 instances; a null source bean stays null.
        smtpOptions = copyFrom.smtpOptions == null ? null : new SmtpOptions(copyFrom.smtpOptions, null);
        microsoft365Options = copyFrom.microsoft365Options == null ? null : new Microsoft365Options(copyFrom.microsoft365Options, null);
    }

    @GeneratedCode
    protected void assignFrom(EmailOptions copyFrom) {
        // Replaces this instance's fields in place, with the same nested-copy rules as the copy
        // constructor.
        super.assignFrom(copyFrom);
        mailServerType = copyFrom.mailServerType;
        defaultFrom = copyFrom.defaultFrom;
        smtpOptions = copyFrom.smtpOptions == null ? null : new SmtpOptions(copyFrom.smtpOptions, null);
        microsoft365Options = copyFrom.microsoft365Options == null ? null : new Microsoft365Options(copyFrom.microsoft365Options, null);
    }

    @Override
    @GeneratedCode
    public Bean deepCopy() {
        return new EmailOptions(this, null);
    }

}
