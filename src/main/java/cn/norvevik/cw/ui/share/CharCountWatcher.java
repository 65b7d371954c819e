/*
 * Keeps an EditText within a weighted limit of 140 and shows the remaining count in a TextView.
 * Characters 0x01 to 0x7E weigh half and all others weigh one, with the total rounded.
 * afterTextChanged trims any overflow back from the cursor and then refreshes the counter, which
 * the constructor also sets once.
 */
package cn.norvevik.cw.ui.share;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class CharCountWatcher implements TextWatcher {
	private Activity activity;
	private TextView counter;
	private EditText input;
	private int selectionStart;
	private int selectionEnd;

	public CharCountWatcher(Activity activity, EditText input, TextView counter) {
		super();
		this.activity = activity;
		this.input = input;
		this.counter = counter;
		updateCounter();
	}

	// ASCII characters count as half a character
	public static long countWeightedLength(CharSequence str) {
		// Example: "ab" plus one non-ASCII char gives 0.5 + 0.5 + 1 = 2, "abc" gives 1.5, which
		// Math.round turns into 2, and empty input gives 0.
		double length = 0.0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c > 0x00 && c < 0x7F) {
				length += 0.5;
			} else {
				length++;
			}
		}
		return Math.round(length);
	}

	private void updateCounter() {
		counter.setText(String.valueOf(140L - getTextLength()));
	}

	private long getTextLength() {
		return countWeightedLength(input.getText().toString());
	}

	@Override
	public void afterTextChanged(Editable edit) {
		selectionStart = input.getSelectionStart();
		selectionEnd = input.getSelectionEnd();

		// Detached so that the deletions below don't re-enter this method through the listener.
		input.removeTextChangedListener(this);
		// Removes the character before the cursor, along with any selected range, until the weight
		// is at most 140, and stops once the cursor reaches position 0.
		while (countWeightedLength(edit.toString()) > 140L && selectionStart != 0) {
			edit.delete(selectionStart - 1, selectionEnd);
			--selectionStart;
			--selectionEnd;
		}
		input.setSelection(selectionStart);
		input.addTextChangedListener(this);

		updateCounter();
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
	}
}
