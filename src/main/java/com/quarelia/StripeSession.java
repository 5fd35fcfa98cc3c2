package com.quarelia;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Logger;

import com.quarelia.util.Charsets;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.UrlUtil;

/**
 * Session to execute requests against the Stripe API and return Java objects
 */
public class StripeSession implements BillingApi {

	private static final String[] strings = decode("", "");

	private final String apiKey;

	public StripeSession(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Send a GET request to the API and return the response as a JSON object
	 * @param apiUrlPath Path relative to the base URL
	 * @return Response object
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	private JsonObject getJson(String apiUrlPath) throws IOException, BillingException {
		if (apiUrlPath.startsWith("")) apiUrlPath = apiUrlPath.substring(1);
		final URL url = new URL(strings[56] + apiUrlPath);
		final HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setRequestMethod( strings[35] );
		huc.setRequestProperty( strings[29], strings[64] + apiKey );
		final int responseCode = huc.getResponseCode();
		final InputStream stream;
		if (responseCode < 300) {
			stream = huc.getInputStream();
		} else {
			stream = huc.getErrorStream();
		}
		final BufferedReader reader = new BufferedReader( new InputStreamReader(stream, Charsets.UTF8) );
		final String text = reader.lines().reduce("", (a, b) -> a + b);
		JsonObject responseObject = new JsonParser().parse(text).getAsJsonObject();
		if (responseCode >= 300) {
			throw BillingException.fromResponse(responseCode, responseObject);
		}
		return responseObject;
	}
	
	/**
	 * Send a POST request to the API and return the response as a JSON object
	 * @param apiUrlPath Path relative to the API base URL
	 * @param body Request body of parameters encoded into the POST form content
	 * @return Response object
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	private JsonObject postForm(String apiUrlPath, Map<String, String> body) throws IOException, BillingException {
		String bodyStr = String.join("", body.entrySet().stream().map(entry -> (UrlUtil.encode(entry.getKey()) + "" + UrlUtil.encode(entry.getValue()))).toArray(String[]::new));
		byte[] bodyBytes = bodyStr.getBytes(Charsets.UTF8);

		if (apiUrlPath.startsWith("")) apiUrlPath = apiUrlPath.substring(1);
		final URL url = new URL(baseUrl + apiUrlPath);
		final HttpURLConnection huc = (HttpURLConnection) url.openConnection();
		huc.setRequestMethod( strings[62] );
		huc.setDoOutput(true);
		huc.setRequestProperty( strings[40], strings[99] + apiKey );
		huc.setRequestProperty( strings[86], strings[17] );
		
		OutputStream output = huc.getOutputStream();
		output.write( bodyBytes );

		final int responseCode = huc.getResponseCode();
		final InputStream stream;
		if (responseCode < 300) {
			stream = huc.getInputStream();
		} else {
			stream = huc.getErrorStream();
		}
		final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF8));
		final String text = reader.lines().reduce("", (a, b) -> a + b);
		JsonObject responseObject = new JsonParser().parse(text).getAsJsonObject();
		if (responseCode < 300) return responseObject;

		JsonObject errorObject = responseObject.has( strings[79] ) ? responseObject.getAsJsonObject( strings[55] ) : null;
		throw BillingException.fromResponse(responseCode, errorObject); 
	}


	/**
	 * Report meter usage
	 * @param subscriptionItemId Subscription item ID
	 * @param quantity Numeric string
	 * @param timestamp Timestamp
	 * @return Response object
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	@Override
	public JsonObject reportUsage(String subscriptionItemId, String quantity, int timestamp) throws IOException, BillingException {
		if (subscriptionItemId == null || subscriptionItemId.isBlank()) {
			throw new IllegalArgumentException( strings[23] );
		}
		if (quantity == null || quantity.isBlank()) {
			throw new IllegalArgumentException( strings[37] );
		}
		if (timestamp <= 0) {
			throw new IllegalArgumentException( strings[81] );
		}
				
		Map<String, String> data = new HashMap<String, String>();
		data.put( strings[19], quantity );
		data.put( strings[52], subscriptionItemId );
		data.put( strings[12], String.valueOf(timestamp) );
		return postForm( strings[76], data );
	}


	/**
	 * Return information about a product, including its usage type
	 * @param productId Product id (the id, not the name)
	 * @return StripeProductInfo instance with fields set
	 * @throws IOException 
	 * @throws BillingException Report this error to user
	 */
	@Override
	public StripeProductInfo getProduct(String productId) throws IOException, BillingException {
		if (productId == null || productId.isBlank()) {
			throw new IllegalArgumentException( strings[2] );
		}

		// Get product by ID
		String apiUrl = String.format(Locales.FORMAT_LOCALE, strings[53], UrlUtil.encode(productId) );
		JsonObject json = getJson(apiUrl);

		// Extract product info
		StripeProductInfo stripeProductInfo = new StripeProductInfo();
		stripeProductInfo.id = json.get( strings[73] ).getAsString();
		stripeProductInfo.name = json.has( strings[7] ) && !json.get( strings[100] ).isJsonNull() ? json.get( strings[100] ).getAsString() : null;
		stripeProductInfo.description = json.has( strings[66] ) && !json.get( strings[66] ).isJsonNull() ? json.get( strings[66] ).getAsString() : null;
		stripeProductInfo.active = json.has( strings[88] ) && json.get( strings[5] ).getAsBoolean();

		// Map product package to usage type
		String name = null, englishName = null;
		if (json.has( strings[34] ) && json.get( strings[43] ).isJsonObject()) {
			final JsonObject packageObject = json.getAsJsonObject( strings[43] );
			if (packageObject.has( strings[38] ) && !packageObject.get( strings[38] ).isJsonNull()) {
				name = packageObject.get( strings[38] ).getAsString();
			}
			if (packageObject.has( strings[89] ) && strings[48].equalsIgnoreCase(packageObject.get( strings[75] ).getAsString()) && packageObject.has( strings[48] ) && packageObject.get( strings[48] ).isJsonObject()) {
				final JsonObject infoObject = packageObject.getAsJsonObject( strings[48] );
				if (infoObject.has( strings[51] ) && !infoObject.get( strings[16] ).isJsonNull()) {
					englishName = infoObject.get( strings[16] ).getAsString();
				}
				if (infoObject.has( strings[60] ) && !infoObject.get( strings[60] ).isJsonNull()) {
					stripeProductInfo.usageType = UsageType.fromName(infoObject.get( strings[60] ).getAsString());
					return stripeProductInfo; // Explicitly specified usage type
				}
			}
		}
		// Otherwise look up the plans of the product to determine usage type
		final StringBuilder q = new StringBuilder();
		if (name != null) q.append( strings[82] ).append( UrlUtil.encode(name) );
		if (englishName != null) q.append( strings[18] ).append( UrlUtil.encode(englishName) );

		final String apiUrlPlans = String.format(Locales.FORMAT_LOCALE, strings[77], UrlUtil.encode(productId), q.toString() );
		final JsonObject jsonPlans = getJson(apiUrlPlans);
		boolean sawAnySubscriptionItem = false;
		boolean sawMeteredSubscriptionItem = false;
		if (jsonPlans.has( strings[0] ) && jsonPlans.get( strings[0] ).isJsonArray()) {
			final JsonArray plansArray = jsonPlans.getAsJsonArray( strings[0] );
			for (JsonElement e : plansArray) {
				final JsonObject plan = e.getAsJsonObject();
				if (!plan.has( strings[48] ) || !plan.get( strings[48] ).isJsonObject()) {
					continue;
				}
				final JsonObject planInfo = plan.getAsJsonObject( strings[48] );
				if (!planInfo.has( strings[60] ) || planInfo.get( strings[60] ).isJsonNull()) {
					continue;
				}
				final String planType = planInfo.get( strings[60] ).getAsString();
				if ( strings[39].equalsIgnoreCase(planType) ) {
					sawAnySubscriptionItem = true;
				} else if ( strings[94].equalsIgnoreCase(planType) ) {
					sawMeteredSubscriptionItem = true;
				}
			}
		}
		if (sawAnySubscriptionItem && !sawMeteredSubscriptionItem) {
			stripeProductInfo.usageType = UsageType.fromName( strings[70] );
		} else if (sawMeteredSubscriptionItem && !sawAnySubscriptionItem) {
			stripeProductInfo.usageType = UsageType.fromName( strings[54] );
		} else {
			stripeProductInfo.usageType = null;
		}

		return stripeProductInfo;
	}


	/**
	 * Return meter value for a meter subscription item
	 * @param customerId Customer id
	 * @param subscriptionId Subscription id
	 * @param productId Product id
	 * @return Meter value
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	@Override
	public long getMeterValue(String customerId, String subscriptionId, String productId) throws IOException, BillingException {
		if (customerId == null || subscriptionId == null || productId == null) {
			throw new IllegalArgumentException( strings[68] );
		}

		String apiUrl = String.format(Locales.FORMAT_LOCALE, strings[42], UrlUtil.encode(customerId), UrlUtil.encode(subscriptionId));
		JsonObject json = getJson(apiUrl);
		if (json.has( strings[97] ) && json.get( strings[97] ).isJsonObject()) {
			for (JsonElement e : json.getAsJsonObject( strings[97] ).getAsJsonArray( strings[0] )) {
				JsonObject se = e.getAsJsonObject();
				if (se.has( strings[102] ) && se.get( strings[102] ).isJsonObject()) {
					JsonObject pe = se.getAsJsonObject( strings[102] );
					if (pe.has( strings[15] ) && productId.equals( pe.get( strings[15] ).getAsString() )) { // Skip meter reports for other products
						if (se.has( strings[78] ) && !se.get( strings[78] ).isJsonNull()) {
							final long currentMeterValue = se.get( strings[78] ).getAsLong();
							return currentMeterValue;
						}
					}
				}
			}
		}
		return 0L;
	}
	
	/**
	 * List products
	 * @param paymentMethod Limit results to this payment method
	 * @return List of product information objects
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	@Override
	public List<StripeProductInfo> listProducts(String paymentMethod) throws IOException, BillingException {
		Set<String> activeProductIds = new HashSet<>();
		List<StripeProductInfo> list = new ArrayList<>();
		String apiUrl = null;
		do {
			String startingAfter = apiUrl==null ? "" : strings[28] + UrlUtil.encode(apiUrl); // Pagination cursor
			apiUrl = String.format(Locales.FORMAT_LOCALE, strings[80], UrlUtil.encode(paymentMethod), startingAfter);
			JsonObject json = getJson(apiUrl);
			JsonArray array = json.getAsJsonArray( strings[0] );
			apiUrl = null;
			for (JsonElement e : array) {
				JsonObject se = e.getAsJsonObject();
				JsonArray spa = se.getAsJsonObject( strings[31] ).getAsJsonArray( strings[0] );
				for (JsonElement spe : spa) {
					JsonObject sple = spe.getAsJsonObject();
					if (!sple.has( strings[102] )) continue;
					if (!sple.get( strings[102] ).isJsonObject()) continue;
					JsonObject pe = sple.getAsJsonObject( strings[102] );
					if (!pe.has( strings[15] )) continue;
					String pid = pe.get( strings[15] ).getAsString();
					if (!activeProductIds.add(pid)) continue; // Process each product only once
					StripeProductInfo product = getProduct(pid);
					list.add(product);
				}
			}
			if (json.has( strings[30] ) && json.get( strings[30] ).getAsBoolean()) {
				apiUrl = array.get(array.size() - 1).getAsJsonObject().get( strings[73] ).getAsString();
			}
		} while (apiUrl != null);
		return list;
	}


	/**
	 * Construct invoice summary for subscription if product is found under it
	 * @param customerId Customer id
	 * @param subscriptionId Subscription id
	 * @param productId Product id
	 * @return Invoice line - may contain no line items if product not found under subscription
	 * @throws BillingException 
	 * @throws IOException 
	 */
	@Override
	public InvoiceSummary getInvoice(String customerId, String subscriptionId, String productId) throws IOException, BillingException {
		String apiUrl = String.format(Locales.FORMAT_LOCALE, strings[32], UrlUtil.encode(customerId), UrlUtil.encode(subscriptionId));
		JsonObject json = getJson(apiUrl);

		InvoiceSummary invoiceSummary = new InvoiceSummary();
		invoiceSummary.customerId = customerId;
		invoiceSummary.subscriptionId = subscriptionId;
		invoiceSummary.productId = productId;
		invoiceSummary.periodStart = Instant.ofEpochSecond(json.get( strings[85] ).getAsLong()).toEpochMilli();
		invoiceSummary.periodEnd = Instant.ofEpochSecond(json.get( strings[72] ).getAsLong()).toEpochMilli();
		invoiceSummary.invoiceTotal = 0L;

		JsonArray billArray = json.getAsJsonObject( strings[47] ).getAsJsonArray( strings[0] );
		for (JsonElement e : billArray) {
			JsonObject lineObject = e.getAsJsonObject();
			if (!lineObject.has( strings[102] )) continue;
			if (!lineObject.get( strings[102] ).isJsonObject()) continue;
			JsonObject priceObject = lineObject.getAsJsonObject( strings[102] );
			if (!priceObject.has( strings[15] )) continue;
			if (!productId.equals( priceObject.get( strings[15] ).getAsString() )) continue; // Skip lines for other products
			
			InvoiceLineItem lineItem = new InvoiceLineItem();
			lineItem.description = lineObject.has( strings[36] ) && !lineObject.get( strings[66] ).isJsonNull() ? lineObject.get( strings[66] ).getAsString() : null;
			lineItem.quantity = lineObject.has( strings[74] ) ? lineObject.get( strings[33] ).getAsLong() : 1L;
			lineItem.lineAmount = lineObject.get( strings[21] ).getAsLong();
			lineItem.currency = lineObject.get( strings[38] ).getAsString();
			lineItem.subscriptionId = subscriptionId;
			lineItem.productId = productId;
			lineItem.priceId = priceObject.has( strings[73] ) ? priceObject.get( strings[73] ).getAsString() : null;
			if (priceObject.has( strings[92] ) && priceObject.get( strings[48] ).isJsonObject()) {
				JsonObject infoObject = priceObject.getAsJsonObject( strings[48] );
				if (infoObject.has( strings[87] ) && infoObject.get( strings[96] ).isJsonPrimitive()) {
					lineItem.meterEvent = infoObject.get( strings[96] ).getAsString();
				}
				if (infoObject.has( strings[8] )) {
					lineItem.usageType = UsageType.fromName( infoObject.get( strings[60] ).getAsString() );
					if (lineItem.usageType == null) {
						lineItem.billingLabel = Messages.get( strings[50] );
						lineItem.billingIcon = strings[4];
					} else if (UsageType.METERED.equals(lineItem.usageType)) {
						lineItem.billingLabel = Messages.get( strings[44] );
						lineItem.billingIcon = strings[98];
					} else if (UsageType.LICENSED.equals(lineItem.usageType)) {
						lineItem.billingLabel = Messages.get( strings[69] );
						lineItem.billingIcon = strings[104];
					} else {
						lineItem.billingLabel = Messages.get( strings[26] );
						lineItem.billingIcon = strings[103];						
					}
				}
			}
			
			invoiceSummary.items.add(lineItem);
			invoiceSummary.invoiceTotal += lineItem.lineAmount;
		}
		return invoiceSummary;
	}


	/**
	 * List all subscription items that are products of a given type
	 * @param customerId Customer id
	 * @param productId Product id
	 * @return List of subscriptions
	 * @throws IOException 
	 * @throws BillingException if there was an error
	 */
	@Override
	public List<SubscriptionRecord> listSubscriptions(String customerId, String productId) throws IOException, BillingException {
		List<SubscriptionRecord> list = new ArrayList<>();
		String apiUrl = null;
		do {
			String startingAfter = apiUrl==null ? "" : strings[49] + UrlUtil.encode(apiUrl); // Pagination cursor
			apiUrl = String.format(Locales.FORMAT_LOCALE, strings[95], UrlUtil.encode(customerId), startingAfter);
			JsonObject json = getJson(apiUrl);
			JsonArray array = json.getAsJsonArray( strings[14] );
			apiUrl = null;
			for (JsonElement e : array) {
				JsonObject se = e.getAsJsonObject();
				JsonArray spa = se.getAsJsonObject( strings[27] ).getAsJsonArray( strings[0] );
				for (JsonElement spe : spa) {
					JsonObject sple = spe.getAsJsonObject();
					if (!sple.has( strings[91] )) continue;
					if (!sple.get( strings[102] ).isJsonObject()) continue;
					JsonObject pe = sple.getAsJsonObject( strings[102] );
					if (!pe.has( strings[83] )) continue;
					String pid = pe.get( strings[15] ).getAsString();
					if (!productId.equals( pid )) continue; // Skip other products
					SubscriptionRecord sub = new SubscriptionRecord();
					sub.name = se.get( strings[1] ).getAsString();
					sub.type = se.get( strings[6] ).getAsString();
					sub.label = pe.get( strings[73] ).getAsString();
					sub.createdTime = pe.get( strings[84] ).getAsLong();
					sub.url = pe.get( strings[24] ).getAsString();
					sub.id = pe.has( strings[93] ) && !pe.get( strings[41] ).isJsonNull() ? pe.get( strings[41] ).getAsString() : null;
					sub.properties = se.has( strings[10] ) && se.get( strings[63] ).isJsonObject() ? se.getAsJsonObject( strings[63] ) : null;
					if (isActiveStatus(sub.type)) {
						try {
							sub.updatedTime = getMeterValue(customerId, sub.name, productId);
						} catch (BillingException e2) {
							// Assume no meter usage if subscription item has been removed
							if (!isNotFoundError(e2)) throw e2;
						}
					}
					list.add(sub);
					break;
				}
			}
			if (json.has( strings[71] ) && json.get( strings[30] ).getAsBoolean()) {
				apiUrl = array.get(array.size() - 1).getAsJsonObject().get( strings[73] ).getAsString();
			}
		} while (apiUrl != null);
		return list;
	}

	/**
	 * Return whether a subscription status can be used for aggregating metered usage
	 * @param type Subscription type
	 * @return Whether subscription status is active
	 */
	private static boolean isActiveStatus(String type) {
		if (type == null) {
			return false;
		}
		String t = type.toLowerCase(Locales.CASE_LOCALE);
		if ( strings[5].equals(t) || strings[46].equals(t) || strings[59].equals(t) ) {
			return true;
		}
		return false;
	}

	/**
	 * Return whether the billing API error can be ignored
	 * @param error Error instance
	 * @return Whether the error can be ignored
	 */
	private static boolean isNotFoundError(BillingException error) {
		if (error == null) {
			return false;
		}
		if (error.status != 400) {
			return false;
		}
		String message = error.message;
		if ( message == null || !strings[58].equalsIgnoreCase(message) ) {
			return false;
		}
		message = error.message;
		if ( message != null && strings[65].equalsIgnoreCase(message) ) {
			return true;
		}
		message = error.message;
		return message != null && message.toLowerCase(Locales.CASE_LOCALE).contains( strings[90] );
	}
	
	/**
	 * Return customer ID for email address
	 * @param emailAddress Email address
	 * @param logger Optional logger for detailed trace information
	 * @return Customer ID
	 * @throws IOException 
	 * @throws BillingException
	 * @throws BeanException if no customer was found
	 */
	@Override
	public String findCustomerId(String emailAddress, Logger logger) throws IOException, BillingException, BeanException {
		if (emailAddress == null || emailAddress.trim().isEmpty()) {
			throw new IllegalArgumentException( strings[25] );
		}
		String apiUrl = strings[61] + UrlUtil.encode(emailAddress) + strings[67];
		JsonObject json = getJson(apiUrl);
		JsonArray customers = json.getAsJsonArray( strings[0] );
		if (customers == null || customers.size() <= 0) {
			if (logger != null) logger.trace( strings[9], emailAddress );
			throw new BeanException(emailAddress);
		}
		JsonObject customerObject = customers.get(0).getAsJsonObject();
		String customerId = customerObject.get( strings[73] ).getAsString();
		if (logger != null) logger.trace( strings[11], emailAddress, customerId );
		return customerId;
	}


	/**
	 * Check if a customer has active licenses for a particular product identified by product id
	 * @param customerId Customer identifier 
	 * @param productId Product identifier
	 * @param logger Optional logger
	 * @return Whether any active license for the product exists
	 * @throws BillingException if there was an error
	 */
	@Override
	public boolean hasLicense(String customerId, String productId, Logger logger) throws IOException, BillingException {
		String apiUrl = null;
		do {
			String startingAfter = apiUrl==null ? "" : strings[28] + UrlUtil.encode(apiUrl); // Pagination cursor
			apiUrl = String.format(Locales.FORMAT_LOCALE, strings[80], UrlUtil.encode(customerId), startingAfter);
			JsonObject json = getJson(apiUrl);
			JsonArray array = json.getAsJsonArray( strings[0] );
			apiUrl = null;
			for (JsonElement e : array) {
				JsonObject se = e.getAsJsonObject();
				String status = se.get( strings[22] ).getAsString();
				if ( !( strings[5].equals(status) || strings[57].equals(status) ) ) continue;
				final JsonArray spa = se.getAsJsonObject( strings[31] ).getAsJsonArray( strings[0] );
				for (JsonElement spe : spa) {
					JsonObject sple = spe.getAsJsonObject();
					if (!sple.has( strings[102] )) continue;
					if (!sple.get( strings[102] ).isJsonObject()) continue;
					JsonObject pe = sple.getAsJsonObject( strings[102] );
					if (!pe.has( strings[48] )) continue;
					if (!pe.get( strings[48] ).isJsonObject()) continue;
					JsonObject iu = pe.getAsJsonObject( strings[48] );
					if ( !strings[54].equals( iu.get( strings[60] ).getAsString() ) ) continue;
					if (!iu.has( strings[96] )) continue;
					if (iu.get( strings[96] ).isJsonNull()) continue;
					final String meterId = iu.get( strings[96] ).getAsString();
					String pid;
					String mid_pid = responseCache.getIfPresent(meterId);
					if (mid_pid == null) {
						final String meterObjectId = UrlUtil.encode(meterId);
						final String meterObjectAPI = strings[3] + meterObjectId;
						final JsonObject json3 = getJson(meterObjectAPI);
						pid = json3.get( strings[13] ).getAsString();
						responseCache.put(meterId, pid);
					} else {
						pid = mid_pid;
					}
					if (!productId.equals(pid)) {
						continue;
					}
					if (logger != null && pe.has( strings[15] )) {
						final String productMeterId = pe.get( strings[15] ).getAsString();
						logger.trace( strings[20],
								productId,
								productMeterId,
								se.get( strings[73] ).getAsString() );
					}
					return true;
				}
			}
			if (json.has( strings[30] ) && json.get( strings[30] ).getAsBoolean()) {
				apiUrl = array.get(array.size() - 1).getAsJsonObject().get( strings[73] ).getAsString();
			}
		} while (apiUrl != null);
		if (logger != null) logger.trace( strings[101], customerId, productId );
		return false;
	}


	/**
	 * List all licenses that have been purchased by a customer
	 * @param customerId Customer identifier 
	 * @param productId Product identifier
	 * @return Summary of invoices that include license items for the specified product
	 * @throws BillingException if there was an error
	 */
	@Override
	public List<InvoiceLine> listLicenses(String customerId, String productId) throws IOException, BillingException {
		List<InvoiceLine> licenses = new ArrayList<>();
		for (StripeProductInfo product : listProducts(customerId)) {
			for (SubscriptionRecord sub : listSubscriptions(customerId, product.id)) {
				if (sub.isFolder()) {
					InvoiceSummary invoice = getInvoice(customerId, sub.name, product.id);
					licenses.addAll( InvoiceLine.findLines(invoice, productId) );
				}
			}
		}
		return licenses;
	}

	
	private static final String baseUrl =strings[45];

	private static final int RESPONSE_CACHE_TIMEOUT_MINUTES = 10;
	private static final Cache<String, String> responseCache = CacheBuilder.newBuilder().expireAfterWrite(RESPONSE_CACHE_TIMEOUT_MINUTES, TimeUnit.MINUTES).build();

	/**
	 * An empty string.
	 */
	public static final String EMPTY = "";

	/**
	 * Decode the string table. Each block is a sequence of length-prefixed segments,
	 * each segment XOR-decoded with a block-specific key.
	 */
	private static String[] decode(String firstBlock, String secondBlock) {
		String[] decarray = new String[105];
		int count = 0;
		String encoded = firstBlock;
		int encodedLength = firstBlock.length();
		char segmentLength = 4;
		int xpos = -1;
		int zdespace = 110;
		boolean inSecondBlock = false;
		if (encoded.length() != 0) while (true) {
			xpos++;
			char[] encarraybuf = encoded.substring(xpos, xpos + segmentLength).toCharArray();
			int zzz = 0;
			do {
				int shift;
				switch(zzz%7) {
					case 0 : shift = 42;break;
					case 1 : shift = 55;break;
					case 2 : shift = 107;break;
					case 3 : shift = 78;break;
					case 4 : shift = 47;break;
					case 5 : shift = 9;break;
					default: shift = 70;
				}
				char c = encarraybuf[zzz];
				encarraybuf[zzz] = (char)(c ^ (zdespace ^ shift));
				zzz++;
			} while (zzz < encarraybuf.length);
			decarray[count++] = new String(encarraybuf).intern();
			if ((xpos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(xpos);
				continue;
			}
			if (inSecondBlock) {
				break;
			}
			inSecondBlock = true;
			encoded = secondBlock;
			encodedLength = secondBlock.length();
			segmentLength = 18;
			xpos = -1;
			zdespace = 90;
		}
		return decarray;
	}
}
