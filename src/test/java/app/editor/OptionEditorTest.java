/*
 * Exercises the option editor with real Swing components that are never shown: option models and
 * their typed getters, dependencies that enable items from other values, the table panel's
 * editors, renderers, grouping and description pane, colour and layout settings taken from the
 * viewer map before the model, and the weak listeners tying rows to options. Each test builds its
 * own LayoutOptions, so tests share no state.
 */
package app.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

import org.junit.jupiter.api.Test;

import app.convert.Converter;

class OptionEditorTest {
	/**
	 * Checks the component itself before its children, and children in getComponents order; null
	 * when nothing in the tree matches.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container)c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	void optionModelReadsValuesBack() {
		LayoutOptions m = new LayoutOptions("m");
		m.addBool("B", true);
		m.addInt("I", 4, 1, 9);
		m.addDouble("D", 2.5);
		m.addString("S", "t");
		m.addSection("MORE");
		m.addEnum("E", new Object[] {"a", 7}, 1);
		List<String> fired = new ArrayList<>();
		// The listener sits on I's own observable, so setting value then enabled records exactly
		// those two names in that order.
		m.getItem("I").observable.addPropertyChangeListener(e -> fired.add(e.getPropertyName()));
		m.getItem("I").setValue(6);
		m.getItem("I").setEnabled(false);

		assertEquals(List.of("value", "enabled"), fired);
		// addSection starts a second group, so B, I, D and S land in group 0 and E alone in group
		// 1, titled MORE.
		assertEquals(2, m.size());
		assertEquals(4, m.getGroup(0).size());
		assertEquals("MORE", m.getGroup(1).getTitle());
		assertTrue(m.getBool("B"));
		// The int 6 also reads as 6.0 through getDouble; the enum's selected item 7 reads as the
		// string "7" and as index 1.
		assertEquals(6, m.getInt("I"));
		assertEquals(6.0, m.getDouble("I"));
		assertEquals(2.5, m.getDouble("D"));
		assertEquals("t", m.getString("S"));
		assertEquals("7", m.getString("E"));
		assertEquals(1, m.getEnum("E"));
		assertNull(m.get("UNKNOWN"));
		// addInt's bounds 1 and 9 are kept as item attributes.
		assertEquals(1, m.getItem("I").getAttribute(DoubleOptionItem.ATTRIBUTE_MIN_VALUE));
		assertEquals(9, m.getItem("I").getAttribute(OptionAttributes.MAX_VALUE));
	}

	@Test
	void dependenciesFollowTheControllingValue() {
		LayoutOptions m = new LayoutOptions("m");
		m.addEnum("OP", new String[] {"ROTATE", "SCALE"}, 1);
		OptionDependency dep = new OptionDependency(m);
		OptionGroup rotate = new OptionGroup();
		rotate.setAttribute("OptionGroup.title", "ROTATE");
		// The whole ROTATE group is enabled only while OP is ROTATE; OP starts at index 1, SCALE,
		// so ANGLE, added to the group afterwards, starts disabled.
		dep.enableOnValue("OP", "ROTATE", rotate);
		OptionItem angle = rotate.addItem(m.addInt("ANGLE", 0));
		OptionItem fit = m.addBool("FIT", true);
		OptionItem size = m.addInt("SIZE", 1);
		dep.enableOnValue("FIT", Boolean.TRUE, "SIZE");

		assertEquals("ROTATE.ANGLE", ItemEditorPanel.getItemLabel(angle));
		assertFalse(angle.isEnabled());
		assertTrue(size.isEnabled());
		m.getItem("OP").setValue("ROTATE");
		fit.setValue(false);
		assertTrue(angle.isEnabled());
		assertFalse(size.isEnabled());
	}

	@Test
	void combinedConditionNeedsBothValues() {
		LayoutOptions m = new LayoutOptions("m");
		OptionItem remove = m.addBool("REMOVE", false);
		ChoiceOption method = m.addEnum("METHOD", new Object[] {"A", "B"}, 0);
		OptionItem side = m.addInt("SIDE", 0);
		OptionDependency dep = new OptionDependency(m);
		// SIDE is enabled only while METHOD is B and REMOVE is false; it starts disabled because
		// METHOD starts at A.
		dep.enableOnCondition(dep.createValueCondition(method, "B").and(dep.createValueCondition("REMOVE", Boolean.FALSE)), side);

		assertFalse(side.isEnabled());
		method.setValue("B");
		assertTrue(side.isEnabled());
		// Both conditions held after choosing B; REMOVE becoming true breaks the and, disabling
		// SIDE again.
		remove.setValue(true);
		assertFalse(side.isEnabled());
	}

	@Test
	void editorPanelEditsEachKindAndShowsDescriptions() {
		LayoutOptions m = new LayoutOptions("m");
		m.addBool("B", true);
		m.addInt("I", 3).setAttribute(OptionAttributes.DESCRIPTION, "Count of <b>things</b>");
		m.addEnum("E", new Object[] {1.5, "x"}, 0);
		m.addItem(new OptionItem("C", Color.red));
		m.addDouble("D", 1.0).setEnabled(false);
		OptionEditor editor = new OptionEditor(m, null);
		JTable t = find(editor.getComponent(), JTable.class);

		// Five options with no section give five rows; column 2 holds the value editor.
		assertEquals(5, t.getRowCount());
		// Rows 0 to 3 are bool, int, enum and colour, edited by check box, text field, combo box
		// and button; cancelEdit ends each edit before the next.
		Class<?>[] kinds = {JCheckBox.class, JTextField.class, JComboBox.class, JButton.class};
		for (int r = 0; r < kinds.length; r++) {
			assertTrue(t.editCellAt(r, 2));
			assertInstanceOf(kinds[r], t.getEditorComponent());
			editor.cancelEdit();
		}
		// The disabled double in row 4 refuses editing and renders disabled.
		assertFalse(t.editCellAt(4, 2));
		assertFalse(t.prepareRenderer(t.getCellRenderer(4, 2), 4, 2).isEnabled());

		t.editCellAt(1, 2);
		assertInstanceOf(DigitsOnlyDocument.class, ((JTextField)t.getEditorComponent()).getDocument());
		editor.cancelEdit();
		t.editCellAt(2, 2);
		((JComboBox)t.getEditorComponent()).setSelectedItem("x");
		assertFalse(t.isEditing());
		assertEquals(1, m.getEnum("E"));

		JEditorPane pane = find(editor.getComponent(), JEditorPane.class);
		// Row 1 shows I's HTML description; row 0 has none, so the text goes.
		t.setRowSelectionInterval(1, 1);
		assertTrue(pane.getText().contains("things"));
		t.setRowSelectionInterval(0, 0);
		assertFalse(pane.getText().contains("things"));
	}

	@Test
	void singleUntitledGroupIsFlattenedOtherwiseGroupRowsCollapse() {
		LayoutOptions flat = new LayoutOptions("f");
		flat.addBool("A", true);
		flat.addInt("B", 1);
		// A single untitled group shows its two items directly, without a group row.
		ItemEditorPanel panel = new ItemEditorPanel(flat, new EditorKeys());
		ItemTableModel rows = ItemEditorPanel.getTableModel(panel);
		assertEquals(2, rows.getRowCount());

		LayoutOptions grouped = new LayoutOptions("g");
		grouped.addBool("A", true);
		grouped.addSection("S");
		grouped.addInt("B", 1);
		grouped.addInt("C", 2);
		panel.rebuild(grouped, null, new EditorKeys());
		assertSame(grouped, panel.getModel());
		// The model fetched before rebuild now shows the new options; with two groups each gets a
		// group row: untitled, A, S, B, C, putting S at index 2.
		assertEquals(5, rows.getRowCount());
		assertEquals("S", ((ItemSource)rows.getRow(2)).getTitle());
		// Collapsing the S group row hides B and C, leaving three rows.
		rows.toggle(2);
		assertEquals(3, rows.getRowCount());
	}

	@Test
	void coloursComeFromViewerThenModelThenDefaults() {
		ColorSet viewerSet = new ColorSet();
		viewerSet.tableBackground = Color.red;
		ColorSet modelSet = new ColorSet();
		modelSet.tableBackground = Color.green;
		modelSet.gridColor = Color.blue;
		LayoutOptions m = new LayoutOptions("m");
		m.addItem(new OptionItem(EditorKeys.COLORS, modelSet));

		// The viewer's set replaces the model's set as a whole, so the model's blue grid colour is
		// not used.
		JTable viewer = ItemEditorPanel.getTable(new ItemEditorPanel(m, new EditorKeys(), Map.of(EditorKeys.COLORS, viewerSet)));
		assertEquals(Color.red, viewer.getBackground());
		assertNotEquals(Color.blue, viewer.getGridColor());
		JTable model = ItemEditorPanel.getTable(new ItemEditorPanel(m, new EditorKeys()));
		assertEquals(Color.green, model.getBackground());
		assertEquals(Color.blue, model.getGridColor());
		JTable defaults = ItemEditorPanel.getTable(new ItemEditorPanel(new LayoutOptions("n"), new EditorKeys()));
		assertEquals(UiDefaults.getColor("Table.background", Color.white), defaults.getBackground());
	}

	@Test
	void descriptionTextColourStaysWithItsOwnPanel() {
		ColorSet red = new ColorSet();
		red.infoForeground = Color.red;
		ColorSet blue = new ColorSet();
		blue.infoForeground = Color.blue;
		// The red panel is made before the blue one yet keeps a red body colour, and a plain HTML
		// pane stays black, so each panel styles only its own document.
		JEditorPane first = find(new OptionEditor(new LayoutOptions("r"), Map.of(EditorKeys.COLORS, red)).getComponent(), JEditorPane.class);
		new OptionEditor(new LayoutOptions("b"), Map.of(EditorKeys.COLORS, blue));
		assertEquals(Color.red, bodyColour(first));
		assertEquals(Color.black, bodyColour(new JEditorPane("text/html", "")));
	}

	private static Color bodyColour(JEditorPane pane) {
		StyleSheet sheet = ((HTMLDocument)pane.getDocument()).getStyleSheet();
		return sheet.getForeground(sheet.getRule("body"));
	}

	@Test
	void layoutModeComesFromViewerThenModelThenBottom() {
		LayoutOptions m = new LayoutOptions("m");
		m.addItem(new OptionItem(EditorKeys.LAYOUT_MODE, LayoutMode.NONE));
		// LayoutMode.NONE in the model leaves out the description pane entirely.
		assertNull(find(new OptionEditor(m, null).getComponent(), JEditorPane.class));

		// The viewer's LEFT overrides the model's NONE, giving a horizontal split with the
		// description on the left; with neither set the pane sits below the table.
		JSplitPane left = find(new OptionEditor(m, Map.of(EditorKeys.LAYOUT_MODE, LayoutMode.LEFT)).getComponent(), JSplitPane.class);
		assertEquals(JSplitPane.HORIZONTAL_SPLIT, left.getOrientation());
		assertNotNull(find(left.getLeftComponent(), JEditorPane.class));
		JSplitPane bottom = find(new OptionEditor(new LayoutOptions("d"), null).getComponent(), JSplitPane.class);
		assertEquals(JSplitPane.VERTICAL_SPLIT, bottom.getOrientation());
		assertNotNull(find(bottom.getBottomComponent(), JEditorPane.class));
	}

	@Test
	void editorRejectsValueOutsideBoundsAndCancelKeepsValue() {
		LayoutOptions m = new LayoutOptions("m");
		m.addInt("N", 5, 0, 10);
		Map<Object, Object> viewer = new HashMap<>();
		// The viewer map passed in receives committed values under the option's name.
		OptionEditor editor = new OptionEditor(m, viewer);
		JTable t = find(editor.getComponent(), JTable.class);
		t.editCellAt(0, 2);
		JTextField field = (JTextField)t.getEditorComponent();

		// 11 exceeds the max 10 and a lone minus is no number, so both commits fail and the editor
		// stays open.
		field.setText("11");
		assertFalse(editor.commitEdit());
		field.setText("-");
		assertFalse(editor.commitEdit());
		assertTrue(t.isEditing());
		field.setText("7");
		assertTrue(editor.commitEdit());
		assertEquals(7, m.getInt("N"));
		assertEquals(7, viewer.get("N"));

		t.editCellAt(0, 2);
		field.setText("8");
		// Cancel drops the typed 8 and keeps the committed 7.
		editor.cancelEdit();
		assertFalse(t.isEditing());
		assertEquals(7, m.getInt("N"));
	}

	@Test
	void stringOptionStoresTheDefaultConvertersText() {
		// A null initial value reads as the empty string; later values are stored as text.
		StringOptionItem s = new StringOptionItem("S", null);
		assertEquals("", s.getValue());
		s.setValue(12);
		assertEquals("12", s.getStringValue());
	}

	@Test
	void settingADifferentConverterStoresItAndFiresOnce() {
		StringOptionItem s = new StringOptionItem("S", "x");
		List<Object> fired = new ArrayList<>();
		s.observable.addPropertyChangeListener(StringOptionItem.CONVERTER, e -> fired.add(e.getNewValue()));
		Converter c = (value, type) -> "<" + value + ">";
		// The same converter set twice fires once, and later values pass through it, so 3 becomes
		// <3>.
		s.setConverter(c);
		s.setConverter(c);

		assertSame(c, s.getConverter());
		assertEquals(List.of(c), fired);
		s.setValue(3);
		assertEquals("<3>", s.getValue());
	}

	@Test
	void integerDocumentKeepsDigitsAndOneLeadingSign() throws Exception {
		DigitsOnlyDocument signed = new DigitsOnlyDocument();
		// Letters are dropped and a sign survives only at the very start: the plus inserted at
		// offset 3 goes, leaving -123.
		signed.insertString(0, "-1a2", null);
		signed.insertString(3, "+3x", null);
		assertEquals("-123", signed.getText(0, signed.getLength()));
		DigitsOnlyDocument unsigned = new DigitsOnlyDocument();
		// With signs blocked even a leading minus is dropped.
		unsigned.setSignBlocked(true);
		unsigned.insertString(0, "-45", null);
		assertEquals("45", unsigned.getText(0, unsigned.getLength()));
	}

	@Test
	void rowFollowsItsOptionThroughWeakListener() {
		LayoutOptions m = new LayoutOptions("m");
		m.addInt("A", 1);
		OptionItem b = m.addInt("B", 2);
		ItemEditorPanel panel = new ItemEditorPanel(m, new EditorKeys());
		List<Integer> rows = new ArrayList<>();
		ItemEditorPanel.getTableModel(panel).addTableModelListener(e -> rows.add(e.getFirstRow()));
		// Both the value and the enabled change refresh B's row, index 1.
		b.setValue(3);
		b.setEnabled(false);
		assertEquals(List.of(1, 1), rows);
	}

	/**
	 * Hangs a weak listener on a fresh option and returns only its observable, so no local keeps
	 * the option once this returns.
	 */
	private static PropertyChangeSupport observableOfLostOwner() {
		OptionItem owner = new OptionItem("O", 1);
		new WeakPropertyListener("value", owner) {
			void onPropertyChange(OptionModel provider, PropertyChangeEvent e) {
			}
		};
		return (PropertyChangeSupport)owner.observable;
	}

	@Test
	void weakListenerRemovesItselfOnceItsOwnerIsCollected() {
		PropertyChangeSupport observable = observableOfLostOwner();
		// Collection is not guaranteed on request, so this retries up to 50 times, firing each
		// round so the listener can find its owner gone and remove itself.
		for (int i = 0; i < 50 && observable.getPropertyChangeListeners("value").length > 0; i++) {
			System.gc();
			observable.firePropertyChange(new PropertyChangeEvent(observable, "value", i, i + 1));
		}
		assertEquals(0, observable.getPropertyChangeListeners("value").length);
	}
}
