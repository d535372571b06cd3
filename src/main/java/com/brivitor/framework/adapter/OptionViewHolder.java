/*
 * Holds the label TextView of an option row in the row's tag, so OptionAdapter looks it up only
 * once per row view.
 */
package com.brivitor.framework.adapter;

import android.widget.TextView;

final class OptionViewHolder {
	TextView label;
}
