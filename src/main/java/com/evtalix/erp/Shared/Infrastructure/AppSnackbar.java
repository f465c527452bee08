/*
 * Wraps one Material Snackbar, created with indefinite length, and restyles it from a severity
 * level on every show call. Two parallel tables indexed by level supply the background and text
 * colors.
 */
package com.evtalix.erp.Shared.Infrastructure;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.evtalix.erp.R;

public class AppSnackbar {
    /**
     * The levels 0 to 7 double as indexes into BgColor and TextColor, so a new level needs an
     * entry at the same position in both tables.
     */
    public static int EMERG = 0;
    public static int ALERT = 1;
    public static int CRIT = 2;
    public static int ERR = 3;
    public static int WARNING = 4;
    public static int NOTICE = 5;
    public static int INFO = 6;
    public static int DEBUG = 7;

    private Snackbar snackbar;
    private final Context context;

    /**
     * The index equals the level: levels 0 to 3 share the first background, and INFO uses the
     * success color.
     */
    private static int[] BgColor =
            {R.color.snackbar_bg_1,
            R.color.snackbar_bg_1,
            R.color.snackbar_bg_1,
            R.color.snackbar_bg_1,
            R.color.snackbar_bg_2,
            R.color.snackbar_bg_3,
            R.color.success,
            R.color.snackbar_bg_3 };

    private static int[] TextColor =
            {R.color.white,
            R.color.white,
            R.color.white,
            R.color.white,
            R.color.snackbar_fg_1,
            R.color.white,
            R.color.white,
            R.color.white };

    public AppSnackbar(View view, android.content.Context context){
        this.context = context;
        this.snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
    }

    /**
     * Each call reapplies text, colors, line limit and duration to the same instance, so one
     * AppSnackbar can show successive messages at different levels. A level outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException before anything is shown.
     */
    public void show(String text, int errorType, int duration){
        this.setText(text);
        this.setTextColor(ContextCompat.getColor(this.context, getTextColor(errorType)));
        this.setBackgroundColor(ContextCompat.getColor(this.context, getBgColor(errorType)));
        this.setTextMaxLines(3);
        this.setDuration(duration);

        TextView mTextView = this.snackbar.getView().findViewById(R.id.snackbar_text);

        // Indefinite messages are centered and timed ones start-aligned, so each call overwrites
        // any alignment left by an earlier call.
        if(duration == Snackbar.LENGTH_INDEFINITE){
            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            mTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }


        this.snackbar.show();
    }

    private Snackbar setDuration(int duration){
        this.snackbar.setDuration(duration);
        return this.snackbar;
    }

    private static int getBgColor(int errorType){
        return BgColor[errorType];
    }

    private static int getTextColor(int errorType){
        return TextColor[errorType];
    }

    private Snackbar setText(String text){
        this.snackbar.setText(text);
        return this.snackbar;
    }

    private Snackbar setTextColor(int color){
        this.snackbar.setTextColor(color);
        return this.snackbar;
    }

    private Snackbar setBackgroundColor(int color){
        this.snackbar.getView().setBackgroundColor(color);
        return this.snackbar;
    }

    private Snackbar setTextMaxLines(int maxLines){
        this.snackbar.setTextMaxLines(maxLines);
        return this.snackbar;
    }

    /**
     * Returns the wrapped Snackbar for chaining. show does not reset the action, so it stays on
     * later messages shown through this instance.
     */
    public Snackbar setAction(String actionTitle, View.OnClickListener listener){
        this.snackbar.setAction(actionTitle, listener);
        return this.snackbar;
    }


    public Snackbar getSnackbar() {
        return snackbar;
    }

}
