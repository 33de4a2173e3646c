package com.rendavel.freebibliastrong.model;

import java.io.Serializable;

/**
 * One verse row. It travels as an intent extra, so it stays Serializable. hidden marks a search
 * result whose text held the term only inside its Strong tags.
 */
public class Verse implements Serializable {

    private Integer verseId;
    private Integer bookId;
    private Integer chapterId;
    private Integer verseNumber;
    private String title;
    private String text;
    private boolean hidden;

    public Integer getVerseId() {
        return verseId;
    }

    public void setVerseId(Integer verseId) {
        this.verseId = verseId;
    }

    public Integer getBookId() {
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public Integer getChapterId() {
        return chapterId;
    }

    public void setChapterId(Integer chapterId) {
        this.chapterId = chapterId;
    }

    public Integer getVerseNumber() {
        return verseNumber;
    }

    public void setVerseNumber(Integer verseNumber) {
        this.verseNumber = verseNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
