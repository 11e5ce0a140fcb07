/*
 * Stands in for the graph library's label: its text and its label model with the model's
 * parameter (no model until one is set).
 */
package app.table;

public class GraphLabel<K> {
	private String text;
	private K labelModel;
	private Object modelParameter;

	GraphLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public K getLabelModel() {
		return labelModel;
	}

	public Object getModelParameter() {
		return modelParameter;
	}

	public void setLabelModel(K labelModel, Object modelParameter) {
		this.labelModel = labelModel;
		this.modelParameter = modelParameter;
	}
}
