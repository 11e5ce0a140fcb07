/*
 * The colours of the editor's table and description pane; a null colour means the default.
 */
package app.editor;

import java.awt.Color;

class ColorSet {
	Color infoBackground, infoForeground, infoSelectionBackground, infoSelectionForeground;
	Color tableBackground, tableForeground, tableSelectionBackground, tableSelectionForeground;
	Color gridColor, viewportBackground;
}
