package com.example.peppacaseller_android;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats x-axis values, which are Unix seconds, as "MMM dd" in the default locale and time zone.
 */
public class dateAxisRenderer extends ValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Near current epoch seconds a float steps by 128 s. That is fine at day resolution.
        Date date = new Date((new Float(value).longValue())*1000); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd"); // the format of your date
        String formattedDate = sdf.format(date);
        return formattedDate;
    }
}
