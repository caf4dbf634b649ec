/*
 * Holds a background task that fetches the device's current Firebase token and registers it with
 * the backend through ApiConnector.InsertToken. The server reply is ignored.
 */
package com.tormetix;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import org.json.JSONArray;

public class FirebaseInestanceIDService extends FirebaseInstanceIdService {


    public static class INSERTTOKENCLASS extends AsyncTask<ApiConnector, Long, JSONArray> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected JSONArray doInBackground(ApiConnector... params) {

            // The token is read on the background thread just before sending. A null token is
            // appended as the text "null".
            String token = FirebaseInstanceId.getInstance().getToken();
            System.out.println("Token id: ----------------->>>>" + token);

            return params[0].InsertToken(token);
        }

        @Override
        protected void onPostExecute(JSONArray result) {


        }

    }
}
