/*
 * Searches verse text for a typed term and lists the matches, limited to the Old, New or both
 * Testaments by two checkboxes. Tapping the search button, pressing the keyboard action or
 * toggling either checkbox reruns search with the mode from getSearchMode. search sets showResult,
 * and the layout manager's onLayoutCompleted hook then shows a one-time toast with per-testament
 * counts once the new list has been laid out. Tapping a result opens MainActivity at that book,
 * chapter and verse and finishes the activities beneath this one.
 */
package com.rendavel.freebibliastrong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.adapter.RecyclerItemClickListener;
import com.rendavel.freebibliastrong.adapter.SearchAdapter;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.repository.VerseRepository;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {
    private ImageButton fireSearch;
    private TextInputEditText inputTextFilterWord;
    private RecyclerView recyclerViewResultFilter;
    private SearchAdapter adapter;
    /**
     * Holds the current results. Each search with a non-empty term replaces it, and the count
     * toast reads it.
     */
    private List<Verse> verseList;
    /**
     * Set after a search so that the next completed layout shows the count toast once.
     */
    private boolean showResult = false;
    private CheckBox checkBoxOld;
    private CheckBox checkBoxNew;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        this.configureToolbar();
        this.init();
        this.bindListener();

        // Counting waits until layout has finished, which is after the adapter holding the new
        // results has been attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);

                if (showResult) {
                    fillMetadataFilterResult();
                    showResult = false;
                }
            }
        };

        recyclerViewResultFilter.setLayoutManager(layoutManager);
        recyclerViewResultFilter.setHasFixedSize(true);
    }

    private void init() {
        this.fireSearch = this.findViewById(R.id.fireSearch);
        this.inputTextFilterWord = this.findViewById(R.id.inputTextFilterWord);
        this.recyclerViewResultFilter = this.findViewById(R.id.recyclerViewResultFilter);
        this.verseList = new ArrayList<>();
        this.checkBoxOld = this.findViewById(R.id.checkBoxOld);
        this.checkBoxNew =  this.findViewById(R.id.checkBoxNew);

    }

    private void bindListener() {
        this.fireSearch.setOnClickListener((View v) -> this.search(getSearchMode()));

        this.inputTextFilterWord.setOnEditorActionListener((v, actionId, event) -> {
            this.search(getSearchMode());
            return true;
        });

        this.checkBoxOld.setOnCheckedChangeListener((v, t) -> {
            this.search(getSearchMode());
        });

        this.checkBoxNew.setOnCheckedChangeListener((v, t) -> {
            this.search(getSearchMode());
        });
    }

    private void search(int mode) {
        // With no testament checked, the list is emptied and shown empty, and no toast is queued.
        if (mode == -1) {
            this.verseList.clear();
            this.adapter = new SearchAdapter(null, this.verseList, this);
            this.recyclerViewResultFilter.setAdapter(this.adapter);

        } else {
            VerseRepository verseRepo = new VerseRepository(this);
            String searchTerm = this.inputTextFilterWord.getText().toString().replace("/[^a-zA-Z0-9_-]/g", "");

            // Spaces become "%" for the query and are turned back into spaces for highlighting.
            // For example, "amor de deus" is passed to find as "amor%de%deus" and highlighted as
            // "amor de deus".
            searchTerm = searchTerm.replace(" ", "%");

            // An empty term leaves the previous results on screen.
            if (searchTerm.length() > 0) {
                this.verseList = verseRepo.find(searchTerm, mode);
                String searchTermHighLight = searchTerm.replace("%", " ");
                this.adapter = new SearchAdapter(searchTermHighLight, this.verseList, this);
                this.recyclerViewResultFilter.setAdapter(this.adapter);

                // Selected verse
                this.recyclerViewResultFilter.addOnItemTouchListener(getListener());

                Utils.hideKeyboard(this);
            }

            // This is set even when the term was empty, so the toast counts whatever list the next
            // completed layout shows.
            this.showResult = true;
        }
    }

    /**
     * Counts only verses that are not hidden. Example: 3 Old and 2 New Testament matches give
     * three lines ending "Total: 5". Counts of 3 and 0 give only the Old Testament line, because
     * Total is added only when both counts are above zero, and 0 and 0 give the not-found message.
     */
    private void fillMetadataFilterResult() {
        int oldTestamentCount = 0;
        int newTestamentCount = 0;

        for (Verse v : this.verseList) {
            // Books 1 to 39 belong to the Old Testament
            if (v.getBookId() <= 39) {
                if (!v.isHidden()) {
                    oldTestamentCount++;
                }
            } else {
                if (!v.isHidden()) {
                    newTestamentCount++;
                }
            }
        }

        // Build message
        StringBuilder message = new StringBuilder();
        boolean hasMsg = false;

        if (oldTestamentCount == 0 && newTestamentCount == 0) {
            message.append("Nenhum registro encontrado.");
        } else {
            if (oldTestamentCount > 0) {
                message.append("Antigo Testamento: ").append(oldTestamentCount);
                hasMsg = true;
            }

            if (newTestamentCount > 0) {
                if (message.length() > 0) message.append("\n");
                message.append("Novo Testamento: ").append(newTestamentCount);

            } else {
                hasMsg = false;
            }

            if (hasMsg) {
                if (message.length() > 0) message.append("\n");
                message.append("Total: ").append(oldTestamentCount + newTestamentCount);
            }
        }

        Toast.makeText(getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
    }

    private RecyclerItemClickListener getListener() {
        return new RecyclerItemClickListener(getApplicationContext(), this.recyclerViewResultFilter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chapter is built with only its number set, the same form MainActivity uses
                // for its lookups.
                final Verse selectedVerse = adapter.getItem(position);
                final BookRepository bookRepo = new BookRepository(getApplicationContext());
                final Book selectedBook = bookRepo.getBookByBookNumber(selectedVerse.getBookId());
                final Chapter selectedChapter = new Chapter();
                selectedChapter.setChapterNumber(selectedVerse.getChapterId());

                // Open main activity
                openMainActivityWithSpecificPath(selectedBook, selectedChapter, selectedVerse);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        });
    }

    /**
     * The extra keys match the ones MainActivity reads in onCreate. finishAffinity finishes this
     * activity and those beneath it in the task, so the new reader becomes the only screen and
     * back does not return here.
     */
    private void openMainActivityWithSpecificPath(Book book, Chapter chapter, Verse verse) {
        Intent intent = new Intent (getApplicationContext(), MainActivity.class);
        intent.putExtra("SELECTED_BOOK", book);
        intent.putExtra("SELECTED_CHAPTER", chapter);
        intent.putExtra("SELECTED_VERSE", verse);
        startActivity(intent);
        finishAffinity();
    }

    private void configureToolbar() {
        Toolbar toolbar = this.findViewById(R.id.tollbarSearch);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, hence the check before enabling the up arrow.
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    // 1: both testaments, 2: old only, 3: new only, -1: none selected
    private int getSearchMode() {
        // Index 0 is the Old Testament box and index 1 the New Testament box.
        boolean testamentos[] = {this.checkBoxOld.isChecked(), this.checkBoxNew.isChecked()};

        if (testamentos[0] && testamentos[1]) {
            return 1;
        } else if (!testamentos[0] && testamentos[1]) {
            return 3;
        } else if (testamentos[0]) {
            return 2;
        } else {
            return -1;
        }
    }
}
