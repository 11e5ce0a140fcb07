/*
 * Builds and manages a Swing option editor: a three-column JTable over a tree of items taken from
 * a LayoutOptions model, optionally paired in a split pane with a read-only HTML description pane.
 * The constructor first fills the item tree from the model, with each option wrapped in a
 * ValueHandler and each titled group in an ItemWrapper, and then builds the table, layout and
 * colors. Layout mode, label option and colors are each resolved in the same order: the viewer
 * map, then the model's value, then a built-in default. rebuild replaces the whole tree, refreshes
 * every renderer and editor binding, and moves the panel from the old model to the new one.
 */
package app.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.StyleSheet;

/**
 * Table-based option editor panel. Builds the JTable with its renderers and
 * editors, the value handlers, the optional HTML description pane and its
 * layout, and applies the color theme.
 */
class ItemEditorPanel extends BaseItem {
	/**
	 * Model built over this panel's item tree; rebuild fires a full data change on it once the
	 * tree has been replaced.
	 */
	private ItemTableModel tableModel;
	private JTable table;

	/**
	 * Edits column 2 and holds the value map that getOptions returns and rebuild replaces.
	 */
	private CellEditor cellEditor;

	private JComponent panel;
	/**
	 * Stays null when the layout mode is NONE, so every method that touches it checks for null
	 * first.
	 */
	private JEditorPane descriptionPane;

	/**
	 * Renders column 1; rebuild reconfigures it with the new label provider.
	 */
	private ValueEditor valueEditor;
	private Renderer renderer;

	/**
	 * Default theme read from UI defaults at construction; any color that a supplied ColorSet
	 * leaves null falls back to the matching field here.
	 */
	private final ColorSet colors = createStyles();

	/**
	 * Assigned only after the component has been built; rebuild detaches the panel from this model
	 * before it replaces it.
	 */
	private LayoutOptions model;

	private static final Icon expandIcon = UiDefaults.getExpandIcon();
	private static final Icon collapseIcon = UiDefaults.getCollapseIcon();
	private static final String groupKey = OptionItem.GROUP_KEY;

	private static final String emptyText = EditorKeys.EMPTY_TEXT;
	private static final String placeholderText = EditorKeys.PLACEHOLDER_TEXT;

	/**
	 * Spacer text shown in the description pane when there is no description.
	 */
	private static final String spacerHtml = "<html>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<br><br></html>";
	
	ItemEditorPanel(LayoutOptions model, EditorKeys keys) {
		this(model, keys, null);
	}

	/**
	 * The item tree must exist before buildComponent runs, because the table model is created over
	 * this panel; viewer may be null, and every setting is then read from the model.
	 */
	ItemEditorPanel(LayoutOptions model, EditorKeys keys, Map viewer) {
		initFromModel(model);
		buildComponent(model, keys, viewer);
		this.model = model;
	}

	/**
	 * Returns the current preferred size of this panel.
	 * 
	 * @return
	 *     the panel's preferred size
	 */
	public Dimension getPanelPreferredSize() {
		return panel.getPreferredSize();
	}

	/**
	 * Sets the preferred size of the underlying UI panel.
	 * 
	 * @param preferredSize
	 *     the desired panel size
	 */
	public void setPanelPreferredSize(Dimension preferredSize) {
		panel.setPreferredSize(preferredSize);
	}

	public JComponent getComponent() {
		return this.panel;
	}
	
	LayoutOptions getModel() {
		return this.model;
	}
	
	/**
	 * Returns the edited option values map.
	 * 
	 * @return
	 *     a Map of edited option data
	 */
	Map getOptions() {
		// Returns the cell editor's value map, which rebuild replaces with its values argument.
		return this.cellEditor.getValues();
	}

