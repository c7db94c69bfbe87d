/*
 * Builds and takes apart slash-separated resource paths that must start with '/'. The make
 * overloads join a parent and a relative path, or a list of segments, into such a path.
 * validateUri guards split, getParentUri and getName, which treat one trailing '/' as
 * insignificant.
 */
package org.gardavan.util.net;

import java.util.List;

import org.apache.commons.lang3.Validate;

public abstract class ResourceUriUtils {

    public static final char URI_SEPARATOR = '/';

    public static final String URI_SEPARATOR_STR = "/";

    /**
     * Strips one leading separator from relativeUri and adds separators only where missing: parent
     * "a/b" with relative "/c" gives "/a/b/c", a null or empty parent gives "/c", and relative "/"
     * gives "/a/b/".
     */
    public static String make(String parentUri, String relativeUri) {
        Validate.notEmpty(relativeUri, "relativeUri is empty!");

        if (relativeUri.charAt(0) == URI_SEPARATOR)
            relativeUri = relativeUri.substring(1);

        StringBuffer sb = new StringBuffer();
        if (parentUri == null || parentUri.length() == 0)
            sb.append(URI_SEPARATOR).append(relativeUri);
        else {
            if (parentUri.charAt(0) != URI_SEPARATOR)
                sb.append(URI_SEPARATOR);

            sb.append(parentUri);

            if (parentUri.charAt(parentUri.length() - 1) != URI_SEPARATOR)
                sb.append(URI_SEPARATOR);

            sb.append(relativeUri);
        }
        return sb.toString();
    }

    /**
     * Each segment is appended after a separator as given, so {"a", "b"} gives "/a/b" and an empty
     * array gives "/".
     */
    public static String make(String[] segments) {
        Validate.notNull(segments, "segments is null!");

        if (segments.length == 0)
            return URI_SEPARATOR_STR;

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < segments.length; i++) {
            sb.append(URI_SEPARATOR).append(segments[i]);
        }

        return sb.toString();
    }

    public static String make(List<String> segments) {
        Validate.notNull(segments, "segments is null!");

        if (segments.size() == 0)
            return URI_SEPARATOR_STR;

        StringBuffer sb = new StringBuffer();
        for (String segment : segments) {
            sb.append(URI_SEPARATOR).append(segment);
        }

        return sb.toString();
    }

    public static void validateUri(String uri) {
        Validate.notEmpty(uri, "net is empty!");
        if (uri.charAt(0) != URI_SEPARATOR)
            throw new IllegalArgumentException(
                    String.format("Uri must be start with '%s'!", URI_SEPARATOR));
    }

    /**
     * Strips the leading separator and one trailing one, then splits, so "/a/b/" gives {"a", "b"}
     * and "/" alone gives a single empty segment; any other empty segment, as from "/a//b", is
     * rejected.
     */
    public static String[] split(String uri) {
        validateUri(uri);

        if (uri.charAt(uri.length() - 1) == URI_SEPARATOR) {
            if (uri.length() == 1)
                return new String[]{""};

            uri = uri.substring(1, uri.length() - 1);
        } else {
            uri = uri.substring(1);
        }

        String[] segments = uri.split(URI_SEPARATOR_STR);
        for (int i = 0; i < segments.length; i++) {
            if (segments[i].length() == 0)
                throw new IllegalArgumentException(
                        String.format("Invalid net '%s'!", uri));
        }
        return segments;
    }

    /**
     * "/a/b" and "/a/b/" give "/a/", and "/a" gives "/".
     */
    public static String getParentUri(String uri) {
        validateUri(uri);

        int idx = 0;
        // A trailing separator is skipped by searching back from length - 2, so the result ends
        // just after the separator before the last name; "/" alone returns "/".
        if (uri.length() > 1 && uri.charAt(uri.length() - 1) == URI_SEPARATOR)
            idx = uri.lastIndexOf(URI_SEPARATOR, uri.length() - 2);
        else
            idx = uri.lastIndexOf(URI_SEPARATOR);

        return uri.substring(0, idx + 1);
    }

    /**
     * "/a/b" and "/a/b/" give "b".
     */
    public static String getName(String uri) {
        validateUri(uri);

        int idx = 0;
        int end = uri.length();
        // end is decremented before the search, so the trailing separator is left out of both the
        // search and the name; "/" alone gives an empty name.
        if (end > 1 && uri.charAt(end - 1) == URI_SEPARATOR)
            idx = uri.lastIndexOf(URI_SEPARATOR, --end - 1);
        else
            idx = uri.lastIndexOf(URI_SEPARATOR);

        return uri.substring(idx + 1, end);
    }

}
