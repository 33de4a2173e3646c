/*
 * Serializable value holder for one book record: numeric id, testament, full name and short name,
 * which BookRepository fills from result columns 0 to 3 in that order.
 */
package com.rendavel.freebibliastrong.model;

import java.io.Serializable;

public class Book implements Serializable {

    /**
     * All fields are boxed and stay null when a BookRepository lookup finds no row, because it
     * returns a new Book either way.
     */
    private Integer id;
    private Integer testament;
    private String bookName;
    private String shortBookName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTestament() {
        return testament;
    }

    public void setTestament(Integer testament) {
        this.testament = testament;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getShortBookName() {
        return shortBookName;
    }

    public void setShortBookName(String shortBookName) {
        this.shortBookName = shortBookName;
    }

    @Override
    public String toString() {
        return "Book{" +
                "id=" + id +
                ", testament=" + testament +
                ", bookName='" + bookName + '\'' +
                ", shortBookName='" + shortBookName + '\'' +
                '}';
    }
}