	/**
	 * Rebuilds the table editor from a new {@link LayoutOptions} model,
	 * removing the existing items and reloading all labels, values,
	 * and renderer/editor bindings.
	 * 
	 * @param model
	 *     the new layout options model to apply
	 * 
	 * @param values
	 *     the option values passed to the cell editor
	 * 
	 * @param keys
	 *     the editor key set containing labels and values
	 */
	void rebuild(LayoutOptions model, Map values, EditorKeys keys) {
		// With the flag false every child is visited; with it true the loop skips elements and
		// groups and stops after the first child.
		boolean host = OptionItem.flag;
		List<ItemGroup> nodes = new ArrayList<ItemGroup>();
		nodes.add(this);
		
		// Depth-first walk that uses the list as a stack: the last group added is the next one
		// taken off.
		while (!nodes.isEmpty()) {
			ItemGroup current = nodes.remove(nodes.size() - 1);
			int count = current.childCount();
			
			// Because of the break at its end this runs at most once, so it only skips groups that
			// have no children.
			while (count > 0) {
				for (Iterator i = current.children(); true; ) {
					if (!i.hasNext()) {
						break;
					}

					Object child = i.next();
					if (child instanceof Element) {
						if (host) {
							continue;
						}
						
						Element element = (Element)child;
						// The element is detached from its owning container rather than from the
						// group being walked.
						element.getOwner().removeItem(element);
					}
					
					if (child instanceof ItemGroup) {
						if (host) {
							continue;
						}

						// Nested groups are pushed onto the stack so that their elements are
						// removed in a later pass.
						nodes.add((ItemGroup)child);
					}
					
					if (host) {
						break;
					}
				}
				
				break;
			}
		}
		
		// Once the walk is done, this panel's own items are cleared and it is detached from the
		// old model before initFromModel fills the tree from the new one.
		clearItems();
		this.model.remove(this);
		initFromModel(model);
		
		this.valueEditor.configure(keys.getLabelProvider());
		
		// The values must be in place before the renderers are reset and rebound, so that the
		// refreshed cells show the new map.
		this.cellEditor.setValues(values);
		
		refreshRenderers();
		populateValues(model, keys);
		applyColors(model, values);
		
		// Tells the JTable that every row may have changed, because the row set was rebuilt from
		// scratch.
		this.tableModel.fireTableDataChanged();
		
		// Attaching and storing the new model come last, so that the next rebuild detaches from
		// this model.
		model.attach(this);
		this.model = model;
	}
	
	/**
	 * Cancels any active cell editor in the table.
	 */
	void cancelEditing() {
		// JTable.getCellEditor returns null when no cell is being edited, so the check avoids
		// calling cancelCellEditing on null.
		if (this.table.isEditing()) {
			this.table.getCellEditor().cancelCellEditing();
		}
	}
	
	void applyEnabled(boolean flag) {
		applyEnabled(flag, this);
	}

	void applyVisible(boolean flag) {
		applyVisible(flag, this);
	}
	
	/**
	 * Builds the color style theme for this panel.
	 */
	private ColorSet createStyles() {
		// Base colors, each given with a literal fallback; the TableEditor lookups below pass
		// these base colors as their fallbacks, so each themed color follows its base color unless
		// it is set itself.
		Color panelBG = UiDefaults.getColor("Panel.background", Color.gray);
		Color tableBG = UiDefaults.getColor("Table.background", Color.white);
		Color tableFG = UiDefaults.getColor("Table.foreground", Color.black);
		Color tableSelBG = UiDefaults.getColor("Table.selectionBackground", new Color(204, 204, 255));
		Color tableSelFG = UiDefaults.getColor("Table.selectionForeground", Color.black);
		ColorSet colors = EditorKeys.newColorSet();

		colors.infoBackground = UiDefaults.getColor("TableEditor.info.background", tableBG);
		colors.infoForeground = UiDefaults.getColor("TableEditor.info.foreground", tableFG);
		colors.infoSelectionBackground = UiDefaults.getColor("TableEditor.info.selectionBackground", tableSelBG);
		colors.infoSelectionForeground = UiDefaults.getColor("TableEditor.info.selectionForeground", tableSelFG);
		
		colors.tableBackground = UiDefaults.getColor("TableEditor.table.background", tableBG);
		colors.tableForeground = UiDefaults.getColor("TableEditor.table.foreground", tableFG);
		colors.tableSelectionBackground = UiDefaults.getColor("TableEditor.table.selectionBackground", tableSelBG);
		colors.tableSelectionForeground = UiDefaults.getColor("TableEditor.table.selectionForeground", tableSelFG);
		// Both the grid and the viewport use the panel background by default, so the empty area
		// below the last row blends with the grid lines.
		colors.gridColor = UiDefaults.getColor("TableEditor.table.gridColor", panelBG);
		colors.viewportBackground = UiDefaults.getColor("TableEditor.table.viewportBackground", panelBG);
		
		return colors;
	}
	
