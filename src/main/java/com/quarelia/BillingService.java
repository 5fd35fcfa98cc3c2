package com.quarelia;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.ObjectDescriber;
import com.quarelia.util.ServiceException;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.TextUtil;
import com.quarelia.util.ValueUtils;

/**
 * Top-level facade for Stripe-based metered billing: where the application looks up customers, checks for active
 * subscriptions, and records usage events.
 * <p>
 * Retrieved as needed from {@link #instance}. Most methods do nothing while no Stripe settings are configured.
 */
@ReferencedTypes({
    Identity.class,
    OpenIDConnectIdentity.class,
    BootstrapUserSubscription.class
})
public class BillingService {

    /** Shared instance. */
    public static final BillingService instance;

    static final Logger log;

    private StripeServerSettings stripeConfig;
    private BillingApi stripeClient;
    private UsageReporter usageReporter;

    /** Email address -> Stripe customer ID, cached to avoid repeated Stripe API lookups. */
    private final ConcurrentHashMap<String, String> customerIdCache = new StrictConcurrentHashMap<>();

    /** Stripe customer ID -> active {@link SubscriptionStatusChecker}. */
    private final ConcurrentHashMap<String, SubscriptionStatusChecker> usageRecords = new StrictConcurrentHashMap<>();

    /** String table, decoded when the class is initialised. */
    private static final String[] STRINGS;

    static {
        final String[] strings = new String[22];
        final int count = decodeBlock("", '<', 95, strings, 0);
        decodeBlock("", '&', 37, strings, count);
        STRINGS = strings;
        instance = new BillingService();
        log = LoggingSetup.getLogger(STRINGS[9]);
    }

    /**
     * Splits a block into chunks and decodes each into {@code target}. The first chunk has the given length,
     * every later one is preceded by a character holding its length.
     */
    private static int decodeBlock(String block, int firstLength, int key, String[] target, int count) {
        if (block.isEmpty()) return count;
        final int length = block.length();
        int chunkLength = firstLength;
        int position = -1;
        while (true) {
            position++;
            target[count++] = decodeChunk(block.substring(position, position + chunkLength), key);
            position += chunkLength;
            if (position >= length) {
                return count;
            }
            chunkLength = block.charAt(position);
        }
    }

