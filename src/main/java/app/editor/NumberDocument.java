/*
 * Keeps one flag that sets whether accepts admits plus and minus signs as well as digits.
 */
package app.editor;

import javax.swing.text.PlainDocument;

/**
 * A Document for numeric input. It tells which characters may be entered:
 * digits, and plus/minus signs unless signs are blocked.
 */

class NumberDocument extends PlainDocument {

	private boolean signBlocked = false;

	public NumberDocument() {
    }

	public boolean getSignBlocked() {
		return signBlocked;
	}

	public void setSignBlocked(boolean signBlocked) {
		this.signBlocked = signBlocked;
	}

	boolean accepts(char ch) {
		// Character.isDigit also returns true for non-ASCII Unicode digits, not only 0 to 9.
		if (Character.isDigit(ch))
			return true;
		else
			return !signBlocked && (ch == '+' || ch == '-');
	}

}
