/*
 * Exercises the book, chapter and verse picker opened from the reader's book button. A ViewPager
 * of three tabs leads from book to chapter to verse and then opens the reader, with a book filter
 * field, one button per tab that opens the reader with defaults, and a fallback to the saved
 * position. Since no frames are drawn, pager scrolls are stepped by hand, and loopers other than
 * the main one are drained before lists are read.
 */
package com.rendavel.freebibliastrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.activity.SelectionActivity;
import com.rendavel.freebibliastrong.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;


public class SelectionTest extends AppTest {

    /** Opens the picker the way a user does: the book button of the reader. */
    private SelectionActivity openPicker() {
        MainActivity reader = startReader();
        click(reader, R.id.currentBookButtonId);
        return startedBy(reader, SelectionActivity.class);
    }

    /** Lets the pager's smooth scroll settle, since no frames are drawn. */
    private static void settle(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // 100 steps of 16 ms, about 1.6 s of simulated time, each followed by computeScroll so the
        // pager's scroller advances as it would once per frame.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        ShadowLooper.idleMainLooper();
    }

    private static void tap(Activity activity, int listId, int position) {
        Gestures.tapItem(activity.findViewById(listId), position);
        settle(activity);
    }

    private static String items(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        StringBuilder shown = new StringBuilder();
        // Each position is scrolled into view first because only laid-out rows have a view holder;
        // every item text is followed by a comma, including the last.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            shown.append(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText()).append(',');
        }
        return shown.toString();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.inputTextFilterBooks)).setText(text);
        // Work queued on every looper but the main one runs first, then the main looper delivers
        // what was posted back, so the list reflects the new text.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private void selectTab(SelectionActivity picker, int tab) {
        ((SmartTabLayout) picker.findViewById(R.id.viewPagerTab)).getTabAt(tab).performClick();
        settle(picker);
    }

    /** The reader that the picker started, and the picker gone. */
    private MainActivity openedReader(SelectionActivity picker) {
        assertTrue(picker.isFinishing());
        return startedBy(picker, MainActivity.class);
    }

    @Test
    public void bookChapterAndVerseOpenTheReaderThere() {
        SelectionActivity picker = openPicker();
        // Tapping the first book moves the pager to the chapters page, index 1, which lists the
        // two chapters of Gênesis.
        tap(picker, R.id.recyclerViewBook, 0);
        assertEquals(1, ((ViewPager) picker.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Gênesis", text(picker, R.id.textViewBookSelected));
        assertEquals("1,2,", items(picker, R.id.recyclerViewChapters));

        // Chapter 2, at position 1, lists four verses; tapping the fourth, at position 3, opens
        // the reader at Gênesis 2, scrolled so that the fourth verse is the last fully visible
        // row.
        tap(picker, R.id.recyclerViewChapters, 1);
        assertEquals("Gênesis 2", text(picker, R.id.textViewBookChapterSelected));
        assertEquals("1,2,3,4,", items(picker, R.id.recyclerViewVerses));

        tap(picker, R.id.recyclerViewVerses, 3);
        MainActivity reader = openedReader(picker);
        assertEquals("Gênesis 2", text(reader, R.id.currentBookButtonId));
        RecyclerView verses = reader.findViewById(R.id.recyclerViewMainVerses);
        assertEquals(3, ((LinearLayoutManager) verses.getLayoutManager()).findLastCompletelyVisibleItemPosition());
    }

    @Test
    public void theBookFilterIgnoresAccentsAndCaseAndIsClearedByAnotherTab() {
        SelectionActivity picker = openPicker();
        // Matching ignores accents and case, so genesis and Gênesis both find Gênesis and a prefix
        // like Êxo works; jo also finds the numbered books, so a match is not limited to the start
        // of the name.
        type(picker, "genesis");
        assertEquals("Gênesis,", items(picker, R.id.recyclerViewBook));
        type(picker, "Gênesis");
        assertEquals("Gênesis,", items(picker, R.id.recyclerViewBook));
        type(picker, "Êxo");
        assertEquals("Êxodo,", items(picker, R.id.recyclerViewBook));
        type(picker, "jo");
        assertEquals("Josué,Jó,Joel,Jonas,João,1 João,2 João,3 João,", items(picker, R.id.recyclerViewBook));
        // Clearing the text restores all 66 books.
        type(picker, "");
        assertEquals(66, ((RecyclerView) picker.findViewById(R.id.recyclerViewBook)).getAdapter().getItemCount());

        type(picker, "jo");
        // Switching to the chapters tab empties the filter field and restores the full book list.
        selectTab(picker, 1);
        assertEquals("", text(picker, R.id.inputTextFilterBooks));
        assertEquals(66, ((RecyclerView) picker.findViewById(R.id.recyclerViewBook)).getAdapter().getItemCount());
    }

    @Test
    public void eachTabsButtonOpensTheReaderWithItsDefaults() {
        SelectionActivity picker = openPicker();
        // With nothing chosen, the book tab's button opens Gênesis 1.
        picker.findViewById(R.id.fabBook).performClick();
        assertEquals("Gênesis 1", text(openedReader(picker), R.id.currentBookButtonId));

        picker = openPicker();
        type(picker, "mateus");
        tap(picker, R.id.recyclerViewBook, 0);
        // After Mateus is chosen, the chapter tab's button opens its chapter 1.
        picker.findViewById(R.id.fabChapter).performClick();
        assertEquals("Mateus 1", text(openedReader(picker), R.id.currentBookButtonId));

        picker = openPicker();
        type(picker, "genesis");
        tap(picker, R.id.recyclerViewBook, 0);
        tap(picker, R.id.recyclerViewChapters, 1);
        // After Gênesis 2 is chosen, the verse tab's button opens that chapter.
        picker.findViewById(R.id.fabVerse).performClick();
        assertEquals("Gênesis 2", text(openedReader(picker), R.id.currentBookButtonId));
    }

    @Test
    public void tabsWithoutAChoiceFallBackToTheSavedBookAndChapter() {
        // With João 1 saved and no choice made, the verse and chapter tabs show the saved book and
        // chapter; here João has one chapter and that chapter has three verses.
        Utils.updatePreferencesCurrentData("43", "1", context);
        SelectionActivity picker = openPicker();
        selectTab(picker, 2);
        assertEquals("João 1", text(picker, R.id.textViewBookChapterSelected));
        assertEquals("1,2,3,", items(picker, R.id.recyclerViewVerses));
        selectTab(picker, 1);
        assertEquals("João", text(picker, R.id.textViewBookSelected));
        assertEquals("1,", items(picker, R.id.recyclerViewChapters));
    }
}
