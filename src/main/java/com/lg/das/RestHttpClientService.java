/*
 * Sends one HTTP request per call with the cz.msebera.android.httpclient library and returns the
 * response body parsed into a Map. Each method builds a fresh DefaultHttpClient, copies the header
 * map into request headers, executes the request and shuts the connection manager down in finally.
 * No connection or client is kept between calls. An exception during building, sending or parsing
 * is caught, and the method returns null. A body that is malformed JSON or not a JSON object also
 * gives null, so callers must check for null rather than rely on an exception.
 */
package com.lg.das;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.params.BasicHttpParams;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.util.Iterator;
import java.util.Map;

public class RestHttpClientService {

    public Map httpGetSend(String strUrl, Map header) throws Exception {
        HttpClient httpClient = null;
        Map resultMap = null;
        try {
            HttpParams params = new BasicHttpParams();
            // At most 5000 ms to open the connection and 15000 ms of waiting for data on the
            // socket.
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            httpClient = new DefaultHttpClient(params);

            HttpGet httpGet = new HttpGet(strUrl);
            httpGet.getURI();

            if (header != null) {
                Iterator iter = header.keySet().iterator();
                while (iter.hasNext()) {
                    // A key or value that is not a String fails the cast, so that header is
                    // skipped and the loop goes on with the next key.
                    try {
                        String header_field = (String) iter.next();
                        String header_field_value = (String) header.get(header_field);
                        httpGet.setHeader(header_field, header_field_value);
                    } catch (Exception e) {
                    }
                }
            }
            // Reads the whole response entity as one string and parses it with
            // RestUtil.stringToMap. A top-level JSON array fails the Map cast, and the outer catch
            // turns that into null.
            resultMap = RestUtil.stringToMap(EntityUtils.toString(httpClient.execute(httpGet).getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, releasing the connections of this call's client.
            httpClient.getConnectionManager().shutdown();
        }
        return resultMap;
    }

    /**
     * Posts to serverUrl + BASE_URI joined with no separator added, so exactly one of the two
     * parts must carry the slash between them.
     */
    public Map httpPostSend(String serverUrl, String BASE_URI, Map header, String strBody, String contentType) throws Exception {
        HttpClient httpClient = null;
        Map resultMap = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            httpClient = new DefaultHttpClient(params);
            HttpPost httpPost = new HttpPost(serverUrl + BASE_URI);
            if (header != null) {
                Iterator iter = header.keySet().iterator();
                while (iter.hasNext()) {
                    try {
                        String header_field = (String) iter.next();
                        String header_field_value = (String) header.get(header_field);
                        httpPost.setHeader(header_field, header_field_value);
                    } catch (Exception e) {
                    }
                }
            }
            // The body text is encoded as UTF-8.
            StringEntity body = new StringEntity(strBody, "UTF-8");
            // A null contentType sends the body as application/json; any other value is used
            // verbatim.
            if (contentType == null) {// JSON
                body.setContentType("application/json");
            } else {
                body.setContentType(contentType);
            }
            httpPost.setEntity(body);
            resultMap = RestUtil.stringToMap(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultMap;
    }

    /**
     * Same as the five-argument version, but the full URL comes in one string; IntegrationService
     * uses this form for the LGID call.
     */
    public Map httpPostSend(String serverUrl, Map header, String strBody, String contentType) throws Exception {
        HttpClient httpClient = null;
        Map resultMap = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            httpClient = new DefaultHttpClient(params);

            HttpPost httpPost = new HttpPost(serverUrl);
            if (header != null) {
                Iterator iter = header.keySet().iterator();
                while (iter.hasNext()) {
                    try {
                        String header_field = (String) iter.next();
                        String header_field_value = (String) header.get(header_field);
                        httpPost.setHeader(header_field, header_field_value);
                    } catch (Exception e) {
                    }
                }
            }
            StringEntity body = new StringEntity(strBody, "UTF-8");
            if (contentType == null) {// default json.
                body.setContentType("application/json");
            } else {
                body.setContentType(contentType);
            }
            httpPost.setEntity(body);
            resultMap = RestUtil.stringToMap(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultMap;
    }

    /**
     * PUT counterpart of the concatenating POST. Unlike the GET and POST methods, it discards
     * exceptions without printing them.
     */
    public Map httpPutSend(String serverUrl, String BASE_URI, Map header, String strBody, String contentType) throws Exception {
        HttpClient httpClient = null;
        Map resultMap = null;
        try {
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            httpClient = new DefaultHttpClient(params);

            HttpPut httpPut = new HttpPut(serverUrl + BASE_URI);
            if (header != null) {
                Iterator iter = header.keySet().iterator();
                while (iter.hasNext()) {
                    try {
                        String header_field = (String) iter.next();
                        String header_field_value = (String) header.get(header_field);
                        httpPut.setHeader(header_field, header_field_value);
                    } catch (Exception e) {
                    }
                }
            }
            StringEntity body = new StringEntity(strBody, "UTF-8");

            if (contentType == null) {// default json.
                body.setContentType("application/json");
            } else {
                body.setContentType(contentType);
            }
            httpPut.setEntity(body);
            resultMap = RestUtil.stringToMap(EntityUtils.toString(httpClient.execute(httpPut).getEntity()));
        } catch (Exception e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultMap;
    }

    /**
     * Sends headers only, with no body, and discards exceptions without printing them.
     */
    public Map httpDeleteSend(String strUrl, Map header) throws Exception {
        HttpClient httpClient = null;
        Map resultMap = null;
        try {

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 5000);
            HttpConnectionParams.setSoTimeout(params, 15000);
            httpClient = new DefaultHttpClient(params);

            HttpDelete httpDelete = new HttpDelete(strUrl);

            if (header != null) {
                Iterator iter = header.keySet().iterator();
                while (iter.hasNext()) {
                    try {
                        String header_field = (String) iter.next();
                        String header_field_value = (String) header.get(header_field);
                        httpDelete.setHeader(header_field, header_field_value);

                    } catch (Exception e) {
                    }
                }
            }
            // Null when the body is not a JSON object, as in the other methods.
            resultMap = RestUtil.stringToMap(EntityUtils.toString(httpClient.execute(httpDelete).getEntity()));
        } catch (Exception e) {
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return resultMap;
    }

}
