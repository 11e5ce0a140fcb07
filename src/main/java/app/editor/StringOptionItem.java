/*
 * Option item whose stored value is always the text that a Converter produces. Every value set
 * through setValue or setStringValue is formatted first, by the item's own converter or, when that
 * is null, by Converters.getDefault(). Setting a new converter fires a CONVERTER property change.
 */
package app.editor;

import app.convert.Converter;
import app.convert.Converters;

/**
 * This class presents a printable representation for an option value,
 * and allows this value to be modified.
 */
public class StringOptionItem extends OptionItem {
	/**
	 * Property key for the converter property of the option.
	 */
	public static final String CONVERTER = "converter";
	
	public static final String CONVERTER_PROPERTY = "StringBasedOptionItem.converter";
	
	private String toString(Object value) {
	    Converter converter;
	    
		if (this.converter != null) {
			converter = this.converter;
		} else {
			converter = Converters.getDefault();
		}
		
		Class inType;
		
		// The formatting type is the value's runtime class; a null value has no class, so Object
		// is used instead.
		if (value != null) {
			inType = value.getClass();
		} else {
			inType = Object.class;
		}
		
		return converter.format(value, inType);
	}
	
	Converter converter;

	public StringOptionItem(String name, Object value) {
		super(name, value);
		
		// Declares the value class as String, which matches the text that setValue always stores.
		setValueClass(String.class);

		this.converter = null;
	}
	
	public String getTypeName() {
		return "String";
	}

	/**
	 * This method takes a value object and converts it to 
	 * a text representation using a converter object. 
	 */
	public void setValue(Object value) {
		// Even a String passes through the converter, so stored text is always in the converter's
		// format.
		super.setValue(toString(value));
	}

	/**
	 * This method allows the programmer to get a printed 
	 * representation of the option value as a string.
	 */
	public String getStringValue() {
		// The cast holds because setValue only ever stores the converter's String result.
		return (String)this.value;
	}

	public void setStringValue(String text) {
		setValue(text);
	}

	/**
	 * This method allows to access the converter object
	 * that presents this option's value by a string.
	 */
	public Converter getConverter() {
		return this.converter;
	}
	
	public void setConverter(Converter value) {
		Converter fromValue = this.converter;

		if (Equality.equal(fromValue, value)) {
			return;
		}
		
		this.converter = value;
		this.firePropertyChange(CONVERTER, fromValue, value);
    }
}
