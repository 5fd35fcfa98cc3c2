/*
 * Job that runs a workflow as a preview. The constructor builds a WorkflowExecutor over the
 * workflow and a BlockGraph. runStep and execute both call the executor, and getItems and
 * getBlockMetas both return its block results. getMode and getJobType report PREVIEW, and the
 * label and kind name are the decoded prefix followed by the title.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public class PreviewTask extends JobRunner {
	
	/**
	 * Create a new 'preview' job.
	 */
	PreviewTask(JobLock lock,Workflow w, ItemInfo info,String title) {
		super(lock,info);
		this.title =title;
		presenter = new WorkflowExecutor(w,new BlockGraph(loading),info);
	}
	
	@Override
	public JobType getMode() {
		return JobType.PREVIEW;
	}
	
	@Override
	protected void runStep() {
		presenter.execute();
	}
	
	@Override
	protected List<BlockMeta> getItems() {
		return presenter.getBlockResults();
	}
	
	@Override
	public String getLabel() {
		return labelPrefix + title;
	}

	@Override
	protected JobType getJobType() {
		return getMode();
	}

	@Override
	protected void execute() {
		runStep();
	}

	@Override
	protected List<BlockMeta> getBlockMetas() {
		return getItems();
	}

	@Override
	public String getKindName() {
		return getLabel();
	}

	private final WorkflowExecutor presenter;
	private final String title;

	private static final String labelPrefix;
	static {
		// Decodes the packed string constant
		char[] chars = "".toCharArray();
		int index = 0;
		// The guard is needed because a do-while would otherwise index an empty array once.
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
				case 0: key = 103; break;
				case 1: key = 79; break;
				case 2: key = 41; break;
				case 3: key = 53; break;
				case 4: key = 26; break;
				case 5: key = 100; break;
				default: key = 84; break;
			}
			// Each character is XORed with a key that cycles every seven positions, combined with
			// a fixed constant.
			chars[index] = (char) (chars[index] ^ (80 ^ key));
			index++;
		} while (index < chars.length);
		labelPrefix = new String(chars).intern();
	}

}
