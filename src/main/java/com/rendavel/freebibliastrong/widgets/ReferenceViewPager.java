/*
 * A ViewPager that also holds the currently selected book, chapter and verse, so code that has the
 * pager can read or set the selection alongside paging. The three fields are independent, start as
 * null and change only through their setters. Nothing here keeps them consistent with each other
 * or with the page shown.
 */
package com.rendavel.freebibliastrong.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;

public class ReferenceViewPager extends ViewPager {

    private Book selectedBook;
    private Chapter selectedChapter;
    private Verse selectedVerse;

    public ReferenceViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Book getSelectedBook() {
        return selectedBook;
    }

    public void setSelectedBook(Book selectedBook) {
        this.selectedBook = selectedBook;
    }

    public Chapter getSelectedChapter() {
        return selectedChapter;
    }

    public void setSelectedChapter(Chapter selectedChapter) {
        this.selectedChapter = selectedChapter;
    }

    public Verse getSelectedVerse() {
        return selectedVerse;
    }

    public void setSelectedVerse(Verse selectedVerse) {
        this.selectedVerse = selectedVerse;
    }
}
