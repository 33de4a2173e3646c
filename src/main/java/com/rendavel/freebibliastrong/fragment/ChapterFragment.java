/*
 * Shows the chapters of the selected book as a four-column grid on page 1 of the shared reference
 * pager. Nothing is loaded in onCreateView. Instead, a pager listener rebuilds the list, adapter
 * and header each time page 1 is selected, taking the book from the pager or, when the pager has
 * none, from the "CURRENT_BOOK_ID" preference. Tapping a chapter stores it on the pager and in
 * preferences and moves on to page 2. The floating button jumps to chapter 1, verse 1 and restarts
 * MainActivity.
 */
package com.rendavel.freebibliastrong.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.adapter.ChapterAdapter;
import com.rendavel.freebibliastrong.adapter.RecyclerItemClickListener;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.repository.ChapterRepository;
import com.rendavel.freebibliastrong.utils.Utils;
import com.rendavel.freebibliastrong.widgets.ReferenceViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChapterFragment extends Fragment {

    private List<Chapter> chapterList;
    private RecyclerView recyclerViewChapter;
    private ChapterAdapter chapterAdapter;
    private ReferenceViewPager viewPager;
    private Chapter selectedChapter;
    private FloatingActionButton fabChapter;
    private TextView textViewBookSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chapter, container, false);
        // The pager is found in the activity's views, not in this fragment's layout.
        viewPager = getActivity().findViewById(R.id.viewpager);
        chapterList = new ArrayList<>();
        recyclerViewChapter = view.findViewById(R.id.recyclerViewChapters);
        // The touch listener is attached now, but chapterAdapter, which its click handler reads,
        // is only assigned once page 1 has been selected.
        recyclerViewChapter.addOnItemTouchListener(getRecyclerItemClickListener(view));

        viewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Runs on selection of page 1, not while scrolling, so the grid reflects
                        // whatever book was stored just before the pager moved here.
                        if (position == 1) {
                            fabChapter = getActivity().findViewById(R.id.fabChapter);
                            // Only chapter and verse are reset; the pager's book is left as it is.
                            fabChapter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //Set default values do viewPager (1:1)
                                    Chapter chapter = new Chapter();
                                    chapter.setChapterNumber(1);
                                    viewPager.setSelectedChapter(chapter);

                                    Verse verse = new Verse();
                                    verse.setVerseNumber(1);
                                    viewPager.setSelectedVerse(verse);

                                    //Abre a MainActivity
                                    openMainActivity();
                                }
                            });

                            Book book = viewPager.getSelectedBook();
                            // When the pager has no book, the stored id is parsed and looked up. A
                            // preference that is not a number makes Integer.valueOf throw
                            // NumberFormatException. The book found here stays local and is not
                            // written back to the pager.
                            if (book == null) {
                                String bookId = Utils.getPreference("CURRENT_BOOK_ID", getContext());
                                book = new BookRepository(getContext()).getBookByBookNumber(Integer.valueOf(bookId));
                            }

                            // A new list, adapter and layout manager replace the old ones on every
                            // selection, so returning to page 1 after picking another book shows
                            // that book's chapters.
                            chapterList = loadListChapter(book, view.getContext());
                            chapterAdapter = new ChapterAdapter(chapterList, view.getContext());
                            // With a span count of 4, a book of 50 chapters fills 13 rows, the
                            // last one holding 2.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
                            recyclerViewChapter.setLayoutManager(gridLayoutManager);
                            recyclerViewChapter.setHasFixedSize(true);
                            recyclerViewChapter.setAdapter(chapterAdapter);

                            textViewBookSelected = view.findViewById(R.id.textViewBookSelected);
                            textViewBookSelected.setText(book.getBookName());
                            textViewBookSelected.setTypeface(null, Typeface.BOLD);

                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }
        );

        return view;
    }


    /**
     * Any failure, including a NullPointerException from a null book, is rethrown wrapped in an
     * Error.
     */
    private List<Chapter> loadListChapter(Book book, Context context) {
        try {
            ChapterRepository chapterRepository = new ChapterRepository(context);
            return chapterRepository.findChaptersByBookId(book.getId());
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    private RecyclerItemClickListener getRecyclerItemClickListener(View view) {
        return new RecyclerItemClickListener(view.getContext(), recyclerViewChapter, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is resolved against the adapter built on the most recent selection
                // of page 1.
                selectedChapter = ChapterFragment.this.chapterAdapter.getItem(position);
                Utils.hideKeyboard(getActivity());
                // The chapter goes on the pager first. The book id and chapter number are then
                // saved as text, so chapter 3 of the book with id 40 saves "40" and "3". After
                // that the pager moves to page 2 for verse selection.
                viewPager.setSelectedChapter(selectedChapter);

                Book book = viewPager.getSelectedBook();
                // Uses the same preference fallback as the page listener, because the pager may
                // still hold no book.
                if (book == null) {
                    String bookId = Utils.getPreference("CURRENT_BOOK_ID", getContext());
                    book = new BookRepository(getContext()).getBookByBookNumber(Integer.valueOf(bookId));
                }

                //Atualiza as preferences com o numero do capitulo selecionado
                Utils.updatePreferencesCurrentData(book.getId().toString(),
                        selectedChapter.getChapterNumber().toString(),
                        view.getContext());

                // Define o proximo passo (selceionar o numero do versiculo)
                ChapterFragment.this.viewPager.setCurrentItem(2);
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
     * Sends the pager's current book, chapter and verse under the same keys as the book page, then
     * finishAffinity clears this activity and those below it that share its affinity.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("SELECTED_BOOK", viewPager.getSelectedBook());
        intent.putExtra("SELECTED_CHAPTER", viewPager.getSelectedChapter());
        intent.putExtra("SELECTED_VERSE", viewPager.getSelectedVerse());
        startActivity(intent);
        getActivity().finishAffinity();
    }

}
