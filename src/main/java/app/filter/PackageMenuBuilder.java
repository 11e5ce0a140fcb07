/*
 * Builds a Swing menu tree for a module package and runs the chosen module. createMenu makes a
 * JMenu titled with the package name and fills it through populateMenu. populateMenu first adds
 * one submenu per child package, each built by that child with the same ModuleRunner, then one
 * item per module name. Every item shares this builder as its listener, so actionPerformed tells
 * them apart only by the action command.
 */
package app.filter;

import app.graph.NodeIterator;
import app.util.Logger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Implements an ActionListener able to fill a JMenu with modules.
 */
public class PackageMenuBuilder implements ActionListener {
	private static final int logLevel = 5;

	/** the package model */
	private PackageModel packageModel;
	/** the module runner */
	private ModuleRunner menuFactory;
	/** the created JMenu */
	private JMenu menu;
	
	/**
	 * Instantiates a new PackageMenuBuilder
	 * @param packageModel the package model
	 * @param menuFactory the module runner
	 */
	public PackageMenuBuilder( PackageModel packageModel, ModuleRunner menuFactory ) {
		this.packageModel = packageModel;
		this.menuFactory = menuFactory;
	}

	// creates the menu for a module package
	public void populateMenu( JMenu parentPackage ) {
        Logger.log( logLevel, "Create Menu for Package: " + packageModel.getName() );
		// first add the submenus
		for( NodeIterator subPackages = packageModel.children(); subPackages.hasNext(); subPackages.advance() ) {
			// Submenus are added before module items, so child packages appear at the top of the
			// menu.
			parentPackage.add( ( (PackageModel)subPackages.next() ).createMenu( menuFactory ) );
		}
		// add the modules
		for( NodeIterator modules = packageModel.items(); modules.hasNext(); modules.advance() ) {
			String moduleName = (String)modules.next();
            Logger.log( logLevel, "Add item: " + moduleName );
			JMenuItem item = new JMenuItem( moduleName );
			item.addActionListener( this );
			parentPackage.add( item );
		}
	}

	/** creates the menu for the actual package */
	public JMenu createMenu() {
        menu = new JMenu( packageModel.getName() );
		populateMenu( menu );
		return menu;
	}

	/**
	 * executes the module named by the action command
	 * @see ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed( ActionEvent e ) {
		// No action command is set on the items, so Swing returns the item text, which is the
		// module name; a name with no matching module only prints an error.
		String moduleName = e.getActionCommand();
		Command module = packageModel.findModule( moduleName );
		if ( module != null ) {
			menuFactory.execute( module );
		} else {
			System.err.println( "Cannot execute module: " + moduleName );
		}
	}
}
