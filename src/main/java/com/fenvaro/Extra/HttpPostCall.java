/*
 * Posts a JSON array to a URL and returns the response body as text. Each method works in two
 * stages. The first try opens the connection, writes the array as UTF-8, and picks the input
 * stream for a 200 reply or the error stream otherwise. The second try reads that stream line by
 * line into a string. Exceptions are caught rather than thrown, so callers get a string back and
 * must tell success apart by parsing it.
 */
package com.fenvaro.Extra;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;

public class HttpPostCall {

    public static String call(String url, JSONArray jsonArray, Context context) {
        // Stays "null" when the read stage fails; every read-stage catch except the protocol one
        // returns it.
        String jsonResult = "null";
        // Returned when reading the response fails with a protocol error
        String link1 = "";
        // Empty stream, read when no connection could be opened
        InputStream inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                return -1;
            }
        };
        try {
            // Any failure in this block leaves inputStream as the empty stream above. The read
            // stage then finds no lines and the method returns an empty string, not "null".
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            // setRequestProperty replaces an earlier value for the same key, so the Content-Type
            // actually sent is the one set two lines below.
            urlConnection.setRequestProperty("Content-Type",
                    "application/json; LeaveDatastring");
            urlConnection.setRequestProperty("Accept", "applicaiton/json");
            urlConnection.setRequestProperty("Content-Type", "text/json; LeaveDatastring");
            urlConnection.setDoOutput(true);
            // Allows 90 seconds to connect and up to 90 seconds per blocking read. Callers must be
            // off the main thread, as AppClass's AsyncTask is. On the main thread Android throws
            // NetworkOnMainThreadException, caught here as a RuntimeException, giving an empty
            // result.
            urlConnection.setReadTimeout(90000);
            urlConnection.setConnectTimeout(90000);
            urlConnection.connect();

            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // The whole array is the body; for AppClass's report it is a one-element array such as
            // [{"Id":0,...}].
            bufferedWriter.write(jsonArray.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            int responseCode = urlConnection.getResponseCode();

            // Only 200 counts as success; any other status reads the error body, which can be null
            // when the server sent none.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
            } else
                inputStream = urlConnection.getErrorStream();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            link1 = "null";
        } catch (ClientProtocolException c) {
            c.getStackTrace()[0].getLineNumber();
        } catch (MalformedURLException m) {
            m.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (IOException i) {
            i.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (NullPointerException n) {
            n.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (IllegalStateException e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (RuntimeException e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (Exception e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        }

        try {

            // A null error stream makes this constructor throw NullPointerException, caught below,
            // so the method returns "null". The buffer holds 8 chars, so long bodies are read in
            // many small chunks.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line gets a trailing newline: a body {"Result":"true"} comes back with "\n"
                // appended, which JSON parsing skips as whitespace.
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            jsonResult = stringBuilder.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return jsonResult;
        } catch (ClientProtocolException c) {
            c.getStackTrace()[0].getLineNumber();
            return link1;
        } catch (MalformedURLException m) {
            m.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (IOException i) {
            i.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (NullPointerException n) {
            n.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (IllegalStateException e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (RuntimeException e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (Exception e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        }
        // Only a fully read body is logged; every catch path returns before this.
        Log.e("JSON", jsonResult);
        return jsonResult;
    }

    /**
     * Same stages and return values as call. Content-Type is set once, to the value call ends up
     * sending, so both send identical headers and body.
     */
    public static String call2(String url, JSONArray jsonArray, Context context) {
        String jsonResult = "null";
        // Returned when reading the response fails with a protocol error
        String link1 = "";
        // Empty stream, read when no connection could be opened
        InputStream inputStream = new InputStream() {
            @Override
            public int read() throws IOException {
                return -1;
            }
        };
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "text/json; LeaveDatastring");
            urlConnection.setRequestProperty("Accept", "applicaiton/json");
            urlConnection.setReadTimeout(90000);
            urlConnection.setConnectTimeout(90000);

            urlConnection.setDoOutput(true);
            urlConnection.connect();

            OutputStream outputStream = urlConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            bufferedWriter.write(jsonArray.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            int responseCode = urlConnection.getResponseCode();

            // As in call, a non-200 status with no body leaves inputStream null, and the read
            // stage then returns "null".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = urlConnection.getInputStream();
            } else
                inputStream = urlConnection.getErrorStream();


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            link1 = "null";
        } catch (ClientProtocolException c) {
            c.getStackTrace()[0].getLineNumber();
        } catch (MalformedURLException m) {
            m.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (IOException i) {
            i.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (NullPointerException n) {
            n.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (IllegalStateException e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (RuntimeException e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        } catch (Exception e) {
            e.getStackTrace()[0].getLineNumber();
            link1 = "null";
        }

        try {

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\n");
            }
            inputStream.close();
            jsonResult = stringBuilder.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return jsonResult;
        } catch (ClientProtocolException c) {
            c.getStackTrace()[0].getLineNumber();
            return link1;
        } catch (MalformedURLException m) {
            m.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (IOException i) {
            i.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (NullPointerException n) {
            n.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (IllegalStateException e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (RuntimeException e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        } catch (Exception e) {
            e.getStackTrace()[0].getLineNumber();
            return jsonResult;
        }
        Log.e("JSON", jsonResult);
        return jsonResult;
    }

}
