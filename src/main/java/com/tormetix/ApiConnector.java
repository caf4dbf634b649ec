/*
 * Wraps five HTTP GET calls to the store's feed backend, each returning the response body parsed
 * as a JSONArray. Every method follows the same path: build the query URL from its arguments,
 * create a fresh DefaultHttpClient set to HTTP/1.1, execute the request, then read the entity to a
 * string and parse it. No state is kept between calls. Any network, read or parse failure is
 * caught inside the method, so the caller gets null. The calls block on network I/O, and the
 * callers shown run them from AsyncTask background methods.
 */
package com.tormetix;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class ApiConnector {


    /**
     * Has no fields to set up. Each request method creates its own HTTP client, so an instance
     * holds nothing between calls.
     */
    public ApiConnector() {
    }


    /**
     * Fetches one page of the news feed. num_page is appended as a decimal, so page 2 gives the
     * query suffix num_page=2. Returns null rather than throwing when the request, the read or the
     * parse fails.
     */
    public JSONArray GetNews(int num_page) {
        String query = "http://www.store.example/admin/feed/feed.php?num_page=" + num_page;
        HttpResponse getRespond;
        // Stays null if execute throws, and the later null check relies on that to skip parsing.
        HttpEntity getEntity = null;
        JSONArray response = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpClient httpClients = new DefaultHttpClient(httpParams);
            HttpGet httpGets = new HttpGet(query);
            // Blocks until the server replies. A connection or protocol failure jumps to the
            // catches and leaves getEntity null.
            getRespond = httpClients.execute(httpGets);
            getEntity = getRespond.getEntity();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Parsing is tried only when a body arrived. A body that is not a JSON array, such as a
        // JSON object or an HTML page, throws JSONException and leaves response null.
        if (getEntity != null) {
            try {
                String strResult = EntityUtils.toString(getEntity);
                // Logs the whole raw body at error level under this tag before parsing, so the
                // server output is visible even when parsing then fails.
                Log.e("Entity response ", strResult);
                response = new JSONArray(strResult);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        return response;
    }


    /**
     * Asks for the items tied to a device. The token is appended unencoded, so it must already be
     * URL-safe text. Failures return null, as in GetNews.
     */
    public JSONArray GetItemsByToken(String token) {

        String query = "http://www.store.example/admin/feed/feed_by_device.php?device_id=" + token;
        HttpResponse getRespond;
        HttpEntity getEntity = null;
        JSONArray response = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpClient httpClients = new DefaultHttpClient(httpParams);
            HttpGet httpGets = new HttpGet(query);
            getRespond = httpClients.execute(httpGets);
            getEntity = getRespond.getEntity();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (getEntity != null) {
            try {
                String strResult = EntityUtils.toString(getEntity);
                Log.e("Entity response ", strResult);
                response = new JSONArray(strResult);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
        return response;

    }

    /**
     * Sends an item id and a view count as query parameters, both appended unencoded, and returns
     * whatever JSON array the server sends back.
     */
    public JSONArray UpdateRead(String id, String views) {

        String query = "http://www.store.example/admin/feed/UpdateViews.php?id=" + id + "&views=" + views;
        HttpResponse getRespond;
        HttpEntity getEntity = null;
        JSONArray response = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpClient httpClients = new DefaultHttpClient(httpParams);
            HttpGet httpGets = new HttpGet(query);
            getRespond = httpClients.execute(httpGets);
            getEntity = getRespond.getEntity();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (getEntity != null) {
            try {
                String strResult = EntityUtils.toString(getEntity);
                Log.e("Entity response ", strResult);
                // Unlike GetNews, a parse, read or null failure here is dropped with no output, so
                // only the null return signals it.
                response = new JSONArray(strResult);
            } catch (JSONException e) {

            } catch (IOException e) {

            } catch (NullPointerException npe) {

            }
        }
        return response;

    }


    /**
     * Registers a push token with the backend. The token is appended unencoded, and the Firebase
     * background task is the caller shown.
     */
    public JSONArray InsertToken(String token) {
        String query = "http://www.store.example/admin/feed/register.php?token=" + token;

        HttpResponse getRespond;
        HttpEntity getEntity = null;
        JSONArray response = null;
        try {
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpClient httpClients = new DefaultHttpClient(httpParams);

            HttpGet httpGets = new HttpGet(query);
            getRespond = httpClients.execute(httpGets);
            getEntity = getRespond.getEntity();

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (getEntity != null) {
            try {
                String strResult = EntityUtils.toString(getEntity);
                Log.e("Entity response ", strResult);
                response = new JSONArray(strResult);
            } catch (JSONException e) {

            } catch (IOException e) {

            } catch (NullPointerException npe) {

            }
        }
        return response;
    }


    /**
     * Posts a form record, and BookItem passes a JSON array string here. The data is URL-encoded
     * as UTF-8 so that quotes, braces and Arabic text survive in the query string: for example, a
     * space becomes + and { becomes %7B.
     */
    public JSONArray SaveRequest(String data) {

        JSONArray response = null;
        String query = null;
        try {
            query = "http://www.store.example/admin/feed/save.php?data=" + URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpResponse getRespond;
        HttpEntity getEntity = null;


        try {
            HttpParams httpParams = new BasicHttpParams();
            httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
            HttpClient httpClients = new DefaultHttpClient(httpParams);

            HttpGet httpGets = new HttpGet(query);
            getRespond = httpClients.execute(httpGets);
            getEntity = getRespond.getEntity();


        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (getEntity != null) {
            try {
                String strResult = EntityUtils.toString(getEntity);
                Log.e("Entity response ", strResult);
                response = new JSONArray(strResult);
            } catch (JSONException e) {

            } catch (IOException e) {

            } catch (NullPointerException npe) {

            }
        }


        return response;
    }


}
