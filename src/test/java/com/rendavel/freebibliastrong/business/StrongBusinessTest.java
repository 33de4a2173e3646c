/*
 * Checks that buildStrongStructure turns tagged text into one entry per tagged word, holding the
 * word, its codes and offsets into the tagged text.
 */
package com.rendavel.freebibliastrong.business;

import static org.junit.Assert.assertEquals;

import com.rendavel.freebibliastrong.model.StrongStructure;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class StrongBusinessTest {

    @Test
    public void eachTaggedWordKeepsItsCodesAndItsOffsetsIntoTheTaggedText() {
        String text = "No princípio<H7225 criou<H1254 <H853 Deus <H430 os céus<H8064 e";
        List<StrongStructure> words = new StrongBusiness().buildStrongStructure(text);

        assertEquals(4, words.size());
        String[] expected = {"princípio", "criou", "Deus", "céus"};
        for (int i = 0; i < expected.length; i++) {
            StrongStructure word = words.get(i);
            assertEquals(expected[i], word.getWord());
            assertEquals(expected[i], text.substring(word.getIndexStartWord(), word.getIndexEndWord()));
        }
        // criou is followed by two tags, so it holds both codes, and in "Deus <H430" the tag still
        // binds to Deus across the space.
        assertEquals(Arrays.asList("H1254", "H853"), words.get(1).getReferences());
        assertEquals(Arrays.asList("H430"), words.get(2).getReferences());
    }
}
