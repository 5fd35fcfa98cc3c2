/*
 * Serves a REST endpoint that passes the request's beans to the registered item provider named in
 * the request: CHECK loads them and CONFIRM saves them. A failure during the load or save returns
 * inside the ConfirmResponse instead of being thrown. An unknown provider name is thrown to the
 * caller. INSTANCE is built only after the strings table is filled.
 */
package com.quarelia.datamodel;

import com.quarelia.RequestContext2;
import com.quarelia.bean.restapi.ApiMetaProvider;
import com.quarelia.bean.restapi.JsonBinder;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.CodedException;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageDialogs;

import java.util.ArrayList;

public class BeanManagerTask extends RestEndpoint<ConfirmRequest,ConfirmResponse> {
  public static final BeanManagerTask INSTANCE;

  private BeanManagerTask() {
  }

  @Override
  public WorkflowType getResource() {
    return WorkflowType.BLOCK;
  }

  @Override
  public String getSummary() {
    return strings[2];
  }

  @Override
  public String getDescription() {
    String flag = RequestType.readMarker();
    StringBuilder rv = new StringBuilder();
    rv.append(strings[4]);
    // For each registered item, appends a table entry and then the item's label; a non-null marker
    // ends the loop after the first item.
    for(ApiMetaProvider i: ItemRegistry.getItems()) {
      rv.append(strings[5]);
      rv.append(i.getLabel());
      if(flag != null) {
        break;
      }
    }
    return rv.toString();
  }

  @Override
  public String getPathPrefix() {
    return strings[3];
  }

  @Override
  public Class<ConfirmRequest> getRequestType() {
    return ConfirmRequest.class;
  }

  @Override
  public Class<ConfirmResponse> getResponseType() {
    return ConfirmResponse.class;
  }

  @Override
  protected ConfirmResponse execute(RequestContext2 context, ConfirmRequest request) {
    String flag = RequestType.readMarker();
    ApiMetaProvider item = ItemRegistry.findByName(request.managerName);
    if(item == null) {
      // This is thrown before the try, so an unknown name propagates instead of becoming an error
      // response.
      throw new IllegalArgumentException(strings[0]+request.managerName);
    }
    ConfirmResponse rv = new ConfirmResponse();

    // The finally block closes the scope on every path, including the early returns and both catch
    // branches.
    ActivityLog scope = MessageDialogs.pushScope();
    try {
      if(request.requestType==RequestType.CHECK) {
        item.loadItems((ArrayList)request.beans);
        if(flag == null) {
          return rv;
        }
      }
      if(request.requestType==RequestType.CONFIRM) {
        item.saveItems((ArrayList)request.beans);
        if(flag == null) {
          return rv;
        }
      }
      // Any other request type reaches this line inside the try, so the Exception catch below
      // turns it into rv.error.
      throw new IllegalArgumentException(strings[1]+request.requestType);
    } catch(CodedException ce) {
      ErrorReporter3.reportWarning(ce);
      rv.error = ErrorMapper.toMessage(ce).message;
      rv.markdownError = ce.getCode();
      return rv;
    } catch(Exception e) {
      ErrorReporter3.reportWarning(e);
      rv.error = ErrorMapper.toMessage(e).message;
      return rv;
    } finally {
      scope.close();
    }
  }

  @Override
  public JsonBinder getVisibility() {
    return JsonBinder.compact;
  }

  final private static String[] strings;

  static {
    // The second unpack starts at the index the first one returns, and INSTANCE is created last so
    // it sees the finished table.
    String[] table = new String[6];
    int next = unpack("", '\u001f', 71, table, 0);
    unpack("", 'Q', 2, table, next);
    strings = table;
    INSTANCE = new BeanManagerTask();
  }

  /** Decodes the length-prefixed, XOR-masked entries of data into table from start; returns the next free index. */
  private static int unpack(String data, char firstLength, int key, String[] table, int start) {
    int index = start;
    int length = firstLength;
    // Because pos starts at -1, the first pos++ lands on 0, and each later pos++ steps over the
    // length char. With firstLength 3, the first entry is chars 0 to 2, char 3 holds the next
    // length, and the next entry starts at 4.
    int pos = -1;
    if (data.isEmpty()) return index;
    while(true) {
      pos++;
      char[] chars = data.substring(pos, pos+length).toCharArray();
      int j = 0;
      // The do-while uses chars[0] before it tests, so every length must be at least 1.
      do {
        // The mask repeats every 7 positions, so position 8 gets the same mask as position 1.
        chars[j] = (char)(chars[j] ^ (key ^ mask(j)));
        j++;
      } while(j < chars.length);
      table[index++] = new String(chars).intern();
      pos += length;
      if(pos >= data.length()) {
        return index;
      }
      length = data.charAt(pos);
    }
  }

  private static int mask(int position) {
    switch(position % 7) {
      case 0:
        return 57;
      case 1:
        return 88;
      case 2:
        return 121;
      case 3:
        return 53;
      case 4:
        return 15;
      case 5:
        return 82;
      default:
        return 37;
    }
  }
}
