package com.taltano.magenative.b2bseller.app_constant;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Small helpers the screens share. */
public class AppConstant {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /** Disables the view for a moment, against double taps. */
    public static void lockButton(View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 1000);
    }

    /** A date picker that writes the picked date (yyyy-MM-dd) into the field. */
    public static void setDateFrom(Activity activity, TextView field) {
        pickDate(activity, field, null);
    }

    /** The same, no earlier than the date in the from field. */
    public static void setDateTo(Activity activity, TextView to, TextView from) {
        pickDate(activity, to, from.getText().toString());
    }

    private static void pickDate(Activity activity, TextView field, String earliest) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, day);
            field.setText(format.format(picked.getTime()));
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        if (earliest != null && !earliest.isEmpty()) {
            try {
                dialog.getDatePicker().setMinDate(format.parse(earliest).getTime());
            } catch (ParseException ignored) {
                // no lower bound when the from field holds no date
            }
        }
        dialog.show();
    }
}
