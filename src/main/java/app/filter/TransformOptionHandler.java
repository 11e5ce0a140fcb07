/*
 * Exposes a graph transformer's settings as an option editor and then runs the transformer.
 * createOptions offers an OPERATION choice plus rotate, scale and translate groups, each enabled
 * only while OPERATION has the matching value. runLayout copies the edited values back into the
 * shared transformer and launches it. The transformer and bestFitActive persist between calls, so
 * each new editor starts from the last applied settings.
 */
package app.filter;

import app.editor.LayoutOptions;
import app.editor.OptionDependency;
import app.editor.OptionGroup;
import app.layout.transform.GraphTransformer;
import app.table.KeyNode;

import java.awt.Dimension;

public class TransformOptionHandler extends AbstractEdgeRouter {
   /**
    * Remembers whether best-fit rotation was last applied, so the next editor's checkbox starts in
    * that state.
    */
   private boolean bestFitActive = false;
   private static final String translateXKey = "TRANSLATE_X";
   private static final String translateYKey = "TRANSLATE_Y";
   private static final String scaleFactorKey = "SCALE_FACTOR";
   private static final String actOnSelectionOnlyKey = "ACT_ON_SELECTION_ONLY";
   private static final String scaleNodeSizeKey = "SCALE_NODE_SIZE";
   private static final String applyBestFitRotationKey = "APPLY_BEST_FIT_ROTATION";
   private static final String rotationAngleKey = "ROTATION_ANGLE";
   private static final String operationKey = "OPERATION";
   private static final String graphTransformerKey = "GRAPH_TRANSFORMER";
   private static final String translateKey = "TRANSLATE";
   private static final String scaleKey = "SCALE";
   private static final String rotateKey = "ROTATE";
   private static final String mirrorOnYAxisKey = "MIRROR_ON_Y-AXIS";
   private static final String mirrorOnXAxisKey = "MIRROR_ON_X-AXIS";
   /**
    * Reused across calls; its getters seed the editor defaults, and its setters receive the edited
    * values.
    */
   private GraphTransformer transformer = new GraphTransformer();
   /**
    * Filled by the static block and used as the allowed values of the OPERATION enum.
    */
   private static String[] optionValues;
   private static final long seed = KeyNode.createPinned(5354453298013497112L, 7104215137640429285L, (KeyNode)null).absorb(186508707760227L);

   public TransformOptionHandler() {
      super(graphTransformerKey);
      long key = seed ^ 0x107581ea4c72L;
   }

   public LayoutOptions createOptions() {
      long key = seed ^ 0x3dfb0dfae6caL;
      LayoutOptions options = new LayoutOptions(this.getModuleName());
      // The initial choice is whatever operation the transformer last held.
      options.addEnum(operationKey, optionValues, this.transformer.getOperation());
      OptionDependency dependency = new OptionDependency(options);
      options.addBool(actOnSelectionOnlyKey, false);
      OptionGroup rotateGroup = new OptionGroup();
      dependency.enableOnValue(operationKey, rotateKey, rotateGroup);
      rotateGroup.setAttribute("OptionGroup.title", rotateKey);
      // The angle is cast to int for display, so a stored 45.7 appears as 45; input is limited to
      // -360..360.
      rotateGroup.addItem(options.addInt(rotationAngleKey, (int)this.transformer.getRotationAngle(), -360, 360));
      rotateGroup.addItem(options.addBool(applyBestFitRotationKey, this.bestFitActive));
      OptionGroup scaleGroup = new OptionGroup();
      dependency.enableOnValue(operationKey, scaleKey, scaleGroup);
      scaleGroup.setAttribute("OptionGroup.title", scaleKey);
      // Scale input is bounded to 0.1..10, while the translate fields below have no bounds.
      scaleGroup.addItem(options.addDouble(scaleFactorKey, this.transformer.getScaleFactor(), 0.1D, 10.0D));
      scaleGroup.addItem(options.addBool(scaleNodeSizeKey, this.transformer.isScaleNodeSize()));
      OptionGroup translateGroup = new OptionGroup();
      dependency.enableOnValue(operationKey, translateKey, translateGroup);
      translateGroup.setAttribute("OptionGroup.title", translateKey);
      translateGroup.addItem(options.addDouble(translateXKey, this.transformer.getTranslateX()));
      translateGroup.addItem(options.addDouble(translateYKey, this.transformer.getTranslateY()));
      return options;
   }

   public void runLayout() {
      long key = seed ^ 0x46541ee5dc33L;
      LayoutOptions options = this.getOptions();
      // Every value is copied regardless of the chosen operation, so the settings of disabled
      // groups still reach the transformer.
      this.transformer.setOperation(options.getEnum(operationKey));
      this.transformer.setRotationAngle(options.getInt(rotationAngleKey));
      this.transformer.setScaleFactor(options.getDouble(scaleFactorKey));
      this.transformer.setScaleNodeSize(options.getBool(scaleNodeSizeKey));
      this.transformer.setTranslateX(options.getDouble(translateXKey));
      this.transformer.setTranslateY(options.getDouble(translateYKey));
      this.transformer.setActOnSelectionOnly(options.getBool(actOnSelectionOnlyKey));
      // Best-fit rotation uses the current view size to pick the rotation angle.
      if(options.getBool(applyBestFitRotationKey) && options.getString(operationKey).equals(rotateKey) && this.getView() != null) {
         // When active, best fit replaces the angle set above, so a manually entered
         // ROTATION_ANGLE is discarded.
         this.bestFitActive = true;
         Dimension size = this.getView().getSize();
         this.transformer.setRotationAngle(GraphTransformer.findBestFitRotationAngle(this.getGraph(), size.width, size.height));
         // In compat mode the rotation is still computed, but the flag is cleared so the next
         // editor shows the checkbox unchecked.
         if(ModuleFlags.compatMode) {
            this.bestFitActive = false;
         }
      } else {
         this.bestFitActive = false;
      }

      // Runs only after all settings are written, so the transformer sees a complete
      // configuration.
      this.launchLayouter(this.transformer);
   }

   static {
      long key = seed ^ 0x5e1c99285e6dL;
      // The mirror operations have no dependent group, so choosing them enables none of the
      // groups.
      optionValues = new String[]{mirrorOnXAxisKey, mirrorOnYAxisKey, rotateKey, scaleKey, translateKey};
   }
}
