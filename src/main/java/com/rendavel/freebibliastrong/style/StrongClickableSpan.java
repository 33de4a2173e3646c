/*
 * A clickable text span that carries a word and its list of Strong reference strings, and draws
 * the spanned text in a theme color without the usual link underline. The word and references are
 * set after construction through the setters, so either may be null until they are set.
 */
package com.rendavel.freebibliastrong.style;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.rendavel.freebibliastrong.R;

import java.util.List;

public class StrongClickableSpan extends ClickableSpan {
    private final Context context;
    private List<String> strongReferences;
    private String word;

    public StrongClickableSpan(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(@NonNull View view) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        // The color is resolved from resources on every redraw, so the context passed to the
        // constructor must stay usable while the span is shown.
        ds.setColor(ContextCompat.getColor(context, R.color.purple_200));
        // This runs after super, which turns on the link underline for clickable spans, so the
        // order matters: calling super last would bring the underline back.
        ds.setUnderlineText(false);
    }


    public List<String> getStrongReferences() {
        return strongReferences;
    }

    public void setStrongReferences(List<String> strongReferences) {
        this.strongReferences = strongReferences;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
