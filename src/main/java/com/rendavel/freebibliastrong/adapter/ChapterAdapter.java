/*
 * Lists a book's chapters as RecyclerView rows, each showing its chapter number. The list given to
 * the constructor is kept as it is and read by position in binding, counting and getItem.
 */
package com.rendavel.freebibliastrong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.model.Chapter;

import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterAdapter.ChapterViewHolder> {

    private int selectedItemPosition;
    private int lastItemSelectedPos = -1;
    private List<Chapter> chapterList;
    private Context context;


    public ChapterAdapter(List<Chapter> list, Context context) {
        this.chapterList = list;
        this.context = context;
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_chapter, parent, false);

        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {

        Chapter chapter = this.chapterList.get(position);
        // toString turns the chapter number into text, so it goes through setText(CharSequence)
        // and is shown as written.
        holder.chapterTextView.setText(chapter.getChapterNumber().toString());

    }

    @Override
    public int getItemCount() {
        return this.chapterList.size();
    }

    /**
     * Positions match the rows shown, since this list is never filtered.
     */
    public Chapter getItem(int position) {
        return chapterList.get(position);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {


        TextView chapterTextView;


        public ChapterViewHolder(View itemView) {
            super(itemView);

            chapterTextView = itemView.findViewById(R.id.chapterId);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids and view types both equal the position. Each row therefore has its own view type,
        // and a holder is only reused at the same position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
