/*
 * Base for specs that map distinct tokens to long ids in the order the tokens first arrive.
 * assignId keeps a forward and a reverse map in step. Subclasses normalize raw values and check
 * containsToken. They call assignId only for tokens not yet mapped, and recordToken first passes
 * each token to a per-instance guard.
 */
package com.quarelia.dm;

import com.quarelia.FieldMeta;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.HashLoopGuard;
import com.quarelia.datamodel.IndexedItemList;
import com.quarelia.datamodel.Collector2;

public abstract class TokenValueSpec<TokenType, LevelType extends Collector2> extends ValueSpec {
	
	/**
	 * Each instance gets its own guard, so copies built from an existing map start with a fresh
	 * one.
	 */
	protected final HashLoopGuard seenTokens = new HashLoopGuard();
	
	// Map from token to id
	protected final Map<TokenType, Long> tokenToId;
	// Reverse map from id to token
	protected final Map<Long, TokenType> idToToken;
	
	public TokenValueSpec(FormattedColumn sf, IndexedItemList parent) {
		super(sf, parent);
		this.tokenToId = new HashMap<>();
		this.idToToken = new HashMap<>();
	}
	
	public TokenValueSpec(FormattedColumn owner, int depth, IndexedItemList parent) {
		super(owner, depth, parent);
		this.tokenToId = new HashMap<>();
		this.idToToken = new HashMap<>();
	}
	
	public TokenValueSpec(FieldMeta owner, int depth, int index, IndexedItemList parent, Map<TokenType, Long> existing) {
		super(owner, depth, index, parent);
		this.tokenToId = existing;
		// The existing map is adopted, not copied, while the reverse map is built anew;
		// Collectors.toMap throws IllegalStateException if two tokens share one id.
		this.idToToken = existing.entrySet().stream().collect(Collectors.toMap(e -> e.getValue(), e -> e.getKey()));
	}
	
	// Overridden by subclass to convert to the expected type.
	public abstract TokenType normalize(Object value);
	
	public boolean recordToken(TokenType normalized) {
		// Returns the guard's enabled state after it has observed this token.
		this.seenTokens.observeOrDisable(normalized);
		return this.seenTokens.isEnabled();
	}
	
	public boolean containsToken(TokenType normalized) {
		return this.tokenToId.containsKey(normalized);
	}
	
	protected long assignId(TokenType normalized) {
		// The id is the entry count before insertion, so ids run 0, 1, 2 without gaps; callers
		// check containsToken first, as the token must not be mapped yet.
		long newId = this.tokenToId.size();
		this.tokenToId.put(normalized, newId);
		this.idToToken.put(newId, normalized);
		return newId;
	}
	
	public TokenType getToken(Long id) {
		return this.idToToken.get(id);
	}
	
	@Override
	public Long toNumber(Object rawValue) {
		final TokenType normalized = normalize(rawValue);
		// null for a token that has no id yet.
		return this.tokenToId.get(normalized);
	}
	
	/**
	 * Return the number of distinct token values with valid IDs so far.
	 */
	public int size() {
		return this.tokenToId.size();
	}
	
	public Long getId(TokenType token) {
		return this.tokenToId.get(token);
	}
	
	public int tokenCount() {
		return this.tokenToId.size();
	}
}
