package com.example.peppacaseller_android;

import java.util.regex.Pattern;

/**
 * Stand-in for the app's input rules, written for this project from its callers (RegisterScreen,
 * EditInfoPage, List_Product, editListing). Plain java.util.regex, so the rules run anywhere.
 * Every rule rejects "" except verifyOnlyLetters, whose caller checks emptiness itself.
 */
public class verification {
    private static final Pattern NAME = Pattern.compile("^\\p{L}[\\p{L} .'-]*$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 ().-]+$");
    private static final Pattern WEBSITE = Pattern.compile("^(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?([/?#]\\S*)?$", Pattern.CASE_INSENSITIVE);
    private static final Pattern ADDRESS = Pattern.compile("^(?=.*[\\p{L}0-9])[\\p{L}0-9 #,./-]+$");
    private static final Pattern LETTERS = Pattern.compile("^[\\p{L} .'-]*$");
    private static final Pattern ZIP = Pattern.compile("^[A-Za-z0-9 -]{3,10}$");

    /** Letters, spaces, hyphens, apostrophes and periods, starting with a letter. */
    public static boolean verifyName(String name) {
        return NAME.matcher(name).matches();
    }

    public static boolean verifyEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /** Digits with an optional leading +, spaces, dashes, dots and parentheses; 7 to 15 digits. */
    public static boolean verifyPhoneNumberBroad(String phone) {
        int digits = phone.replaceAll("[^0-9]", "").length();
        return PHONE.matcher(phone).matches() && digits >= 7 && digits <= 15;
    }

    /** Optional http(s)://, a domain with a dot, optional port and path. */
    public static boolean verifyWebsite(String url) {
        return WEBSITE.matcher(url).matches();
    }

    /** Letters, digits, spaces and # , . - /, with at least one letter or digit. */
    public static boolean verifyAddress1And2(String address) {
        return ADDRESS.matcher(address).matches();
    }

    /** Letters, spaces, periods, hyphens and apostrophes (city and state names); "" passes. */
    public static boolean verifyOnlyLetters(String text) {
        return LETTERS.matcher(text).matches();
    }

    /** 3 to 10 letters, digits, spaces or dashes, for postal codes worldwide. */
    public static boolean verifyZipCodeBroad(String zip) {
        return ZIP.matcher(zip).matches();
    }
}
