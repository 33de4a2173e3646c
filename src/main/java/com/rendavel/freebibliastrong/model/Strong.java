/*
 * Plain mutable holder for one Strong's concordance entry, with a getter and a setter per field
 * and no checks, so any field may be null until it is set.
 */
package com.rendavel.freebibliastrong.model;

/**
 * One Strong's concordance entry, as StrongRepository reads it.
 */
public class Strong {

    /**
     * A boxed Integer, so an entry whose id was never set reports null rather than zero.
     */
    private Integer id;
    private String code;
    private String language;
    private String original;
    private String translate;
    private String meaning;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }
}
