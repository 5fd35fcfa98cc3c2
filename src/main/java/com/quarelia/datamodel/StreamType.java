package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * The stream type values that the data model tells apart. {@link #STREAM} describes the unconfirmed-transactions
 * stream ({@link TokenAnalystBtcUnconfirmedTransactionsStreamOptions#createOptions()}): subscribed to by its name,
 * its selected fields as the output's columns.
 */
public enum StreamType implements OptionsDescriptor<TokenAnalystBtcUnconfirmedTransactionsStreamOptions> {
	STREAM;

	private static String[] holder;

	public static String[] getFlagState() {
		return holder;
	}

	@Override
	public String serialize(TokenAnalystBtcUnconfirmedTransactionsStreamOptions options) {
		return name();
	}

	@Override
	public List<FieldMeta> outputDefinition(TokenAnalystBtcUnconfirmedTransactionsStreamOptions options) {
		return FieldLists.toFieldMetas(options.fields);
	}

	@Override
	public List<NamedSource> outputColumns(TokenAnalystBtcUnconfirmedTransactionsStreamOptions options) {
		return FieldLists.toNamedSources(options.fields);
	}
}
