/*
 * Lets the user pick a book from a filterable list as the first step of a three-page reference
 * pager that is found in the activity's views. The book list is loaded on each view creation and
 * handed to a BooksAdapter. Typing in the filter field passes the text to the adapter's filter,
 * and selecting any page clears that text. Tapping a book stores it on the pager, saves its id to
 * preferences with chapter "1" and moves the pager to page 1. While page 0 is scrolled, the
 * floating button is wired to jump straight to the first book at 1:1 and restart MainActivity with
 * the pager's selections.
 */
package com.rendavel.freebibliastrong.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.adapter.BooksAdapter;
import com.rendavel.freebibliastrong.adapter.RecyclerItemClickListener;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.Chapter;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.utils.Utils;
import com.rendavel.freebibliastrong.widgets.ReferenceViewPager;

import java.util.List;

public class BookFragment extends Fragment {

    private List<Book> allBooks;
    private BooksAdapter booksAdapter;
    private TextInputEditText editText;
    private Book selectedBook;
    private RecyclerView recyclerViewBook;
    private ReferenceViewPager viewPager;
    private FloatingActionButton fabBook;
    /**
     * Kept so onDestroyView can remove the exact instance that was added to the pager.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_book, container, false);
        // Must run before initAttributes, which builds the adapter from allBooks; with the order
        // swapped the adapter would get a null list.
        loadBookList(view.getContext());

        // Assigns booksAdapter, editText, recyclerViewBook and viewPager, which every following
        // line and the click listener read.
        initAttributes(view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        recyclerViewBook.setLayoutManager(linearLayoutManager);
        recyclerViewBook.setHasFixedSize(true);
        recyclerViewBook.setAdapter(booksAdapter);

        editText.addTextChangedListener(getTextWatcher());

        // The assignment inside the call keeps a reference to the listener so it can be removed
        // later.
        viewPager.addOnPageChangeListener(onPageChangeListener = getOnPageChangeListener());

        recyclerViewBook.addOnItemTouchListener(getRecyclerItemClickListener(view));

        return view;
    }

    @Override
    public void onDestroyView() {
        // The pager outlives this view, so the listener that works on this view goes with it.
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        super.onDestroyView();
    }

    private void initAttributes(View view) {
        booksAdapter = new BooksAdapter(allBooks, view.getContext());

        editText = view.findViewById(R.id.inputTextFilterBooks);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        recyclerViewBook = view.findViewById(R.id.recyclerViewBook);

        // Pega a view pager
        viewPager = getActivity().findViewById(R.id.viewpager);

    }

    /**
     * Any repository failure is rethrown wrapped in an Error, so view creation stops instead of
     * going on with allBooks still null.
     */
    private void loadBookList(Context context) {
        try {
            BookRepository bookRepository = new BookRepository(context);
            allBooks = bookRepository.findAllBooks();
        } catch (Exception e) {
            throw new Error(e);
        }
    }

    private TextWatcher getTextWatcher() {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence newText, int start, int before, int count) {
                // Every keystroke refilters: typing "Gen" hands "Gen" to the adapter's filter, and
                // an emptied field hands it "".
                BookFragment.this.booksAdapter.getFilter().filter(newText.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
    }

    private ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while dragging, so the button is looked up again
                // and its click listener replaced each time the leftmost visible page is 0. Only
                // the last listener stays attached.
                if (position == 0) {
                    fabBook = getActivity().findViewById(R.id.fabBook);
                    fabBook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Set default values do viewPager (first book, 1:1)
                            Book book = BookFragment.this.allBooks.get(0);
                            // The first book in repository order becomes the pager's book. If
                            // allBooks is empty, the get above throws IndexOutOfBoundsException
                            // when the button is tapped.
                            viewPager.setSelectedBook(book);

                            // The new Chapter and Verse carry only their numbers, and that is all
                            // that reaches the intent extras for chapter and verse.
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
                }

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing the text fires onTextChanged with an empty string, so the filter is
                // reset whenever a page is selected.
                editText.setText(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        };
    }

    /**
     * Uses recyclerViewBook and reads booksAdapter on click, so it must be built after
     * initAttributes has assigned both.
     */
    private RecyclerItemClickListener getRecyclerItemClickListener(View view) {
        return new RecyclerItemClickListener(view.getContext(), recyclerViewBook, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the adapter, not from allBooks, so the index is taken
                // against the list the adapter currently holds after filtering.
                selectedBook = BookFragment.this.booksAdapter.getItem(position);
                Utils.hideKeyboard(getActivity());
                viewPager.setSelectedBook(selectedBook);

                // Atualiza as preferences para manter informações do livro e capitulo selecionado anteriormente
                Utils.updatePreferencesCurrentData(selectedBook.getId().toString(), "1", view.getContext());

                // Page 1 is the chapter page; selecting it makes ChapterFragment build its grid
                // from the book just stored on the pager.
                BookFragment.this.viewPager.setCurrentItem(1);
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
     * Copies the pager's book, chapter and verse into extras under fixed keys. Then finishAffinity
     * closes this activity and those below it in the task that share its affinity, leaving the new
     * MainActivity in their place.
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
