/*
 * Builds and executes one HTTP call with OkHttp, then turns the reply into a Gson-parsed object or
 * a decoded Bitmap. For API calls, handleRequest takes the base url from the DTO. identifyTypes
 * then sorts the RequestObject list into body, headers, path segments and query string, and the
 * request type chooses GET or POST. Body, query and header fields are kept on the instance and
 * only added to, so each request should use a fresh Network. A non-200 reply becomes a
 * CustomException carrying the status code and message.
 */
package com.hm.raft.model.webservice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hm.library.Log;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

class Network {
    /**
     * Connect and read timeouts, applied in seconds to each new OkHttpClient.
     */
    private static final int CONNECTION_TIME_OUT = 5;
    private static final int READ_TIME_OUT = 10;
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    private String bodyStr, queryStr, url;
    private Headers.Builder headerBuilder;
    private OnProgressUpdateListener progressUpdateListener;

    public Network() {

    }

    public Network(OnProgressUpdateListener onProgressUpdateListener) {
        this.progressUpdateListener = onProgressUpdateListener;
    }

    private Request doGet(String contentUrl) throws Exception {
        Request.Builder builder = new Request.Builder();
        builder.url(contentUrl).get();
        // Headers are attached only if identifyTypes saw at least one HEADER entry.
        if (headerBuilder != null)
            builder.headers(headerBuilder.build());
        return builder.build();
    }

    private Request doPost(String contentUrl) throws Exception {
        Request.Builder builder = new Request.Builder();
        // Sends bodyStr as JSON; only a BODY entry sets it.
        builder.url(contentUrl).post(RequestBody.create(MEDIA_TYPE_JSON, bodyStr));
        if (headerBuilder != null)
            builder.headers(headerBuilder.build());
        return builder.build();
    }


    /**
     * Reports a whole percentage and skips a zero or negative total. For example, 512 of 2048
     * gives 51200 / 2048 = 25.
     */
    private void publishProgress(long currentCount, long totalCount) {
        if (progressUpdateListener != null && totalCount > 0) {
            long progress = (currentCount * 100) / totalCount;
            progressUpdateListener.updateProgress((int) progress);
        }

    }


    public <T> T getAPIData(APIRequestDTO<T> requestObject) throws Exception {
        return handleRequest(null, requestObject);
    }

    public Bitmap getBitmap(String bitmapRequest) throws Exception {
        // An empty DTO keeps the default GET type, so image fetches are GET requests.
        return handleRequest(bitmapRequest, new APIRequestDTO<>());
    }

    /**
     * A null url means an API call built from the request object; otherwise the url is fetched directly.
     */
    private <T> T handleRequest(String url, APIRequestDTO<T> requestObject) throws Exception {
        if (url == null) {
            this.url = requestObject.getContentUrl().getUrl();
            List<RequestObject> objectList = requestObject.getRequestObject();
            if (objectList != null)
                identifyTypes(objectList);

            // The query is appended after identifyTypes has added PATH segments. For example, base
            // "base", PATH "items" and QUERY q="a b" give "base/items?q=a+b".
            if (this.queryStr != null)
                this.url += this.queryStr;
        } else {
            this.url = url;
        }

        if (bodyStr == null)
            Log.d("API Request : ", this.url);
        else
            Log.d("API Request : ", this.url + "\n" + bodyStr);
        Request request;
        if (APIRequestDTO.RequestType.POST == requestObject.getRequestType()) {
            request = doPost(this.url);
        } else {
            request = doGet(this.url);
        }
        OkHttpClient okhttpClient = new OkHttpClient();
        okhttpClient.setConnectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS);
        okhttpClient.setReadTimeout(READ_TIME_OUT, TimeUnit.SECONDS);
        final Response response = okhttpClient.newCall(request).execute();

        // Only status 200 counts as success; any other code, including other 2xx codes, is thrown
        // as a CustomException.
        if (null != response && 200 == response.code()) {
            if (url == null) {
                final String jsonResponse = response.body().string();
                Log.d("API Response : ", jsonResponse);
                APIRequestDTO.ResponseFormat responseFormat = requestObject.getResponseFormat();
                // Only JSON is parsed; an XML format falls through, and the method returns null.
                if (APIRequestDTO.ResponseFormat.JSON == responseFormat) {
                    return handleResponse(jsonResponse, requestObject.getClassType());
                }
            }

            if (url != null) {
                // A body that BitmapFactory cannot decode yields a null Bitmap rather than an
                // error.
                return (T) BitmapFactory.decodeStream(response.body().byteStream());
            }
        } else {
            throw new CustomException(response.code(), response.message());
        }
        return null;
    }


    /**
     * Entries are applied in list order, and a later BODY replaces an earlier one. HEADER entries
     * accumulate, and duplicate keys are added as separate headers. QUERY entries with a null
     * value are skipped. Query values are URL-encoded as UTF-8, while keys and path values are
     * appended as given.
     */
    private void identifyTypes(List<RequestObject> requestObjects) throws Exception {
        for (RequestObject requestObject : requestObjects) {
            switch (requestObject.getType()) {
                case BODY:
                    bodyStr = requestObject.getValue();
                    break;
                case HEADER:
                    if (headerBuilder == null)
                        headerBuilder = new Headers.Builder();
                    headerBuilder.add(requestObject.getKey(), requestObject.getValue());
                    break;
                case PATH:
                    url += "/" + requestObject.getValue();
                    break;
                case QUERY:
                    if (null != requestObject.getValue()) {
                        if (queryStr == null) {
                            queryStr = "?";
                        } else
                            queryStr += "&";
                        queryStr += requestObject.getKey() + "=" + URLEncoder.encode(requestObject.getValue(), "utf-8");
                    }
                    break;
            }
        }
    }

    private HttpResponse getResponse(HttpRequestBase httpRequest) throws Exception {
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10);
        return httpClient.execute(httpRequest);
    }

    /**
     * IDENTITY naming means JSON keys must match the Java field names of classType exactly.
     */
    private <T> T handleResponse(String jsonResponse, Class<T> classType) throws Exception {
        GsonBuilder gsonBuilder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        Gson gson = gsonBuilder.create();
        return gson.fromJson(jsonResponse, classType);
    }
}
