package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;
import com.quarelia.FieldMeta;
import com.quarelia.SeeAlso;
import com.quarelia.util.Errors;
import com.quarelia.util.StringUtils;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MailExportTask extends AbstractQueryRunner<Microsoft365Options> {
	
	private static final DateTimeFormatter isoFormatter = DateTimeFormatter.ISO_INSTANT;
	
	public MailExportTask(ExecutionContext2<Microsoft365Options> context) {
		super(context);
	}

	@Override
	protected DisplayValue runInternal(
			Map<String, Output2> outputs2,
			Grid limit,
			TaskNode parentTaskNode) throws Exception {
		
		//
		// Setup task nodes
		//
		TaskNode headerTask = null;
		TaskNode entityTasks = null;
		try {
			headerTask = parentTaskNode==null ? null : parentTaskNode.addChild(strings[4], .2f);
			entityTasks = parentTaskNode==null ? null : parentTaskNode.addChild(strings[1], .8f);
		} catch(Exception e) {
			throw wrapException(e);
		}
		
		//
		// Get options
		//
		Microsoft365Options options = sourceContext.getOptions2();
		M365MailOptions mailOptions = options.mailOptions;
		
		//
		// Get output
		//
		Output2 output = outputs2.get(sourceContext.getItemSource().keyFor(options));
		
		//
		// Output column names
		//
		List<FieldMeta> columnNames = new ArrayList<>();
		for (MailField f : mailOptions.fields) {
			columnNames.add(f.toAttribute());
		}
		try {
			output.setColumnNames(columnNames);
			if(headerTask!=null) headerTask.start();
		} catch(Exception e) {
			throw wrapException(e);
		}
		
		//
		// Create REST API client
		//
		String accessToken = AuthTokenProvider.fetchToken(options.connectionOptions);
		MailApiClient apiClient = new MailApiClient(accessToken);
		
		//
		// Build query parameters
		//
		List<String> folders = mailOptions.folders;
		if(folders==null || folders.isEmpty()) {
			folders = new ArrayList<>();
			folders.add(strings[10]);
		}
		
		String mailboxUpn = mailOptions.mailboxUpn;
		String filterClause = dateRangeFilter(mailOptions.filterOptions);
		String selectClause = MailApiClient.buildSelect(mailOptions.fields);
		String bodyTypeClause = bodyTypeFilter(mailOptions.fields);
		boolean includeTotalCount = false;
		
		boolean downloadAttachments = hasAttachmentColumns(mailOptions.attachmentOptions, mailOptions.fields);
		AttachmentHandler attachmentHandler = attachmentHandler(mailOptions.attachmentOptions);
		
		//
		// Execute query per folder with pagination
		//
		int totalMessages = 0;
		TaskNode[] folderTasks = new TaskNode[folders.size()];
		try {
			if(entityTasks!=null) {
				if(folders.size()==1) {
					folderTasks[0] = entityTasks;
				}else {
					for (int i=0;i<folders.size();i++) {
						folderTasks[i] = entityTasks.addChild(folders.get(i));
					}
				}
			}
		
		for (int folderIndex = 0; folderIndex < folders.size(); folderIndex++) {
			
			Errors.resetContext();
			// Check maxMessages limit
			if(mailOptions.maxMessages!=null && totalMessages>=mailOptions.maxMessages) {
				return null;
			}
			
			String folderName = folders.get(folderIndex);
			TaskNode folderTask = folderTasks[folderIndex];
			if(folderTask!=null) folderTask.start();
			
			FieldOption folderInfo = apiClient.getItem(mailboxUpn, folderName);
			String displayFolderName = (folderInfo == null) ? folderName : folderInfo.label;
			Integer folderTotalMessages = (folderInfo == null) ? null : folderInfo.maxValue;
			Integer maxOk = Integer.valueOf(50);
			if(mailOptions.maxMessages != null) {
				int remaining = Math.max(0, mailOptions.maxMessages.intValue() - totalMessages);
				if(remaining > 0) {
					maxOk = Integer.valueOf(Math.min(maxOk.intValue(), remaining));
				}
			}
			
			String url = apiClient.buildSearchUrl(mailboxUpn, folderName, selectClause, filterClause, includeTotalCount, maxOk.intValue());
			
			int nRowsCurrentFolder=0;
			while(url != null) {
			    
				// Fetch page
				Errors.resetContext();
				StackFrameChecker page = apiClient.queryMessages(url, bodyTypeClause, includeTotalCount);
				
				// For each message in the page
				for (Iterator<SearchHit> mailItemIterator = page.fields.iterator();mailItemIterator.hasNext();) {
					
					SearchHit item = mailItemIterator.next();
					
					Errors.resetContext();
					item.setFolderName(displayFolderName);
					
					// Handle Attachments
					if(downloadAttachments || attachmentHandler!=null) {
						addAttachments(apiClient,mailboxUpn,item,attachmentHandler);
					}
					
					// Apply filters
					if(matchesFilters(mailOptions.filterOptions, item)) {
						
						// Add row
						addRowValues(item, mailOptions.fields, output);
						nRowsCurrentFolder++;
						totalMessages++;
						if(folderTask!=null && folderTotalMessages!=null && folderTotalMessages.intValue()>0) {
							folderTask.setProgress(nRowsCurrentFolder, folderTotalMessages.intValue());
						}
						
						// Stop at max limit
						if(mailOptions.maxMessages!=null && totalMessages>=mailOptions.maxMessages) {
							url = null;
							break;
						}
					}
				}
				
				// Next page
				url = (url!=null) ? page.nextLink : null;
			}
		}
		
		} catch (Exception e) {
			throw wrapException(e);
		}
		
		return null;
	}

	private static void addRowValues(SearchHit item, List<MailField> fields, Output2 output) throws Exception {
		
		List<Object> row = new ArrayList<>(fields.size());
		for (MailField field : fields) {
			Object value = field.getValue(item);
			if (value instanceof Date) value = ((Date)value).getTime();
			row.add(value);
		}
		output.write(row);
	}

	private static boolean hasAttachmentColumns(MailAttachmentOptions attachmentOptions, List<MailField> fields) {
		if(fields.contains(MailField.ATTACHMENT_NAMES)) return true;
		if(fields.contains(MailField.ATTACHMENT_COUNT)) return true;
		if(fields.contains(MailField.DOWNLOADED_ATTACHMENT_NAMES)) return true;
		if(attachmentOptions!=null && attachmentOptions.downloadAttachments) return true;
		return false;
	}

	//
	// Helper Methods
	//
	
	private static String bodyTypeFilter(List<MailField> fields) {
		// Optimize by only requesting body if actually selected
		boolean needsBodyText = fields.contains(MailField.BODY_TEXT);
		boolean needsBodyHtml = fields.contains(MailField.BODY_HTML);
		
		if(needsBodyText && needsBodyHtml) {
			return strings[0];
		}else if(needsBodyText) {
			return strings[12];
		}else if(needsBodyHtml) {
			return strings[6];
		}
		
		return null;
	}
	
	private static String dateRangeFilter(MailFilterOptions filterOptions) {
		if(filterOptions==null) return null;
		
		List<String> filters = new ArrayList<>();
		
		// Date range filter
		if(filterOptions.specifyDateFilter && filterOptions.dateFilterOptions!=null) {
			
			DateRangeOptions dateRange = filterOptions.dateFilterOptions;
			long startEpochMillis = DateRangeHelper.getStartMillis(dateRange, defaultTimeZone());
			long endEpochMillis = DateRangeHelper.getEndMillis(dateRange, defaultTimeZone());
			
			String startStr = isoFormatter.format(Instant.ofEpochMilli(startEpochMillis).atOffset(ZoneOffset.UTC));
			String endStr = isoFormatter.format(Instant.ofEpochMilli(endEpochMillis).atOffset(ZoneOffset.UTC));
			filters.add(strings[5]+startStr+strings[3]+endStr);
		}
		
		// Combine filters
		if(filters.isEmpty()) return null;
		return String.join(strings[9], filters);
	}

	private static boolean matchesFilters(MailFilterOptions filterOptions, SearchHit item) {
		// No filter options: everything matches
		if(filterOptions==null) return true;
		
		// Subject contains filter
		if(filterOptions.subjectContainsFilter!=null && filterOptions.subjectContainsFilter.length()>0) {
			String subject = item.getSubject();
			if(subject==null) return false;
			if(!containsIgnoreCase(subject, filterOptions.subjectContainsFilter)) return false;
		}
		
		// From address filter
		if(filterOptions.fromAddressFilter!=null && filterOptions.fromAddressFilter.length()>0) {
			String fromAddress = item.getFromAddress();
			if(fromAddress==null) return false;
			
			if(filterOptions.fromAddressExactMatch) {
				if(!equalsText(fromAddress, filterOptions.fromAddressFilter)) return false;
			}else {
				if(!containsIgnoreCase(fromAddress, filterOptions.fromAddressFilter)) return false;
			}
		}
		
		return true;
	}
	
	private static boolean containsIgnoreCase(String text, String searchTerm) {
		return StringUtils.containsIgnoreCase(text, searchTerm);
	}
	
	private static boolean equalsText(String text, String value) {
		return text.equalsIgnoreCase(value);
	}
	
	private static AttachmentHandler attachmentHandler(MailAttachmentOptions attachmentOptions) throws Exception {
		if(attachmentOptions==null || !attachmentOptions.downloadAttachments) return null;
		
		return AttachmentHandler.create(attachmentOptions);
	}

	private static void addAttachments(MailApiClient client, String mailboxUpn, SearchHit item, AttachmentHandler attachmentHandler) throws Exception {
		
		List<MessageInfo> messageRefs = client.listMessages(mailboxUpn, item.getId());
		if(messageRefs==null || messageRefs.isEmpty()) {
			item.setAttachmentNames(new ArrayList<String>());
			item.setAttachmentCount(Integer.valueOf(0));
			return;
		}
		
		List<String> names = new ArrayList<String>();
		List<String> contents = new ArrayList<String>();
		int attachmentCount=0;
		for (MessageInfo ref : messageRefs) {
			
			Errors.resetContext();
			
			String messageId = ref.id;
			if(messageId==null) continue;
			
			Errors.resetContext();
			JsonNode messageNode = client.requestJson(mailboxUpn, item.getId(),messageId);
			String contentType = getText(messageNode, strings[8]);
			boolean isAttachment = (contentType!=null && StringUtils.containsIgnoreCase(contentType, strings[7]));
			if(!isAttachment) continue;
			
			String filename = getText(messageNode, strings[2]);
			if(filename==null) filename = ref.name;
			if(filename!=null) names.add(filename);
			attachmentCount++;
			
			// Handle attachments
			if(attachmentHandler!=null){
				
				String contentValue = null;
				String base64ContentBytes = getText(messageNode, strings[11]);
				if(base64ContentBytes!=null && base64ContentBytes.length()>0) {
					
					contentValue = attachmentHandler.storeBase64(filename, base64ContentBytes);
					if(contentValue!=null) contents.add(contentValue);
					
				}else {
					
					Errors.resetContext();
					byte[] byteContent = client.downloadBytes(mailboxUpn, item.getId(), messageId);
					if(byteContent!=null) {
						
						contentValue = attachmentHandler.store(filename, byteContent);
						if(contentValue!=null) contents.add(contentValue);
					}
				}
			}
		}
		
		item.setAttachmentNames(names);
		item.setAttachmentCount(Integer.valueOf(attachmentCount));
		item.setDownloadedAttachmentNames(contents);
	}
	
	private static String getText(JsonNode parent, String fieldName) {
		if(parent == null || parent.isNull()) return null;
		JsonNode value = parent.get(fieldName);
		if(value == null || value.isNull()) return null;
		String text = value.asText();
		return (text == null || text.length()==0) ? null : text;
	}
	
	@SeeAlso("com.quarelia.util.regional.TimeZones._system()")
	public static TimeZone defaultTimeZone() {
		return SystemTimeZones.systemDefault();
	}

	private static final String[] strings;
	static {
		String[] decoded = new String[13];
		int count = decodeBlock("", '\u0004', 38, decoded, 0);
		decodeBlock("", '\f', 74, decoded, count);
		strings = decoded;
	}

	// Splits a packed literal into length-prefixed parts and decodes each part into target
	private static int decodeBlock(String packed, char firstLength, int key, String[] target, int count) {
		int partLength = firstLength;
		int index = -1;
		if (packed.isEmpty()) return count;
		while (true) {
			index++;
			target[count++] = decode(packed.substring(index, index + partLength), key);
			index += partLength;
			if (index >= packed.length()) return count;
			partLength = packed.charAt(index);
		}
	}

	private static String decode(String part, int key) {
		char[] chars = part.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 13;
				break;
			case 1:
				mask = 38;
				break;
			case 2:
				mask = 52;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 23;
				break;
			default:
				mask = 43;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	private static Exception wrapException(Exception ex){
        return ex;
    }
}
