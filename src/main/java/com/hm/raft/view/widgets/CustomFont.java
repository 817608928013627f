package com.hm.raft.view.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * Applies the font chosen by a view's font attribute. The index is a Typeface style: 0 normal,
 * 1 bold, 2 italic, 3 bold italic; -1 leaves the view's font as it is.
 */
public class CustomFont {

    public static void setFont(Context context, TextView textView, int fontIndex) {
        if (fontIndex == -1)
            return;
        textView.setTypeface(textView.getTypeface(), fontIndex);
    }
}
