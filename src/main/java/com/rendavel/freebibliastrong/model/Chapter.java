/*
 * Serializable holder for one chapter number, which ChapterRepository fills from the first result
 * column; it is null until set.
 */
package com.rendavel.freebibliastrong.model;

import java.io.Serializable;

public class Chapter implements Serializable {

    private Integer chapterNumber;

    public Integer getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(Integer chapterNumber) {
        this.chapterNumber = chapterNumber;
    }
}
