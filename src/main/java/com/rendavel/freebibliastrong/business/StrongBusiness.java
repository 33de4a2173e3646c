/*
 * Splits a tagged verse into words and the "<code" tags that follow them. For each tagged word it
 * records the text, the codes and the character offsets in the input string. splitStrong first
 * glues each tag token onto the token before it. buildStrongStructure then walks the tokens with a
 * running character position that counts each separator, so the offsets match the unsplit text.
 */
package com.rendavel.freebibliastrong.business;

import com.rendavel.freebibliastrong.model.StrongStructure;

import java.util.ArrayList;
import java.util.List;

public class StrongBusiness {


    /**
     * Words without a tag give no entry. Example: "No <H7225 b" gives word "No" at 0 to 2 with
     * code "H7225"; the running position then reaches 10, where "b" starts.
     */
    public List<StrongStructure> buildStrongStructure(String verseText) {
        List<StrongStructure> strongStructureList = new ArrayList<>();
        String[] verseTextSplit = splitStrong(verseText);

        int indexChar = 0;
        for (String word : verseTextSplit) {

            if (word != null) {
                StrongStructure strongText = new StrongStructure();
                String[] wordSplit = word.split("<");

                if (wordSplit.length > 1) {
                    for (int i = 0; i < wordSplit.length; i++) {
                        if (i == 0) {
                            int comecoRef = indexChar + wordSplit[i].length();
                            strongText.setWord(wordSplit[i]);
                            strongText.setIndexStartReference(comecoRef);
                            strongText.setIndexStartWord(indexChar);
                            strongText.setIndexEndWord(indexChar + wordSplit[i].length());
                        } else {
                            // Each later tag overwrites this, so it ends as the end of the last
                            // tag; for "No<H7225" it is 8.
                            strongText.setIndexEndReference(indexChar + wordSplit[i].length() + 1);
                            // Punctuation right after a code, as in "<H776.", is not part of it.
                            strongText.addReference(wordSplit[i].replaceFirst("\\W.*", ""));
                            // Counts the "<" that split removed.
                            indexChar++;
                        }
                        indexChar += wordSplit[i].length();
                    }
                } else {
                    indexChar += word.length();
                }
                // Adds one for the separator. Empty slots left by splitStrong add only this one,
                // standing for the space before the tag glued away.
                indexChar += 1;

                if (strongText.getWord() != null) {
                    strongStructureList.add(strongText);
                }
            }
        }

        return strongStructureList;
    }

    private String[] splitStrong(String verseText) {

        String[] verseTextSplit = verseText.split(" ");
        try {
            for (int i = 0; i <= verseTextSplit.length - 1; i++) {
                // Only the token directly before a tag receives it. When two tag tokens follow
                // each other, the second lands in the slot the first emptied. A tag as the very
                // first token stays on its own.
                if (verseTextSplit[i].startsWith("<") && i > 0) {
                    verseTextSplit[i - 1] = verseTextSplit[i - 1] + verseTextSplit[i];
                    verseTextSplit[i] = "";
                }
            }
        } catch (Exception ex) {
            // On any exception the plain split is returned, with no tags glued.
            verseTextSplit = verseText.split(" ");
        }


        return verseTextSplit;
    }
}
