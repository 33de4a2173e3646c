/*
 * Reads verses through the inherited database: verse numbers for a chapter, full verses for a
 * chapter, and a text search. Every method closes the database when done; the two chapter methods
 * throw when it is already closed, while find does no check and needs it open.
 */
package com.rendavel.freebibliastrong.repository;

import android.content.Context;
import android.database.Cursor;

import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerseRepository extends AbstractRepository {

    public VerseRepository(Context context) {
        super(context);
    }



//    Seleciona os versiculos por capiulo
    public List<Verse> findVerseNumbers(int idLivro, int idCapitulo)throws Exception {


        if(!database.isOpen())
            throw new Exception("Banco não está aberto");

        List<Verse> ocurrencyList = new ArrayList<>();

        // Book and chapter ids are appended as text with a space between the two translated
        // pieces; no bound arguments are used.
        String sql = Utils.translate("c2VsZWN0IGRpc3RpbmN0IFZFUl9WRVJTSUNVTE8gIEZyb20gVkVSU0lDVUxPUyB3aGVyZSBWRVJfTElWX0lEID0g ")
                + idLivro +" "+  Utils.translate("YW5kIFZFUl9DQVBJVFVMTyA9IA ")  + idCapitulo;

        final Cursor c = database.rawQuery(sql
                , null);

        if (c.moveToFirst()){
            do{
                Verse verse = new Verse();
                // Only the verse number is set; the other Verse fields stay unset.
                verse.setVerseNumber(c.getInt(0));

                ocurrencyList.add(verse);

            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        if(database.isOpen())
            database.close();


        return ocurrencyList;
    }



//    Selecionar VErsos
    public List<Verse> findVerses(int idLivro, int idCapitulo)throws Exception {

        if(!database.isOpen())
            throw new Exception("Banco não está aberto");

        List<Verse> ocurrencyList = new ArrayList<>();

        String sql = Utils.translate("c2VsZWN0IFZFUl9MSVZfSUQsIFZFUl9DQVBJVFVMTywgVkVSX1ZFUlNJQ1VMTywgVkVSX1RJVFVMTywgVkVSX1RFWFRPICBGcm9tIFZFUlNJQ1VMT1Mgd2hlcmUgVkVSX0xJVl9JRCA9IA")  + idLivro + " "+
                Utils.translate("YW5kIFZFUl9DQVBJVFVMTyA9IA") + idCapitulo;

        final Cursor c = database.rawQuery(sql, null);

        if (c.moveToFirst()){
            do{
                Verse verse = new Verse();
                // Columns 0 to 4 map in order to book id, chapter id, verse number, title and
                // text.
                verse.setBookId(c.getInt(0));
                verse.setChapterId(c.getInt(1));
                verse.setVerseNumber(c.getInt(2));
                verse.setTitle(c.getString(3));
                verse.setText(c.getString(4));

                ocurrencyList.add(verse);

            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        if(database.isOpen())
            database.close();

        return ocurrencyList;
    }


    /**
     * Busca e retorn lista de {@link Verse}
     * @param base texto a buscar
     * @param opt qual filtro deseja aplicar
     */
    public List<Verse> find(String base, int opt){

        final List<Verse> verseList  = new ArrayList<>();

        String sql = "" ;
        // opt 3 and opt 2 each pick their own stored query; any other value, including 1 or 0,
        // falls to the default.
        switch (opt) {
            case 3:
                sql = Utils.translate("c2VsZWN0ICogRnJvbSBWRVJTSUNVTE9TIHdoZXJlIFZFUl9MSVZfSUQgPjM5IEFORCBWRVJfVEVYVE8gbGlrZSA=") + " ?";
                break;
            case 2:
                sql = Utils.translate("c2VsZWN0ICogRnJvbSBWRVJTSUNVTE9TIHdoZXJlIFZFUl9MSVZfSUQgPD0zOSBBTkQgVkVSX1RFWFRPIGxpa2Ug") + " ?";
                break;
            default:
                sql = Utils.translate("c2VsZWN0ICogRnJvbSBWRVJTSUNVTE9TIHdoZXJlIFZFUl9URVhUTyBsaWtl") +
                        " ?";
                break;
        }
        // texto buscado passado como parâmetro do LIKE
        final Cursor c = database.rawQuery(sql, new String[]{"%" + base + "%"});

        // The search text was wrapped in % on both sides, so base "luz" binds "%luz%" and matches
        // it anywhere in the text; % or _ inside base act as LIKE wildcards, and a null base binds
        // "%null%".
        if (c.moveToFirst()){
            do{
                Verse verse = new Verse();
                // Columns are read by position, skipping 1 and 5; column 6 holds the text, and the
                // title is not set here.
                verse.setVerseId(c.getInt(0));
                verse.setBookId(c.getInt(2));
                verse.setChapterId(c.getInt(3));
                verse.setVerseNumber(c.getInt(4));
                verse.setText(c.getString(6));

                //adiciona na lista
                verseList.add(verse);

            }while(c.moveToNext());
        }

        if(!c.isClosed())
            c.close();
        // The database closes here too, so a later find on the same instance needs openDatabase
        // first.
        if(database.isOpen())
            database.close();


        return verseList;

    }

}
