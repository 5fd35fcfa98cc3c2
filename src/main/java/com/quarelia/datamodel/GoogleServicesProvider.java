/*
 * Single OAuth provider for Google that requests every scope GoogleScopes lists and builds
 * authorized Drive and Sheets clients. Both create methods obtain a credential through
 * refreshCredential for the given connection, pair it with a new NetHttpTransport and Jackson JSON
 * factory, and set the application name from AppInfo. The display name and id come from the
 * strings table decoded in the static block, which also creates INSTANCE after that table is
 * assigned. A static Bean array is shared across calls through setCredentials and getCredentials,
 * and the static block seeds it with a one-element array.
 */
package com.quarelia.datamodel;

import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;
import com.quarelia.AbstractGoogleOAuthProvider;
import com.quarelia.AppInfo;
import com.quarelia.GoogleOAuthConnection;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.GoogleScopes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleServicesProvider extends AbstractGoogleOAuthProvider<GoogleOAuthConnection>
{
  public static final String EMPTY = "";
  public static final GoogleServicesProvider INSTANCE;

  /**
   * Private, so INSTANCE, assigned in the static block, is the only instance.
   */
  private GoogleServicesProvider()
  {
  }

  @Override
  public Set<String> getScopes()
  {
    // A new set is built on each call, so callers can change it without affecting later calls.
    return new HashSet<>(Arrays.asList(GoogleScopes.all()));
  }

  @Override
  public String getDisplayName()
  {
    return strings[1];
  }

  @Override
  public String getId()
  {
    return strings[0];
  }

  public static void setCredentials(Bean[] x) { GoogleServicesProvider.credentials = x; }

  public static Bean[] getCredentials() { return credentials; }

  private static Bean[] credentials;

  @Override
  public GoogleOAuthConnection newOptions()
  {
    return new GoogleOAuthConnection();
  }

  @Override
  public Class<GoogleOAuthConnection> getOptionsClass()
  {
    return GoogleOAuthConnection.class;
  }

  /**
   * A new transport and JSON factory are created for every Drive client rather than shared.
   */
  public Drive createDrive(GoogleOAuthConnection connection ) throws Exception {
    NetHttpTransport newTrustedTransport = new NetHttpTransport();
    Bean[] i = getCredentials();
    JacksonFactory newInstance = new JacksonFactory();
    Credential refreshCredential = refreshCredential(connection);
    Drive build = new Drive.Builder(newTrustedTransport, newInstance, refreshCredential)
            .setApplicationName(AppInfo.getName())
            .build();
    if( Bean.getRegistryInstance() == null )GoogleServicesProvider.setCredentials( new Bean[5] );
    return build;
  }

  public Sheets createSheets(GoogleOAuthConnection connection) throws Exception {
    Bean[] current = getCredentials();
    NetHttpTransport newTrustedTransport;
    Sheets i = new Sheets.Builder(newTrustedTransport = new NetHttpTransport(), new JacksonFactory(), refreshCredential(connection))
            .setApplicationName(AppInfo.getName()).build();
    if( current == null )Bean.setRegistryState( new String[3] );
    return i;
  }

  private static final String[] strings;
/**
 * Seeds credentials before decoding, then decodes the id and display name with the chunked scheme,
 * the mask being 42 ^ key with key cycling over seven constants by index mod 7; each path sets
 * strings before INSTANCE.
 */
static
{
  String[] decoded = new String[2];
  Bean[] initialCredentials = new Bean[1];
  int count = 0;
  String source = "";
  int sourceLength = "".length();
  setCredentials( initialCredentials );
  char chunkLength = '\r';
  int position = -1;
  if (source.length() == 0) { strings = decoded; INSTANCE = new GoogleServicesProvider(); } else while( true )
  {
    position++;
    char[] chars = source.substring( position, position + chunkLength ).toCharArray();
    int index = 0;
    do
    {
      int key;
      switch( index % 7 )
      {
        case 0:
          key = 53;
          break;
        case 1:
          key = 108;
          break;
        case 2:
          key = 124;
          break;
        case 3:
          key = 108;
          break;
        case 4:
          key = 60;
          break;
        case 5:
          key = 23;
          break;
        default:
          key = 101;
          break;
      }
      chars[index] = (char) ( chars[index] ^ ( 42 ^ key ) );
      index++;
    }
    while( index < chars.length );
    decoded[count++] = new String( chars ).intern();
    // The character after each chunk gives the next chunk's length; once the source is used up,
    // strings and INSTANCE are assigned and the loop ends.
    if( ( position += chunkLength ) < sourceLength )
    {
      chunkLength = source.charAt( position );
      continue;
    }
    strings = decoded;
    INSTANCE = new GoogleServicesProvider();
    break;
  }
}
}
