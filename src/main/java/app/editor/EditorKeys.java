/*
 * The editor's settings: the keys read from the viewer map and the model, the texts for empty
 * and missing values, the label texts, and the renderer and editor for each kind of value: check
 * box (Boolean), text field on a DigitsOnlyDocument (Integer), combo box over the choices
 * (ChoiceOption), colour chooser (Color), text field (anything else, e.g. Double and String).
 */
package app.editor;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.PlainDocument;

class EditorKeys {
	static final String EMPTY_TEXT = "";
	static final String PLACEHOLDER_TEXT = "-";
	static final String LAYOUT_MODE = "ItemEditor.layoutMode";
	static final String LABEL_OPTION = "ItemEditor.labelTips";
	static final String COLORS = "ItemEditor.colors";

	private final Map<String, String> labels = new HashMap<>();

	static ColorSet newColorSet() {
		return new ColorSet();
	}

	Map<String, String> getLabelProvider() {
		return labels;
	}

	TableCellRenderer getRenderer(OptionItem option) {
		Class type = option.getValueClass();
		if (type != Boolean.class && type != Color.class) {
			return new DefaultTableCellRenderer();
		}
		if (type == Color.class) {
			JLabel swatch = new JLabel();
			swatch.setOpaque(true);
			return (table, value, selected, focus, r, c) -> {
				swatch.setBackground((Color)value);
				return swatch;
			};
		}
		JCheckBox box = new JCheckBox();
		return (table, value, selected, focus, r, c) -> {
			box.setSelected(Boolean.TRUE.equals(value));
			box.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
			return box;
		};
	}

	TableCellEditor getEditor(OptionItem option) {
		Class type = option.getValueClass();
		if (option instanceof ChoiceOption) {
			return new DefaultCellEditor(new JComboBox(((ChoiceOption)option).getChoices()));
		}
		if (type == Boolean.class) {
			return new DefaultCellEditor(new JCheckBox());
		}
		if (type == Color.class) {
			return new ColorEditor();
		}
		return new DefaultCellEditor(new JTextField(type == Integer.class ? new DigitsOnlyDocument() : new PlainDocument(), null, 0));
	}

	/** A button showing the colour; pressing it opens the colour chooser. */
	private static final class ColorEditor extends AbstractCellEditor implements TableCellEditor {
		private final JButton button = new JButton();
		private Color color;

		ColorEditor() {
			button.addActionListener(e -> {
				Color chosen = JColorChooser.showDialog(button, null, color);
				if (chosen == null) {
					fireEditingCanceled();
				} else {
					color = chosen;
					fireEditingStopped();
				}
			});
		}

		public Object getCellEditorValue() {
			return color;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int r, int c) {
			color = (Color)value;
			button.setBackground(color);
			return button;
		}
	}
}
