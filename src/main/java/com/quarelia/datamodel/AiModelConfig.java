package com.quarelia.datamodel;

/**
 * A chat model that a provider offers: the name shown for it, the model (or deployment) name that requests use,
 * its prices per thousand input and output tokens where known, and the provider that runs it.
 */
public class AiModelConfig implements SymbolInfo {

	private final String symbol;
	private final String name;
	private final String description;
	private final String pair;
	private final String type;
	private final String code;
	private final Long volume;
	private final Double open;
	private final Double close;
	private final ComputeProvider metadata;

	public AiModelConfig(String symbol, String name, String description, String pair, String type, String code,
			Long volume, Double open, Double close, ComputeProvider metadata) {
		this.symbol = symbol;
		this.name = name;
		this.description = description;
		this.pair = pair;
		this.type = type;
		this.code = code;
		this.volume = volume;
		this.open = open;
		this.close = close;
		this.metadata = metadata;
	}

	@Override
	public String getSymbol() {
		return symbol;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getPair() {
		return pair;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public Long getVolume() {
		return volume;
	}

	@Override
	public Double getOpen() {
		return open;
	}

	@Override
	public Double getClose() {
		return close;
	}

	@Override
	public ComputeProvider getMetadata() {
		return metadata;
	}
}
