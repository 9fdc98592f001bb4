/*
 * Sends a vote as a URL-encoded UTF-8 form POST to the API base URL plus "/api/send/vote",
 * combining the common device fields with the caller's gedata string.
 */
package com.alsadex.requesters.http;

import com.alsadex.Application;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.NameValuePair;

public class VoteRequester extends BaseRequester {

    public InputStream sendVote (long eventId, Object... params) throws NetworkException, RequesterException {
        try {
            InputStream is = null;

            // checkNetwork throws NetworkException instead of returning false, so without a usable
            // network this method ends by exception, not by returning null.
            if (this.checkNetwork()) {
                org.apache.http.client.HttpClient httpClient = this.createClient();

                // Prepare request
                HttpPost req = new HttpPost(Application.getApiBaseUrl() + "/api/send/vote");

                // Add the headers.
                this.addHeaders(req);

                // params[0] must be the vote payload as a String; it is appended as gedata after
                // the common fields.
                String gedata = (String) params[0];

                // List of params
                List<NameValuePair> list = this.buildParams(eventId);

                list.add(new BasicNameValuePair("gedata", gedata));
                org.apache.http.client.entity.UrlEncodedFormEntity urlEntity = new org.apache.http.client.entity.UrlEncodedFormEntity(list, "UTF-8");

                req.setEntity(urlEntity);

                is = this.execute(httpClient, req, "Vote Requester");
            }

            return is;
        } catch (UnsupportedEncodingException e) {
            throw new RequesterException("UnsupportedEncodingException", e);
        }
    }
}
