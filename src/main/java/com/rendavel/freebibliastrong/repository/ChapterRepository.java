/*
 * Lists chapter numbers for a book id through the inherited database, one Chapter per row from
 * column 0. Both methods throw when the database is closed and close it when done, so each
 * instance serves a single call unless openDatabase is called in between.
 */
package com.rendavel.freebibliastrong.repository;

import android.content.Context;
import android.database.Cursor;

import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChapterRepository extends AbstractRepository {

    public ChapterRepository(Context context) {
        super(context);
    }

    //    Seleciona todos os capiulot por livro
    public List<Chapter> findChaptersByBookId(int id) throws Exception {
        if(!database.isOpen())
            throw new Exception("Banco não está aberto");

        List<Chapter> chapterList = new ArrayList<>();
        // The int id is appended as plain text; no bound arguments are used.
        final Cursor c = database.rawQuery(Utils.translate("c2VsZWN0IGRpc3RpbmN0IFZFUl9DQVBJVFVMTyBGcm9tIFZFUlNJQ1VMT1Mgd2hlcmUgVkVSX0xJVl9JRCA9IA")+ id, null);
        if (c.moveToFirst()){
            do{
                Chapter chapter = new Chapter();
                chapter.setChapterNumber(c.getInt(0));
                chapterList.add(chapter);
            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        // Closing the database after the cursor makes the next call on this repository hit the
        // exception above.
        if(database.isOpen())
            database.close();

        return chapterList;
    }


//    Seleciona o último capitulo de determinado livro
    public List<Chapter> findLastChapterByBookId(int id )throws Exception {
        if(!database.isOpen())
            throw new Exception("Banco não está aberto");
        // Returns a list even for this query: an empty result gives an empty list, otherwise one
        // Chapter per returned row.
        List<Chapter> chapterList = new ArrayList<>();

        final Cursor c = database.rawQuery(Utils.translate("c2VsZWN0IG1heChWRVJfQ0FQSVRVTE8pIEZyb20gVkVSU0lDVUxPUyB3aGVyZSBWRVJfTElWX0lEID0g")+id, null);

        if (c.moveToFirst()){
            do{
                Chapter chapter = new Chapter();
                chapter.setChapterNumber(c.getInt(0));

                //adiciona na lista
                chapterList.add(chapter);

            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        if(database.isOpen())
            database.close();

        return chapterList;
    }

}
