// Part of the stand-in for the marketplace server (see StubServer): one decoded POST to /api.
package marketserver;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Call {
    public String action;
    public String customerId;                               // as sent
    public JSONObject seller;                               // the seller whose signature was verified (null for unsigned calls)
    public Map<String, String> req = new LinkedHashMap<>(); // the decoded Request pairs
    public Map<String, byte[]> files = new LinkedHashMap<>(); // file parts by part name (Image, ImageA, ImageB)
    public String host;                                     // the request's Host header
}
