/*
 * Lists the Strong entries for one word as RecyclerView rows, each showing the original term, its
 * translation, language, code and meaning. Binding also applies the stored text size and, in dark
 * theme, a gray text colour. Only the first row shows the word itself, capitalized, as a heading
 * for the whole list.
 */
package com.rendavel.freebibliastrong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.model.Strong;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.List;

public class ReferencePopupAdapter extends RecyclerView.Adapter<ReferencePopupAdapter.ReferencePopupViewHolder> {

    private List<Strong> strongList;
    private Context context;
    /**
     * This is the word the entries belong to, shown once above the first entry.
     */
    private String word;

    public ReferencePopupAdapter(String word, List<Strong> strongList, Context context) {
        this.strongList = strongList;
        this.context = context;
        this.word = word;
    }

    @Override
    public ReferencePopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reference_adapter, parent, false);

        return new ReferencePopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReferencePopupViewHolder holder, int position) {

        Strong strong = this.strongList.get(position);

        holder.textviewOriginal.setText(strong.getOriginal());
        holder.textViewTranslation.setText(strong.getTranslate());
        holder.textViewLanguage.setText(strong.getLanguage());
        holder.textViewCode.setText(strong.getCode());
        holder.textViewMeaning.setText(strong.getMeaning().trim());

        // The size is stored as a string. A value such as "18" is parsed again for each view, and
        // a non-numeric value throws NumberFormatException.
        String textPreference = Utils.getPreference("TEXT_SIZE", context);

        if(textPreference != null){
            // setTextSize(float) takes scaled pixels, so the stored size also follows the system
            // font scale.
            holder.textViewWord.setTextSize(Integer.parseInt(textPreference));
            holder.textviewOriginal.setTextSize(Integer.parseInt(textPreference));
            holder.textViewTranslation.setTextSize(Integer.parseInt(textPreference));
            holder.textViewLanguage.setTextSize(Integer.parseInt(textPreference));
            holder.textViewCode.setTextSize(Integer.parseInt(textPreference));
            holder.textViewMeaning.setTextSize(Integer.parseInt(textPreference));
        }

        // Only the meaning, word and language get the gray. The other fields keep their layout
        // colour in both themes.
        if(Utils.isDarkTheme(context)) {
            holder.textViewMeaning.setTextColor(Color.rgb(173, 173, 173));
            holder.textViewWord.setTextColor(Color.rgb(173, 173, 173));
            holder.textViewLanguage.setTextColor(Color.rgb(173, 173, 173));
        }

        String capitalizedWord = null;
        if(position == 0) {
            try{
                // For "luz" this gives "Luz". An empty word fails in substring and a null word
                // fails on the call. Either exception is caught, capitalizedWord stays null, and
                // the word is shown as given.
                capitalizedWord = word.substring(0,1).toUpperCase() + word.substring(1);
            }catch (Exception e){
            }
            holder.textViewWord.setText(capitalizedWord == null ? word : capitalizedWord);
            holder.textViewWord.setVisibility(View.VISIBLE);
        }else {
            // Other rows clear and collapse the heading, so no blank space is left where it would
            // be.
            holder.textViewWord.setText(null);
            holder.textViewWord.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.strongList.size();
    }

    class ReferencePopupViewHolder extends RecyclerView.ViewHolder {
        TextView textviewOriginal;
        TextView textViewTranslation;
        TextView textViewLanguage;
        TextView textViewCode;
        TextView textViewMeaning;
        TextView textViewWord;


        public ReferencePopupViewHolder(View itemView) {
            super(itemView);
            textviewOriginal = itemView.findViewById(R.id.textviewOriginal);
            textViewTranslation = itemView.findViewById(R.id.textViewTranslation);
            textViewLanguage = itemView.findViewById(R.id.textViewLanguage);
            textViewCode = itemView.findViewById(R.id.textViewCode);
            textViewMeaning = itemView.findViewById(R.id.textViewMeaning);
            textViewWord = itemView.findViewById(R.id.textViewWord);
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
