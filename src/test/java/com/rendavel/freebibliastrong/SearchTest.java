/*
 * Exercises the search screen, opened from the reader's search image. Typing a term and firing the
 * search lists the matching verses in order, shows a toast with counts per testament, highlights
 * the term and opens the reader at a tapped result. Two check boxes exclude testaments, and a term
 * found nowhere, or only inside Strong tags, shows no visible verse.
 */
package com.rendavel.freebibliastrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTest {

    /** Opens the search the way a user does: the search image of the reader's toolbar. */
    private SearchActivity openSearch() {
        MainActivity reader = startReader();
        click(reader, R.id.searchImage);
        return startedBy(reader, SearchActivity.class);
    }

    private static void type(SearchActivity search, String term) {
        ((EditText) search.findViewById(R.id.inputTextFilterWord)).setText(term);
    }

    /** "reference: text" of each shown result, hidden ones left out. */
    private static String results(SearchActivity search) {
        RecyclerView list = search.findViewById(R.id.recyclerViewResultFilter);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Hidden results are laid out with zero height, so only rows with a positive height
            // count as shown.
            if (item.getHeight() > 0) {
                shown.append(text(item, R.id.searchReference)).append(": ").append(text(item, R.id.searchText)).append('\n');
            }
        }
        return shown.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aTermListsItsVersesByTestamentAndAResultOpensTheReader() {
        SearchActivity search = openSearch();
        type(search, "princípio");
        click(search, R.id.fireSearch);

        assertEquals("Gênesis 1:1: No princípio criou Deus os céus e a terra.\n"
                + "João 1:1: No princípio era o Verbo, e o Verbo estava com Deus, e o Verbo era Deus.\n"
                + "João 1:2: Ele estava no princípio com Deus.\n", results(search));
        // The toast counts one Old Testament verse and two New Testament verses, then their total,
        // on three lines.
        assertEquals("Antigo Testamento: 1\nNovo Testamento: 2\nTotal: 3", ShadowToast.getTextOfLatestToast());
        RecyclerView list = search.findViewById(R.id.recyclerViewResultFilter);
        Spanned first = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.searchText)).getText();
        // The first background span of the first result must cover exactly the searched word.
        BackgroundColorSpan highlight = first.getSpans(0, first.length(), BackgroundColorSpan.class)[0];
        assertEquals("princípio", first.subSequence(first.getSpanStart(highlight), first.getSpanEnd(highlight)).toString());

        // Tapping the third result, João 1:2, finishes the search screen and opens the reader at
        // João 1.
        Gestures.tapItem(list, 2);
        assertTrue(search.isFinishing());
        MainActivity reader = startedBy(search, MainActivity.class);
        assertEquals("João 1", text(reader, R.id.currentBookButtonId));
    }

    @Test
    public void theBoxesChooseTheTestamentsAndTheCounts() {
        SearchActivity search = openSearch();
        type(search, "princípio");
        // A click on checkBoxOld alone reruns the search: only the two João verses remain, and the
        // toast names only the New Testament.
        click(search, R.id.checkBoxOld);
        assertEquals(2, results(search).split("\n").length);
        assertTrue(results(search).startsWith("João 1:1"));
        assertEquals("Novo Testamento: 2", ShadowToast.getTextOfLatestToast());

        click(search, R.id.checkBoxOld);
        click(search, R.id.checkBoxNew);
        assertTrue(results(search).startsWith("Gênesis 1:1"));
        assertEquals(1, results(search).split("\n").length);
        assertEquals("Antigo Testamento: 1", ShadowToast.getTextOfLatestToast());

        // With both boxes cleared nothing is listed and no toast is shown, so the toast count
        // stays the same.
        int toasts = ShadowToast.shownToastCount();
        click(search, R.id.checkBoxOld);
        assertEquals("", results(search));
        assertEquals(toasts, ShadowToast.shownToastCount());

        click(search, R.id.checkBoxNew);
        ((EditText) search.findViewById(R.id.inputTextFilterWord)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals("Novo Testamento: 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTermFoundNowhereOrOnlyInTagsShowsNoVerse() {
        SearchActivity search = openSearch();
        click(search, R.id.fireSearch);
        // With an empty field, firing the search sets no adapter at all.
        assertNull(((RecyclerView) search.findViewById(R.id.recyclerViewResultFilter)).getAdapter());

        type(search, "zzz");
        click(search, R.id.fireSearch);
        assertEquals("Nenhum registro encontrado.", ShadowToast.getTextOfLatestToast());

        // H430 occurs only inside tags, so rows exist but all are hidden with zero height, and the
        // not-found toast still appears.
        type(search, "H430");
        click(search, R.id.fireSearch);
        RecyclerView list = search.findViewById(R.id.recyclerViewResultFilter);
        assertTrue(list.getChildCount() > 0);
        assertEquals("", results(search));
        assertEquals("Nenhum registro encontrado.", ShadowToast.getTextOfLatestToast());
    }
}
