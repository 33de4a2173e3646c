/*
 * Lists only the number of each verse, one row per verse, using the adapter_verse layout.
 */
package com.rendavel.freebibliastrong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.model.Verse;

import java.util.List;

public class VerseNumberAdapter extends RecyclerView.Adapter<VerseNumberAdapter.VerseViewHolder> {
    private int lastItemSelectedPos = -1;
    private int selectedItemPosition;
    private List<Verse> verseList;
    private Context context;

    /**
     * Keeps the caller's list, not a copy.
     */
    public VerseNumberAdapter(List<Verse> verseList, Context context) {
        this.verseList = verseList;
        this.context = context;
    }

    @NonNull
    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_verse, parent, false);
        return new VerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        Verse verse = verseList.get(position);
        holder.verseTextView.setText(verse.getVerseNumber().toString());
    }

    public Verse getItem(int position) {
        return verseList.get(position);
    }

    @Override
    public int getItemCount() {
        return verseList.size();
    }

    /**
     * Ids equal positions, so an item's id changes when items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes each position its own view type. RecyclerView then reuses a row
     * only at the same position, so every position shown inflates its own row the first time it
     * binds.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class VerseViewHolder extends RecyclerView.ViewHolder{

        TextView verseTextView;

        public VerseViewHolder(View itemView) {
            super(itemView);
            verseTextView = itemView.findViewById(R.id.verseId);
        }
    }

}
