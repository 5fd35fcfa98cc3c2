package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.PlatformSettings;
import com.quarelia.bean.Bean;
import com.quarelia.resman.JobState;
import com.quarelia.resman.JobStateSource;
import com.quarelia.resman.WorkflowJobBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

/**
 * An operation to execute blocks (optionally refreshing them)
 */
public class BlockExecution extends JobRunner {

    final TextIndex executor;
    private final String owner;
    private final TaskQueues resultBuilder;
    private final boolean refreshFromSource;
    private final Collection<String> blockNames;
    private final Runnable completionCallback;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[7];
        int count = unpack("", '\u0002', 100, decoded, 0);
        unpack("", '\u0007', 113, decoded, count);
        STRINGS = decoded;
    }

    /** Splits a packed string into length-prefixed chunks and unmasks each one into {@code out}. */
    private static int unpack(String packed, int length, int key, String[] out, int count) {
        int pos = 0;
        if (packed.isEmpty()) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) return count;
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0: return 80;
            case 1: return 58;
            case 2: return 61;
            case 3: return 71;
            case 4: return 88;
            case 5: return 108;
            default: return 127;
        }
    }

    @Override
    public JobType getJobType() { return JobType.FULL; };

    @Override
    protected boolean needsRefresh() { return refreshFromSource; }
    @Override
    protected void enqueue() { this.resultBuilder.enqueue(this); }
    @Override
    public List<BlockMeta> getBlockMetas() {
        return this.resultBuilder.collectBlocks(this.cancelled, this.checkBlocks);
    }
    @Override
    protected boolean isSupported() {return true;}

    @Override
    protected void execute() { enqueue(); }

    @Override
    protected boolean refreshFromSource() { return needsRefresh(); }

    @Override
    public String getKindName() { return getJobType().toString(); }

    Runnable getCompletionCallback() { return completionCallback; }

    BlockExecution(JobLock jobLock, ItemInfo blockNameOrPrefix, Collection<String> blockNames, boolean refresh, Runnable completionCallback, String ownerName) {
        super(jobLock, blockNameOrPrefix);

        this.owner = ownerName;
        this.refreshFromSource = refresh;
        this.blockNames = blockNames;
        this.completionCallback = completionCallback;

        // Get blocks
        BlockGraph blockGraph = new BlockGraph(this.loading);
        for (String blockName : blockNames) {
            Block block = blockGraph.getBlock(blockName);
            if (block==null) throw new IllegalStateException(STRINGS[2]);
        }

        // Create executor
        boolean cacheReady = WeightedCache.isReady();
        boolean clusteringEnabled = PlatformSettings.instance!=null && PlatformSettings.instance.isEnabled();
        this.executor = TextIndex.create(blockGraph, blockNames, refresh, new SortStrategy(blockNameOrPrefix.getProject().getSettings()), clusteringEnabled, cacheReady, blockNameOrPrefix.getSortMode());
        this.resultBuilder = new TaskQueues(this.executor, blockNameOrPrefix);

        if (completionCallback!=null) resultBuilder.setEnabled(true);

        if (Bean.getRegistryInstance()==null) JobRunner.logEmpty("");
    }

    WorkflowJobBean toResmanJob(JobStateSource queues) {
        WorkflowJobBean job = new WorkflowJobBean();

        job.creatorInfo = this.owner;
        job.blocksToExecute = new ArrayList(executor.getKeys());
        job.refreshFromSource = needsRefresh();

        job.projectWebSafeId = this.jobKey.getWebSafeId();
        job.projectPath = this.projectPath;
        job.jobId = this.getJobId();

        // Position
        Integer position = this.queuePositions.lookup(this.jobKey);
        if (position==null) position = 0;

        // State
        if (this.cancelled) {
            job.state = JobState.CANCELLED;
            job.cancelledExplanation = this.cancelReason;
        } else if (this.checkBlocks) {
            List<BlockMeta> metas = this.getBlockMetas();

            for (BlockMeta meta : metas){
                if(meta.configurationError != null){
                    job.failedReason = meta.blockName + STRINGS[0] + meta.configurationError;
                    break;
                }
                if(meta.executionError != null){
                    job.failedReason = meta.blockName + STRINGS[4] + meta.executionError.message;
                    break;
                }
            }
            if (job.failedReason != null) {
                job.state = JobState.FAILED;
            } else {
                job.state = JobState.FINISHED;
            }
        } else if (position != 0) {
            job.state = JobState.QUEUED;
            job.queuePosition = position;
        } else { // position == 0
            job.state = JobState.RUNNING;
            if (queues!=null) {
                String blockedReason = queues.blockedReasonFor(jobKey);
                if (blockedReason!=null) {
                    job.state = JobState.BLOCKED;
                    job.blockedReason = blockedReason;
                }
            }
        }

        job.createTimeMs = this.createTime;
        job.startTimeMs = this.startTime;
        job.endTimeMs = this.endTime;

        return job;
    }

    @Override
    public String getIdentifier() {
        String ownerName = owner;
        String forceReloadPrefix = refreshFromSource ? STRINGS[5] : STRINGS[1];
        String blockNames = this.blockNames.stream().collect(Collectors.joining(""));
        return(ownerName + STRINGS[3]+ forceReloadPrefix + STRINGS[6] + blockNames + "");
    }
}
