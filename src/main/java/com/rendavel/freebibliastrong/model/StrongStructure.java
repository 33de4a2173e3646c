/*
 * Mutable holder that pairs a word with a list of reference strings, plus a start and end index
 * pair for the word and another for the references. None of the shown repositories build it, and
 * the int indexes default to 0 until a setter runs.
 */
package com.rendavel.freebibliastrong.model;

import java.util.ArrayList;
import java.util.List;

public class StrongStructure {
    private String word;
    private int indexStartWord;
    private int indexEndWord;
    private List<String> references;
    private int indexStartReference;
    private int indexEndReference;

    /**
     * Stores the given list itself, not a copy, so addReference later appends to the caller's list
     * and fails if that list is unmodifiable; the indexes stay 0.
     */
    public StrongStructure(String word, List<String> references) {
        this.word = word;
        this.references = references;
    }

    public StrongStructure() {
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<String> getReferences() {
        return references;
    }

    public void setReferences(List<String> references) {
        this.references = references;
    }

    /**
     * Creates an ArrayList on first use when the no-argument constructor or setReferences(null)
     * left the list null, so references may still be null if this is never called.
     */
    public void addReference(String reference) {
        if (null == references) {
            references = new ArrayList<>();
        }
        references.add(reference);
    }

    public int getIndexStartReference() {
        return indexStartReference;
    }

    public void setIndexStartReference(int indexStartReference) {
        this.indexStartReference = indexStartReference;
    }

    public int getIndexEndReference() {
        return indexEndReference;
    }

    public void setIndexEndReference(int indexEndReference) {
        this.indexEndReference = indexEndReference;
    }

    public int getIndexStartWord() {
        return indexStartWord;
    }

    public void setIndexStartWord(int indexStartWord) {
        this.indexStartWord = indexStartWord;
    }

    public int getIndexEndWord() {
        return indexEndWord;
    }

    public void setIndexEndWord(int indexEndWord) {
        this.indexEndWord = indexEndWord;
    }

    @Override
    public String toString() {
        return "StrongStructure{" +
                "word='" + word + '\'' +
                ", indexStartWord=" + indexStartWord +
                ", indexEndWord=" + indexEndWord +
                ", references=" + references +
                ", indexStartReference=" + indexStartReference +
                ", indexEndReference=" + indexEndReference +
                '}';
    }
}
