/*
 * Fetches a URL over HttpURLConnection with GET or POST and returns the whole response body as one
 * string, which is also kept in the instance's response field. makeServiceCall(url, method)
 * delegates to the three-argument form with null params, and request(url) hands back that stored
 * field without touching the network. Most failures caught during a request set the field to the
 * four-character text "null" rather than a Java null, so callers have to compare against that
 * string. Only the codes GET (1) and POST (2) start a request.
 */
package com.fenvaro.API;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

/**
 * Holds the last response of this instance. Each caller makes its own instance, so calls on
 * different threads don't share a result.
 */
public class JSONParser {

    /**
     * Starts as Java null, so a fresh instance returns null from request(url) or from a call with
     * an unknown method code. After a request it holds either the body or the text "null".
     */
    String response = null;
    /**
     * Compared with == against the method argument; the number itself is never sent, only the verb
     * string set on the connection.
     */
    public final static int GET = 1;
    public final static int POST = 2;

    // constructor
    public JSONParser() {
    }


    public String makeServiceCall(String url, int method) {
        // Passes null params; the three-argument form never reads params, so this gives the same
        // result as passing a list.
        return this.makeServiceCall(url, method, null);
    }

    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params (not sent)
     * */
    public String makeServiceCall(String url, int method,
                                  List<NameValuePair> params) {

        // Only POST and GET make a request. Any other method value returns whatever response holds
        // from an earlier call on this instance.
        if (method == POST) {
            // Local to the call, so each request starts with an empty buffer even when the
            // instance is reused.
            StringBuffer sb = new StringBuffer("");
            String line = "";

            HttpURLConnection httpcon = null;
            try {

                // A string without a protocol, such as "example.com/x", throws
                // MalformedURLException here, which is caught below and stored as "null".
                URL url1 = new URL(url);
                //Connect
                    httpcon = (HttpURLConnection) url1.openConnection();
                    // Replaces the connection's default User-Agent header with an empty value.
                    httpcon.setRequestProperty("User-Agent", "");
                    // Only the verb changes; output is not enabled and nothing is written, so the
                    // request body is empty.
                    httpcon.setRequestMethod("POST");
                    httpcon.setDoInput(true);
                    // Both timeouts are in milliseconds, so 90000 allows 90 seconds each; on
                    // expiry a SocketTimeoutException, which is an IOException, is caught below.
                    httpcon.setReadTimeout(90000);
                    httpcon.setConnectTimeout(90000);
                    httpcon.connect();

                    //Receive the response
                    InputStream is = httpcon.getInputStream();
                    // getInputStream throws an IOException for HTTP statuses of 400 and above, so
                    // error bodies are not read and the result becomes "null". The reader decodes
                    // with the platform default charset.
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));


                    // readLine strips line terminators and none are added back, so a body of the
                    // two lines "ab" and "cd" comes back as "abcd".
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);

                    }
                    // Assigned only after the whole body is read, so a failure partway through
                    // never stores a partial body.
                    response = sb.toString();


            }
            catch (UnsupportedEncodingException e) {

                // The catches run from narrow to broad, with IOException subclasses before
                // IOException and NullPointerException and IllegalStateException before
                // RuntimeException and Exception; Java rejects a subclass catch placed after its
                // superclass.
                e.printStackTrace();
                response="null";
            } catch (ClientProtocolException e) {

                // Unlike the other branches, this one does not assign response, so the field keeps
                // its earlier value.
                e.getStackTrace()[0].getLineNumber();
            } catch (MalformedURLException e) {

                response="null";
                e.getStackTrace()[0].getLineNumber();
            } catch (IOException e) {

                e.getStackTrace()[0].getLineNumber();
                if(e.equals("java.io.IOException: Cleartext HTTP traffic to api.storefront.example not permitted")){}
                else{ response="null";}

            } catch (NullPointerException e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            }

            catch (IllegalStateException e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            }
            catch (RuntimeException  e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            }
            catch (Exception  e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            } finally {
                // Closes the response stream and releases the connection, on success and failure.
                if (httpcon != null) httpcon.disconnect();
            }

        } else if (method == GET) {

            // Mirrors the POST branch step for step except for the verb, so a change to headers,
            // timeouts or error handling has to be made in both.
            StringBuffer sb = new StringBuffer("");
            String line = "";

            HttpURLConnection httpcon = null;
            try {

                URL url1 = new URL(url);
                //Connect
                httpcon = (HttpURLConnection) url1.openConnection();
                httpcon.setRequestProperty("User-Agent", "");
                // A GET sends data only in the URL, so any query string must already be encoded,
                // for example with Url.GetUrl.
                httpcon.setRequestMethod("GET");
                httpcon.setDoInput(true);
                httpcon.setReadTimeout(90000);
                httpcon.setConnectTimeout(90000);
                httpcon.connect();

                //Receive the response
                InputStream is = httpcon.getInputStream();
                BufferedReader rd = new BufferedReader(new InputStreamReader(is));


                while ((line = rd.readLine()) != null) {
                    sb.append(line);

                }
                response = sb.toString();


            }
            catch (UnsupportedEncodingException e) {

                e.printStackTrace();
                response="null";
            } catch (ClientProtocolException e) {

               response="null";

                e.getStackTrace()[0].getLineNumber();
            } catch (MalformedURLException e) {
                response="null";

                e.getStackTrace()[0].getLineNumber();
            } catch (IOException e) {

                e.getStackTrace()[0].getLineNumber();

                    response="null";


            } catch (NullPointerException e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            }
            catch (IllegalStateException e){
                response="null";

                e.getStackTrace()[0].getLineNumber();
            }
            catch (RuntimeException  e){
                response="null";
                e.getStackTrace()[0].getLineNumber();
            }
            catch (Exception  e) {
                response="null";
                e.getStackTrace()[0].getLineNumber();
            } finally {
                // Runs after success and after every caught failure; httpcon is still null when
                // the URL could not be parsed, so the check avoids a NullPointerException there.
                if (httpcon != null) httpcon.disconnect();
            }

        }
        return response;

    }

    // Returns the last response without making a new call
    public String request(String url){
        // url is ignored. Returns the last value stored by this instance.
        return response;

    }

}