	private void initFromModel(LayoutOptions source) {
		boolean host = OptionItem.flag;
		int groups = source.size();
		
		// a single untitled group is flattened into this panel
		if (groups == 1 && source.getGroup(0).getTitle().length() == 0) {
			OptionGroup group = source.getGroup(0);

			for (int k = 0, options = group.size(); true; k += 1) {
				if (k >= options) {
					return;
				}

				OptionItem option = group.getOption(k);
				ValueHandler handler = ValueHandler.forOption(option);
				addItem(handler);
				// The option keeps a reference to the same handler that the table displays, so
				// both share one object.
				option.setHandler(handler);
				
				if (host) {
					break;
				}
			}
		}

		// With several groups, or a titled one, each group becomes an ItemWrapper row with its
		// options' handlers nested under it.
		for (int i = 0; true; i += 1) {
			if (i >= groups) {
				break;
			}
			
			OptionGroup group = source.getGroup(i);
			ItemWrapper wrapper = new ItemWrapper(group);
			addItem(wrapper);

			for (int k = 0, options = group.size(); true; k += 1) {
				if (k >= options) {
					break;
				}

				OptionItem option = group.getOption(k);
				ValueHandler handler = ValueHandler.forOption(option);
				wrapper.addItem(handler);
				option.setHandler(handler);
				
				if (host) {
					break;
				}
			}

			if (host) {
				break;
			}
		}	
	}

	/**
	 * Builds the layout containing the table and optional HTML description pane.
	 *
	 * @param model
	 *     the layout options model
	 *
	 * @param keys
	 *     the editing key set
	 *
	 * @return
	 *     the root Swing component containing the full layout
	 */
	private JComponent buildComponent(LayoutOptions model, EditorKeys keys, Map viewer) {
		this.table = buildTable(model, keys, viewer);
		JScrollPane pane = new JScrollPane(this.table);
		Object tableStyle = null;
		
		// The viewer's value wins only if it is a LayoutMode; a missing or wrongly typed value
		// falls through to the model, and then to BOTTOM.
		if (viewer != null) {
			tableStyle = viewer.get(EditorKeys.LAYOUT_MODE);
		}
		
		if (!(tableStyle instanceof LayoutMode)) {
			tableStyle = model.get(EditorKeys.LAYOUT_MODE);
		}

		if (!(tableStyle instanceof LayoutMode)) {
			tableStyle = LayoutMode.BOTTOM;
		}

		this.panel =
			new BorderPanel(new BorderLayout());

		// NONE puts only the scrolled table in the panel, so descriptionPane stays null.
		if (LayoutMode.NONE == tableStyle) {
			this.panel.add(pane, BorderLayout.CENTER);
			applyColors(model, viewer);
			return this.panel;
		}

		// Starts with the spacer text so the pane has a non-zero preferred size before any row is
		// selected.
		this.descriptionPane = new JEditorPane("text/html", spacerHtml);
		this.descriptionPane.setEditable(false);
		int alignment = JSplitPane.VERTICAL_SPLIT;
		
		if (LayoutMode.LEFT == tableStyle || LayoutMode.RIGHT == tableStyle) {
			alignment = JSplitPane.HORIZONTAL_SPLIT; // side by side
		}

		JSplitPane split;
		
		// LEFT and TOP put the description first; BOTTOM, RIGHT and the default put the table
		// first.
		if (LayoutMode.LEFT == tableStyle || LayoutMode.TOP == tableStyle) {
			split = new JSplitPane(alignment, 
				new JScrollPane(this.descriptionPane),
				pane);
			
			// A resize weight of 0.0 gives extra space to the second component, the table, so the
			// description keeps its size when the window grows.
			split.setResizeWeight(0.0);
		} else {
			split = new JSplitPane(alignment, pane, 
				new JScrollPane(this.descriptionPane));

			// A weight of 1.0 gives extra space to the first component, which here is again the
			// table.
			split.setResizeWeight(1.0);
		}

		split.setOneTouchExpandable(true);
		this.panel.add(split, BorderLayout.CENTER);
		// Colors are applied only after the table sits inside its scroll pane, because applyColors
		// walks up the table's parents to find the viewport.
		applyColors(model, viewer);
		return this.panel;
	}

