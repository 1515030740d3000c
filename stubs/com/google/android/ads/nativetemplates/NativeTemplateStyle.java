// Stand-in for Google's native-ad templates' NativeTemplateStyle (a source module, not served here):
// the template's text colour, built with Builder().build().
package com.google.android.ads.nativetemplates;

import android.graphics.Color;

public final class NativeTemplateStyle {
    public final int textColor;

    private NativeTemplateStyle(int textColor) {
        this.textColor = textColor;
    }

    public static final class Builder {
        private int textColor = Color.BLACK;

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(textColor);
        }
    }
}
