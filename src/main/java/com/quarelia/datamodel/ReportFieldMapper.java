/*
 * Fetches the field definitions of one report type from the AdWords report definition service and
 * returns them as insertion-ordered maps keyed by field name. One method keeps the raw
 * definitions; the other builds a FieldMeta from each field's display name, type and a default
 * format. Both public methods go through fetchReportFields, so each call makes its own service
 * request.
 */
package com.quarelia.datamodel;

import com.google.api.ads.adwords.axis.factory.AdWordsServices;
import com.google.api.ads.adwords.axis.v201802.cm.ApiException;
import com.google.api.ads.adwords.axis.v201802.cm.ReportDefinitionField;
import com.google.api.ads.adwords.axis.v201802.cm.ReportDefinitionReportType;
import com.google.api.ads.adwords.axis.v201802.cm.ReportDefinitionServiceInterface;
import com.google.api.ads.adwords.lib.client.AdWordsSession;
import com.quarelia.FieldMeta;
import com.quarelia.util.FetchException;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.LinkedHashMap;

public final class ReportFieldMapper {

  private static final String errorMessage;

	// Decode the stored string
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 44;
				break;
			case 1:
				mask = 9;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 81;
				break;
			case 4:
				mask = 38;
				break;
			case 5:
				mask = 39;
				break;
			default:
				mask = 45;
				break;
			}
			// Each char is XORed with a key built from 8 and a mask chosen by its index modulo 7;
			// the result is the message put into FetchException.
			chars[i] = (char) (chars[i] ^ (8 ^ mask));
			i++;
		} while (i < chars.length);
		errorMessage = new String(chars).intern();
	}

	public static final LinkedHashMap<String, ReportDefinitionField> fieldsByName(AdWordsSession session, String reportType) throws ApiException, RemoteException, IllegalArgumentException, FetchException {
		ReportDefinitionField[] fields = fetchReportFields(session, reportType);
		LinkedHashMap<String, ReportDefinitionField> fieldsMap = new LinkedHashMap<>();
		// LinkedHashMap keeps the service's field order. A repeated field name keeps its first
		// position but takes the later definition.
		Arrays.asList(fields).forEach(field -> fieldsMap.put(field.getFieldName(), field ));
		return fieldsMap;
	}

  public static final LinkedHashMap<String, FieldMeta> fieldsWithColumns(AdWordsSession session, String reportType) throws ApiException, RemoteException, IllegalArgumentException, FetchException {
    ReportDefinitionField[] fields = fetchReportFields(session, reportType);
    LinkedHashMap<String, FieldMeta> fieldsMap = new LinkedHashMap<>();
    // The column type comes from ColumnTypes.fromFieldType on the field's type, and each entry
    // gets its own ColumnFormats.createDefault() result.
    Arrays.asList(fields).forEach(field -> fieldsMap.put(field.getFieldName(), new FieldMeta(field.getDisplayFieldName(), ColumnTypes.fromFieldType(field.getFieldType()), ColumnFormats.createDefault()) ));
    return fieldsMap;
  }

	private static ReportDefinitionField[] fetchReportFields(AdWordsSession session, String reportType) throws ApiException, RemoteException,
			IllegalArgumentException, FetchException {
		AdWordsServices adWordsServices = new AdWordsServices();
		ReportDefinitionServiceInterface reportDefinitionService = adWordsServices.get(session, ReportDefinitionServiceInterface.class);
		try {
			// ReportDefinitionReportType.fromValue rejects a name that matches no report type with
			// IllegalArgumentException, before any request is made.
			ReportDefinitionField[] fields = reportDefinitionService.getReportFields(ReportDefinitionReportType.fromValue(reportType));
			return fields;
		} catch (IOException e) {
			e.printStackTrace();
			throw new FetchException(errorMessage);
		}
	}

}