	/**
	 * Constructs and configures the JTable, renderers, editors, and listeners.
	 */
	private JTable buildTable(LayoutOptions model, EditorKeys keys, Map viewer) {
		Object flagParam = null;
		
		if (viewer != null) {
			flagParam = viewer.get(EditorKeys.LABEL_OPTION);
		}
		
		// Only a Boolean counts as a value from the viewer; anything else is replaced by the
		// model's value, and only Boolean.TRUE enables the label option below.
		if (!(flagParam instanceof Boolean)) {
			flagParam = model.get(EditorKeys.LABEL_OPTION);
		}

		this.tableModel = new ItemTableModel(this);
		this.renderer = new Renderer(colors.gridColor);
		// The viewer map, possibly null, is handed to the cell editor.
		this.cellEditor = new CellEditor(viewer);
		this.valueEditor = new ValueEditor(keys.getLabelProvider(), Boolean.TRUE.equals(flagParam));

		JTable table = new ItemTable(this.tableModel);
		// Selecting a row notifies SelectionHandler, which is given this panel as its target.
		table.getSelectionModel().addListSelectionListener(new SelectionHandler(this));

		addDefaultsListener("ItemEditor.fontName", new FontUpdater(table));
		// Needs renderer and cellEditor, so it must stay after they are created above.
		populateValues(model, keys);

		// Column 0 gets a fixed width of max(icon width + 2, row height); for example, a 9-pixel
		// icon and a 16-pixel row give 16, so the column fits both.
		int targw = expandIcon.getIconWidth() + 2;
		targw = Math.max(targw, table.getRowHeight());
		TableColumnModel columns = table.getColumnModel();
		TableColumn select = columns.getColumn(0);
		select.setMinWidth(targw);
		select.setPreferredWidth(targw);
		select.setMaxWidth(targw);
		select.setResizable(false);
		IconRenderer render = new IconRenderer(colors.gridColor);
		select.setCellRenderer(render);

		// Column 1 is drawn by the valueEditor, column 2 by the value renderer and edited by
		// cellEditor; the table model must therefore provide at least three columns.
		columns.getColumn(1).setCellRenderer(valueEditor);

		TableColumn value = columns.getColumn(2);
		value.setCellRenderer(this.renderer);
		value.setCellEditor(this.cellEditor);
		return table;
	}
	
	/**
	 * Resets the value renderer and the cell editor.
	 */
	private void refreshRenderers() {
		// Clears all earlier bindings so that options from a replaced model do not keep their
		// renderers or editors.
		this.renderer.reset();
		this.cellEditor.reset();
	}

