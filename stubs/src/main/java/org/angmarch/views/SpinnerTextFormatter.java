// Stand-in for SpinnerTextFormatter of the org.angmarch "nicespinner" library (not served on
// Maven Central), written from the app's call sites: turns one item into the text that the
// spinner and its dropdown rows show.
package org.angmarch.views;

import android.text.Spannable;

public interface SpinnerTextFormatter<T> {
    Spannable format(T item);
}
