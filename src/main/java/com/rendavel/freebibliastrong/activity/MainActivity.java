/*
 * Shows one chapter of a book as a scrolling verse list, with buttons that step to the next or
 * previous chapter across book boundaries, and links to the selection, search, about and text-size
 * screens. The chapter comes from intent extras when another screen passes them, otherwise from
 * saved preferences, otherwise book 1 chapter 1. The fields book and chapter hold the displayed
 * position, and after startup only loadVersesOnActivity changes them. That method rebuilds the
 * list and writes the position back to preferences, and the navigation buttons read the fields
 * when tapped. A banner ad is loaded at startup and is paused, resumed and destroyed along with
 * the activity.
 */
package com.rendavel.freebibliastrong.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.adapter.VerseAdapter;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.repository.ChapterRepository;
import com.rendavel.freebibliastrong.repository.VerseRepository;
import com.rendavel.freebibliastrong.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.List;

public class MainActivity extends AppCompatActivity {
    private Book book;
    private Chapter chapter;

    private RecyclerView recyclerViewMainVerses;
    private VerseAdapter verseAdapter;

    private ImageView searchImage;
    private AdView bannerAdView;

    /**
     * Shows "BookName ChapterNumber" for the current position and opens the selection screen when
     * tapped.
     */
    private MaterialButton currentBookButton;

    /**
     * Verse to scroll to after the first load; it is set only from the SELECTED_VERSE extra.
     */
    private Verse verseToFocus = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView because it sets the app-wide night mode. It returns the
        // stored theme number, which the text-size dialog later uses to colour its button.
        String theme = applyCurrentTheme();

        setContentView(R.layout.activity_main);

        currentBookButton = findViewById(R.id.currentBookButtonId);
        currentBookButton.setOnClickListener(v -> {
           openSelectionView();
        });

        searchImage = findViewById(R.id.searchImage);
        searchImage.setOnClickListener(v -> openSearchView());

        recyclerViewMainVerses = findViewById(R.id.recyclerViewMainVerses);
        final TextView textSizeButton = this.findViewById(R.id.imageTextSize);
        textSizeButton.setOnClickListener(v -> openPopUpTextSize(theme));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // SearchActivity sends all three extras when a result is tapped; any that are missing stay
        // null and fall back below.
        Bundle extra = this.getIntent().getExtras();
        if (extra != null) {
            book = (Book) extra.get("SELECTED_BOOK");
            chapter = (Chapter) extra.get("SELECTED_CHAPTER");
            verseToFocus = (Verse) extra.get("SELECTED_VERSE");
        }

        // Fall back to the saved book and chapter when none were passed in
        if (book == null) {
            loadCurrentBook();
        }
        if (chapter == null) {
            loadCurrentChapter();
        }

        // Passing null makes loadVersesOnActivity query the verses itself.
        loadVersesOnActivity(this.book, this.chapter, null);

        if (this.verseToFocus != null) {
            // Verse numbers start at 1 and list positions at 0, so verse 5 goes to position 4.
            // This relies on the list holding the chapter's verses in order from verse 1.
            recyclerViewMainVerses.scrollToPosition(this.verseToFocus.getVerseNumber() - 1);
        }

        final FloatingActionButton next = this.findViewById(R.id.floatingActionButtonNext);
        // The lambdas read the fields book and chapter at click time, so each tap moves on from
        // whatever chapter is shown then.
        next.setOnClickListener(v -> loadNext(book, chapter));

        final FloatingActionButton previous = this.findViewById(R.id.floatingActionButtonPrevious);
        previous.setOnClickListener(v -> loadPrevious(book, chapter));

