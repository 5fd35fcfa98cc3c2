/*
 * Runs one scheduled task under a time limit and reports cancellation or failure through a
 * callback keyed by task id. The constructor builds a ScheduledRun with a logger and a run
 * recorder, both named from the task name and id. run() starts a TimeoutRunner for the task's
 * timeOut in seconds. It maps a GuardException or WrappedException to CANCELLED and any other
 * throwable to FAILED, and its finally block finishes the schedule in every case.
 */
package com.quarelia.entity;

import com.quarelia.Appearance;
import com.quarelia.bean.Bean;
import com.quarelia.ent.scheduler.Task;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.GuardException;
import com.quarelia.util.TriConsumer;
import com.quarelia.util.WrappedException;

class TaskRunner implements Runnable {
    
    final String taskId;
    final Task task;
    final com.quarelia.ent.scheduler.ScheduledRun schedule;
    final com.quarelia.ent.actions.ExecutionTrigger actionRunner; 
    /**
     * Receives task id, final status and a message; run() calls it only on cancellation or
     * failure.
     */
    final TriConsumer<String, JobStatus, String> resultCallback;

    private static final String[] STRINGS = new String[6];

    static {
        int next = decode("", 21, 35, 0);
        decode("", 65, 43, next);
    }

    /**
     * Decodes the masked chunks of {@code data} into {@link #STRINGS}, starting at {@code index}.
     * The first chunk is {@code firstLength} long; every later chunk is preceded by its length.
     * @return the index after the last decoded string.
     */
    private static int decode(String data, int firstLength, int key, int index) {
        int[] mask = {108, 33, 78, 73, 106, 68, 26};
        int length = firstLength;
        int pos = 0;
        if (data.isEmpty()) return index;
        while (true) {
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            STRINGS[index++] = new String(chars).intern();
            pos += length;
            if (pos >= data.length()) {
                return index;
            }
            length = data.charAt(pos);
            pos++;
        }
    }
    
    TaskRunner(com.quarelia.ent.actions.ExecutionTrigger actionRunner, String taskId, Task task, TriConsumer<String, JobStatus, String> resultCallback) {
        Appearance.getState();
        this.actionRunner = actionRunner;
        this.taskId = taskId;
        this.task = task;
        this.resultCallback = resultCallback;

        schedule = new com.quarelia.ent.scheduler.ScheduledRun(
                new com.quarelia.ent.scheduler.RunLogger(STRINGS[5]+this.task.name+""+taskId), 
                new com.quarelia.ent.scheduler.TaskRunRecorder(com.quarelia.ent.scheduler.TaskRunType.SCHEDULER_API, this.task.name+""+taskId));

        if (Bean.getRegistryInstance() == null) {
            Appearance.setState(new int[5]);
        }
    }
    
    @Override
    public void run() {
        try {
            TimeoutRunner ros = new TimeoutRunner(this, STRINGS[2]+taskId);
            // timeOut is given in seconds and converted to milliseconds, e.g. 30 becomes 30000.
            ros.runFor(task.timeOut*1000);
            
        } catch (GuardException | WrappedException e) {
            String extra             = STRINGS[0];
            // Only a GuardException appends the timeout value in seconds to the cancellation
            // message.
            if (e instanceof GuardException) {
                extra += STRINGS[1]+task.timeOut+STRINGS[3];
            }
            resultCallback.accept(taskId, JobStatus.CANCELLED, extra);
            
        } catch (Throwable t) {
            ErrorReporter2.report(t);
            resultCallback.accept(taskId, JobStatus.FAILED, STRINGS[4]);
            
        } finally {
            // Runs on success, cancellation and failure alike, so the scheduled run is always
            // finished.
            schedule.finish();
        }
    }
    
}
