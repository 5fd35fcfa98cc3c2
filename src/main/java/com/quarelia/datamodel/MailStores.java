/*
 * Static JavaMail helpers used to pull mail from a POP3 or IMAP server. A caller typically opens a
 * Store with openStore and resolves folders with findFolders or listFolders. It then opens each
 * folder read-only with openFolder, retrying with backoff, and closes it with closeFolder.
 * buildSearchTerm and its term helpers turn filter options into one SearchTerm.
 * createAttachmentHandler decides whether attachments are saved, and where.
 */
package com.quarelia.datamodel;

import com.sun.mail.imap.IMAPSSLStore;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3SSLStore;
import com.sun.mail.pop3.POP3Store;
import com.quarelia.SeeAlso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.URLName;
import javax.mail.search.AndTerm;
import javax.mail.search.BodyTerm;
import javax.mail.search.ComparisonTerm;
import javax.mail.search.FromStringTerm;
import javax.mail.search.OrTerm;
import javax.mail.search.ReceivedDateTerm;
import javax.mail.search.RecipientStringTerm;
import javax.mail.search.SearchTerm;
import javax.mail.search.SentDateTerm;
import javax.mail.search.SubjectTerm;

public class MailStores {

	/**
	 * When true, openStore writes two extra entries into the JVM-wide system properties before
	 * creating each session.
	 */
	@Deprecated
	public static boolean debug = false;

	private static final String[] STRINGS;

