/*
 * A lazily created single instance that stamps the current time in yyyy-MM-dd HH:mm:ss form.
 */
package com.example.peppacaseller_android.dataStores;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class Messages {


    private static Messages obj = null;
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static Messages getInstance(){
        if(obj==null){
            obj = new Messages();
        }
        return obj;
    }

    /**
     * Formats in the default time zone; Timestamp is a Date, so the shared formatter accepts it.
     */
    public String generateCurrentTimeStamp(){
        java.sql.Timestamp mySqlDateTime =
                new Timestamp(System.currentTimeMillis());

        return sdf.format(mySqlDateTime);

    }

    private Messages(){

    }
}
