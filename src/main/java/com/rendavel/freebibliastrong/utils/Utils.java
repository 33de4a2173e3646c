/*
 * Static helpers for the database file name, hiding the soft keyboard, string preferences in one
 * private store, theme checks, and stripping Strong tags from verse text. The theme and the
 * current book and chapter are kept as strings under fixed keys, so readers parse them back.
 * removeAllStrong rewrites each verse in place, using tag positions from StrongBusiness.
 */
package com.rendavel.freebibliastrong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;

import com.rendavel.freebibliastrong.business.StrongBusiness;
import com.rendavel.freebibliastrong.model.StrongStructure;
import com.rendavel.freebibliastrong.model.Verse;

import java.util.List;

public class Utils {

    public static String getDatabaseName() {
        return translate("aWNfbGF1bmNoZXIucG5n");
    }

    /**
     * Decodes Base64 with the default flags and builds a string in the platform charset.
     */
    public static String translate(String combination) {
        return new String(Base64.decode(combination.getBytes(), Base64.DEFAULT));
    }


    /**
     * Any failure, such as having no focused view, is ignored.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static void savePreference(String caption, String value, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(caption, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPreference right after sees the new value.
        editor.apply();
    }

    public static String getPreference(String caption, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREFERENCES", Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        return sharedPref.getString(caption, null);
    }

    public static void updatePreferencesCurrentData(String currentBook, String currentChapter, Context context) {
        Utils.savePreference("CURRENT_BOOK_ID", currentBook, context);
        Utils.savePreference("CURRENT_CHAPTER_NUMBER", currentChapter, context);
    }

    public static boolean isDarkTheme(Context context) {
        String value = getPreference("THEME", context);
        // Only the stored value 2 counts as dark. A non-numeric value would throw
        // NumberFormatException.
        return value != null && Integer.parseInt(value) == 2;
    }

    public static boolean isSystemDarkTheme(Context context) {
       // Masks uiMode down to the night bits so that other mode flags don't affect the check.
       return Configuration.UI_MODE_NIGHT_YES == (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    // Strips the Strong reference tags ("<" + reference) from each verse text
    public static List<Verse> removeAllStrong(List<Verse> verses) {

        String filteredText = "";

        for (Verse verse : verses) {
            // Counts the characters removed so far in this verse, used to shift each later
            // structure's word indexes back onto the shortened text.
            int within = 0;
            filteredText = verse.getText().trim();
            for (StrongStructure strong : new StrongBusiness().buildStrongStructure(verse.getText())) {
                strong.setIndexStartWord(strong.getIndexStartWord() - within);
                strong.setIndexEndWord(strong.getIndexEndWord() - within);
                for (String s : strong.getReferences()) {
                    s = "<" + s;
                    // When a tag is followed by a space and then punctuation, a bracket, a dash or
                    // another space, the space is removed with it. For example, "x<R ." becomes
                    // "x.".
                    if (filteredText.contains(s + " .") || filteredText.contains(s + " ,")
                            || filteredText.contains(s + " )") || filteredText.contains(s + " (")
                            || filteredText.contains(s + " ?") || filteredText.contains(s + " !")
                            || filteredText.contains(s + " -") || filteredText.contains(s + "  ")
                            || filteredText.contains(s + " :")
                    ) {
                        filteredText = filteredText.replaceFirst(s + " ", "");
                        within += (s + " ").length();
                    } else if (filteredText.contains(s)) {
                        filteredText = filteredText.replaceFirst(s, "");
                        within += s.length();
                    }
                }
            }

            // Each pair of spaces becomes one in a single pass, so four spaces become two.
            filteredText = filteredText.replaceAll("  ", " ");
            verse.setText(filteredText);

        }
        // The same list is returned, with its verses changed.
        return verses;
    }
}
