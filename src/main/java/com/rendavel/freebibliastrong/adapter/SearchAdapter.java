/*
 * Shows verses found by a text search, each with its reference underlined and every occurrence of
 * the searched text highlighted. Binding first strips the Strong reference tags out of the verse
 * text, using StrongBusiness to find them, and then checks the stripped text against the sentence.
 * A verse that no longer matches is marked hidden and its row is collapsed. The book name for each
 * reference is looked up through BookRepository during binding.
 */
package com.rendavel.freebibliastrong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.business.StrongBusiness;
import com.rendavel.freebibliastrong.model.Book;
import com.rendavel.freebibliastrong.model.StrongStructure;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.BookRepository;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchTextViewHolder> {

    private final Context context;
    private final List<Verse> verseList;
    private BookRepository bookRepository;
    private StrongBusiness strongBusiness;
    /**
     * This is the searched text, always compared without regard to case.
     */
    private String sentence;

    public SearchAdapter(String sentence, List<Verse> list, Context context) {
        this.verseList = list;
        this.context = context;
        this.bookRepository = new BookRepository(context);
        this.strongBusiness = new StrongBusiness();
        this.sentence = sentence;
    }

    @Override
    public SearchTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search, parent, false);

        return new SearchTextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchTextViewHolder holder, int position) {

        Verse verse = this.verseList.get(position);
        Book book = bookRepository.getBookByBookNumber(verse.getBookId());

        List<StrongStructure> structures = strongBusiness.buildStrongStructure(verse.getText());
        String verseText = verse.getText().trim();

        // sum counts the characters already removed for earlier structures. Each structure's start
        // and end are shifted left by that amount so they point into the stripped text.
        int sum = 0;
        for(StrongStructure structure : structures){

            structure.setIndexStartWord(structure.getIndexStartWord() - sum);
            structure.setIndexEndWord(structure.getIndexEndWord() - sum);
            int sub = 0;

            for(String reference : structure.getReferences()){
                // Each reference is searched for with a leading "<".
                reference = "<" + reference;

                // When the tag is followed by a space and then punctuation or another space, that
                // space is removed too, so no gap is left before the punctuation. In that case a
                // 6-character tag adds 7 to sub; otherwise it adds 6.
                if(verseText.contains(reference+ " .") || verseText.contains(reference+ " ,") || verseText.contains(reference+ " )")
                        || verseText.contains(reference+ " (") || verseText.contains(reference+ " ?") || verseText.contains(reference+ " !")
                        || verseText.contains(reference+ " -") || verseText.contains(reference+ "  ") || verseText.contains(reference+ " :")) {

                    verseText = verseText.replaceFirst(reference + " ", "");
                    sub += reference.length() + 1;

                }else if(verseText.contains(reference)) {

                    verseText = verseText.replaceFirst(reference, "");
                    sub += reference.length();
                }
            }
            sum += sub;
        }

        // One pass joins pairs of spaces, so a run of three spaces becomes two.
        verseText  = verseText.replaceAll("  "," ");

        // The check runs on the stripped text, so text found only inside a tag does not count.
        // Hiding sets the flag on the Verse object itself and collapses the text, the reference
        // and the divider.
        if(!(verseText.toUpperCase().contains(sentence.toUpperCase()))) {
            verse.setHidden(true);
            holder.text.setVisibility(View.GONE);
            holder.reference.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
            return;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(verseText);
        int corBackground = Utils.isDarkTheme(context) ? Color.rgb(51, 255, 255) : Color.rgb(131, 251, 251);

        // An empty sentence would match at the same index forever
        int start = verseText.toUpperCase().indexOf(sentence.toUpperCase());
        while (start >= 0 && !sentence.isEmpty()) {
            sb.setSpan(new BackgroundColorSpan(corBackground), start, start + sentence.length(), 0);
            // Searching again from start + 1 also finds overlapping matches: "aa" in "aaa" is
            // highlighted at 0 and at 1.
            start = verseText.toUpperCase().indexOf(sentence.toUpperCase(), start + 1);
        }

        String textPreference = Utils.getPreference("TEXT_SIZE",context);

        // A missing size is saved as "18", so later binds find it already stored.
        if(textPreference == null){
            Utils.savePreference("TEXT_SIZE", "18", context);
            textPreference = "18";
        }

        holder.text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(textPreference));

        // Builds a reference such as "Gênesis 1:3" from the book name, chapter id and verse
        // number.
        String referenceString = new StringBuilder().append(book.getBookName()).append(" ").append(verse.getChapterId()).append(":").append(verse.getVerseNumber()).toString();

        SpannableStringBuilder sbReference = new SpannableStringBuilder();
        sbReference.append(referenceString);
        sbReference.setSpan(new UnderlineSpan(), 0, referenceString.length(), 0);
        holder.reference.setText(sbReference);

        holder.reference.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Integer.parseInt(textPreference));

        holder.text.setText(sb);

    }

    @Override
    public int getItemCount() {
        return this.verseList.size();
    }

    public Verse getItem(int position) {
        return verseList.get(position);
    }

    class SearchTextViewHolder extends RecyclerView.ViewHolder {
        TextView reference;
        TextView text;
        View divider;

        public SearchTextViewHolder(View itemView) {
            super(itemView);
            reference = itemView.findViewById(R.id.searchReference);
            text = itemView.findViewById(R.id.searchText);

            divider = itemView.findViewById(R.id.divider7);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only at the same position.
        return position;
    }


}
