/*
 * Parses a template once into an ordered list of literal and placeholder slices, where a
 * placeholder is an identifier enclosed by a separator character, '#' unless one is given. Callers
 * then fill placeholders by name through setPlaceholder or adapt, and read the filled text from
 * getReplacementString, which joins the slices in order. Every occurrence of one name shares a
 * single slice object, so one value fills all of them. Malformed or unclosed markers stay in the
 * text as literals.
 */
package org.gardavan.lang.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Realize the replacement for the strings like: <b>#name#</b>
 *
 *
 */
public class StringIdReplacement {
    public static final char SHARP_SEPARATOR = '#';

    /**
     * Marks that no placeholder is open during parsing.
     */
    public static final int DEFAULT_OFFSET = -1;

    private String originalString;

    //分隔符
    private char separator = SHARP_SEPARATOR;

    /**
     * Literal and placeholder slices in source order; their concatenation is the output.
     */
    private List<Slice> slices = new LinkedList<Slice>();

    /**
     * One slice per distinct name; setPlaceholder and adapt look names up here.
     */
    private Map<String, PlaceholderSlice> placeholders = new HashMap<String, PlaceholderSlice>();

    /**
     * Each placeholder occurrence in order, repeats included, for getOriginalPlaceHolderSequence.
     */
    private List<PlaceholderSlice> placeholderSequence = new LinkedList<PlaceholderSlice>();

    public StringIdReplacement(String originalString) {
        initialize(originalString);
        this.originalString = originalString;
    }

    public StringIdReplacement(String originalString, char separator) {
        // Set before parsing, since initialize reads the separator.
        this.separator = separator;
        initialize(originalString);
        this.originalString = originalString;
    }

    protected void initialize(String originalString) {
        int startSharp = DEFAULT_OFFSET;
        // Start of the text not yet emitted as a slice.
        int offset = 0;
        // True once a non-separator char follows the open separator, so a second separator right
        // after it does not close an empty name.
        boolean nonSharp = false;
        boolean matchEndSharp = false;
        for (int i = 0; i < originalString.length(); i++) {
            // The name is cut out at the char after the closing separator, which may be the
            // separator of the next placeholder.
            if (matchEndSharp) {
                // For "a#b#c" at i = 4 this cuts "b" from between indexes 2 and 3, then literal
                // text resumes at 'c'.
                addPlaceholderSlice(originalString.substring(startSharp + 1, i - 1));
                startSharp = DEFAULT_OFFSET;
                matchEndSharp = false;
                offset = i;
            }
            if (originalString.charAt(i) == separator) {
                if (startSharp == DEFAULT_OFFSET) {
                    // Skips an empty literal, as when the string begins with a separator.
                    if (i != offset) {
                        Slice slice = new StringSlice(originalString.substring(offset, i));
                        slices.add(slice);
                        offset = i;
                    }
                    startSharp = i;
                    nonSharp = false;
                }
                // A separator after identifier characters closes the placeholder; the name is cut
                // out when the next char arrives.
                if (nonSharp) {
                    matchEndSharp = true;
                    nonSharp = false;
                }
            } else {
                nonSharp = true;
                if (startSharp == DEFAULT_OFFSET
                        || Character.isJavaIdentifierPart(originalString.charAt(i))) {
                    // reset startSharp from the beginning sharp if not being a java identifier part
                    continue;
                } else {
                    // A non-identifier char aborts the open placeholder; the text from its
                    // separator on is emitted as one literal later.
                    startSharp = DEFAULT_OFFSET;
                }
            }
        }
        // A string ending in a closing separator, as "#b#", ends with that placeholder and no
        // trailing literal; otherwise the remaining text, aborted markers included, becomes the
        // last literal.
        if (matchEndSharp) {
            addPlaceholderSlice(originalString.substring(startSharp + 1,
                    originalString.length() - 1));
        } else {
            Slice slice = new StringSlice(originalString.substring(offset));
            slices.add(slice);
        }
    }

    private void addPlaceholderSlice(String placeHolderName) {
        // A repeated name reuses the existing slice, so it is listed again in slices and
        // placeholderSequence but stored once in the map.
        PlaceholderSlice slice = placeholders.get(placeHolderName);
        if (slice == null) {
            slice = new PlaceholderSlice(placeHolderName);
            placeholders.put(slice.getPlaceholder(), slice);
        }
        slices.add(slice);
        placeholderSequence.add(slice);
    }

    public Collection<String> getPlaceHolders() {
        // Distinct names as the map's live key set, in no defined order.
        return placeholders.keySet();
    }

    public Collection<String> getOriginalPlaceHolderSequence() {
        List<String> sequence = new LinkedList<String>();
        for (PlaceholderSlice slice: placeholderSequence) {
            sequence.add(slice.getPlaceholder());
        }
        return sequence;
    }

    public String getOriginalString() {
        return originalString;
    }

    public String getReplacementString() {
        // Unfilled placeholders contribute an empty string.
        StringBuffer sb = new StringBuffer();
        for (Slice slice : slices) {
            sb.append(slice.getSlice());
        }
        return sb.toString();
    }

    public void setPlaceholder(String placeholder, Object value) {
        PlaceholderSlice slice = placeholders.get(placeholder);
        // Unknown names are ignored; a null value throws NullPointerException from toString.
        if (slice != null) {
            slice.setSlice(value.toString());
        }
    }

    public void adapt(Map<String, Object> context) {
        // Only names present in the context with a non-null value change; the others keep earlier
        // values.
        for (PlaceholderSlice slice : placeholders.values()) {
            slice.adapt(context);
        }
    }

    interface Slice {
        public String getSlice();
    }

    class StringSlice implements Slice {
        private String slice;

        public StringSlice(String slice) {
            this.slice = slice;
        }

        public String getSlice() {
            return slice;
        }
    }

    class PlaceholderSlice implements Slice {
        private String placeholder;

        private String slice;

        public PlaceholderSlice(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public String getSlice() {
            if (slice == null)
                return "";
            return slice;
        }

        public void setSlice(String slice) {
            this.slice = slice;
        }

        public void adapt(Map<String, Object> context) {
            Object obj = context.get(placeholder);
            if (obj != null)
                this.slice = obj.toString();
        }
    }
}
