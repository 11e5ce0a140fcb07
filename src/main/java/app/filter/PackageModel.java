/*
 * A module package: a name, child packages and the modules it offers, each registered under the
 * name its menu item shows. createMenu builds its menu through PackageMenuBuilder.
 */
package app.filter;

import app.graph.NodeIterator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

public class PackageModel {
	private final String name;
	private final List<PackageModel> children = new ArrayList<PackageModel>();
	private final Map<String, Command> modules = new LinkedHashMap<String, Command>();

	public PackageModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void addPackage(PackageModel child) {
		children.add(child);
	}

	public void addModule(Command module) {
		addModule(module.getModuleName(), module);
	}

	public void addModule(String name, Command module) {
		modules.put(name, module);
	}

	public NodeIterator children() {
		return new NodeIterator(children);
	}

	public NodeIterator items() {
		return new NodeIterator(modules.keySet());
	}

	public Command findModule(String name) {
		return modules.get(name);
	}

	public JMenu createMenu(ModuleRunner runner) {
		return new PackageMenuBuilder(this, runner).createMenu();
	}
}
