package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.util.ValueUtils;

import org.apache.logging.log4j.Logger;

@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class ChatSession extends AbstractEmptyBean implements ChatHistory {
    static final Logger LOG;
    public ArrayList<Chat> chats;
    public String capturedAt;
    private static final int MAX_CHATS = 5;
    private static final int MAX_EXCHANGES = 20;
    private static final int DEFAULT_BUDGET = 134217728;
    private static final int BUDGET_DIVISOR = 8;
    private static final String[] LOG_TEXTS;

    public ChatSession() {
        this.chats = new ArrayList<>();
    }

    @Deprecated
    public Chat findOrCreateChat(String userChatId, ChatType type, String project, String report) {
        // A non-null guard value stops the search after the first chat.
        String[] flags = ControlFlags.current();
        for (Chat chat : this.chats) {
            if (ValueUtils.equalObjects(chat.userChatId, userChatId) && chat.type == type && ValueUtils.equalObjects(chat.project, project) && ValueUtils.equalObjects(chat.report, report)) {
                return chat;
            }
            if (flags != null) {
                break;
            }
        }
        Chat chat2 = new Chat();
        chat2.userChatId = userChatId;
        chat2.type = type;
        chat2.project = project;
        chat2.report = report;
        this.chats.add(chat2);
        return chat2;
    }

    void trimToBudget() {
        trimToBudget(134217728L);
    }

    /** The size of all chats of this session as stored (see {@link Chat#sizeBytes()}). */
    long sizeBytes() {
        long size = 0L;
        for (Chat chat : this.chats) {
            size += chat.sizeBytes();
        }
        return size;
    }

    static long reserveBudget(long budgetBytes, long lastExchangeBytes) {
        return Math.max(budgetBytes, lastExchangeBytes + (budgetBytes / 8));
    }

    void trimToBudget(long budgetBytes) {
        String[] flags = ControlFlags.current();
        if (this.chats.isEmpty()) {
            return;
        }
        this.chats.sort((o1, o2) -> {
            return Long.compare(o1.getLastTimestamp(), o2.getLastTimestamp());
        });
        long cachedSize = this.chats.size() > 1 ? sizeBytes() : 0L;
        long effectiveBudget = budgetBytes;
        if (this.chats.size() > 1 && cachedSize > budgetBytes) {
            effectiveBudget = reserveBudget(budgetBytes, this.chats.get(this.chats.size() - 1).sizeBytes());
        }
        while (this.chats.size() > 5 || (this.chats.size() > 1 && cachedSize > effectiveBudget)) {
            Chat oldestChat = this.chats.get(0);
            LOG.warn(LOG_TEXTS[4].concat(String.valueOf(oldestChat.userChatId)).concat(LOG_TEXTS[11]).concat(String.valueOf(oldestChat.type)).concat(LOG_TEXTS[10]).concat(String.valueOf(oldestChat.exchanges.size())).concat(LOG_TEXTS[7]).concat(String.valueOf(this.chats.size())).concat(LOG_TEXTS[6]).concat(String.valueOf(cachedSize / 1048576)).concat(LOG_TEXTS[0]).concat(String.valueOf(effectiveBudget / 1048576)).concat(LOG_TEXTS[2]));
            this.chats.remove(oldestChat);
            cachedSize = this.chats.size() > 1 ? sizeBytes() : 0L;
            if (flags != null) {
                break;
            }
        }
        Chat last = this.chats.get(this.chats.size() - 1);
        long lastExchangeSize = -1;
        Iterator<Chat> it = this.chats.iterator();
        while (it.hasNext()) {
            Chat chat = it.next();
            long chatSize = chat.exchanges.size() > 1 ? chat.sizeBytes() : 0L;
            if (chat.exchanges.size() > 1 && chatSize > budgetBytes && lastExchangeSize < 0) {
                lastExchangeSize = last.exchanges.isEmpty() ? 0L : last.exchanges.get(last.exchanges.size() - 1).sizeBytes();
            }
            long effectiveBudget2 = budgetBytes;
            if (chat.exchanges.size() > 1 && chatSize > budgetBytes) {
                effectiveBudget2 = reserveBudget(budgetBytes, lastExchangeSize);
            }
            while (chat.exchanges.size() > 20 || (chat.exchanges.size() > 1 && chatSize > effectiveBudget2)) {
                Logger logger = LOG;
                String str = LOG_TEXTS[9].concat(String.valueOf(chat.userChatId)).concat(LOG_TEXTS[8]).concat(String.valueOf(chat.exchanges.size())).concat(LOG_TEXTS[3]).concat(String.valueOf(chatSize / 1048576)).concat(LOG_TEXTS[5]).concat(String.valueOf(effectiveBudget2 / 1048576)).concat(LOG_TEXTS[1]);
                logger.warn(str);
                chat.exchanges.remove(chat.exchanges.get(0));
                chatSize = chat.exchanges.size() > 1 ? chat.sizeBytes() : 0L;
                if (flags != null) {
                    break;
                }
            }
            if (flags != null) {
                return;
            }
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        ChatSession that = (ChatSession) obj;
        return (this.chats == that.chats || (this.chats != null && that.chats != null && this.chats.getClass() == that.chats.getClass() && BeanUtils3.getField(this.chats, that.chats, filterForNested))) && (this.capturedAt == that.capturedAt || (this.capturedAt != null && that.capturedAt != null && this.capturedAt.equals(that.capturedAt)));
    }

    @Override
    @MethodAnnotation
    public boolean equals(Bean obj) {
        ChatSession that = (ChatSession) obj;
        return (this.chats == that.chats || (this.chats != null && that.chats != null && this.chats.getClass() == that.chats.getClass() && BeanUtils3.getField(this.chats, that.chats))) && (this.capturedAt == that.capturedAt || (this.capturedAt != null && that.capturedAt != null && this.capturedAt.equals(that.capturedAt)));
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = (1 * 31) + (this.chats == null ? 0 : this.chats.hashCode());
        return (result * 31) + (this.capturedAt == null ? 0 : this.capturedAt.hashCode());
    }

    public ChatSession(ChatSession copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.chats = copyFrom.chats == null ? null : ListCopier.copy(copyFrom.chats);
        this.capturedAt = copyFrom.capturedAt;
    }

    @MethodAnnotation
    protected void copyFields(ChatSession copyFrom) {
        super.assignFrom(copyFrom);
        this.chats = copyFrom.chats == null ? null : ListCopier.copy(copyFrom.chats);
        this.capturedAt = copyFrom.capturedAt;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ChatSession(this, null);
    }

    // Decodes the log message fragments from two length-prefixed packed blocks.
    static {
        String[] texts = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001c';
        int pos = -1;
        int key = 31;
        boolean secondBlock = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 64;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            texts[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0002';
            pos = -1;
            key = 26;
            secondBlock = true;
        }
        LOG_TEXTS = texts;
        LOG = Loggers.logger;
    }
}