    private static String decodeChunk(String chunk, int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ (key ^ keyAt(index)));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 87;
            case 1:
                return 40;
            case 2:
                return 97;
            case 3:
                return 59;
            case 4:
                return 42;
            case 5:
                return 72;
            default:
                return 30;
        }
    }

    BillingService() {}

    public void configure(StripeServerSettings config) {
        if (config == null || TextUtil.isNullOrEmpty(config.stripeApiKey)) {
            return;
        }
        log.info(STRINGS[4]);
        this.stripeConfig = config;
        initClient(new StripeSession(config.stripeApiKey));
    }

    void initClient(StripeSession client) {
        this.stripeClient = client;
        this.usageReporter = new UsageReporter(client);
    }

    public boolean isConfigured() {
        return stripeConfig != null;
    }

    public void putUsageRecord(String customerId, SubscriptionStatusChecker record) {
        usageRecords.put(customerId, record);
    }

    /**
     * Guard checkpoint called whenever a metered action is about to be performed.
     * <p>
     * If no Stripe config is present this method returns immediately.
     * If a config is present, it resolves the calling identity to a Stripe customer, looks up their
     * {@link SubscriptionStatusChecker}, and checks the subscription status. Throws
     * an {@link InactiveSubscriptionException} if the customer's status is not {@link SubscriptionState#ACTIVE}.
     */
    public void requireActiveSubscription(List<Identity> ids, MeterType meterTypeName)
            throws BeanException, InactiveSubscriptionException, ConfigFormatException, NotFoundException
    {
        if (!isConfigured()) {
            return;
        }

        final var principal = extractSingleCustomer(ids);
        if (principal == null) {
            final var emails = ids.stream().map(Identity::getEmail);
            log.error(STRINGS[10] + ObjectDescriber.describe(emails));
            throw new BeanException(STRINGS[5]);
        }
        try {
            findMeterName(meterTypeName); // Throws to signal if/that the Stripe configuration is invalid
        } catch (NotFoundException ex) {
            log.error(STRINGS[8], meterTypeName.internalId);
            throw ex;
        }

        final var usageRecord = findUsageRecord(principal.email);
        if (usageRecord == null) {
            log.error(STRINGS[12] + principal.email);
            throw new BeanException(STRINGS[2] + principal.email);
        }
        final MeterType activeType = usageRecord.findActiveType();
        if (activeType != null) {
            // Throw as soon as we identify the active metered types.
            log.error(STRINGS[6] + principal.email + STRINGS[3] + activeType.internalId + "");
            if (!usageReporter.isPending(usageRecord.accountId)) {
                // No action while the preceding report is still pending.
                usageReporter.submit(usageRecord);
            }
            throw new ConfigFormatException(STRINGS[20] + principal.email);
        }
        final SubscriptionState state = usageRecord.getSubscriptionStatus(meterTypeName, stripeClient, log);
        if (state != SubscriptionState.ACTIVE) {
            log.error(STRINGS[17] + principal.email);
            throw new InactiveSubscriptionException(STRINGS[14] + principal.email);
        }
    }

    /**
     * Resolve an anystor meter to its Stripe meter internal name, using application configuration.
     * Throws {@link NotFoundException} if no mapping exists.
     */
    public String findMeterName(MeterType anystor) throws NotFoundException {
        if (!isConfigured()) {
            throw new IllegalStateException();
        }

        for (final var mapping : stripeConfig.stripeMeterMapping) {
            if (mapping == null || mapping.meter == null) {
                continue;
            } else if (TextUtil.isNullOrEmpty(mapping.stripeMeterInternalName)) {
                // Config error.
                continue;
            } else if (ValueUtils.equalObjects(mapping.meter.internalId, anystor.internalId)) {
                return mapping.stripeMeterInternalName;
            }
        }
        throw new NotFoundException(STRINGS[0] + anystor.internalId);
    }

    /**
     * Records a usage event against the authenticated customer's Stripe subscription.
     * <p>
     * Throws if Stripe is not configured or when {@link #requireActiveSubscription} fails.
     * Note that this method itself does *not* update quantity on Stripe's API. Usage is
     * accumulated per meter and handed to the {@link UsageReporter} once the total reaches 1.
     *
     * @param ids Current user's identities, as passed through from each servlet.
     */
    public void recordUsage(List<Identity> ids, MeterType anystorMeter, double units)
            throws BeanException, ConfigFormatException, ServiceException, InactiveSubscriptionException, NotFoundException
    {
        if (!isConfigured()) {
            throw new IllegalStateException();
        }
        requireActiveSubscription(ids, anystorMeter);

        final var principal = extractSingleCustomer(ids);
        if (principal == null) {
            // requireActiveSubscription() above would have thrown already.
            throw new IllegalStateException();
        }
        final var identity = asStripeCustomer(principal);
        this.reportUsage(identity.email, anystorMeter, units);
    }

    // ==================================================================================
    // Existing customer status / portal.
    // ==================================================================================

    /**
     * Populates {@link BootstrapUserSubscription} fields with Stripe-related information about the
     * current user's billing status.
     * <p>
     * Does nothing if Stripe is not configured.
     *
     * @param identity The authenticated {@link OpenIDConnectIdentity}, or {@code null}.
     * @param result The bootstrap subscription response object to populate.
     */
    public void fillSubscriptionStatus(Identity identity, BootstrapUserSubscription result) {
        if (!isConfigured()) {
            return;
        }
        result.isCurrentIdentityKnownInStripe = isStripeCustomer(identity);
        if (!result.isCurrentIdentityKnownInStripe) {
            return;
        }
        result.subscriptionCustomerPortalLink = stripeConfig.stripeCustomerPortalLink;
    }

    /**
     * Handles a customer portal request: looks up the user's Stripe subscription details
     * and returns them as a JSON response.
     *
     * @param identity The authenticated {@link OpenIDConnectIdentity}.
     * @param stripeJsonBinder The shared {@link JsonBinder} used to serialise the response.
     * @return An {@link HttpResponse2} containing the customer's subscription details as
     * a {@link UserSubscriptionStatusResponse} as JSON. Returns a 503 response if Stripe is not
     * configured, a 403 if the identity is not a Stripe customer, or a 500 if loading or serialising fails.
     */
    public HttpResponse2 handleCustomerPortal(Identity identity, JsonBinder stripeJsonBinder) {
        if (!isConfigured()) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_503_SERVICE_UNAVAILABLE, Messages.localize(STRINGS[15]), false);
        }
        if (!isStripeCustomer(identity)) {
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_403_FORBIDDEN, Messages.localize(STRINGS[7]), false);
        }
        try {
            final UserSubscriptionStatusResponse subscriptionDetails = loadCustomerDetails(identity);
            final String stripeSubscriptionJson = stripeJsonBinder.toJson(subscriptionDetails);
            return HttpResponse2.xmlText(stripeSubscriptionJson);
        } catch (IOException | BillingException ex) {
            log.error(STRINGS[11], ex, ex.getMessage(), ex);
            return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR,
                    Messages.localize(STRINGS[1]),
                    false);
        }
    }

    /**
     * Loads the user's Stripe subscription details.
     *
     * @param identity authenticated identity.
     * @return The subscription details as a {@link UserSubscriptionStatusResponse}.
     */
    public UserSubscriptionStatusResponse loadCustomerDetails(Identity identity) throws IOException, BillingException {
        final UserSubscriptionStatusResponse subscriptionDetails = new UserSubscriptionStatusResponse();
        subscriptionDetails.identity = identity;
        final String customerId = resolveCustomerId(identity.getEmail());
        if (customerId == null) {
            throw new NullPointerException();
        }
        addSubscriptionsAndInvoices(subscriptionDetails, customerId);
        return subscriptionDetails;
    }

    private void addSubscriptionsAndInvoices(UserSubscriptionStatusResponse subscriptionDetails, String customerId)
            throws IOException, BillingException
    {
        for (final StripeProductInfo product : stripeClient.listProducts(customerId)) {
            if (product.active) {
                subscriptionDetails.subscribedProductInfo.add(product);
            }
            for (SubscriptionRecord subscriptionFolder : stripeClient.listSubscriptions(customerId, product.id)) {
                if (subscriptionFolder.isFolder()) {
                    final InvoiceSummary invoice = stripeClient.getInvoice(customerId, subscriptionFolder.name, product.id);
                    if (invoice != null) {
                        subscriptionDetails.invoices.add(invoice);
                    }
                }
            }
        }
    }

    // ==================================================================================
    // Privates
    // ==================================================================================

    private boolean isStripeCustomer(Identity identity) {
        if (!isConfigured()) {
            return false;
        }
        if (!(identity instanceof OpenIDConnectIdentity)) {
            return false;
        }
        final var emailAddress = ((OpenIDConnectIdentity) identity).email;
        return resolveCustomerId(emailAddress) != null;
    }

    private OpenIDConnectIdentity extractSingleCustomer(List<Identity> ids) {
        if (ids.size() != 1) {
            return null;
        }
        final var rv = ids.get(0);
        if (!(rv instanceof OpenIDConnectIdentity)) {
            return null;
        }
        return (OpenIDConnectIdentity) rv;
    }

    void reportUsage(String customerEmail, MeterType meterName, double units)
            throws BeanException, ConfigFormatException {
        if (!isConfigured()) {
            return;
        }
        final String customerId = resolveCustomerId(customerEmail);
        final SubscriptionStatusChecker usageRecord = getOrCreateRecord(customerId, customerEmail);
        final var statsBlock = usageRecord.getStats(meterName);
        statsBlock.update(stats -> {
            stats.add(units);
            // Only submits a usage report once the accumulated total reaches 1.
            if (!(stats.getTotal() >= 1.0)) {
                return;
            }
            if (usageReporter.isPending(usageRecord.accountId)) {
                // No action while the preceding report is still pending.
                return;
            }
            usageReporter.submit(usageRecord);
        });
    }

    SubscriptionStatusChecker getOrCreateRecord(String stripeAccountId, String customerEmail) {
        if (!isConfigured()) {
            return null; // Note: No SubscriptionStatusChecker exists while Stripe integration is disabled.
        }
        return usageRecords.computeIfAbsent(stripeAccountId, k -> new SubscriptionStatusChecker(stripeAccountId, customerEmail));
    }

    private OpenIDConnectIdentity asStripeCustomer(Identity anyidentity) {
        if (!(anyidentity instanceof OpenIDConnectIdentity)) {
            throw new UnsupportedOperationException();
        }
        return (OpenIDConnectIdentity) anyidentity;
    }

    /**
     * Find the {@link SubscriptionStatusChecker} for {@code email}. Does not throw exceptions.
     * <p>
     * On success return the {@link SubscriptionStatusChecker} for the given email address. Null if no Stripe
     * customer is found for the user. This does not assure there is any other configuration on Stripe.
     */
    private SubscriptionStatusChecker findUsageRecord(String email) {
        if (!isConfigured()) {
            return null;
        }
        try {
            final String customerId = resolveCustomerId(email);
            if (customerId == null) {
                return null; // No customer in Stripe.
            }
            return getOrCreateRecord(customerId, email);
        } catch (Exception ex) {
            log.error(STRINGS[16], email, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Return the Stripe customer ID for the given email. Will store in cache if it is not already present.
     */
    private String resolveCustomerId(String email) {
        return customerIdCache.computeIfAbsent(email, k -> fetchCustomerId(k));
    }

    /** No caching, simply wraps {@link BillingApi#findCustomerId}; failures are logged and give null. */
    private String fetchCustomerId(String email) {
        try {
            return stripeClient.findCustomerId(email, log);
        } catch (Exception ex) {
            log.trace(STRINGS[13], email, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Re-fetches the Stripe customer ID for an email that is already cached and updates the cache if the ID
     * has changed.
     * <p>
     * This also clears the usage record of the previous customerId, if any.
     */
    public void refreshCustomer(String email) {
        if (!isConfigured()) {
            return;
        }

        final String oldCustomerId = customerIdCache.get(email);
        if (oldCustomerId == null) {
            return;
        } else {
            final String newCustomerId = fetchCustomerId(email);
            if (!ValueUtils.equalObjects(oldCustomerId, newCustomerId)) {
                log.info(STRINGS[21] + email + STRINGS[19] + oldCustomerId + STRINGS[18] + newCustomerId);
                if (newCustomerId == null) {
                    customerIdCache.remove(email);
                } else {
                    customerIdCache.put(email, newCustomerId);
                }
                // Clears the usage record of the previous customer.
                usageRecords.remove(oldCustomerId);
            }
        }
    }

}