	/**
	 * Populates the cell renderer and editor with label and value
	 * information from the given layout model.
	 *
	 * @param model
	 *     the layout options model containing the editor configuration
	 *
	 * @param keys
	 *     the editor and renderer key set used to resolve values
	 */
	private void populateValues(LayoutOptions model, EditorKeys keys) {
		boolean host = OptionItem.flag;
		
		for (int i = 0, groups = model.size(); true; i += 1) {
			if (i >= groups) {
				break;
			}
			
			OptionGroup group = model.getGroup(i);

			for (int k = 0, options = group.size(); true; k += 1) {
				if (k >= options) {
					break;
				}
				
				OptionItem option = group.getOption(k);
				// Each option's renderer and editor are looked up from keys and bound by option,
				// so column 2 picks the right pair for each row.
				this.renderer.setRenderer(option, keys.getRenderer(option));
				this.cellEditor.setEditor(option, keys.getEditor(option));
				
				if (host) {
					break;
				}
			}
			
			if (host) {
				return;
			}
		}
	}

	/**
	 * Displays the given HTML or plaintext description in the information pane.
	 * If the description is null or empty, a small whitespace spacer is shown.
	 *
	 * @param html
	 *     HTML text or plain text to display
	 */
	private void showDescription(String html) {
		if (this.descriptionPane != null) {
			if (html != null && html.length() > 0) {
				// Text that BasicHTML does not recognize as HTML is wrapped in html tags so the
				// text/html pane still parses it.
				if (BasicHTML.isHTMLString(html)) {
					this.descriptionPane.setText(html);
				} else {
					this.descriptionPane.setText("<html>" + html + "</html>");
				}
			} else {
				this.descriptionPane.setText(spacerHtml);
			}

			// Moves the caret back to the start so that the pane shows the top of the new text.
			this.descriptionPane.setCaretPosition(0);
		}
	}

	/**
	 * Produces a display label for the option item, including its group prefix if present.
	 */
	private static String describeItem(OptionItem option) {
		String scope = (String)option.getAttribute(groupKey);

		if (scope != null && scope.length() > 0) {
			// Example: group attribute "layout" and name "width" give "layout.width"; a null or
			// empty attribute gives just "width".
			return scope + "." + option.getName();
		} else {
			return option.getName();
		}
	}