        // The completion callback is empty, and the banner request below does not wait for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) { }
        });
        bannerAdView =  findViewById(R.id.adView);
        AdRequest bannerAdRequest = new AdRequest.Builder()
                .build();
        bannerAdView.loadAd(bannerAdRequest);
    }

    @Override
    protected void onPause() {
        if (bannerAdView != null) {
            bannerAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    private void loadCurrentBook() {
        // The stored value is written from book.getId() but looked up as a book number, so ids and
        // book numbers are used as the same thing here, as they are in loadNext and loadPrevious.
        String bookDb = Utils.getPreference("CURRENT_BOOK_ID", this);

        if (bookDb != null) {
            BookRepository repo = new BookRepository(this);
            this.book = repo.getBookByBookNumber(Integer.valueOf(bookDb));
        }
        // This covers both a missing saved value and a lookup that found nothing; in either case
        // book 1 is shown.
        if (book == null) {
            book = getFirstBook();
        }
    }

    /**
     * Builds a Chapter with only its number set, which is all the verse query reads. With no saved
     * value it starts at chapter 1.
     */
    private void loadCurrentChapter() {
        String chapterDb = Utils.getPreference("CURRENT_CHAPTER_NUMBER", this);
        chapter = new Chapter();
        if (chapterDb != null) {
            chapter.setChapterNumber(Integer.valueOf(chapterDb));
        } else {
            chapter.setChapterNumber(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAdView != null) {
            bannerAdView.resume();
        }
        // Saves the current position again whenever the activity comes back to the foreground.
        Utils.updatePreferencesCurrentData(book.getId().toString(), chapter.getChapterNumber().toString(), this);
    }

    /**
     * Moves forward one chapter. An empty result for chapter n+1 is taken as the end of the book,
     * so it tries chapter 1 of the book whose id is one higher. Example: at book 1 chapter 50, if
     * chapter 51 has no verses, book 2 chapter 1 is loaded. If nothing is found, or the query
     * failed and returned null, the screen stays as it is.
     */
    private void loadNext(Book book, Chapter chapter) {
        // Try to load next chapter
        Chapter nextChapter = new Chapter();
        nextChapter.setChapterNumber(chapter.getChapterNumber() + 1);
        List<Verse> verseList = this.getVerseList(book, nextChapter);

        if (verseList != null && verseList.size() <= 0) {
            // Next book
            final Book nextBook = this.getBookByNumber(book.getId() + 1);

            if (nextBook.getId() != null) {
                nextChapter = new Chapter();
                nextChapter.setChapterNumber(1);
                verseList = this.getVerseList(nextBook, nextChapter);
                // Only the local parameter changes here; the field follows when
                // loadVersesOnActivity calls setBook.
                book = nextBook;
            }
        }

        if (verseList != null && verseList.size() > 0) {
            loadVersesOnActivity(book, nextChapter, verseList);
        }
    }

    /**
     * Mirrors loadNext, trying chapter n-1 first. A query for chapter 0 that returns no verses
     * triggers the switch to the last chapter of the book one id lower, which getLastChapter
     * finds.
     */
    private void loadPrevious(Book book, Chapter chapter) {
        // Try to load previous chapter
        Chapter previousChapter = new Chapter();
        previousChapter.setChapterNumber(chapter.getChapterNumber() - 1);
        List<Verse> verseList = this.getVerseList(book, previousChapter);

        if (verseList != null && verseList.size() <= 0) {
            // Previous book
            final Book previousBook = this.getBookByNumber(book.getId() - 1);

            if (previousBook.getId() != null) {
                // If the lookup fails, this is null; getVerseList then throws inside its try and
                // returns null, so the final check leaves the screen unchanged.
                previousChapter = this.getLastChapter(previousBook);
                verseList = this.getVerseList(previousBook, previousChapter);
                book = previousBook;
            }
        }

        if (verseList != null && verseList.size() > 0) {
            loadVersesOnActivity(book, previousChapter, verseList);
        }
    }

    /**
     * Replaces the displayed position. It stores book and chapter in the fields, builds a fresh
     * adapter and layout manager, sets the header text and saves the position so the next launch
     * reopens it.
     */
    private void loadVersesOnActivity(Book book, Chapter chapter, List<Verse> verseList) {
        if (verseList == null) {
            verseList = this.getVerseList(book, chapter);
        }

        this.setBook(book);
        this.setChapter(chapter);
        this.setVerseList(verseList);
        this.verseAdapter = new VerseAdapter(verseList, this, getApplicationContext());

        currentBookButton.setText(book.getBookName() + " " + chapter.getChapterNumber());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerViewMainVerses.setLayoutManager(layoutManager);
        recyclerViewMainVerses.setHasFixedSize(false);
        // Keeps up to 180 rows that have left the screen ready for reuse without rebinding.
        recyclerViewMainVerses.setItemViewCacheSize(180);

        recyclerViewMainVerses.setAdapter(this.verseAdapter);
        this.verseAdapter.notifyDataSetChanged();

        Utils.updatePreferencesCurrentData(book.getId().toString(), chapter.getChapterNumber().toString(), this);
    }

    private Book getFirstBook() {
        BookRepository repo = new BookRepository(getApplicationContext());
        return repo.getBookByBookNumber(1);
    }

    private Book getBookByNumber(Integer bookNumber) {
        BookRepository repo = new BookRepository(getApplicationContext());
        return repo.getBookByBookNumber(bookNumber);
    }

    /**
     * Any exception, including one from a null book or chapter, becomes null; loadNext and
     * loadPrevious treat null as "do not move".
     */
    private List<Verse> getVerseList(Book book, Chapter chapter) {
        try {
            VerseRepository repo = new VerseRepository(getApplicationContext());
            return repo.findVerses(book.getId(), chapter.getChapterNumber());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * findLastChapterByBookId returns a list and its first entry is taken; an empty list or any
     * other failure gives null.
     */
    public Chapter getLastChapter(Book book) {
        try {
            ChapterRepository chapterRepository = new ChapterRepository(getApplicationContext());
            return chapterRepository.findLastChapterByBookId(book.getId()).get(0);
        } catch (Exception e) {
            return null;
        }
    }

    public void openSelectionView() {
        Intent intent = new Intent(getApplicationContext(), SelectionActivity.class);
        startActivity(intent);
    }

    public void openSearchView() {
        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Sizes outside 15 to 30 are ignored. A valid size is stored under TEXT_SIZE, and then every
     * row is rebound.
     */
    public void changeTextSize(int textSize) {
        if(textSize >= 15 && textSize <= 30) {
            Utils.savePreference("TEXT_SIZE", String.valueOf(textSize), this);
            this.verseAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A stored "2" selects night mode and any other value selects day mode; on first run a missing
     * value is saved as "1". When KEEP_TEXT_SIZE_POPUP_OPEN is "YES", the text-size dialog opens
     * once and the flag is reset to "NO", so it does not reopen on later launches.
     */
    private String applyCurrentTheme() {
        String themeNumber = Utils.getPreference("THEME", this);

        if (themeNumber == null) {
            themeNumber = "1";
            Utils.savePreference("THEME", themeNumber, this);
        }

        if (Integer.parseInt(themeNumber) == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        final String keepPopUpTextSize = Utils.getPreference("KEEP_TEXT_SIZE_POPUP_OPEN", this);
        if ("YES".equals(keepPopUpTextSize)) {
            this.openPopUpTextSize(themeNumber);
            Utils.savePreference("KEEP_TEXT_SIZE_POPUP_OPEN", "NO", this);
        }

        return themeNumber;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Builds a bottom-anchored dialog whose seek bar starts at the saved TEXT_SIZE and calls
     * changeTextSize while it is dragged. The "Concluir" button only closes the dialog.
     */
    public void openPopUpTextSize(String theme) {
        LayoutInflater factory = LayoutInflater.from(this);
        final View popUpSettingsBigger = factory.inflate(R.layout.text_size_popup, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_baseline_keyboard_arrow_down_24)
                .setView(popUpSettingsBigger)
                .setCancelable(true)
                .setPositiveButton("Concluir", (dialog, which) -> {
                });

        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;

        IndicatorSeekBar seekBarTextSize = popUpSettingsBigger.findViewById(R.id.seekbarTextSize);
        seekBarTextSize.setProgress(Integer.parseInt(Utils.getPreference("TEXT_SIZE", this)));
        seekBarTextSize.setOnSeekChangeListener(this.getOnSeekChangeListenerTextSize());

        dialog.show();
        // AlertDialog creates its buttons during show(), so getButton must come after it. The text
        // is black by default and white for theme "2".
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(Color.BLACK);

        if (Integer.parseInt(theme) == 2) {
            button.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only onSeeking acts, so the size changes live while the thumb moves; changeTextSize drops
     * values outside 15 to 30.
     */
    private OnSeekChangeListener getOnSeekChangeListenerTextSize() {
        return new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                changeTextSize(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) { }
        };
    }

    /**
     * Called only from loadVersesOnActivity, which keeps position updates in one place.
     */
    private void setBook(Book book) {
        this.book = book;
    }

    private void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }
    public void setVerseList(List<Verse> listVerse) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings menu item opens AboutActivity. The event still goes to super, and super's
        // result is returned.
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.actionSettings) {
            Intent aboutIntent = new Intent(this, AboutActivity.class);
            startActivity(aboutIntent);
        }
        return super.onOptionsItemSelected(item);
    }
}
