/*
 * Document that removes non-digit characters from inserted text before passing it to
 * NumberDocument. At offset 0 the first character is also kept if accepts allows it. Example:
 * inserting "-1a2" at offset 0 stores "-12" if accepts('-'); at offset 3 it stores "12".
 */
package app.editor;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

class DigitsOnlyDocument extends NumberDocument {
	private final StringBuffer digits;
	
	public DigitsOnlyDocument() {
		this.digits = new StringBuffer();
	}
	
	public void insertString(int offset, String value, AttributeSet attributes)
		throws BadLocationException {
		if (value == null) {
			return;
		}
		
		char[] text = value.toCharArray();
		// The shared buffer is cleared on every call, so nothing carries over from an earlier
		// insert.
		this.digits.setLength(0);
		int i = 0;
		
		if (text.length > 0) {
			// only the first character of the document may be a non-digit, if accepted
			if (offset == 0 && accepts(text[0])) {
				this.digits.append(text[0]);
				i += 1;
			}
			
			for (int k = i; k < text.length; k += 1) {
				if (Character.isDigit(text[k])) {
					this.digits.append(text[k]);
				}
			}
		}
		
		String fixed = this.digits.toString();
		super.insertString(offset, fixed, attributes);
	}
}