	/**
	 * Resolves and applies theme colors to table and (optional) description panel.
	 * Colors are taken from the viewer parameter if provided; otherwise from the model
	 * or default color set.
	 */
	private void applyColors(LayoutOptions model, Map viewer) {
		boolean host = OptionItem.flag;
		String viewerKey = EditorKeys.COLORS;
		Object viewerParam = null;

		if (viewer != null) {
			viewerParam = viewer.get(viewerKey);
		}

		// The viewer's ColorSet wins; otherwise the model's value is used, and if neither is a
		// ColorSet the panel's own defaults apply.
		if (!(viewerParam instanceof ColorSet)) {
			viewerParam = model.get(viewerKey);
		}

		ColorSet param = (viewerParam instanceof ColorSet)
			? (ColorSet)viewerParam
			: this.colors;

		// Each color is resolved on its own, so a partial ColorSet can override some colors and
		// inherit the rest from the defaults.
		Color tblbg = (param.tableBackground != null)
			? param.tableBackground
			: this.colors.tableBackground;

		this.table.setBackground(tblbg);

		Color tblfg = (param.tableForeground != null)
			? param.tableForeground
			: this.colors.tableForeground;

		this.table.setForeground(tblfg);

		Color selbg = (param.tableSelectionBackground != null)
			? param.tableSelectionBackground
			: this.colors.tableSelectionBackground;

		this.table.setSelectionBackground(selbg);

		Color selfg = (param.tableSelectionForeground != null)
			? param.tableSelectionForeground
			: this.colors.tableSelectionForeground;

		this.table.setSelectionForeground(selfg);

		Color gridc = (param.gridColor != null)
			? param.gridColor
			: this.colors.gridColor;

		this.table.setGridColor(gridc);

		Color viewportbg = (param.viewportBackground != null)
			? param.viewportBackground
			: this.colors.viewportBackground;
		
		// Climbs from the table's parent; with the flag false it stops at the first JViewport,
		// which is the table's direct parent inside its JScrollPane.
		outer: for (Container comp = this.table.getParent(); comp != null; ) {
			if (comp instanceof JViewport) {
				comp.setBackground(viewportbg);
				
				if (!host) {
					break outer;
				}
			}
			
			if (comp instanceof JScrollPane) {
				JScrollPane scroller = (JScrollPane)comp;
				scroller.getViewport().setBackground(viewportbg);
				
				if (!host) {
					break;
				}
			}
			
			comp = comp.getParent();
		}
		
		// Without a description pane (layout mode NONE) only the table colors apply.
		if (this.descriptionPane == null) {
			return;
		}
		
		Color infobg = (param.infoBackground != null)
			? param.infoBackground
			: this.colors.infoBackground;

		this.descriptionPane.setBackground(infobg);

		Color infofg = (param.infoForeground != null)
			? param.infoForeground
			: this.colors.infoForeground;

		this.descriptionPane.setForeground(infofg);

		// The cast holds because the pane was created with the text/html content type, which
		// installs an HTMLEditorKit and its HTMLDocument. The document's own style sheet is used:
		// the kit's sheet is shared by every HTML pane of the application.
		HTMLDocument document = 
			(HTMLDocument)this.descriptionPane.getDocument();
		StyleSheet sheet = document.getStyleSheet();
		sheet.addRule("body {}");
		Style style = sheet.getStyle("body");
		// HTML body text takes its color from the style sheet rather than from the component's
		// foreground, so the body style is given the same color.
		StyleConstants.setForeground(style, infofg);

		Color selbg2 = (param.infoSelectionBackground != null)
			? param.infoSelectionBackground
			: this.colors.infoSelectionBackground;

		this.descriptionPane.setSelectionColor(selbg2);


		Color selfg2 = (param.infoSelectionForeground != null)
			? param.infoSelectionForeground
			: this.colors.infoSelectionForeground;
		
		this.descriptionPane.setSelectedTextColor(selfg2);
	}
	
	/**
	 * Gets the underlying JTable.
	 */
	static JTable getTable(ItemEditorPanel target) {
		return target.table;
	}
	
	/**
	 * Displays the provided HTML content in the description pane.
	 *
	 * @param title
	 *     HTML snippet to display; if null or empty a blank spacer is shown
	 */
	static void showHtml(ItemEditorPanel target, String title) {
		// Static entry point so that collaborators can show text for a selected row; null or empty
		// text shows the spacer.
		target.showDescription(title);
	}
	
	/**
	 * Gets the table model associated with this editor.
	 *
	 * @return
	 *     the underlying {@link ItemTableModel}
	 */
	static ItemTableModel getTableModel(ItemEditorPanel target) {
		return target.tableModel;
	}
	
	/**
	 * Formats a display label for an option item, including scoping if applicable.
	 * 
	 * @param option
	 *     the option whose display label should be generated
	 * 
	 * @return
	 *     a qualified or simple display label string
	 */
	static String getItemLabel(OptionItem option) {
		return describeItem(option);
	}

	/**
	 * Gets the placeholder text.
	 * 
	 * @return
	 *     the placeholder string
	 */
	static String getPlaceholderText() {
		return placeholderText;
	}

	/**
	 * Gets the empty text.
	 * 
	 * @return
	 *     the empty state text
	 */
	static String getEmptyText() {
		return emptyText;
	}
	
	/**
	 * Gets the collapse icon.
	 * 
	 * @return
	 *     the collapse icon
	 */
	static Icon getCollapseIcon() {
		return collapseIcon;
	}
	
	/**
	 * Gets the expand icon.
	 * 
	 * @return
	 *     the expand icon
	 */
	static Icon getExpandIcon() {
		return expandIcon;
	}
}
