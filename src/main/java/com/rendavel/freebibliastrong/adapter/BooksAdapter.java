/*
 * Shows a list of books in a RecyclerView and narrows it by a typed query through Android's
 * Filter. The constructor keeps the full list plus a copy that the rows are drawn from.
 * performFiltering builds a new list from the full one, and publishResults swaps it in as the
 * shown list and redraws. Row binding, getItemCount and getItem all read the shown list, so
 * positions always refer to the filtered rows.
 */
package com.rendavel.freebibliastrong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.model.Book;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.BooksViewHolder> implements Filterable {


    /**
     * The full list is never changed here. Every filter run starts from it rather than from the
     * last result, so widening a query brings books back.
     */
    private final List<Book> bookList;
    /**
     * Holds the rows currently shown. After an empty query it is the same object as bookList, not
     * a copy.
     */
    private List<Book> bookListFiltered;

    public BooksAdapter(List<Book> bookList, Context context) {
        this.bookList = bookList;

        //Composição dos dados
        this.bookListFiltered = new ArrayList<>(bookList);
    }

    @Override
    public BooksViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book, parent, false);
        return new BooksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BooksViewHolder holder, int position) {
        Book book = this.bookListFiltered.get(position);
        holder.bookNameTextView.setText(book.getBookName());
    }

    @Override
    public int getItemCount() {
        return this.bookListFiltered.size();
    }

    /**
     * Reads the filtered list. After filtering for "ES", position 0 returns the first matching
     * book, not the first book overall.
     */
    public Book getItem(int position) {
        return bookListFiltered.get(position);
    }

    static class BooksViewHolder extends RecyclerView.ViewHolder {
        TextView bookNameTextView;

        public BooksViewHolder(View itemView) {
            super(itemView);
            bookNameTextView = itemView.findViewById(R.id.bookNameId);
        }
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs on a worker thread, so the rows' list is left alone until publishResults.
                List<Book> filteredList;
                if (charString.isEmpty()) {
                    // An empty query shows every book by handing back the full list itself.
                    filteredList = bookList;
                } else {
                    filteredList = new ArrayList<>();
                    // The query is stripped of its accents the same way as each book name below, and
                    // upper-cased once here rather than for each book.
                    String query = Normalizer.normalize(charString, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "").toUpperCase();
                    for (Book book : bookList) {
                        // NFD splits accented letters into base letter plus combining mark;
                        // dropping non-ASCII then leaves the base letters, so "Gênesis" matches
                        // "GENESIS", whether the query was typed "genesis" or "Gênesis".
                        String str = Normalizer.normalize(book.getBookName(), Normalizer.Form.NFD);
                        str = str.replaceAll("[^\\p{ASCII}]", "");
                        // This is a substring test anywhere in the name, so "ES" finds "Gênesis"
                        // through "GENESIS".
                        if (str.toUpperCase().contains(query)) {
                            filteredList.add(book);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the list is swapped there before the
                // redraw. The cast holds because performFiltering always stores a List<Book>.
                bookListFiltered = (List<Book>) filterResults.values;
                notifyDataSetChanged();
            }
        };

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so RecyclerView only
        // reuses a holder for that same position.
        return position;
    }
}
