/*
 * Lists the verse numbers of the selected chapter as a four-column grid on page 2 of the shared
 * reference pager, and opens MainActivity once a verse is picked. A pager listener builds the grid
 * when page 2 is selected. When the pager holds no book or chapter, it falls back to the
 * "CURRENT_BOOK_ID" and "CURRENT_CHAPTER_NUMBER" preferences. The listener reference is kept so
 * onDestroyView can remove it from the pager. Tapping a verse, or the floating button, sets the
 * verse on the pager and restarts MainActivity with the pager's book, chapter and verse.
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
import com.rendavel.freebibliastrong.adapter.RecyclerItemClickListener;
import com.rendavel.freebibliastrong.adapter.VerseNumberAdapter;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.repository.VerseRepository;
import com.rendavel.freebibliastrong.utils.Utils;
import com.rendavel.freebibliastrong.widgets.ReferenceViewPager;

import java.util.ArrayList;
import java.util.List;

public class VerseFragment extends Fragment {

    private List<Verse> verseList;
    private RecyclerView recyclerViewVerses;
    private ReferenceViewPager viewPager;
    private VerseNumberAdapter verseNumberAdapter;
    private Verse selectedVerse;
    private FloatingActionButton fabVerse;
    /**
     * The same instance is added in onCreateView and removed in onDestroyView.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verse, container, false);

        // The pager is found in the activity's views, not in this fragment's layout.
        viewPager = getActivity().findViewById(R.id.viewpager);
        verseList = new ArrayList<>();

        recyclerViewVerses = view.findViewById(R.id.recyclerViewVerses);
        // This touch listener is registered once, but the click handler reads verseNumberAdapter,
        // which is only assigned when page 2 gets selected.
        recyclerViewVerses.addOnItemTouchListener(getRecyclerItemClickListener(view));

        viewPager.addOnPageChangeListener(
                onPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Fires when page 2 becomes the selected page, which the chapter page's
                        // item click triggers through setCurrentItem(2).
                        if (position == 2) {
                            fabVerse = getActivity().findViewById(R.id.fabVerse);
                            // Only the verse is reset to 1; book and chapter stay as the pager
                            // holds them.
                            fabVerse.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //Set default values do viewPager (verse 1)

                                    Verse verse = new Verse();
                                    verse.setVerseNumber(1);
                                    viewPager.setSelectedVerse(verse);

                                    //Abre a MainActivity
                                    openMainActivity();
                                }
                            });


                            // Both values come from the pager first, and only a missing one is
                            // replaced from preferences. Neither replacement is written back to
                            // the pager.
                            Chapter chapter = viewPager.getSelectedChapter();
                            Book book = viewPager.getSelectedBook();

                            if (book == null) {
                                String bookId = Utils.getPreference("CURRENT_BOOK_ID", getContext());
                                book = new BookRepository(getContext()).getBookByBookNumber(Integer.valueOf(bookId));
                            }

                            //Número do CAPíTULO
                            if (chapter == null) {
                                // A chapter rebuilt from preferences carries only its number,
                                // which is all that loadListVerses and the header use. A value
                                // that is not numeric makes Integer.valueOf throw
                                // NumberFormatException.
                                String chapterNumber = Utils.getPreference("CURRENT_CHAPTER_NUMBER", getContext());
                                chapter = new Chapter();
                                chapter.setChapterNumber(Integer.valueOf(chapterNumber));
                            }

                            // If loading fails, loadListVerses returns null, and that null is what
                            // the new adapter receives.
                            verseList = loadListVerses(book, chapter, view.getContext());
                            verseNumberAdapter = new VerseNumberAdapter(verseList, getContext());
                            // Four columns: a chapter of 31 verses fills 8 rows, the last one
                            // holding 3.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 4);
                            recyclerViewVerses.setLayoutManager(gridLayoutManager);
                            recyclerViewVerses.setHasFixedSize(true);
                            recyclerViewVerses.setAdapter(verseNumberAdapter);

                            TextView textViewBookChapter = view.findViewById(R.id.textViewBookChapterSelected);
                            // Joins the name and number with a space, so a book named "Ruth" with
                            // chapter 2 shows "Ruth 2".
                            textViewBookChapter.setText(book.getBookName() + " " + chapter.getChapterNumber());
                            textViewBookChapter.setTypeface(null, Typeface.BOLD);

                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                }
        );

        return view;
    }

    @Override
    public void onDestroyView() {
        // The pager outlives this view, so the listener that fills this view goes with it.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        super.onDestroyView();
    }

    /**
     * Queries by book id and chapter number. Any exception is printed to standard output and null
     * is returned rather than rethrown, unlike the loaders of the other two pages.
     */
    private List<Verse> loadListVerses(Book book, Chapter chapter, Context context) {
        try {
            VerseRepository verseRepository = new VerseRepository(context);
            return verseRepository.findVerseNumbers(book.getId(), chapter.getChapterNumber());
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    private RecyclerItemClickListener getRecyclerItemClickListener(View view) {
        return new RecyclerItemClickListener(view.getContext(), recyclerViewVerses, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is resolved against the adapter built on the most recent selection
                // of page 2.
                selectedVerse = VerseFragment.this.verseNumberAdapter.getItem(position);
                Utils.hideKeyboard(getActivity());
                viewPager.setSelectedVerse(selectedVerse);
                // No preference is written here, unlike the book and chapter taps; the verse
                // reaches MainActivity only through the intent extras.
                openMainActivity();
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
     * Packs the pager's three selections into extras. A book or chapter taken from preferences in
     * the page listener was kept local, so it does not appear here unless the pager already held
     * it. finishAffinity then clears this activity and those below it that share its affinity.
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
