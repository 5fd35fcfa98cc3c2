/*
 * Registry of choice metadata per block type, built once when the class loads. Two lists are
 * built, one from confirmed and one from unconfirmed transaction field sets, and each is stored
 * under its block type. getFields hands out read-only views of them. All state is static, so
 * INSTANCE carries none of its own.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionFieldRegistry {

	public static final TransactionFieldRegistry INSTANCE=new TransactionFieldRegistry();
	
	private static final Map<BlockType2, ArrayList<com.quarelia.bean.restapi.ChoiceMeta>> fieldsByType=new HashMap<>();

	static {
		
		
    	ArrayList<com.quarelia.bean.restapi.ChoiceMeta> btcTransactionsFields=new ArrayList<>();
    	// Each field set becomes one ChoiceMeta from its name plus its source's name and
    	// description, in the order the map's values iterate.
    	for (NamedSource fieldSet : BtcFieldSets.transactionFields().values())
    		btcTransactionsFields.add(com.quarelia.bean.restapi.ChoiceMeta.create(fieldSet.getName(), fieldSet.getSource().name, fieldSet.getSource().getDescription()));
    		
    	fieldsByType.put(BlockType2.BTC_TRANSACTIONS_FIELDS, btcTransactionsFields);
    	
    	ArrayList<com.quarelia.bean.restapi.ChoiceMeta> btcUnconfirmedTransactionsFields=new ArrayList<>();
    	for (NamedSource fieldSet : BtcFieldSets.unconfirmedTransactionFields().values())
    		btcUnconfirmedTransactionsFields.add(com.quarelia.bean.restapi.ChoiceMeta.create(fieldSet.getName(), fieldSet.getSource().name, fieldSet.getSource().getDescription()));
    		
    	fieldsByType.put(BlockType2.BTC_UNCONFIRMED_TRANSACTIONS_FIELDS, btcUnconfirmedTransactionsFields);

	}
	
	public static List<com.quarelia.bean.restapi.ChoiceMeta> getFields(BlockType2 blockType) {
		// A block type with no list gives a null lookup, which Collections.unmodifiableList
		// rejects with a NullPointerException. The returned view blocks changes but still reflects
		// the shared list.
		return Collections.unmodifiableList(fieldsByType.get(blockType));
	}

}
