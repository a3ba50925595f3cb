/*
 * Stand-in for the support library's AppCompatTextView, which no registry reached here serves.
 * The app calls only TextView's own members through it; the constructor is the one that layout
 * inflation needs.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

    /**
     * Real class also has other constructors.
     */
    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
