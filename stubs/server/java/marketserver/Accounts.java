// Part of the stand-in for the marketplace server (see StubServer): the account actions, written
// from the app's callers (User, LoginPage, RegisterScreen, EditInfoPage, changePassword,
// refundPolicy, OnboardingScreen, getParsedData, postData, parseQueryReturns). Sellers live in
// data.sellers, one record holding the GetProfile fields plus CustomerID, Password and Activated.
package marketserver;

import java.time.LocalDate;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class Accounts {
    static final String[] PROFILE = {"FirstName", "LastName", "Company", "WebSite", "Phone", "Email", "Address1", "Address2",
            "City", "State", "ZipCode", "Country", "Notification", "Role", "Token", "PaypalID", "Policies"};
    // What UpdateProfile may change: the profile fields the app sends (User.AllFields2HashMap) and the password.
    static final String[] EDITABLE = {"FirstName", "LastName", "Company", "WebSite", "Phone", "Email", "Address1", "Address2",
            "City", "State", "ZipCode", "Country", "Notification", "PaypalID", "Password"};

    public static void register(StubServer s) {
        s.register("AddSeller", c -> {
            String email = c.req.getOrDefault("Email", ""), token = c.req.getOrDefault("Token", "");
            boolean social = "1".equals(c.req.get("SocialMedia"));
            if (seller(s, "Email", email) != null || (social && (token.isEmpty() || seller(s, "Token", token) != null)))
                return StubServer.reply("Failure", "An account with this email or token already exists");
            JSONArray sellers = s.data.getJSONArray("sellers");
            int id = 1000;
            for (int i = 0; i < sellers.length(); i++) id = Math.max(id, Integer.parseInt(sellers.getJSONObject(i).getString("CustomerID")));
            JSONObject n = new JSONObject().put("CustomerID", "" + (id + 1));
            n.put("FirstName", c.req.get("FirstName")).put("LastName", c.req.get("LastName")).put("Email", email)
                    .put("Role", c.req.getOrDefault("Role", "0")).put("Notification", "1")
                    // A social-media account sends no password; it gets one, which SignIn hands back as the signing key.
                    .put("Password", social ? UUID.randomUUID().toString() : c.req.getOrDefault("Password", ""))
                    .put("Token", social ? token : JSONObject.NULL).put("Activated", false);
            sellers.put(n);
            mailActivation(c.host, n);
            return StubServer.reply("Success", null);
        });
        s.register("SignIn", c -> {
            JSONObject who = c.seller; // an empty Request signed by a stored CustomerID
            String password = c.req.get("Password"), token = c.req.getOrDefault("Token", "");
            if (who == null && password != null) { // Email or CustomerID with Password (signature already checked against it)
                who = c.req.containsKey("Email") ? seller(s, "Email", c.req.get("Email")) : seller(s, "CustomerID", c.req.get("CustomerID"));
                if (who != null && !who.getString("Password").equals(password)) who = null;
            } else if (who == null && "1".equals(c.req.get("SocialMedia")) && !token.isEmpty()) {
                who = seller(s, "Token", token);
            }
            if (who == null) return StubServer.reply("Failure", "Unauthorized user login");
            if (!who.optBoolean("Activated")) return StubServer.reply("Failure", "no activate");
            if (password != null && !token.isEmpty()) who.put("Token", token); // ties the social-media token to this account
            String id = who.getString("CustomerID");
            return StubServer.reply("Success", new JSONObject().put("CustomerID", id).put("Password", who.getString("Password"))
                    .put("Role", who.getString("Role")).put("WebSite", field(who, "WebSite")).put("PaypalID", field(who, "PaypalID"))
                    .put("NumOfOrders", "" + Orders.openCount(s, id)).put("NumOfMessages", "" + Messages.unreadCount(s, id)));
        });
        s.register("ResetPassword", c -> {
            JSONObject who = seller(s, "Email", c.req.get("Email"));
            if (who == null) return StubServer.reply("Failure", "No account has this email");
            String temp = UUID.randomUUID().toString().substring(0, 8);
            who.put("Password", temp);
            System.out.println("[mail to " + who.getString("Email") + "] Your temporary password: " + temp);
            return StubServer.reply("Success", null);
        });
        s.register("GetProfile", c -> {
            JSONObject r = new JSONObject();
            for (String k : PROFILE) r.put(k, field(c.seller, k));
            return StubServer.reply("Success", r);
        });
        s.register("UpdateProfile", c -> {
            for (String k : EDITABLE) if (c.req.containsKey(k)) c.seller.put(k, c.req.get(k));
            return StubServer.reply("Success", null);
        });
        s.register("SignTerms", c -> {
            c.seller.put("TermsSigned", LocalDate.now().toString());
            return StubServer.reply("Success", null);
        });
        s.register("AddPolicies", c -> {
            c.seller.put("Policies", c.req.getOrDefault("Policies", ""));
            return StubServer.reply("Success", null);
        });
    }

    /** The seller whose field equals value (ignoring case), or null. */
    static JSONObject seller(StubServer s, String field, String value) throws Exception {
        JSONArray all = s.data.getJSONArray("sellers");
        for (int i = 0; value != null && !value.isEmpty() && i < all.length(); i++)
            if (value.equalsIgnoreCase(all.getJSONObject(i).optString(field))) return all.getJSONObject(i);
        return null;
    }

    /** A stored value, JSON null when unset. */
    static Object field(JSONObject o, String key) {
        return o.opt(key) == null ? JSONObject.NULL : o.opt(key);
    }

    /** "Mails" the activation link: prints it; following it (GET) activates the account. */
    static void mailActivation(String host, JSONObject seller) throws Exception {
        if (!seller.has("ActivationCode")) seller.put("ActivationCode", UUID.randomUUID().toString().substring(0, 8));
        System.out.println("[mail to " + seller.getString("Email") + "] Activate your account: http://" + host
                + "/activate?CustomerID=" + seller.getString("CustomerID") + "&Code=" + seller.getString("ActivationCode"));
    }
}
