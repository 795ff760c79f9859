// Stand-in for textspan (not served here): builds styled text; a pushed span covers what is appended until it is popped.
package com.sixit.textspan;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class Truss {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<Object[]> stack = new ArrayDeque<>();

    public Truss append(String text) {
        builder.append(text);
        return this;
    }

    public Truss pushSpan(Object span) {
        stack.push(new Object[]{span, builder.length()});
        return this;
    }

    public Truss popSpan() {
        Object[] top = stack.pop();
        builder.setSpan(top[0], (Integer) top[1], builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public CharSequence build() {
        while (!stack.isEmpty()) popSpan();
        return builder;
    }
}
