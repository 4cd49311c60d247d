/*
 * Builds a loading dialog whose content is made in code: a vertical, centred panel holding a
 * system ProgressBar and, when text was set, a white label beneath it. The Builder only gathers
 * the context and the text; build() passes itself to the private constructor, which lays out the
 * panel.
 */
package com.fennotix.sdk.framework.view.acplibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a text under it on a dark rounded panel: new ACProgressFlower.Builder(context).text("...").build().
 */
public class ACProgressFlower extends ACProgressBaseDialog {

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        // pad is 16dp in pixels: at density 2.0 it is 32, giving 64px side padding, 32px top and
        // bottom padding, and a 16px corner radius.
        int pad = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(builder.context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // An alpha of 0xCC makes the black about 80% opaque over the dialog's transparent window.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        panel.setBackground(bg);
        panel.addView(new ProgressBar(builder.context));
        // With no text, the panel holds only the spinner.
        if (builder.text != null) {
            TextView textView = new TextView(builder.context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(0, pad / 2, 0, 0);
            panel.addView(textView);
        }
        setContentView(panel);
    }

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
