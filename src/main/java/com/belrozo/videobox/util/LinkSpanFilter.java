/*
 * Strips link spans from text when the span's own text starts with a filter word, or when the
 * characters directly before the span spell one, compared without regard to case. The public
 * method takes its words from a static array, while the private overloads take them as an
 * argument, and one overload works on a SpannableString directly. isMatchingLink applies the same
 * two tests but only reports the result. Spans are removed from the text object in place, leaving
 * its characters unchanged.
 */
package com.belrozo.videobox.util;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Removes URL spans whose text starts with, or is preceded by, one of the filter words.
 */
public final class LinkSpanFilter {

  /**
   * Shared word list for the public method; as initialized it is empty, which makes that method
   * return before reading the text.
   */
  private static String[] filterWords = new String[0];

  public static void removeMatchingLinks(TextView textview) {
    // Read once into a local, so the whole pass uses one array even if the field is reassigned
    // meanwhile.
    String[] words = filterWords;
    if (textview == null || words == null
        || TextUtils.isEmpty(textview.getText()) || words.length <= 0) {
      return;
    }
    CharSequence text = textview.getText();
    // Only SpannableString text is edited; a plain String or a SpannedString keeps its spans.
    if (!(text instanceof SpannableString)) {
      return;
    }
    SpannableString spannableString = (SpannableString) text;
    if (TextUtils.isEmpty(spannableString)
        || words == null || words.length <= 0) {
      return;
    }
    // Collects every URLSpan over the whole text; removing spans later does not change this array,
    // so the loop visits each span collected here.
    URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
    if (spans == null || spans.length <= 0) {
      return;
    }
    for (URLSpan span : spans) {
      if (TextUtils.isEmpty(spannableString) || span == null
          || words == null || words.length <= 0) {
        continue;
      }
      // Character offsets of the span; a span whose end is not past its start has no text to test
      // and is skipped.
      int start = spannableString.getSpanStart(span);
      int end = spannableString.getSpanEnd(span);
      if (end <= start || start - end > spannableString.length()) {
        continue;
      }

      // Words are tried in order, and the first match removes the span, so later words are not
      // tested for it.
      for (String phrase : words) {
        if (TextUtils.isEmpty(phrase)) {
          continue;
        }
        String link = spannableString.subSequence(start, end).toString();
        boolean isMatching = false;
        // Prefix test, e.g. word "see" and span text "See more": substring(0, 3) is "See", which
        // equals "see" ignoring case. The length check keeps substring from throwing when the span
        // text is shorter than the word.
        if (!TextUtils.isEmpty(link) && link.length() >= phrase.length()
            && phrase.equalsIgnoreCase(link.substring(0, phrase.length()))) {
          isMatching = true;
        } else if (start >= phrase.length()){
          link = spannableString.subSequence(start - phrase.length(), start).toString();
          if (!TextUtils.isEmpty(link) && phrase.equalsIgnoreCase(link)) {
            isMatching = true;
          }
        }
        if (isMatching) {
          // Only the span is removed; its characters stay in the text.
          spannableString.removeSpan(span);
          break;
        }
      }
    }
  }

  /**
   * Same pass as the public method, but over a word list given by the caller instead of the static
   * field.
   */
  private static void removeMatchingLinks(TextView textview, String[] words) {
    if (textview == null || words == null
        || TextUtils.isEmpty(textview.getText()) || words.length <= 0) {
      return;
    }
    CharSequence text = textview.getText();
    if (!(text instanceof SpannableString)) {
      return;
    }
    SpannableString spannableString = (SpannableString) text;
    if (TextUtils.isEmpty(spannableString)
        || words == null || words.length <= 0) {
      return;
    }
    URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
    if (spans == null || spans.length <= 0) {
      return;
    }
    for (URLSpan span : spans) {
      if (TextUtils.isEmpty(spannableString) || span == null
          || words == null || words.length <= 0) {
        continue;
      }
      int start = spannableString.getSpanStart(span);
      int end = spannableString.getSpanEnd(span);
      if (end <= start || start - end > spannableString.length()) {
        continue;
      }

      for (String phrase : words) {
        if (TextUtils.isEmpty(phrase)) {
          continue;
        }
        String link = spannableString.subSequence(start, end).toString();
        boolean isMatching = false;
        if (!TextUtils.isEmpty(link) && link.length() >= phrase.length()
            && phrase.equalsIgnoreCase(link.substring(0, phrase.length()))) {
          isMatching = true;
        } else if (start >= phrase.length()){
          link = spannableString.subSequence(start - phrase.length(), start).toString();
          if (!TextUtils.isEmpty(link) && phrase.equalsIgnoreCase(link)) {
            isMatching = true;
          }
        }
        if (isMatching) {
          spannableString.removeSpan(span);
          break;
        }
      }
    }
  }

  /**
   * Same pass on a SpannableString the caller already holds, with no TextView step.
   */
  private static void removeMatchingLinks(SpannableString spannableString, String[] words) {
    if (TextUtils.isEmpty(spannableString) ||
        words == null || words.length <= 0) {
      return;
    }
    URLSpan[] spans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
    if (spans == null || spans.length <= 0) {
      return;
    }
    for (URLSpan span : spans) {
      if (TextUtils.isEmpty(spannableString) || span == null
          || words == null || words.length <= 0) {
        continue;
      }
      int start = spannableString.getSpanStart(span);
      int end = spannableString.getSpanEnd(span);
      if (end <= start || start - end > spannableString.length()) {
        continue;
      }

      for (String phrase : words) {
        if (TextUtils.isEmpty(phrase)) {
          continue;
        }
        String link = spannableString.subSequence(start, end).toString();
        boolean isMatching = false;
        if (!TextUtils.isEmpty(link) && link.length() >= phrase.length()
            && phrase.equalsIgnoreCase(link.substring(0, phrase.length()))) {
          isMatching = true;
        } else if (start >= phrase.length()){
          link = spannableString.subSequence(start - phrase.length(), start).toString();
          if (!TextUtils.isEmpty(link) && phrase.equalsIgnoreCase(link)) {
            isMatching = true;
          }
        }
        if (isMatching) {
          spannableString.removeSpan(span);
          break;
        }
      }
    }
  }

  /**
   * Reports whether the passes above would remove a span, without removing it. It returns true at
   * the first word that matches either test, and false for empty text, a null span, an empty span
   * or no words.
   */
  private static boolean isMatchingLink(SpannableString spannableString, URLSpan span, String[] words) {
    if (TextUtils.isEmpty(spannableString) || span == null ||
        words == null || words.length <= 0) {
      return false;
    }
    int start = spannableString.getSpanStart(span);
    int end = spannableString.getSpanEnd(span);
    if (end <= start || start - end > spannableString.length()) {
      return false;
    }
    for (String phrase : words) {
      if (TextUtils.isEmpty(phrase)) {
        continue;
      }
      String link = spannableString.subSequence(start, end).toString();
      if (!TextUtils.isEmpty(link) && link.length() >= phrase.length()
          && phrase.equalsIgnoreCase(link.substring(0, phrase.length()))) {
        return true;
      }
      if (start >= phrase.length()){
        link = spannableString.subSequence(start - phrase.length(), start).toString();
        if (!TextUtils.isEmpty(link) && phrase.equalsIgnoreCase(link)) {
          return true;
        }
      }
    }

    return false;
  }
}
