package com.example.peppacaseller_android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * User class- This is the holder class for user credentials in the software.
 */
public class User {
    private String customerID = "", password="", email="", firstName = "", lastName = "" , phoneNumber = "", address1 = "",address2 = "", city = "",state = "", companyName = "", websiteURL = "";
    private String zipCode="", country ="";
    private String Notification = "";
    private String FBToken ="";
    private String tokenEmail ="";
    private String PaypalID ="";


    private boolean hasOwnStore = false;
    private String numberOfOrders = "0";
    private  int   activated = -1;
    private String numUnreadMessages = "";

    private static User obj = null;

    private int accountType;

    /**
     * private constructor for the user singleton that supports on entity for all the querries and data exchanges in the sofware.
     */
    private User(){ }


    /**
     * Regular loginCurUser method using a username and password. The method takes in these two strings and makes a query to the server for profile info.
     * @param user : username
     * @param psw : the password
     * @param context : parent view context
     * @return true|false : true if the user was properly logged in, false if it was not because of invalid or bad credentials.
     */
    public boolean loginCurUser(String user, String psw, Context context) {
        String[] login = new String[2];
        login[0] = user;
        login[1] = psw;
        boolean login_Flag = false;
        this.customerID = user;

        if (NotEmpty(login, context)) {
            try{
                JSONObject response= accessServer.makeRequest(user, psw, "GetProfile", "",context);

                if (response.has("status")) {
                    Log.d("loginHasStatus", Boolean.toString(response.has("status")));
                    if (response.getString("status").equals("Success")) {
                        String[] names = parseQueryReturns.loginUserParse(response);
                        if(!names[0].equals("null")){firstName = names[0];}
                        if(!names[1].equals("null")){lastName = names[1];}
                        if(!names[2].equals("null")){companyName = names[2];}
                        if(!names[3].equals("null")){websiteURL = names[3];}
                        if(!names[4].equals("null")){phoneNumber = names[4];}
                        if(!names[5].equals("null")){email= names[5];}
                        if(!names[6].equals("null")){address1= names[6];}
                        if(!names[7].equals("null")){address2= names[7];}
                        if(!names[8].equals("null")){city= names[8];}
                        if(!names[9].equals("null")){state= names[9];}
                        if(!names[10].equals("null")){zipCode= names[10];}
                        if(!names[11].equals("null")){country= names[11];}
                        if(!names[12].equals("null")){Notification= names[12];}
                        if(!names[14].equals("null")){PaypalID= names[14];}
                        if(!names[15].equals("null")){setFBToken(names[15]);}
                        this.password = psw;
                        accountType = Integer.parseInt(names[13]);
                        login_Flag = true;
                    }else if (response.getString("Result").equals("Unauthorized user login")) {// Wrong Login
                         Toast.makeText(context, "Unauthorized user login", Toast.LENGTH_SHORT).show();
                    }
                }
            }catch (JSONException i) {
            }
        }
        return login_Flag;
    }

    /**
     *
     * @param first : first name of new account
     * @param last : last name of new account
     * @param em : email address of new account
     * @param psw1 : password 1 of new account
     * @param psw2 : password repeat  of new account
     * @param acctType : account type, only checked for being filled out; the stored account type is always 0.
     * @param context : parent view calling the adding method
     * @return true|false : true if all fields were filled out and the passwords match, false otherwise.
     */
    public boolean addNewUserInfo(String first, String last, String em, String psw1, String psw2, String acctType, Context context) {
        boolean result = false;
        if (NotEmpty(new String[]{first, last, em, psw1, psw2, acctType}, context)) {
            result = checkPsswdMatch(psw1, psw2, context);
            if (result) {
                firstName = first;
                lastName = last;
                email = em;
                password = psw1;
                accountType = 0;
            }
        }
        return result;
    }

    /**
     * This method is invoked with the facebook profile json (name, email, id), fills in the user fields, then invokes the mapping helper method to convert to a form valueset
     * I then invoke the postdata utility listing to add a new user to the database.
     * @param input : facebook profile values
     * @param context : parent view
     * @return true|false  : true if added successfully
     */
    public boolean addNewFBUser(JSONObject input,Context context) {
        boolean added = false;
        try{
            System.out.println("add new FB user ");
            String name = input.getString("name");
            String email = input.getString("email");
            String id = input.getString("id");
            String[] nameParsed = name.split(" ");
            this.email = email;
            this.tokenEmail = email;

            this.firstName = nameParsed[0];
            this.lastName = nameParsed[nameParsed.length-1];
            this.FBToken = id;
            added = postData.addUserWithFBID(accessServer.map2XForm(RegisterWithFBID()),context);

        } catch (JSONException e) {
            Log.d("fbException",e.toString());
        }
        return  added;

    }

    /**
     * This is a method that is invoked when a login is done with a FB token, taken from the "id" field of the facebook json.
     * @param input : json version of the object
     * @param context  : parent view
     * @return "Success", "No Activate" or "Unauthorized"
     */
    public String loginFacebookUser(JSONObject input,Context context){
        String result = "Unauthorized";
        try{
                String token = input.getString("id");
                Log.d("token",token);
                if (getParsedData.signInWithFBToken(token)) {
                    this.FBToken = token;
                    result = "Success";
                }
                else if(User.getInstance().isActivatedInt()==0){
                    result = "No Activate";
                }
        }catch (JSONException e){Log.d("FBLoginErr",e.toString());}

        return result;

    }

    /**
     *  This methdo invokes a static method that creates or returns a static instance of a user object
     * @return the single User instance
     */
    public static User getInstance(){
        if(obj==null)
        {
            obj = new User();
        }
        return obj;
    }


