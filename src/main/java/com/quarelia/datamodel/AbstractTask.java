package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class AbstractTask<OPTIONS extends BlockOptions> extends AbstractReader<OPTIONS> {
    private Resource resources;
    private ResultBuilder3 resultBuilder;
    private ResourceSaver cache;
    protected LoadTask job;
    protected final ExtendedBuilder context;
    Future<DisplayRange> future;
    private final ChunkCache listener;
    public static final String EMPTY_TEXT = "";
    private static boolean testing;
    private static final String[] strings;

    // Decodes the string table from two encoded sources made of length-prefixed chunks
    static {
        String[] table = new String[32];
        int count = 0;
        setTesting(false);
        String source = "";
        int sourceLength = source.length();
        char chunkLength = '\u0010';
        int offset = -1;
        int key = 37;
        boolean lastSource = false;

        if (source.length() > 0) while (true) {
            ++offset;
            char[] chars = source.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;

            do {
                char mask;
                switch (index % 7) {
                    case 0:
                        mask = 'G';
                        break;
                    case 1:
                        mask = 'U';
                        break;
                    case 2:
                        mask = '~';
                        break;
                    case 3:
                        mask = '\u000e';
                        break;
                    case 4:
                        mask = '\u0007';
                        break;
                    case 5:
                        mask = '\u000e';
                        break;
                    default:
                        mask = 'C';
                }

                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);

            table[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < sourceLength) {
                chunkLength = source.charAt(offset);
                continue;
            }

            if (lastSource) {
                break;
            }

            source = "";
            sourceLength = source.length();
            chunkLength = '\u0010';
            offset = -1;
            key = 121;
            lastSource = true;
        }

        strings = table;
    }

    protected AbstractTask(final ExecutionContext2<OPTIONS> set) {
        super(set);
        try {
            boolean runnable = canRun();
            this.job = null;
            boolean wasRunnable = runnable;
            this.future = null;
            this.listener = new ChunkCache(this);

            try {
                this.resources = MessageUtils.getDefaultResources();
                this.context = new ExtendedBuilder();
                this.cache = new ResourceSaver(this.resources);
                this.resultBuilder = new ResultBuilder3(this.resources);
            } catch (Exception e) {
                this.releaseResources();
                ErrorReporter3.reportQuietly(e);
                throw new TaggedException(AbstractTask.strings[11], e);
            }

            try {
                if (Bean.getRegistryInstance() != null) {
                    return;
                }
            } catch (Exception e) {
                try {
                    throw unwrap(e);
                } catch (Exception rethrown) {
                    throw unwrap(rethrown);
                }
            }

            setTesting(!wasRunnable);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected final ImportResult read(String name, Position2 importContext, TaskNode node) throws Exception {
        return this.listener.read(importContext, node);
    }

    public abstract ImportResult evaluate(Position2 importContext, TaskNode node) throws Exception;

    protected abstract void initialize() throws Exception;

    private void prepareInputs() throws Exception {
        this.context.getWriter().addValue(AbstractTask.strings[20], this.cache.getMeta());
        boolean testingMode = isTesting();
        this.context.getWriter().addValue(AbstractTask.strings[22], this.resultBuilder.getHeader());
        this.context.getWriter().addValue(AbstractTask.strings[17], this.resultBuilder.getFooter());

        List items = this.sourceContext.getFilteredItems();

        for (int index = 0; index < this.sourceContext.getInputs().size(); ++index) {
            boolean present;
            try {
                present = this.sourceContext.getInput(index) != null;
            } catch (Exception e) {
                throw unwrap(e);
            }

            if (present) {
                DataTable rows = this.sourceContext.fields.readChunk(index, Position2.defaultOrigin());
                this.context.getWriter().addEntry(AbstractTask.EMPTY_TEXT + ((ConnectorParameter) items.get(index)).name, rows);
            }

            // In testing mode only the first input is visited
            if (testingMode) {
                break;
            }
        }

        this.initialize();
    }

    protected abstract String getTitle();

    protected abstract String getSourceId() throws Exception;

    private void start() throws Exception {
        this.prepareInputs();
        PairNode root = BlockOperation.R_CONFIG.getEntry();
        ResourceSetCache cacheSet = root.getSecond();

        try {
            if (cacheSet == null) {
                throw new ContextException(AbstractTask.strings[16]);
            }
        } catch (Exception e) {
            throw unwrap(e);
        }

        ReportBase2 report = this.buildReport(cacheSet);
        this.context.setScript(report);
        this.job = new LoadTask(report.toString(), root, cacheSet, this.context, null, true, Collections.emptyMap());
    }

    public void launch() throws Exception {
        this.start();
        this.future = new FutureTask<DisplayRange>(this.job);
        new TaskThread(this, AbstractTask.strings[26] + Thread.currentThread().getId()).start();
    }

    private void awaitResult() throws Exception {
        if (!this.future.isDone()) {
            return;
        }

        DisplayRange result = this.future.get();

        try {
            if (!result.isBounded()) {
                throw ((FailedRange) result).getError();
            }
        } catch (Exception e) {
            throw unwrap(e);
        }

        throw new IllegalStateException();
    }

    public synchronized DataTable fetch(final DataTable dataset) throws Exception {
        try {
            if (dataset == null) {
                return null;
            }
        } catch (Exception e) {
            throw unwrap(e);
        }

        try {
            try {
                if (this.future == null) {
                    this.launch();
                }
            } catch (Exception e) {
                throw unwrap(e);
            }

            this.awaitResult();
            this.cache.save(dataset);
            return this.resultBuilder.build(this.future);
        } catch (Exception e) {
            this.releaseResources();
            throw e;
        }
    }

    public ReportBase2 buildReport(final ResourceSetCache cacheSet) throws Exception {
        boolean testingMode = isTesting();
        StringBuilder sb = new StringBuilder();
        sb.append(AbstractTask.strings[31]);
        sb.append(AbstractTask.strings[18]);
        sb.append(AbstractTask.strings[30]);
        sb.append(AbstractTask.strings[12]);
        sb.append(AbstractTask.strings[13]);
        sb.append(AbstractTask.strings[7]);
        sb.append(AbstractTask.strings[5]);
        sb.append(AbstractTask.strings[14]);
        sb.append(AbstractTask.strings[9]);
        sb.append(AbstractTask.strings[28]);
        sb.append(AbstractTask.strings[5]);
        sb.append(AbstractTask.strings[27]);
        sb.append(AbstractTask.strings[23]);
        sb.append(AbstractTask.strings[0]);
        sb.append(AbstractTask.strings[5]);
        sb.append(AbstractTask.strings[19]);
        sb.append(AbstractTask.strings[6]);
        sb.append(AbstractTask.strings[3]);
        sb.append(AbstractTask.strings[24]);
        sb.append(AbstractTask.strings[5]);
        sb.append(AbstractTask.strings[25]);
        sb.append(AbstractTask.strings[5]);
        boolean resetStrings = testingMode;

        try {

            sb.append(AbstractTask.strings[1]);
            sb.append(this.getSourceId() + AbstractTask.strings[8]);
            sb.append(AbstractTask.strings[10]);
            sb.append(AbstractTask.strings[2]);
            sb.append(this.getTitle() + AbstractTask.strings[4]);
            sb.append(AbstractTask.strings[29]);
            sb.append(AbstractTask.strings[15]);
            sb.append(AbstractTask.strings[5]);
            sb.append(AbstractTask.strings[5]);
            sb.append(AbstractTask.strings[21]);

            ReportBase2 report = new ReportBase2(sb.toString(), cacheSet);

            if (resetStrings) {
                Bean.resetStrings(new String[2]);
            }

            return report;
        } catch (Exception e) {
            throw unwrap(e);
        }
    }

    @Override
    protected void close() {
        try {
            try {
                this.listener.flush();
                if (this.future != null) {
                    this.cache.saveAll();
                    this.future = null;
                }
            } catch (Exception e) {
                throw unwrap(e);
            }

            try {
                if (this.job != null) {
                    this.job.cancel();
                }
            } catch (Exception e) {
                throw unwrap(e);
            }

            this.resources.setDisposed(true);
            this.resources.release();
        } catch (Exception e) {
            ErrorReporter3.reportCaught(e);
        }
    }

    private void releaseResources() {
        if (this.resources != null) {
            this.resources.setDisposed(true);
            this.resources.release();
        }
    }

    public static void setTesting(final boolean val) {
        AbstractTask.testing = val;
    }

    public static boolean isTesting() {
        return AbstractTask.testing;
    }

    public static boolean canRun() {
        try {
            try {
                if (!isTesting()) {
                    return true;
                } else {
                    return false;
                }
            } catch (TaggedException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception unwrap(Exception e) {
        return e;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
