/*
 * Drives the reader screen through the base class. It checks chapter navigation and the saved
 * position, the Strong popup opened by tapping a tagged word, the text-size dialog and its limits,
 * the about menu, the night theme and the ad view's lifecycle. It also checks how tagged verse
 * text becomes shown text and links. Most tests start the reader, act through clicks or gestures,
 * then read views or saved preferences.
 */
package com.rendavel.freebibliastrong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.rendavel.freebibliastrong.activity.AboutActivity;
import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.adapter.VerseAdapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.style.StrongClickableSpan;
import com.rendavel.freebibliastrong.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

public class ReaderTest extends AppTest {

    /**
     * The row's item view is itself the TextView; the position must already be laid out, or
     * findViewHolderForAdapterPosition gives null.
     */
    private static TextView verse(MainActivity reader, int position) {
        RecyclerView verses = reader.findViewById(R.id.recyclerViewMainVerses);
        return (TextView) verses.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void nextAndPreviousMoveByChapterAndBookAndAreResumed() {
        MainActivity reader = startReader();
        // From Genesis 1, next reaches Gênesis 2 and then Êxodo 1, so moving past a book's last
        // chapter opens the next book at chapter 1.
        click(reader, R.id.floatingActionButtonNext);
        assertEquals("Gênesis 2", text(reader, R.id.currentBookButtonId));
        click(reader, R.id.floatingActionButtonNext);
        assertEquals("Êxodo 1", text(reader, R.id.currentBookButtonId));
        click(reader, R.id.floatingActionButtonPrevious);
        assertEquals("Gênesis 2", text(reader, R.id.currentBookButtonId));
        // The position is stored as strings, book id 1 and chapter number 2, and a freshly started
        // reader shows it again.
        assertEquals("1", Utils.getPreference("CURRENT_BOOK_ID", context));
        assertEquals("2", Utils.getPreference("CURRENT_CHAPTER_NUMBER", context));
        assertEquals("Gênesis 2", text(startReader(), R.id.currentBookButtonId));
    }

    @Test
    public void previousGoesToTheLastChapterOfThePreviousBookAndBothEndsStayPut() {
        MainActivity reader = startReader();
        // At Gênesis 1, previous has nowhere to go, so the title stays put.
        click(reader, R.id.floatingActionButtonPrevious);
        assertEquals("Gênesis 1", text(reader, R.id.currentBookButtonId));

        // Saving book 40, chapter 1 and restarting puts the reader there; previous then opens the
        // previous book at its last chapter, Malaquias 4.
        Utils.updatePreferencesCurrentData("40", "1", context);
        reader = startReader();
        click(reader, R.id.floatingActionButtonPrevious);
        assertEquals("Malaquias 4", text(reader, R.id.currentBookButtonId));

        // Book 66, chapter 22 shows Apocalipse 22, and next leaves the title unchanged there.
        Utils.updatePreferencesCurrentData("66", "22", context);
        reader = startReader();
        click(reader, R.id.floatingActionButtonNext);
        assertEquals("Apocalipse 22", text(reader, R.id.currentBookButtonId));
    }

    @Test
    public void aTaggedWordOpensItsStrongEntries() {
        MainActivity reader = startReader();
        // Tapping criou in the first verse row opens an alert dialog whose list holds one row per
        // Strong code tagged on that word.
        Gestures.tapWord(verse(reader, 0), "criou");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        RecyclerView entries = dialog.findViewById(R.id.recyclerViewPopupId);
        // Two rows: H1254 with its word shown, then H853 with its word view gone, matching the two
        // tags after criou in the text used by StrongBusinessTest.
        assertEquals(2, entries.getAdapter().getItemCount());
        View first = entries.findViewHolderForAdapterPosition(0).itemView;
        View second = entries.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Criou", ((TextView) first.findViewById(R.id.textViewWord)).getText().toString());
        assertEquals("H1254", ((TextView) first.findViewById(R.id.textViewCode)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.textViewWord).getVisibility());
        assertEquals("H853", ((TextView) second.findViewById(R.id.textViewCode)).getText().toString());

        // The positive button is labelled Fechar and dismisses the dialog; the looper is drained
        // so the dismissal takes effect before isShowing is read.
        Button close = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Fechar", close.getText().toString());
        close.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    /**
     * Drags the thumb like a finger, placing x across the track between the paddings in proportion
     * to progress over max. For example, with a 200 px track, 10 px padding on each side and max
     * 30, going from 18 to 24 touches down at x 130, moves through 150 to 170 and lifts at 170.
     */
    private static void moveSeekBar(SeekBar bar, int progress) {
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float start = bar.getPaddingLeft() + width * bar.getProgress() / bar.getMax();
        float end = bar.getPaddingLeft() + width * progress / bar.getMax();
        Gestures.touch(bar, bar.getHeight() / 2f, start, (start + end) / 2, end, end);
    }

    /**
     * Converts dp to pixels with the display density, the form in which the verse text size is
     * compared.
     */
    private static float dip(Context context, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
    }

    @Test
    public void theSeekBarSavesTheTextSizeAndRedrawsTheVerses() {
        MainActivity reader = startReader();
        click(reader, R.id.imageTextSize);
        SeekBar bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.seekbarTextSize);
        // The dialog opens at 18, the size held before any change.
        assertEquals(18, bar.getProgress());

        moveSeekBar(bar, 24);
        assertEquals("24", Utils.getPreference("TEXT_SIZE", context));
        // The saved size becomes 24, and the first verse's text size equals 24 dp in pixels, so
        // rows already shown are redrawn with the new size.
        assertEquals(dip(reader, 24), verse(reader, 0).getTextSize(), 0.01);
    }

    @Test
    public void onlySizesFrom15To30AreTaken() {
        MainActivity reader = startReader();
        // Called directly, 15 and 30 are stored while 14 and 31 leave the last stored value
        // unchanged, so both bounds are inclusive.
        reader.changeTextSize(15);
        reader.changeTextSize(14);
        assertEquals("15", Utils.getPreference("TEXT_SIZE", context));
        reader.changeTextSize(30);
        reader.changeTextSize(31);
        assertEquals("30", Utils.getPreference("TEXT_SIZE", context));
    }

    @Test
    public void theMenuItemOpensAbout() {
        MainActivity reader = startReader();
        // The menu item must start AboutActivity, which startedBy then launches with the same
        // intent.
        shadowOf(reader).clickMenuItem(R.id.actionSettings);
        String about = text(startedBy(reader, AboutActivity.class), R.id.textViewAbout);
        assertTrue(about.contains(context.getString(R.string.app_name)));
        assertTrue(about.contains(BuildConfig.VERSION_NAME));
    }

    /**
     * True when the night flag is set in the UI mode bits of the activity's configuration.
     */
    private static boolean isNight(android.app.Activity activity) {
        return (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void themeTwoStartsInNightModeWithLightColoursAndAnyOtherInDayMode() {
        MainActivity reader = startReader();
        // With no theme saved, the reader stores theme 1 and starts in day mode.
        assertFalse(isNight(reader));
        assertEquals("1", Utils.getPreference("THEME", context));

        // Theme 2 takes effect in the next reader started, whose popup then shows meanings in grey
        // 173, 173, 173 and a white close button.
        Utils.savePreference("THEME", "2", context);
        reader = startReader();
        assertTrue(isNight(reader));
        Gestures.tapWord(verse(reader, 0), "criou");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView entries = dialog.findViewById(R.id.recyclerViewPopupId);
        TextView meaning = entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textViewMeaning);
        assertEquals(Color.rgb(173, 173, 173), meaning.getCurrentTextColor());
        assertEquals(Color.WHITE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
    }

    @Test
    public void theAdStandInTakesEveryCallOfTheReader() {
        // Built without start, so this controller is not in the list that closeAll destroys; the
        // view must be an AdView and come through pause, resume, pause, stop and destroy in that
        // order.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(controller.get().findViewById(R.id.adView) instanceof AdView);
        controller.pause().resume().pause().stop().destroy();
    }

    /** The shown text of a verse, then each link's word and codes. */
    private String shown(MainActivity reader, String text) {
        // A verse built in place with number 7 replaces the list's adapter, so the first row shows
        // exactly this text.
        Verse verse = new Verse();
        verse.setVerseNumber(7);
        verse.setText(text);
        RecyclerView verses = reader.findViewById(R.id.recyclerViewMainVerses);
        verses.setAdapter(new VerseAdapter(Collections.singletonList(verse), reader, context));
        ShadowLooper.idleMainLooper();

        Spanned shown = (Spanned) verse(reader, 0).getText();
        // The result is the shown text, a newline, then for each StrongClickableSpan the linked
        // word, its references as printed by toString, such as [H776], and a bar.
        StringBuilder links = new StringBuilder(shown + "\n");
        for (StrongClickableSpan link : shown.getSpans(0, shown.length(), StrongClickableSpan.class)) {
            links.append(shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link))).append(link.getStrongReferences()).append('|');
        }
        return links.toString();
    }

    @Test
    public void tagsAreStrippedWithTheSpaceBeforePunctuationAndLinksKeepTheirWords() {
        MainActivity reader = startReader();
        // A tag is the < code after a word; "terra<H776 ." becomes "terra." because the space
        // before a following . or ! goes with the tag. Verse number 7 is prefixed with no space,
        // and "fim<H430 x" keeps both the link on fim and the plain x.
        assertEquals("7e a terra. Haja luz! fim x\nterra[H776]|luz[H216]|fim[H430]|",
                shown(reader, "e a terra<H776 . Haja luz<H216 ! fim<H430 x"));
        // Punctuation that touches the tag, as in "luz<H216?" and "Deus<H430,", stays right after
        // the word, and a repeated word gets one link per occurrence in text order.
        assertEquals("7E Deus disse: luz? E viu Deus, a terra.\nDeus[H430]|luz[H216]|Deus[H430]|terra[H776]|",
                shown(reader, "E Deus<H430 disse: luz<H216? E viu Deus<H430, a terra<H776."));
    }
}