    /**
     *  This method simply check whether any empty values exist in the input fiels. True if all the fields are filled out, false if not.
     * @param userStrings
     * @param context
     * @return
     */

    private boolean NotEmpty(String[] userStrings, Context context) {
        for (String a : userStrings)
            if (a.length() == 0) {
                Toast.makeText(context, "not all fields have been filled out. Please fill them out to continue.", Toast.LENGTH_SHORT).show();
                return false;
            }
        return true;
    }
    /**
     *  This method simply check whether any user input passwords match as a correct value.
      * @param p1
     * @param p2
     * @param context
     * @return
     */
    private  Boolean checkPsswdMatch(String p1,String p2,Context context){
        Boolean goodPssds = true;

        if(!p1.equals(p2)){
            Toast.makeText(context, "Error: passwords do not match",Toast.LENGTH_SHORT).show();
            goodPssds = false;
        }
        return goodPssds;
    }

    /**
     *  This method updates all fields during a edit call by the user
     * @param fstN
     * @param lstN
     * @param cmpnyName
     * @param websiteUrl
     * @param adr1
     * @param adr2
     * @param ct
     * @param st
     * @param zip
     * @param cnt
     * @param tel
     * @param em
     * @param paypl
     */
    public void updateAllInfo(String fstN, String lstN, String cmpnyName, String websiteUrl,
                              String adr1, String adr2, String ct, String st,String zip,String cnt, String tel, String em,String paypl){
        firstName = fstN; lastName = lstN; companyName =cmpnyName;
        websiteURL = websiteUrl; address1 = adr1; address2= adr2;
        city = ct; state = st; zipCode = zip; country = cnt;
        phoneNumber = tel; email = em; PaypalID = paypl;

    }


    /**
     * This method returns all profile fields as an ordered map
     * @return
     */
    public Map<String, String> AllFields2HashMap(){

        Map<String, String> input = new LinkedHashMap<String, String>();
        input.put("FirstName", firstName);
        input.put("LastName", lastName);
        input.put("Company", companyName);
        input.put("WebSite", websiteURL);
        input.put("Phone", phoneNumber);
        input.put("Email", email);
        input.put("Address1", address1);
        input.put("Address2", address2);
        input.put("City", city);
        input.put("State", state);
        input.put("ZipCode", zipCode);
        input.put("Country", country);
        input.put("Notification", Notification);
        input.put("Password",password);
        input.put("PaypalID",PaypalID);
        return input;

    }

    /**
     * Builds the registration fields for a facebook account
     * @return
     */
    public Map<String, String> RegisterWithFBID(){
        Map<String, String> input = new LinkedHashMap<String, String>();
        input.put("FirstName", firstName);
        input.put("LastName", lastName);
        input.put("Email", email);
        String acctInt =new String("0");
        input.put("Role",acctInt);
        input.put("Token",FBToken);
        input.put("SocialMedia","1");
        return input;
    }

    public Map<String, String> RegisterNewAcct(){
        Map<String, String> input = new LinkedHashMap<String, String>();
        input.put("FirstName", firstName);
        input.put("LastName", lastName);
        input.put("Email", email);
        input.put("Password",password);
        input.put("Role",Integer.toString(accountType));
        return input;
    }

    /**
     * This logoutUser method call resets the user entity to empty values.
     */
    public void logoutUser(){
        this.customerID = "";
        this.password = "";
        this.email = "";
        this.firstName = "";
        this.lastName = "";
        this.phoneNumber = "";
        this.address1 = "";
        this.address2 = "";
        this.city = "";
        this.state = "";
        this.companyName = "";
        this.websiteURL = "";
        this.zipCode = "";
        this.country ="";
        this.accountType =-1;
        this.Notification = "";
        this.FBToken ="";
        this.PaypalID = "";


    }

    public String getCustomerID() {
        return customerID;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress1() {return address1;}

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getWebsiteURL() {
        if(websiteIsNull()){return "";}
        return websiteURL;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCountry() {
        return country;
    }

    public String getPassword() {
        return password;
    }

    public Boolean getNotification() {
        return Notification.equals("1");
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getAcctType() {
        return accountType;
    }

    public String getFBToken(){
        return this.FBToken;
    }

    public String getPaypalID(){
        if(PaypalID.equals("null")){return "";}
        return this.PaypalID;
    }

    public Boolean paypalIsNull(){ return  this.PaypalID.isEmpty()||this.PaypalID.equals("null");}

    public Boolean websiteIsNull(){ return  this.websiteURL.isEmpty()||this.websiteURL.equals("null");}


    public String getNumberOfOrders(){return this.numberOfOrders;}

    public String getTokenEmail() {return tokenEmail;}

    public int getNumUnreadMessages() {
        if(numUnreadMessages.isEmpty()||numUnreadMessages.equals("null")){return 0;}
        return Integer.parseInt(numUnreadMessages);
    }

    public boolean isActivated() {
        return activated == 1;
    }
    public int isActivatedInt(){
        return this.activated;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setNotification(Boolean noti) {
            if(noti){this.Notification = "1";}
            else{ this.Notification = "0";}
    }

    public void setActivated(int activated) {
        this.activated = activated;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public void setAccountType(int accountType) { this.accountType = accountType; }

    public void setFBToken(String FBToken){
        this.FBToken = FBToken;
    }

    public void setPaypalID(String paypID){
        this.PaypalID= paypID;
    }

    public void setNumberOfOrders(String num){
        this.numberOfOrders = num;
    }

    public void setTokenEmail(String em){
        this.tokenEmail = em;
    }

    public void setNumUnreadMessages(String num){
        this.numUnreadMessages = num;
    }

    public void setNumUnreadInt(int num){ numUnreadMessages = num+"";}
}
