/*
 * Sends one SMS text to a list of mobile numbers with a single GET request to the gateway at
 * Config.SMS_Gateway. SendSMS builds a percent-encoded XML MESSAGE document in the data query
 * parameter. That document holds the AUTHKEY, SENDER and ROUTE values from the static fields, the
 * escaped text, and one ADDRESS element per number, with encodeXmlValue preparing each text value.
 * Sending happens only while IsSendMsg is "1", and the response or error is only logged.
 */
package in.melrabex.kdpublicschool.utils;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.melrabex.kdpublicschool.VolleySingleton;
import in.melrabex.kdpublicschool.config.Config;

import java.util.ArrayList;

public class SendMessage {
    /**
     * These static fields are shared by every call. messageaddress is rebuilt on each send, and
     * Routeid is assigned at the start of SendSMS.
     */
    static  String Routeid="";
    static String messageaddress="";
    static String AuthorityKey="";
    static String SenderId="";
    static String IsSendMsg="1";
    public static void SendSMS( ArrayList<String> SendTo, String SMSMessage)
    {
        Routeid="2";
        if(IsSendMsg.equalsIgnoreCase("1")) {
            // start a fresh recipient list for this message
            messageaddress = "";
            // Empty strings are skipped, but a null entry is not: encodeXmlValue turns it into an
            // empty TO attribute. If no numbers are added, the request is still sent with no
            // ADDRESS elements.
            for (int j = 0; j < SendTo.size(); j++) {
                String selectedMobile = SendTo.get(j);
                if (!"".equals(selectedMobile)) {
                    Log.e("Send Msg Mobile " + selectedMobile + " msg " + SMSMessage);
                    messageaddress += "%0A%3CADDRESS%20TO%3D%22" + encodeXmlValue(selectedMobile) + "%22%3E%3C/ADDRESS%3E%0A";
                }
            }

            // The text goes into the TEXT attribute, so any quotes in it have to be escaped before
            // percent-encoding.
            String startdata = "%0A%3CSMS%20TEXT%3D%22" + encodeXmlValue(SMSMessage) + "%22%3E%0A%0A";
            String parameters = Config.SMS_Gateway + "?data=%3CMESSAGE%3E%0A%3CAUTHKEY%3E"+AuthorityKey+"%3C/AUTHKEY%3E%0A%3CSENDER%3E" + SenderId + "%3C/SENDER%3E%0A%3CROUTE%3E" + Routeid + "%3C/ROUTE%3E"
                    + startdata + messageaddress + "%3C/SMS%3E%0A%3C/MESSAGE%3E%0A";
            RequestQueue resquestQueue = VolleySingleton.getsInstance().getResquestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.GET, parameters, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e(response);
                }
            }, new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // No retry policy is set, so Volley's default timeout and retry count apply.
            resquestQueue.add(stringRequest);

        }
    }

    /**
     * Escapes the five XML special characters, then percent-encodes the result with Uri.encode so
     * it can sit inside the query string. For example, A&B becomes A&amp;B and then A%26amp%3BB.
     * Null becomes an empty string.
     */
    private static String encodeXmlValue(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return Uri.encode(escaped.toString());
    }
}
