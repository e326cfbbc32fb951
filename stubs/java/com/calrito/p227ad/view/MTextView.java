/* Stand-in for the ad library's ad wrapper (not rebuilt here): no ad of any source ever loads. */
package com.calrito.p227ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MTextView extends TextView {
    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
