/*
 * Lays out a family tree: nodes are told apart by their fill colour (the MALE_COLOR, FEMALE_COLOR
 * and FAMILY_COLOR options) through a NodeGenderMapper, registered for the family tree layouter
 * while it runs, which puts the generations in rows with each FAMILY node between its parents' row
 * and its children's row (edges run parent -> family -> child).
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionItem;
import app.layout.family.FamilyLayouter;

import java.awt.Color;

public class FamilyTreeModule extends AbstractEdgeRouter {
	public FamilyTreeModule() {
		super("FAMILY_TREE");
	}

	protected LayoutOptions createOptions() {
		LayoutOptions options = new LayoutOptions(getModuleName());
		options.addItem(new OptionItem("MALE_COLOR", new Color(153, 204, 255)));
		options.addItem(new OptionItem("FEMALE_COLOR", new Color(255, 153, 204)));
		options.addItem(new OptionItem("FAMILY_COLOR", Color.BLACK));
		return options;
	}

	protected void runLayout() {
		backupDataProvider(getGraph(), FamilyLayouter.TYPE_KEY);
		try {
			getGraph().addDataProvider(FamilyLayouter.TYPE_KEY, new NodeGenderMapper(this, getGraph(), getOptions()));
			launchLayouter(new FamilyLayouter());
		} finally {
			restoreDataProvider(getGraph(), FamilyLayouter.TYPE_KEY);
		}
	}
}
