/* Stand-in for the EZVIZ SDK's check text button (a camera cloud player widget, not served). */
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CheckTextButton extends TextView {
    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
