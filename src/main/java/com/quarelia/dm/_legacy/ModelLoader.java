package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.ModelException;
import com.quarelia.PivotConfig;
import com.quarelia.Resource2;
import com.quarelia.util.Pair3;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads the mapping model of a tree import (an M over nodes N) from a mapping resource or from a reload's input
 * (LegacyUiHelper.loadModel / loadModelFromInput): the result's first is the model. A second type beside
 * com.quarelia.ModelLoader, the change-set loader of BaseDocumentLoader.
 */
public interface ModelLoader<M extends PivotConfig<N>, N extends LabeledItem3> {

	Pair3 load(TaskNode task, Resource2 res, Charset encoding) throws IOException, ModelException;

	Pair3 load(TaskNode task, WorkerHost input) throws IOException, ModelException;

	/** Control flag read by LegacyUiHelper's loops; nothing in this program sets it: it reads as set. */
	static int boolLimitLoad() {
		return 1;
	}

	/** Control flag read by LegacyUiHelper.collectMatches; nothing in this program sets it: it reads as unset. */
	static int limitFlag() {
		return 0;
	}
}
