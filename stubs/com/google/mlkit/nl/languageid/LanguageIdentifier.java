// Stand-in for ML Kit's LanguageIdentifier: identifies a few languages from the script of the text and, for Latin text,
// from common words; answers "und" when it cannot tell.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class LanguageIdentifier {
    public static final String UNDETERMINED_LANGUAGE_TAG = "und";

    private static final String[][] WORDS = {
            {"en", "the and is are you i it of to in this that what hello good thank please where how water"},
            {"es", "el la los las es y de que en un una hola gracias por favor donde como agua buenos buenas"},
            {"fr", "le la les est et de que en un une bonjour merci vous je il ou comment eau sil plait"},
            {"de", "der die das ist und von zu ein eine ich sie hallo danke bitte wo wie wasser nicht guten"},
            {"it", "il lo gli della e di che un una ciao grazie per favore dove come acqua sono buongiorno"},
            {"pt", "o os as e de que em um uma ola obrigado por favor onde como agua voce bom"},
    };

    /**
     * The tag is worked out at once on the calling thread and the Task comes back already
     * complete, while ML Kit runs a model and completes its Task later.
     */
    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(identify(text));
    }

    /** The stand-in holds nothing to release. */
    public void close() {
    }

    /**
     * Unlike ML Kit's model, one letter of a listed script decides here before any word is
     * checked, and kana counts double: "ab 漢字か" gives ja 2 and zh-CN 2, and the tie keeps ja,
     * found first.
     */
    private static String identify(String text) {
        int[] counts = new int[9];
        String[] scripts = {"ar", "ru", "el", "iw", "hi", "th", "ja", "ko", "zh-CN"};
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            Character.UnicodeScript s = Character.UnicodeScript.of(cp);
            switch (s) {
                case ARABIC: counts[0]++; break;
                case CYRILLIC: counts[1]++; break;
                case GREEK: counts[2]++; break;
                case HEBREW: counts[3]++; break;
                case DEVANAGARI: counts[4]++; break;
                case THAI: counts[5]++; break;
                case HIRAGANA: case KATAKANA: counts[6] += 2; break;
                case HANGUL: counts[7]++; break;
                case HAN: counts[8]++; break;
                default: break;
            }
        }
        int best = -1;
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0 && (best < 0 || counts[i] > counts[best])) best = i;
        }
        if (best >= 0) return scripts[best];

        String[] tokens = text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\s]", "").split("\\s+");
        String lang = UNDETERMINED_LANGUAGE_TAG;
        int top = 0;
        for (String[] entry : WORDS) {
            Set<String> words = new HashSet<>(Arrays.asList(entry[1].split(" ")));
            int hits = 0;
            for (String t : tokens) if (words.contains(t)) hits++;
            if (hits > top) {
                top = hits;
                lang = entry[0];
            }
        }
        return lang;
    }
}
