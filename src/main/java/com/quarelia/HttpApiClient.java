package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarelia.bean.Bean;
import com.quarelia.util.RequestWrapper;

public class HttpApiClient {
   private HttpClient httpClient;
   private static String authToken;
   private static final String[] strings;

   private String tenantId;
   private String clientId;
   private String clientSecret;
   private String accessToken;

   public HttpApiClient() {
      String token = getAuthToken();
      CustomDnsResolver dnsResolver = new CustomDnsResolver(this);
      RegistryBuilder builder = RegistryBuilder.create();
      BasicHttpClientConnectionManager manager = new BasicHttpClientConnectionManager(builder.register(strings[1], PlainConnectionSocketFactory.getSocketFactory()).register(strings[0], SSLConnectionSocketFactory.getSocketFactory()).build(), null, null, dnsResolver);
      this.httpClient = HttpClientBuilder.create().setConnectionManager(manager).build();
      if (Bean.getRegistryInstance() == null) {
         setAuthToken("");
      }

   }

   /** A client that signs its requests with an access token of the tenant's app registration (client credentials). */
   public HttpApiClient(String tenantId, String clientId, String clientSecret) {
      this();
      this.tenantId = tenantId;
      this.clientId = clientId;
      this.clientSecret = clientSecret;
   }

   /** GETs the url with the access token and gives the JSON body of the response. */
   public JsonNode getJson(String url) throws IOException {
      HttpGet request = RequestWrapper.createGet(url);
      request.setHeader("Authorization", "Bearer " + getAccessToken());
      HttpResponse response = this.httpClient.execute(request);
      try {
         return new ObjectMapper().readTree(response.getEntity().getContent());
      } finally {
         request.releaseConnection();
      }
   }

   /** GETs a collection: the items of each page's "value" array, following the pages' next links. */
   public List<JsonNode> getJsonList(String url) throws IOException {
      List<JsonNode> items = new ArrayList<>();
      String next = url;
      while (next != null) {
         JsonNode page = getJson(next);
         JsonNode value = page.get("value");
         if (value == null || !value.isArray()) {
            throw new IOException(page.toString());
         }
         value.forEach(items::add);
         JsonNode link = page.get("@odata.nextLink");
         next = link != null && link.isTextual() ? link.asText() : null;
      }
      return items;
   }

   // The token for the client credentials, fetched on first use.
   private synchronized String getAccessToken() throws IOException {
      if (this.accessToken == null) {
         try {
            this.accessToken = AuthTokens.fetchAccessToken(this.tenantId, this.clientId, this.clientSecret);
         } catch (IOException e) {
            throw e;
         } catch (Exception e) {
            throw new IOException(e);
         }
      }
      return this.accessToken;
   }

   <T> T post(URI uri, Optional<InputStream> body, HttpResponseHandler<T> handler) throws IOException {
      HttpPost request = RequestWrapper.createPost(uri.toString());
      if (body.isPresent()) {
         InputStreamEntity entity = new InputStreamEntity(body.get(), -1L, ContentType.APPLICATION_OCTET_STREAM);
         entity.setChunked(true);
         request.setEntity(entity);
      }

      HttpResponse response = this.httpClient.execute(request);

      T result;
      try {
         result = handler.handle(response);
      } finally {
         request.releaseConnection();
         EntityUtils.consume(response.getEntity());
      }

      return result;
   }

   <T> T get(URI uri, HttpResponseHandler<T> handler) throws IOException {
      HttpGet request = RequestWrapper.createGet(uri.toString());
      HttpResponse response = this.httpClient.execute(request);

      T result;
      try {
         result = handler.handle(response);
      } finally {
         request.releaseConnection();
         EntityUtils.consume(response.getEntity());
      }

      return result;
   }

   <T> T put(URI uri, HttpResponseHandler<T> handler) throws IOException {
      HttpPut request = RequestWrapper.createPut(uri.toString());
      HttpResponse response = this.httpClient.execute(request);

      T result;
      try {
         result = handler.handle(response);
      } finally {
         request.releaseConnection();
         EntityUtils.consume(response.getEntity());
      }

      return result;
   }

   <T> T delete(URI uri, HttpResponseHandler<T> handler) throws IOException {
      HttpDelete request = RequestWrapper.createDelete(uri.toString());
      HttpResponse response = this.httpClient.execute(request);

      T result;
      try {
         result = handler.handle(response);
      } finally {
         request.releaseConnection();
         EntityUtils.consume(response.getEntity());
      }

      return result;
   }

   HttpResult<InputStream> openStream(URI uri) throws IOException {
      return this.openStream(uri.toString());
   }

   public HttpResult<InputStream> openStream(String url) throws IOException {
      HttpGet request = RequestWrapper.createGet(url);
      HttpResponse response = this.httpClient.execute(request);
      return new HttpResult<>(new HttpResponseStream(response.getEntity().getContent(), request), response);
   }

   /** The text encoded as one segment of a URL path: its UTF-8 bytes escaped, a space as %20. */
   public static String encode(String text) {
      return java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
   }

   public static void setAuthToken(String token) {
      authToken = token;
   }

   public static String getAuthToken() {
      return authToken;
   }

   // Decodes the string table chunk by chunk.
   static {
      String[] decoded = new String[2];
      int count = 0;
      String encoded = "";
      int encodedLength = "".length();
      char chunkLength = '\u0005';
      int pos = -1;
      setAuthToken("");
      if (encoded.length() == 0) strings = decoded; else outer:
      while (true) {
         pos++;
         char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
         int charCount = chars.length;
         int index = 0;
         int key = 40;
         boolean checkNext = charCount > 1;
         while (true) {
            if (!checkNext) {
               int mixKey = key;
               int slot = index;
               while (true) {
                  char original = chars[slot];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 21;
                        break;
                     case 1:
                        salt = 47;
                        break;
                     case 2:
                        salt = 111;
                        break;
                     case 3:
                        salt = 108;
                        break;
                     case 4:
                        salt = 108;
                        break;
                     case 5:
                        salt = 99;
                        break;
                     default:
                        salt = 101;
                        break;
                  }
                  chars[slot] = (char) (original ^ (mixKey ^ salt));
                  index++;
                  if (key != 0) {
                     break;
                  }
                  mixKey = key;
                  slot = key;
               }
               checkNext = true;
               continue;
            }
            if (charCount <= index) {
               String value = new String(chars).intern();
               decoded[count++] = value;
               if ((pos += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }
               strings = decoded;
               break outer;
            }
            checkNext = false;
         }
      }
   }
}