	// Decodes the string table, stored as two blocks of length-prefixed segments
	static {
		String[] decoded = new String[11];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunk = '!';
		int key = 36;
		boolean lastBlock = false;
		int pos = -1;
		// The table is read as two blocks. When the first block runs out, the loop resets to the
		// second block with its own first length and key 9, and stops after that block ends.
		if (data.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(data.substring(pos, pos + chunk), key);
			if ((pos += chunk) < length) {
				chunk = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			length = data.length();
			chunk = '\u0013';
			key = 9;
			pos = -1;
		}
		STRINGS = decoded;
	}

	/**
	 * Same per-character XOR as the mask cycle by index mod 7, except the block's key replaces the
	 * fixed value, so each block decodes with its own key.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 96;
					break;
				case 4:
					mask = 55;
					break;
				case 5:
					mask = 82;
					break;
				default:
					mask = 13;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static Store openStore(EmailSourceConnectionOptions options) throws MessagingException {
		// System.getProperties returns the live system properties, so the debug entries below
		// persist for the whole JVM.
		Properties props = System.getProperties();
		if (debug) {
		    props.put(STRINGS[0], STRINGS[8]);
		    props.put(STRINGS[9], ""); //$NON-NLS-1$
		}
        // getInstance builds a fresh Session each call. No authenticator is given because the
        // username and password travel in the URLName.
        Session session = Session.getInstance(props, null);
        Store store;
		// Any protocol value other than POP3 falls through to IMAP.
		if (options.protocol == MailProtocol.POP3) {
			URLName urln = new URLName(STRINGS[7], options.url, options.port, "", options.username, options.password); //$NON-NLS-1$
			store = options.useSSL ? new POP3SSLStore(session, urln) : new POP3Store(session, urln);
            store.connect();
		}
		else {
			URLName urln = new URLName(STRINGS[5], options.url, options.port, "", options.username, options.password); //$NON-NLS-1$
    		store = options.useSSL ? new IMAPSSLStore(session, urln) : new IMAPStore(session, urln);
            store.connect();
		}
		return store;
	}

    
	public static List<Folder> findFolders(Store store, List<String> folderNames) throws MessagingException  {
		
		//Cache all folders on the server
		Map<String,Folder> allFolders = new TreeMap<String,Folder>(String.CASE_INSENSITIVE_ORDER);
		for (Folder f: listFolders(store)) {
			allFolders.put(f.getFullName(), f);
		}
		
		List<Folder> loaded = new ArrayList<Folder>();
		// Results follow the order of folderNames. An unknown name shows a notice and is skipped,
		// while a name repeated in the input yields the same Folder twice.
		for (String name : folderNames) {
			Folder f = allFolders.get(name);
			if (f!=null) {
				loaded.add(f);
			} else {
				com.quarelia.util.MessageDialogs.showNotice(STRINGS[2], STRINGS[6]+name+STRINGS[1]);
			}
		}
		
		return loaded;
	
	}	
	
    public static List<Folder> listFolders(Store store) throws MessagingException  {
    	
        final Folder DEFAULT_FOLDER = store.getDefaultFolder();
        
        List<Folder> selectable=  new ArrayList<Folder>();
        
        try {
            
            final Folder[] folders = DEFAULT_FOLDER.list("");  //$NON-NLS-1$
            
            for (final Folder f : folders) {
                // Only folders that can hold messages are kept, which drops containers that hold
                // only subfolders.
                if ((f.getType() & Folder.HOLDS_MESSAGES) == 0) {
                    continue;
                }
                selectable.add(f);
            }
        }
        catch (MessagingException e) {
            // A MessagingException whose message contains one specific table string is swallowed.
            // The method then returns whatever folders were collected before the failure, possibly
            // none.
            if (e.getMessage() != null && e.getMessage().indexOf(STRINGS[3]) != -1) {
                // ignore
            }
            else {
                throw e;
            }
        }
        
        Collections.sort(selectable, new FolderComparator());
        
        return selectable;
        
    }
    

    /**
     * retries counts extra attempts after the first. For retries = 2, a failure leads to a sleep
     * of 2^2 = 4 s, another failure to 8 s, and a third failure is thrown. Zero or negative
     * retries gives a single attempt.
     */
    public static void openFolder(Folder folder, int retries) throws MessagingException {
        int attempts = 1;
        for (;;) {
            try {
                folder.open(Folder.READ_ONLY);
                return;
            }
            catch (MessagingException ex) {
                // Errors matching this table string are treated as permanent and fail at once
                // without retrying.
                if (com.quarelia.util.ErrorInfo.matches(ex, STRINGS[4])) {
                    throw ex;
                }
                if (attempts > retries) {
                    throw ex;
                }
                attempts++;
                // Perform exponential backoff delay
                final double secs = Math.pow(2.0, attempts);
                try {
                    Thread.sleep((long) (secs * 1000.0)); // delay
                }
                catch (InterruptedException e) {
                    // An interrupted wait ends the retries by throwing the last
                    // MessagingException, not the interruption.
                    throw ex;
                }
            }
        }
    }
    

    public static void closeFolder(Folder folder) {
        try {
            // Passing true expunges messages marked deleted. Any failure is only reported, so this
            // can be called from cleanup paths without throwing.
            folder.close(true);
        }
        catch (Exception e) {
            com.quarelia.util.ErrorReporter3.reportCaught(e);
        }
    }

	public static AttachmentSaver createAttachmentHandler(EmailAttachmentOptions attOptions) throws com.quarelia.util.AppException {
    	// Returns null unless options exist, downloading is enabled and the target is a file
    	// location. That null means attachments are not saved.
    	if (attOptions != null && attOptions.downloadAttachments && attOptions.folderOptions instanceof com.quarelia.FileLocationOptions) {
    		com.quarelia.util.res.Resource folder = com.quarelia.FileResolver.INSTANCE.resolve((com.quarelia.FileLocationOptions)attOptions.folderOptions);
    		if (!folder.exists()) {
    			// The resolved folder must already exist; it is not created here.
    			throw new com.quarelia.util.AppException(com.quarelia.util.Messages.get(STRINGS[10])+folder.getPath());
    		}
    		RegexFilter filter = new RegexFilter(attOptions.filenameFilter, false);
    		return new AttachmentSaver(folder, filter, attOptions.overwriteExistingFiles);
		}
    	return null;
	}

	/**
	 * filter must be non-null. Only non-empty string filters and an enabled date filter
	 * contribute, added in a fixed order. No terms gives null, meaning no restriction. One term is
	 * returned as is. Two or more are ANDed, for example sender plus subject gives AndTerm(from,
	 * subject).
	 */
	public static SearchTerm buildSearchTerm(EmailFilterOptions filter) {
		List<SearchTerm> result =  new ArrayList<SearchTerm>();
		
		if (filter.fromAddressFilter!=null && filter.fromAddressFilter.length()>0) {
			result.add(fromTerm(filter.fromAddressFilter));
		}

		if (filter.recipientAddressFilter!=null && filter.recipientAddressFilter.length()>0) {
			result.add(recipientTerm(filter.recipientAddressFilter));
		}
		
		if (filter.specifyDateFilter) {
			result.add(dateRangeTerm(filter.dateFilterOptions));
		}

		if (filter.subjectFilter!=null && filter.subjectFilter.length()>0) {
			result.add(subjectTerm(filter.subjectFilter));
		}

		if (filter.contentBodyFilter!=null && filter.contentBodyFilter.length()>0) {
			result.add(bodyTerm(filter.contentBodyFilter));
		}
		
		if (result.size()==0) {
			return null;
		} else if (result.size()==1) {
			return result.get(0);
		} else {
			return new AndTerm(result.toArray(new SearchTerm[0]));
		}
		
	}

	public static SearchTerm fromTerm(String search) {
		return new FromStringTerm(search);
	}
	

	public static SearchTerm recipientTerm(String search) {
		List<SearchTerm> terms =  new ArrayList<SearchTerm>();
		terms.add(new RecipientStringTerm(Message.RecipientType.TO, search));
		terms.add(new RecipientStringTerm(Message.RecipientType.CC, search));
		terms.add(new RecipientStringTerm(Message.RecipientType.BCC, search));
		// A message matches if the search string matches any of its TO, CC or BCC recipients.
		return new OrTerm(terms.toArray(new SearchTerm[0]));
	}
	 
	
	public static SearchTerm dateRangeTerm(DateRangeOptions range) {
		// Both bounds are computed in the system default time zone and used inclusively (GE and
		// LE).
		long start = DateRangeHelper.getStartMillis(range, defaultTimeZone());
		long end = DateRangeHelper.getEndMillis(range, defaultTimeZone());

		SentDateTerm gt = new SentDateTerm(ComparisonTerm.GE, new Date(start));
		SentDateTerm lt =  new SentDateTerm(ComparisonTerm.LE,new Date(end));
		AndTerm sent = new AndTerm(gt,lt);
		
		// Check received date as well.
		ReceivedDateTerm gt2 = new ReceivedDateTerm(ComparisonTerm.GE, new Date(start));
		ReceivedDateTerm lt2 =  new ReceivedDateTerm(ComparisonTerm.LE,new Date(end));
		AndTerm received = new AndTerm(gt2,lt2);
		
		// A message passes if either its sent date or its received date falls within the range, so
		// one missing or skewed date does not exclude it.
		OrTerm dateRange = new OrTerm(sent,received);
		
		return dateRange;
	}
	
	public static SearchTerm subjectTerm(String search) {
		return new SubjectTerm(search);
	}
	
	public static SearchTerm bodyTerm(String search) {
		return new BodyTerm(search);
	}


	/**
	 * Single point for the zone used by dateRangeTerm; it delegates to SystemTimeZones.
	 */
	@SeeAlso("com.quarelia.util.regional.TimeZones._system()")
    public static TimeZone defaultTimeZone() {
        return com.quarelia.util.SystemTimeZones.systemDefault();
    }
    
}
