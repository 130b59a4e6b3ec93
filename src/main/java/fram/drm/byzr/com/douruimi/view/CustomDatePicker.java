/*
 * A dialog with five number wheels (year, month, day, hour, minute) for choosing a time between a
 * start and an end time given as "yyyy-MM-dd HH:mm". The month and day wheels cover whole ranges,
 * and each year or month change sets the day wheel's maximum to that month's length. show() moves
 * the wheels to a time kept within the range. On confirm, getSelectedTime builds the time from the
 * wheels, clamps it to the range again, and passes the result in milliseconds, as a string, to the
 * handler.
 */
package fram.drm.byzr.com.douruimi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（时间）选择弹窗。范围和 show 的时间都是 "yyyy-MM-dd HH:mm" 格式，
 * 确定后把选中时间的毫秒值（字符串）交给 ResultHandler
 */
public class CustomDatePicker {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Dialog dialog;

    private final ResultHandler handler;

    /**
     * Parsed once in the constructor and never changed; clamp hands out copies, so callers cannot
     * change the range.
     */
    private final Calendar startTime;

    private final Calendar endTime;

    private final NumberPicker yearPicker;

    private final NumberPicker monthPicker;

    private final NumberPicker dayPicker;

    private final NumberPicker hourPicker;

    private final NumberPicker minutePicker;

    public CustomDatePicker(Context context, ResultHandler handler, String start, String end) {
        this.handler = handler;
        startTime = parse(start);
        endTime = parse(end);

        // Only the year wheel follows the range; months, days, hours and minutes always cover full
        // ranges, and a choice outside the range is moved to the nearest end on confirm.
        yearPicker = createPicker(context, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR));
        monthPicker = createPicker(context, 1, 12);
        dayPicker = createPicker(context, 1, 31);
        hourPicker = createPicker(context, 0, 23);
        minutePicker = createPicker(context, 0, 59);
        // Only year and month changes affect how many days the month has, so only those two wheels
        // get this listener.
        NumberPicker.OnValueChangeListener dayRangeUpdater = (picker, oldVal, newVal) -> updateDayRange();
        yearPicker.setOnValueChangedListener(dayRangeUpdater);
        monthPicker.setOnValueChangedListener(dayRangeUpdater);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker, hourPicker, minutePicker}) {
            pickers.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        Button okButton = new Button(context);
        okButton.setText("确定");
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pickers);
        root.addView(buttons);

        dialog = new Dialog(context);
        dialog.setContentView(root);

        cancelButton.setOnClickListener(v -> dialog.dismiss());
        // Closes the dialog and then passes the clamped time as a decimal string of milliseconds.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            this.handler.handle(String.valueOf(getSelectedTime()));
        });
    }

    /**
     * 是否显示时和分；不显示时选中时间的时分为 00:00
     */
    public void showSpecificTime(boolean show) {
        // GONE also tells getSelectedTime to leave hour and minute at 0.
        int visibility = show ? View.VISIBLE : View.GONE;
        hourPicker.setVisibility(visibility);
        minutePicker.setVisibility(visibility);
    }

    /**
     * 滚到头后是否循环
     */
    public void setIsLoop(boolean isLoop) {
        // Applies to all five wheels, including the hour and minute wheels when they are hidden.
        yearPicker.setWrapSelectorWheel(isLoop);
        monthPicker.setWrapSelectorWheel(isLoop);
        dayPicker.setWrapSelectorWheel(isLoop);
        hourPicker.setWrapSelectorWheel(isLoop);
        minutePicker.setWrapSelectorWheel(isLoop);
    }

    /**
     * 显示弹窗，选中给定时间（超出范围时选中最近的边界）
     */
    public void show(String time) {
        // A time outside the range is replaced by a copy of the nearest end, and an unparsable
        // time becomes the current time before it is clamped.
        Calendar calendar = clamp(parse(time));
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        // Runs before the day is set, because NumberPicker limits setValue to the current maximum;
        // if the wheels last showed February 2021 (28 days), the 31st of a January date would
        // otherwise become the 28th.
        updateDayRange();
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        dialog.show();
    }

    private long getSelectedTime() {
        Calendar calendar = Calendar.getInstance();
        // Clearing resets seconds and milliseconds to 0, and leaves hour and minute at 0 when they
        // are not set below.
        calendar.clear();
        // Calendar months count from 0, so the month wheel's 1–12 is shifted down by one.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        if (hourPicker.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
        }
        // For example, with start "2020-01-01 08:00" and the time wheels hidden, choosing
        // 2020-01-01 gives 00:00, which is before the start, so 08:00 is returned.
        return clamp(calendar).getTimeInMillis();
    }

    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Uses the real length of the month, leap years included; if the day wheel is past the new
        // maximum, NumberPicker lowers it (the 31st becomes the 30th when April is chosen).
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns a copy of startTime or endTime when clamping, and otherwise returns the calendar
     * passed in.
     */
    private Calendar clamp(Calendar calendar) {
        if (calendar.before(startTime)) {
            return (Calendar) startTime.clone();
        }
        if (calendar.after(endTime)) {
            return (Calendar) endTime.clone();
        }
        return calendar;
    }

    private static NumberPicker createPicker(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the wheel's inner edit field from taking focus, so the value can only be changed
        // by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    private static Calendar parse(String time) {
        Calendar calendar = Calendar.getInstance();
        try {
            // Locale.CHINA fixes how the pattern's digits are read, so the result does not depend
            // on the device language.
            Date date = new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
            calendar.setTime(date);
        } catch (ParseException e) {
            // On a parse error the calendar keeps the current time from Calendar.getInstance().
            e.printStackTrace();
        }
        return calendar;
    }

    public interface ResultHandler {
        /**
         * @param time 选中时间的毫秒值
         */
        void handle(String time);
    }
}
