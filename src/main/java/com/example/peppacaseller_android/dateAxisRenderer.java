package com.example.peppacaseller_android;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Formats x-axis values, which are Unix seconds, as "MMM dd" in the default locale and in UTC,
 * where the parsers put each day.
 */
public class dateAxisRenderer extends ValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Near current epoch seconds a float steps by 128 s; a UTC midnight is a multiple of it.
        Date date = new Date((new Float(value).longValue())*1000); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd"); // the format of your date
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = sdf.format(date);
        return formattedDate;
    }
}
