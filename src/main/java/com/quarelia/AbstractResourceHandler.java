package com.quarelia;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.pub.ResourceHandle;

public abstract class AbstractResourceHandler<C> implements Executable {

    private static final String[] STRINGS;

    // Decodes the packed string table
    static {
        String[] decoded = new String[7];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\r';
        int offset = -1;
        if (packed.length() == 0) STRINGS = decoded; else outer: while (true) {
            int key = 98;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int part = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (part) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\u000e';
                                    offset = -1;
                                    break;
                            }
                            key = 122;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            part = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int charIndex = index;
                    while (true) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 71;
                                break;
                            case 1:
                                mask = 47;
                                break;
                            case 2:
                                mask = 13;
                                break;
                            case 3:
                                mask = 99;
                                break;
                            case 4:
                                mask = 127;
                                break;
                            case 5:
                                mask = 113;
                                break;
                            default:
                                mask = 43;
                                break;
                        }
                        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = 1;
                            break;
                        }
                        charIndex = key;
                    }
                }
            }
        }
    }

    protected boolean canHandle(Command command) {
        return true;
    }

    /**
     * A handler like this one for another run: a handler with settings of its own (BinaryTableWriter's compression)
     * returns a new one with the same settings; the base keeps none and hands out itself.
     */
    public AbstractResourceHandler<C> copy() {
        return this;
    }



    protected abstract void handleCommand(C command, DataTable2 context, TaskNode parentTask, StreamSession session, ResourceHandle target) throws Exception;



    @Override
    public final void execute(ActionOption action, DataTable2 context2, TaskNode taskNode, ResourceHandle owner) throws Exception {
        
        // resolve and check action type
        if (action instanceof Command) {
            Command command = (Command)action;
            executeCommand(command, context2, taskNode, owner);
        } else {
            throw new IllegalArgumentException(STRINGS[6]+action);
        }
    }
    
    
    public final void executeResource(Resource resource, DataTable2 context2, TaskNode parentTask) throws Exception {

        // resolve the location URI
        ActionOption action = ResolverRegistry.resolveLocation(resource, context2.getName());
        if (action==null) {
            throw new IllegalArgumentException(STRINGS[0]+resource);
        }

        // perform!
        execute(action, context2, parentTask, null);
    }
    
    
    
    public final void executeCommand(Command command, DataTable2 context2, TaskNode parentTask, ResourceHandle owner) throws Exception {
        
        // resolve the source
        final Resource2 source = command.getSource();
        if (source.getMergePolicy()==AccessLevel.NO) {
            throw new LocalizedException2(Messages.format(STRINGS[4])+STRINGS[2]+source.getFullText());
        }
       
        // Is it just composite stream source?
        if (source.isComposite()) {
            runWithResource(source.getMetadata(), command, context2, parentTask, owner);
            return;
        }

        // create the load task
        TaskNode loadTask =  (parentTask==null ? null : parentTask.addChild(Messages.format(STRINGS[3])));

        // create the run task
        TaskNode runTask =  (parentTask==null ? null : parentTask.addChild(Messages.format(STRINGS[1])));

        // create the dump task
        TaskNode dumpTask =  (parentTask==null ? null : parentTask.addChild(Messages.format(STRINGS[5])));

        // load the source data
        Resource tableResource = null;
        try {
            
            // start the load task
            if (loadTask!=null) loadTask.start();

            tableResource = source.loadResource(loadTask);

            // attach the loaded resource to the base command
            Command baseCommand = (Command) command.getBaseCommand();
            baseCommand.setResource(tableResource);

            // start the run task
            if (runTask!=null) runTask.start();

            // run action
            runWithResource(tableResource, command, context2, runTask, owner);

            // start the dump task
            if (dumpTask!=null) dumpTask.start();
        
            // write back the result (even if nothing has changed)
            source.writeStream(dumpTask, tableResource);
            
        
        } finally {
            if (tableResource!=null) {
                tableResource.close();
            }
        }
    }

    
    
    /*
     * Resolves and performs the action associated with new resource.
     */
    private void runWithResource(Resource tableResource, Command command, DataTable2 context2, TaskNode parentTask, ResourceHandle owner) throws Exception {

        // Execute the run command with the resolved intermediate resource
        new CommandRun(this, canHandle(command), true, true, command, context2, parentTask, owner).open(tableResource);
    }

    
    
    
}
