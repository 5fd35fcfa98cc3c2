package com.quarelia.queryapi;

/**
 * The case numbers that the join switches give the join kinds, by the kind's ordinal: those of
 * {@link JoinTypeOrdinalMap} (1 inner, 2 left outer, 3 right outer, 4 full outer, 5 left anti, 6 right anti,
 * 7 anti, 8 empty).
 */
final class JoinKindMapping {

	static final int[] ORDINAL_CASES = JoinTypeOrdinalMap.joinTypeOrdinals;

	private JoinKindMapping() {
	}
}
