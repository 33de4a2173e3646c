/*
 * Shows each verse of a list as a row whose words carry tappable tag codes. The verse text arrives
 * with "<code" tags after words. StrongBusiness parses those tags and their character offsets in
 * the tagged text. The adapter then strips the tags, shifts each parsed offset by the characters
 * removed before it, and lays number, title and link spans over the cleaned text. Tapping a linked
 * word opens a dialog that lists the repository records for that word's codes through
 * ReferencePopupAdapter. Text size and theme colours come from stored preferences, read on each
 * bind.
 */
package com.rendavel.freebibliastrong.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavel.freebibliastrong.R;
import com.rendavel.freebibliastrong.activity.MainActivity;
import com.rendavel.freebibliastrong.business.StrongBusiness;
import com.rendavel.freebibliastrong.model.Strong;
import com.rendavel.freebibliastrong.model.StrongStructure;
import com.rendavel.freebibliastrong.model.Verse;
import com.rendavel.freebibliastrong.repository.StrongRepository;
import com.rendavel.freebibliastrong.style.StrongClickableSpan;
import com.rendavel.freebibliastrong.style.VerseSpan;
import com.rendavel.freebibliastrong.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VerseAdapter extends RecyclerView.Adapter<VerseAdapter.VerseViewHolder> {

    /**
     * Used only as the context of the popup's AlertDialog.Builder; everything else uses context.
     */
    private MainActivity mainActivity;
    private final List<Verse> verseList;
    private final StrongBusiness strongBusiness;
    private Context context;


    /**
     * The caller's list is kept by reference, not copied.
     */
    public VerseAdapter(List<Verse> verseList, MainActivity mainActivity, Context context) {
        this.verseList = verseList;
        this.context = context;
        this.strongBusiness = new StrongBusiness();
        this.mainActivity = mainActivity;
    }

    @NonNull
    @Override
    public VerseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_verse, parent, false);
        return new VerseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VerseViewHolder holder, int position) {
        Verse verse = verseList.get(position);
        String verseNumber = verse.getVerseNumber().toString();
        String verseText = null;

        // Double spaces in the body are collapsed once, non-overlapping, so three spaces become
        // two. With a title, verse 1 starts with the title, while other verses get one extra
        // leading newline, which moves the number offsets below by one.
        if (verse.getTitle() == null || verse.getTitle().length() == 0) {
            verseText = verseNumber + verse.getText().replace("  ", " ");
        } else {
            if (verse.getVerseNumber() == 1)
                verseText = verse.getTitle() + "\n\n" + verseNumber + verse.getText().replace("  ", " ");
            else
                verseText = "\n" + verse.getTitle() + "\n\n" + verseNumber + verse.getText().replace("  ", " ");
        }
        // Only the first "(" after the title gets a space before it, so the split on spaces treats
        // it as the start of a token. The title is left as it is for the number span offsets.
        int indexVerseText = verseText.length() - verse.getText().replace("  ", " ").length();
        verseText = verseText.substring(0, indexVerseText) + verseText.substring(indexVerseText).replaceFirst("\\(", " \\(");

        // Offsets in the returned list are positions in this still-tagged text.
        List<StrongStructure> list = strongBusiness.buildStrongStructure(verseText);

        // Running count of tag characters already removed from verseText. Words are handled in
        // text order, so subtracting it from a word's tagged offsets gives its offsets in the
        // current text.
        int lengthReferenceTag = 0;

        for (StrongStructure strongStructure : list) {
            strongStructure.setIndexStartWord(strongStructure.getIndexStartWord() - lengthReferenceTag);
            strongStructure.setIndexEndWord(strongStructure.getIndexEndWord() - lengthReferenceTag);
            // Words are handled in text order with earlier tags already gone, so the first
            // remaining match is this word's tag, and only the characters right after it are
            // checked.
            for (String reference : strongStructure.getReferences()) {
                // Codes were stored without the "<", so it is added back to find the tag in the
                // text.
                reference = "<" + reference;
                // If the tag is absent, indexOf gives -1, startsWith at a negative offset is false
                // and contains is false too, so nothing is removed and the count stays the same.
                int indexTag = verseText.indexOf(reference);
                // When punctuation follows the tag, the tag and the one space between them are
                // removed together. Removing "<7225 " cuts 6 characters. A tag right before the
                // punctuation loses only itself. The tag is matched as plain text.
                if (verseText.startsWith(reference + " .", indexTag) ||
                        verseText.startsWith(reference + " ,", indexTag) ||
                        verseText.startsWith(reference + " )", indexTag) ||
                        verseText.startsWith(reference + " (", indexTag) ||
                        verseText.startsWith(reference + " ?", indexTag) ||
                        verseText.startsWith(reference + " !", indexTag) ||
                        verseText.startsWith(reference + " -", indexTag) ||
                        verseText.startsWith(reference + "  ", indexTag) ||
                        verseText.startsWith(reference + " :", indexTag) ||
                        verseText.startsWith(reference + ".", indexTag) ||
                        verseText.startsWith(reference + ",", indexTag) ||
                        verseText.startsWith(reference + ")", indexTag) ||
                        verseText.startsWith(reference + "(", indexTag) ||
                        verseText.startsWith(reference + "?", indexTag) ||
                        verseText.startsWith(reference + "!", indexTag) ||
                        verseText.startsWith(reference + "-", indexTag) ||
                        verseText.startsWith(reference + ":", indexTag)) {
                    // Because reference first occurs at indexTag, the first match of tag is also
                    // there, so replaceFirst removes exactly the characters checked above.
                    String tag = verseText.startsWith(reference + " ", indexTag) ? reference + " " : reference;
                    verseText = verseText.replaceFirst(Pattern.quote(tag), "");
                    lengthReferenceTag += tag.length();
                } else if (verseText.contains(reference)) {
                    // Only the tag goes here, and the spaces around it stay: "word <H1 next"
                    // becomes "word  next", and next moves from 9 to 6, the 3 characters removed.
                    verseText = verseText.replaceFirst(Pattern.quote(reference), "");
                    lengthReferenceTag += reference.length();
                }
            }
        }

        SpannableStringBuilder spannableVerse = new SpannableStringBuilder();

        spannableVerse.append(verseText);

        // Muda a cor quando o tema escuro estiver ativo
        int colorTheme = Color.BLACK;
        if (Utils.isDarkTheme(context))
            colorTheme = Color.WHITE;

        // Without a title the number opens the text, so "12" covers 0 to 2. These offsets are
        // taken on the cleaned text and hold while no removed tag sits before the number.
        if (verse.getTitle() == null || verse.getTitle().length() <= 0) {
            spannableVerse.setSpan(new RelativeSizeSpan(0.7f), 0, verseNumber.length(), 0);
            spannableVerse.setSpan(new VerseSpan(Color.TRANSPARENT, colorTheme), 0, verseNumber.length(), 0);
        } else {
            int indexStartVerseNumber = 0;
            int indexEndVerseNumber = 0;
            if (verse.getVerseNumber() == 1) {
                // Verse 1 is title, two newlines, then the number, so the number starts at title
                // length + 2. With title "Abc" it starts at 5.
                indexStartVerseNumber = (("\n" + verse.getTitle() + "\n\n").length()) - 1;
                indexEndVerseNumber = (("\n" + verse.getTitle() + "\n\n").length()) - 1 + verseNumber.length();
            } else {
                // Other verses have one more leading newline, so the number starts at title length
                // + 3, which is 6 for "Abc".
                indexStartVerseNumber = ((verse.getTitle() + "\n\n").length()) + 1;
                indexEndVerseNumber = (verse.getTitle() + "\n\n").length() + 1 + verseNumber.length();
            }
            spannableVerse.setSpan(new RelativeSizeSpan(0.7f), indexStartVerseNumber, indexEndVerseNumber, 0);
            spannableVerse.setSpan(new VerseSpan(Color.TRANSPARENT, colorTheme), indexStartVerseNumber, indexEndVerseNumber, 0);
            // Bold runs from 0 to one before the number, covering the title and the first of its
            // two trailing newlines, plus the leading newline for later verses.
            spannableVerse.setSpan(new StyleSpan(Typeface.BOLD), 0, indexStartVerseNumber - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        // Uses the offsets the first loop already shifted in place, so the spans land on the
        // cleaned text.
        for (StrongStructure strongStructure : list) {
            final String wordText = strongStructure.getWord();

            // One trailing mark is kept out of the link. The endings ")." and ")," are two marks,
            // so the one-mark flag is cleared for them. Example: "terra," at 10 to 16 links 10 to
            // 15 with popup word "terra".
            boolean hasPoint = wordText.endsWith(",") || wordText.endsWith(".") || wordText.endsWith("?") ||
                    wordText.endsWith(")") || wordText.endsWith("!") || wordText.endsWith("-") || wordText.endsWith(";") || wordText.endsWith(":");
            boolean hasPointParentheses = wordText.endsWith(").") || wordText.endsWith("),");

            if (hasPointParentheses)
                hasPoint = false;

            int indexStartSpan = strongStructure.getIndexStartWord();
            int indexEndSpan;
            String wordTextClear;
            if (hasPoint) {
                indexEndSpan = strongStructure.getIndexEndWord() - 1;
                wordTextClear = wordText.substring(0, wordText.length() - 1);
            } else if (hasPointParentheses) {
                indexEndSpan = strongStructure.getIndexEndWord() - 2;
                wordTextClear = wordText.substring(0, wordText.length() - 2);
            } else {
                indexEndSpan = strongStructure.getIndexEndWord();
                wordTextClear = wordText;
            }

            // An opening bracket is skipped in both the span and the popup word, so "(Deus" at 4
            // to 9 links 5 to 9 as "Deus".
            boolean hasStartParentheses = wordTextClear.startsWith("(") || wordTextClear.startsWith("[");
            if (hasStartParentheses) {
                wordTextClear = wordTextClear.substring(1, wordTextClear.length());
                indexStartSpan++;
            }

            final String popupWord = wordTextClear;
            // The handler reads the references stored on its own span, set just below, and passes
            // them with the trimmed word.
            StrongClickableSpan strongClickableSpan = new StrongClickableSpan(context) {
                @Override
                public void onClick(@NonNull View widget) {
                    super.onClick(widget);
                    openPopupReference(popupWord, this.getStrongReferences());
                }
            };

            strongClickableSpan.setStrongReferences(strongStructure.getReferences());
            strongClickableSpan.setWord(wordTextClear);

            spannableVerse.setSpan(strongClickableSpan, indexStartSpan, indexEndSpan, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableVerse.setSpan(new ForegroundColorSpan(0xFF337FFF), indexStartSpan, indexEndSpan, 0);
        }

        holder.verseText.setText(spannableVerse);
        // LinkMovementMethod routes taps on the TextView to the clickable spans; without it
        // onClick is never called.
        holder.verseText.setMovementMethod(LinkMovementMethod.getInstance());

        // The size is read on every bind. A missing value is saved as "18" for later binds. A
        // stored value that Integer.parseInt cannot read throws out of this method.
        int textSize = 18;
        String textSizePreference = Utils.getPreference("TEXT_SIZE", context);
        if (textSizePreference == null) {
            Utils.savePreference("TEXT_SIZE", "18", context);
        } else {
            textSize = Integer.parseInt(textSizePreference);
        }
        // DIP units give the size in density-independent pixels, so the system font scale is not
        // applied.
        holder.verseText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    public Verse getItem(int position) {
        return verseList.get(position);
    }

    @Override
    public int getItemCount() {
        return verseList.size();
    }

    /**
     * Looks up the row's TextView once per inflated row rather than on each bind.
     */
    static class VerseViewHolder extends RecyclerView.ViewHolder {

        TextView verseText;

        public VerseViewHolder(View itemView) {
            super(itemView);
            verseText = itemView.findViewById(R.id.verseTextId);
        }
    }

    /**
     * Looks up every code through a new repository and joins the results in code order. Any
     * exception, from lookup to showing, is only printed, so a failure gives no dialog, or a
     * dialog whose button keeps its earlier colour.
     */
    public void openPopupReference(String word, List<String> listReference) {
        try {
            StrongRepository repository = new StrongRepository(context);
            List<Strong> strongList = new ArrayList<>();
            for (String code : listReference) {
                strongList.addAll(repository.findStrongByCode(code));
            }

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent, since setView attaches it to the dialog.
            final View layout = inflater.inflate(R.layout.reference_popup, null);

            RecyclerView.Adapter popupAdapter = new ReferencePopupAdapter(word, strongList, context);
            LinearLayoutManager popupLayoutManager = new LinearLayoutManager(context);

            RecyclerView recyclerViewPopup = layout.findViewById(R.id.recyclerViewPopupId);
            recyclerViewPopup.setLayoutManager(popupLayoutManager);
            recyclerViewPopup.setHasFixedSize(false);
            recyclerViewPopup.setItemViewCacheSize(10);
            recyclerViewPopup.setAdapter(popupAdapter);

            // The positive button's listener is empty. AlertDialog dismisses itself after a button
            // click, so "Fechar" just closes the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(mainActivity)
                    .setView(layout)
                    .setCancelable(true)
                    .setPositiveButton("Fechar", (dialog, which) -> {

                    })
                    .create();
            alertDialog.show();

            // getButton returns the button only after show has built the dialog, so this must
            // follow show.
            Button btnFechar = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            btnFechar.setTextColor(Color.BLACK);

            // A THEME value of 2 makes the button text white. A value parseInt cannot read throws,
            // the catch prints it, and the dialog already shown keeps black text.
            int themeId = Integer.parseInt(Utils.getPreference("THEME", context));
            if (themeId == 2)
                btnFechar.setTextColor(Color.WHITE);

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
}
