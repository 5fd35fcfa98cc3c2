/*
 * Holds one chat session: a summary, identifiers, a type, a project, a report and an ordered list
 * of ConversationState exchanges. recordExchange builds a new exchange with a timestamp, build
 * info and snapshots of an IntegrationContext, then appends it, so the list stays in recording
 * order; getLastTimestamp relies on that order. Both deepEquals variants and hashCode cover the
 * same six fields. The copy constructor and copyFields set exchanges to the result of
 * ListCopier.copy, and keep it null when the source list is null.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class Chat extends AbstractEmptyBean {
    
    public String summary;
    public String userChatId;
    public ChatType type;
    public String project;
    public String report;
    /**
     * The no-argument constructor starts this as an empty list; sizeBytes and getLastTimestamp
     * iterate it directly, so they need it non-null.
     */
    public ArrayList<ConversationState> exchanges;

    
    public String getLabel() {
        // A type X with id "42" gives "X 42"; a null type or id prints as "null".
        return type + " " + userChatId;
    }

    /**
     * Records a new exchange with the build info and snapshots of the given context's settings.
     */
    @Deprecated
    public ConversationState recordExchange(IntegrationContext<?> context) {
                
        final ConversationState es = new ConversationState();
        es.timestamp = new Date();

        // Catching Throwable means an error while reading build info never stops the exchange from
        // being recorded; the three fields keep their defaults.
        try {
            es.appVersion = com.quarelia.util.Version.current().format(); 
            es.buildRevision = com.quarelia.util.BuildInfo.revision();
            es.branchName = com.quarelia.util.BuildInfo.branch();            
        }
        catch (Throwable t) {
            // build info unavailable; left unset
        }
        
        // The source and target names differ: settings go to provider, options go to profile, and
        // state goes to options.
        es.compiled.provider = com.quarelia.bean.BeanUtils3.snapshot(context.settings);
        es.compiled.integration = com.quarelia.bean.BeanUtils3.snapshot(context.integration);
        es.compiled.modelId = context.identifier;
        es.compiled.profile = com.quarelia.bean.BeanUtils3.snapshot(context.options);
        es.compiled.options = com.quarelia.bean.BeanUtils3.snapshot(context.state);
        
        // postProcess runs before the append, so the exchange is finished before it enters the
        // list.
        es.postProcess();
                                    
        // Appending at the end makes the last element the newest, which getLastTimestamp assumes.
        this.exchanges.add(es);
        return es;
    }

    /** The size of the exchanges of this chat as stored (see {@link ConversationState#sizeBytes()}). */
    public long sizeBytes() {
        // The total is the sum of each exchange's own size; an empty list gives 0.
        long size = 0L;
        for (ConversationState exchange : exchanges) {
            size += exchange.sizeBytes();
        }
        return size;
    }

    public long getLastTimestamp() {
        // Returns 0 when there are no exchanges; otherwise returns the epoch milliseconds of the
        // last-appended exchange.
        return exchanges.isEmpty() ? 0L : exchanges.get(exchanges.size() - 1).timestamp.getTime();
    }


    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is not a Chat.
        final Chat o = (Chat)obj;
        // Strings pass when they are the same reference or both null, fail when only one is null,
        // and otherwise fall back to equals.
        if (summary != o.summary) {
            if (summary == null || o.summary == null) return false;
            if (!summary.equals(o.summary)) return false;
        }
        if (userChatId != o.userChatId) {
            if (userChatId == null || o.userChatId == null) return false;
            if (!userChatId.equals(o.userChatId)) return false;
        }
        // Enum constants are compared by identity.
        if (type != o.type) {
            return false;
        }
        if (project != o.project) {
            if (project == null || o.project == null) return false;
            if (!project.equals(o.project)) return false;
        }
        if (report != o.report) {
            if (report == null || o.report == null) return false;
            if (!report.equals(o.report)) return false;
        }
        // The lists must have the same runtime class before BeanUtils3.getField compares their
        // contents under the given policy.
        if (exchanges != o.exchanges) {
            if (exchanges == null || o.exchanges == null) return false;
            if (exchanges.getClass() != o.exchanges.getClass()) return false;
            if (!com.quarelia.bean.BeanUtils3.getField(exchanges, o.exchanges, filterForNested)) return false;
        }
        return true;
    }
    
    
    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean obj) {
        final Chat o = (Chat)obj;
        if (summary != o.summary) {
            if (summary == null || o.summary == null) return false;
            if (!summary.equals(o.summary)) return false;
        }
        if (userChatId != o.userChatId) {
            if (userChatId == null || o.userChatId == null) return false;
            if (!userChatId.equals(o.userChatId)) return false;
        }
        if (type != o.type) {
            return false;
        }
        if (project != o.project) {
            if (project == null || o.project == null) return false;
            if (!project.equals(o.project)) return false;
        }
        if (report != o.report) {
            if (report == null || o.report == null) return false;
            if (!report.equals(o.report)) return false;
        }
        if (exchanges != o.exchanges) {
            if (exchanges == null || o.exchanges == null) return false;
            if (exchanges.getClass() != o.exchanges.getClass()) return false;
            // Same comparison as the policy variant, without a NullResultPolicy.
            if (!com.quarelia.bean.BeanUtils3.getField(exchanges, o.exchanges)) return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (summary == null ? 0 : summary.hashCode());
        result = 31 * result + (userChatId == null ? 0 : userChatId.hashCode());
        // The ordinal is used instead of the enum's identity-based hashCode, so the hash is the
        // same across runs.
        result = 31 * result + (type == null ? 0 : type.ordinal());
        result = 31 * result + (project == null ? 0 : project.hashCode());
        result = 31 * result + (report == null ? 0 : report.hashCode());
        // The list's hashCode depends on each exchange's hashCode, so the hash changes whenever an
        // exchange is added.
        result = 31 * result + (exchanges == null ? 0 : exchanges.hashCode());
        return result;
    }
            
    public Chat(Chat original, ArgumentHolder marker) {
        super(original, null);
        summary = original.summary;
        userChatId = original.userChatId;
        type = original.type;
        project = original.project;
        report = original.report;
        exchanges = (original.exchanges == null ? null : ListCopier.copy(original.exchanges));
    }
        
    public Chat() {
        // Only exchanges is initialised; the other fields start null.
        exchanges = new ArrayList<>();
    }
    
    
    @MethodAnnotation
    protected void copyFields(Chat original) {
        // The superclass state is assigned first, then each field is overwritten from the
        // original.
        super.assignFrom(original);
        summary = original.summary;
        userChatId = original.userChatId;
        type = original.type;
        project = original.project;
        report = original.report;
        exchanges = (original.exchanges == null ? null : ListCopier.copy(original.exchanges));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The copy constructor does the work; the marker argument is passed as null.
        return new Chat(this, null);
    }

    
}
