/*
 * Subclass of LnsDetailsFragment2 that declares no members of its own.
 */
package com.alsadex.modules.lns.details.fields;

import com.alsadex.modules.lns.details.LnsDetailsFragment2;

public class FieldTextWatcher extends LnsDetailsFragment2 {
}
