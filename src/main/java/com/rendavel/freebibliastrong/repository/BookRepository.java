/*
 * Reads book records through the inherited database and maps result columns 0 to 3 onto a Book by
 * position. The two single-book lookups leave the database open, while findAllBooks closes it,
 * after which findAllBooks on the same instance throws.
 */
package com.rendavel.freebibliastrong.repository;

import android.content.Context;
import android.database.Cursor;

import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BookRepository extends AbstractRepository {

    public BookRepository(Context context) {
        super(context);
    }

    /**
     * A null shortName is bound as the text "null" by String.valueOf.
     */
    public Book getBookByShortName(String shortName) {

        Book book = new Book();

        // valor passado como parâmetro para não montar SQL com o texto recebido
        final Cursor c = database.rawQuery(Utils.translate("c2VsZWN0ICogRnJvbSBMSVZST1Mgd2hlcmUgTElWX05PTUVfQ1VSVE8gPSA")
                + "?", new String[]{String.valueOf(shortName)});
        // Only the first matching row is read; with no match the returned Book has all fields null
        // rather than being null itself.
        if(c.moveToFirst()){
                book.setId(c.getInt(0));
                book.setTestament(c.getInt(1));
                book.setBookName(c.getString(2));
                book.setShortBookName(c.getString(3));
        }
        c.close();
        return book;
    }


    public Book getBookByBookNumber(Integer bookNumber){

        Book book = new Book();

        // The number is appended in quotes, so a null bookNumber becomes the quoted text null.
        final Cursor c = database.rawQuery(Utils.translate("c2VsZWN0ICogRnJvbSBMSVZST1Mgd2hlcmUgTElWX0lEID0g") + "'"+ bookNumber  +"'" , null);
        if(c.moveToFirst()){
            book.setId(c.getInt(0));
            book.setTestament(c.getInt(1));
            book.setBookName(c.getString(2));
            book.setShortBookName(c.getString(3));
        }
        c.close();
        return book;
    }



    public List<Book> findAllBooks() throws Exception{
        if(!database.isOpen())
            throw new Exception("Banco não está aberto");
        List<Book> bookList = new ArrayList<>();

        final Cursor c = database.rawQuery(Utils.translate("c2VsZWN0ICogZnJvbSBMSVZST1M"), null);
        if (c.moveToFirst()){
            do{
                Book book = new Book();
                book.setId(c.getInt(0));
                book.setTestament(c.getInt(1));
                book.setBookName(c.getString(2));
                book.setShortBookName(c.getString(3));

                //adiciona na lista
                bookList.add(book);

            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        // Nothing in this class reopens the database, so after this close the isOpen check at the
        // top of findAllBooks fails on any later call.
        if(database.isOpen())
            database.close();

        return bookList;
    }
}
