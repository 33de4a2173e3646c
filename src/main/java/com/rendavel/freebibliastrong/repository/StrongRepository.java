/*
 * Looks up Strong entries by code and maps columns 0 to 5 onto id, code, language, original,
 * translate and meaning. Unlike the other repositories it reopens a closed database instead of
 * throwing, so one instance can serve repeated lookups even though each call closes the database
 * at the end.
 */
package com.rendavel.freebibliastrong.repository;

import android.content.Context;
import android.database.Cursor;

import com.rendavel.freebibliastrong.model.Strong;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StrongRepository extends AbstractRepository {

    public StrongRepository(Context context) {
        super(context);

    }

    /**
     * Seleciona as Strong pelo código= Ex.: G123
     * @return lista de strong
     */
    public List<Strong> findStrongByCode(String code)throws Exception {

        // openDatabase also assigns the field, so the reassignment here stores the same object.
        if (!database.isOpen()) {
            database = openDatabase();
        }

        List<Strong> strongList = new ArrayList<>();
        // código passado como parâmetro para não montar SQL com o texto recebido
        final Cursor c = database.rawQuery(
                Utils.translate("U0VMRUNUICogRlJPTSBTVFJPTkcgV0hFUkUgQ09ESUdPID0g")
                        + "?", new String[]{String.valueOf(code)});

        // Every matching row becomes one Strong; no match yields an empty list.
        if (c.moveToFirst()) {
            do {
                Strong strong = new Strong();
                strong.setId(c.getInt(0));
                strong.setCode(c.getString(1));
                strong.setLanguage(c.getString(2));
                strong.setOriginal(c.getString(3));
                strong.setTranslate(c.getString(4));
                strong.setMeaning(c.getString(5));

                //adiciona na lista
                strongList.add(strong);

            } while (c.moveToNext());
        }

        if (!c.isClosed())
            c.close();
        if (database.isOpen())
            database.close();

        return strongList;
    }


}
